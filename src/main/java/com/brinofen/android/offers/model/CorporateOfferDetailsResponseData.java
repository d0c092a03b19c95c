/*
 * Wraps one CorporateOfferDetails object under the "response" key of a reply that extends
 * BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CorporateOfferDetailsResponseData extends BaseResponse {
    /**
     * Null until set; no default object is created.
     */
    @JsonProperty("response")
    private CorporateOfferDetails response;

    @JsonProperty("response")
    public CorporateOfferDetails getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(CorporateOfferDetails response) {
        this.response = response;
    }
}
