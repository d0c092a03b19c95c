/*
 * Wraps one Outlet under the response key, next to success and message from BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "response" object becomes the outlet.
 */
public class OutletResponseData extends BaseResponse {
    /**
     * No default value, so a missing response key leaves this null.
     */
    @JsonProperty("response")
    private Outlet response;

    @JsonProperty("response")
    public Outlet getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(Outlet response) {
        this.response = response;
    }
}
