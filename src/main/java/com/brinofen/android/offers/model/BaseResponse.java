/*
 * Base of the server's response classes: Jackson fills success and message on each subclass, and
 * each subclass adds a response field for the answer's body.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fields every server answer carries: whether the action succeeded and a message to show.
 */
public class BaseResponse {
    /**
     * A primitive, so an answer without a success key reads as false.
     */
    @JsonProperty("success")
    private boolean success;
    @JsonProperty("message")
    private String message;

    @JsonProperty("success")
    public boolean getSuccess() {
        return success;
    }

    @JsonProperty("success")
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }
}
