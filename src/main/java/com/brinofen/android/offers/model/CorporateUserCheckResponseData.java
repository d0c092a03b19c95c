/*
 * Wraps one CorporateUserCheck under the "response" key of a reply that extends BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CorporateUserCheckResponseData extends BaseResponse {
    /**
     * Null when the reply lacks the "response" key.
     */
    @JsonProperty("response")
    private CorporateUserCheck response;

    @JsonProperty("response")
    public CorporateUserCheck getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(CorporateUserCheck response) {
        this.response = response;
    }
}
