/*
 * Wraps one OnlineOutlet under the response key, next to success and message from BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "response" object becomes the online brand.
 */
public class OnlineOutletResponseData extends BaseResponse {
    /**
     * No default value, so a missing response key leaves this null.
     */
    @JsonProperty("response")
    private OnlineOutlet response;

    @JsonProperty("response")
    public OnlineOutlet getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(OnlineOutlet response) {
        this.response = response;
    }
}
