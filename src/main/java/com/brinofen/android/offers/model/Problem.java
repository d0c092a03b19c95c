/*
 * Holds a problem list's title and options as Jackson maps them; it is Serializable, so it can be
 * passed whole, for example as a Bundle extra.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The problem list: a title and the options a user can report.
 */
public class Problem implements Serializable {
    @JsonProperty("title")
    private String title;
    /**
     * Serializing a Problem also writes this list, so every ProblemOption in it must be
     * Serializable too, or writing fails with NotSerializableException.
     */
    @JsonProperty("options")
    private List<ProblemOption> options = new ArrayList<>();

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("options")
    public List<ProblemOption> getOptions() {
        return options;
    }

    @JsonProperty("options")
    public void setOptions(List<ProblemOption> options) {
        this.options = options;
    }
}
