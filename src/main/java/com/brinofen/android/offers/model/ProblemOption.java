/*
 * Maps one JSON object to Java through Jackson: the annotations on both the fields and the
 * accessors bind the keys "id" and "problem". A missing "id" leaves the primitive at 0.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One choice of a problem report; its id is what report_problem sends.
 */
public class ProblemOption implements Serializable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("problem")
    private String problem;

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("problem")
    public String getProblem() {
        return problem;
    }

    @JsonProperty("problem")
    public void setProblem(String problem) {
        this.problem = problem;
    }
}
