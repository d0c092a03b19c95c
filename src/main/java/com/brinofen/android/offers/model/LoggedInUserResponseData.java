/*
 * Wraps one LoggedInUser under the "response" key of a reply that extends BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoggedInUserResponseData extends BaseResponse {


    /**
     * Null if the reply lacks the "response" key.
     */
    @JsonProperty("response")
    private LoggedInUser response;

    @JsonProperty("response")
    public LoggedInUser getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(LoggedInUser response) {
        this.response = response;
    }
}
