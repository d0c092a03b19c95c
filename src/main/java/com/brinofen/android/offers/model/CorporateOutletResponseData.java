/*
 * Wraps one CorporateOutlet under the "response" key of a reply that extends BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CorporateOutletResponseData extends BaseResponse {

    /**
     * Null when the reply has no "response" key.
     */
    @JsonProperty("response")
    private CorporateOutlet response;

    @JsonProperty("response")
    public CorporateOutlet getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(CorporateOutlet response) {
        this.response = response;
    }
}
