/*
 * Jackson binding for a reply whose "response" key holds a list of Category entries, extending
 * BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponseData extends BaseResponse {
    /**
     * Empty by default, so an absent key gives an empty list instead of null.
     */
    @JsonProperty("response")
    private List<Category> response = new ArrayList<>();

    @JsonProperty("response")
    public List<Category> getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(List<Category> response) {
        this.response = response;
    }
}
