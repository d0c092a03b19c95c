/*
 * Jackson binding for a reply whose "response" key holds a list of Bank entries, extending
 * BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class BankResponseData extends BaseResponse {
    /**
     * Empty list by default, so a reply lacking the key reads as empty rather than null.
     */
    @JsonProperty("response")
    private List<Bank> response = new ArrayList<>();


    @JsonProperty("response")
    public List<Bank> getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(List<Bank> response) {
        this.response = response;
    }

}
