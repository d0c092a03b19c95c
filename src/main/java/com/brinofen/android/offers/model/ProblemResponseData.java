/*
 * Extends BaseResponse with the JSON key "response". Jackson reads that key into a Problem through
 * setResponse and writes it back through getResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "response" object becomes the problem list.
 */
public class ProblemResponseData extends BaseResponse {
    @JsonProperty("response")
    private Problem response;

    @JsonProperty("response")
    public Problem getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(Problem response) {
        this.response = response;
    }
}
