/*
 * Wraps a list of offers under the response key, with the element type chosen by the caller
 * through T.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of offers; T is Offer or OnlineOffer. A missing key gives an empty page.
 */
public class OfferResponseData<T> extends BaseResponse {
    /**
     * Jackson learns T only from the full type the caller passes it; given the raw class, the
     * elements would become maps rather than offers.
     */
    @JsonProperty("response")
    private List<T> response = new ArrayList<>();

    @JsonProperty("response")
    public List<T> getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(List<T> response) {
        this.response = response;
    }
}
