/*
 * Adds the corporate logo from the "corp_logo" key to the generic OfferResponseData, passing its
 * element type parameter T through unchanged.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CorporateOfferResponseData<T> extends OfferResponseData<T> {

    @JsonProperty("corp_logo")
    private String logo;

    @JsonProperty("corp_logo")
    public String getLogo() {
        return logo;
    }

    @JsonProperty("corp_logo")
    public void setLogo(String logo) {
        this.logo = logo;
    }
}
