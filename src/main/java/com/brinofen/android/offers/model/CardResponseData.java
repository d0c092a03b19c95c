/*
 * Jackson binding for a reply whose "response" key holds a list of Card entries, extending
 * BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CardResponseData extends BaseResponse {

    /**
     * Defaults to an empty list when the key is absent from the reply.
     */
    @JsonProperty("response")
    private List<Card> response = new ArrayList<>();

    @JsonProperty("response")
    public List<Card> getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(List<Card> response) {
        this.response = response;
    }
}
