/*
 * One outlet and the corporate offers available at it, bound from JSON: code, name, address,
 * coordinates and a nested list of CorporateOutletOffer. It is the single object under "response"
 * in CorporateOutletResponseData. Each nested offer carries only offer fields, so the outlet data
 * is held once here rather than in every offer.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CorporateOutlet {

    @JsonProperty("outlet_code")
    private String outletCode;

    @JsonProperty("outlet_name")
    private String outletName;

    @JsonProperty("outlet_address")
    private String outletAddress;

    /**
     * Boxed coordinates stay null when the reply omits them; check for null before unboxing.
     */
    @JsonProperty("outlet_latitude")
    private Double outletLatitude;

    @JsonProperty("outlet_longitude")
    private Double outletLongitude;

    /**
     * Starts empty, so an outlet with no "offers" key iterates as zero offers; a JSON null sets it
     * to null through setOffers.
     */
    @JsonProperty("offers")
    private List<CorporateOutletOffer> offers = new ArrayList<>();

    @JsonProperty("outlet_code")
    public String getOutletCode() {
        return outletCode;
    }

    @JsonProperty("outlet_code")
    public void setOutletCode(String outletCode) {
        this.outletCode = outletCode;
    }

    @JsonProperty("outlet_name")
    public String getOutletName() {
        return outletName;
    }

    @JsonProperty("outlet_name")
    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    @JsonProperty("outlet_address")
    public String getOutletAddress() {
        return outletAddress;
    }

    @JsonProperty("outlet_address")
    public void setOutletAddress(String outletAddress) {
        this.outletAddress = outletAddress;
    }

    @JsonProperty("outlet_latitude")
    public Double getOutletLatitude() {
        return outletLatitude;
    }

    @JsonProperty("outlet_latitude")
    public void setOutletLatitude(Double outletLatitude) {
        this.outletLatitude = outletLatitude;
    }

    @JsonProperty("outlet_longitude")
    public Double getOutletLongitude() {
        return outletLongitude;
    }

    @JsonProperty("outlet_longitude")
    public void setOutletLongitude(Double outletLongitude) {
        this.outletLongitude = outletLongitude;
    }

    @JsonProperty("offers")
    public List<CorporateOutletOffer> getOffers() {
        return offers;
    }

    /**
     * Stores the given list reference as is, so later changes by the caller show through
     * getOffers.
     */
    @JsonProperty("offers")
    public void setOffers(List<CorporateOutletOffer> offers) {
        this.offers = offers;
    }
}
