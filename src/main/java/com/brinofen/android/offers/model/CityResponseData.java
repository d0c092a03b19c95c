/*
 * Jackson binding for a reply whose "response" key holds a list of City entries, extending
 * BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CityResponseData extends BaseResponse {
    /**
     * Empty by default when the reply omits the key.
     */
    @JsonProperty("response")
    private List<City> response = new ArrayList<>();

    @JsonProperty("response")
    public List<City> getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(List<City> response) {
        this.response = response;
    }
}
