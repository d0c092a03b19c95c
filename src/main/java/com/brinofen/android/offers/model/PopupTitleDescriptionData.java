/*
 * Wraps one PopupTitleDescription under the response key, next to success and message from
 * BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "response" object becomes the popup's title and description.
 */
public class PopupTitleDescriptionData extends BaseResponse {
    /**
     * No default value, so an answer without a response key leaves this null.
     */
    @JsonProperty("response")
    private PopupTitleDescription response;

    @JsonProperty("response")
    public PopupTitleDescription getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(PopupTitleDescription response) {
        this.response = response;
    }
}
