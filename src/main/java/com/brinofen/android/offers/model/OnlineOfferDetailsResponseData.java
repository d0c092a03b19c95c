/*
 * Wraps one OnlineOfferDetails under the response key, next to success and message from
 * BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "response" object becomes the online offer's details.
 */
public class OnlineOfferDetailsResponseData extends BaseResponse {
    /**
     * No default value, so a missing response key leaves this null.
     */
    @JsonProperty("response")
    private OnlineOfferDetails response;

    @JsonProperty("response")
    public OnlineOfferDetails getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(OnlineOfferDetails response) {
        this.response = response;
    }
}
