/*
 * Jackson binding for a reply whose "response" key holds a list of Country entries, extending
 * BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CountryResponseData extends BaseResponse {
    /**
     * Empty by default, so a reply without the key gives an empty list.
     */
    @JsonProperty("response")
    private List<Country> response = new ArrayList<>();

    @JsonProperty("response")
    public List<Country> getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(List<Country> response) {
        this.response = response;
    }
}
