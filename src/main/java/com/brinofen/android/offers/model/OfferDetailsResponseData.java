/*
 * Wraps one OfferDetails under the response key, next to success and message from BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "response" object becomes the offer's details.
 */
public class OfferDetailsResponseData extends BaseResponse {
    /**
     * No default value, so an answer without a response key leaves this null; check it before
     * reading offer fields.
     */
    @JsonProperty("response")
    private OfferDetails response;

    @JsonProperty("response")
    public OfferDetails getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(OfferDetails response) {
        this.response = response;
    }
}
