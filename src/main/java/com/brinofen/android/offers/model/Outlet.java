/*
 * Holds a physical outlet as Jackson maps it: its code, name, address, coordinates and list of
 * OutletOffer entries. It arrives inside OutletResponseData, and its outlet keys match those of
 * OfferDetails.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * An outlet with its address, position and the offers that the wallet's cards get there.
 */
public class Outlet {
    /**
     * A text code; OfferDetails carries the same outlet_code key for the outlet that an offer
     * belongs to.
     */
    @JsonProperty("outlet_code")
    private String outletCode;
    @JsonProperty("outlet_name")
    private String outletName;
    @JsonProperty("outlet_address")
    private String outletAddress;
    /**
     * A boxed Double: a missing coordinate stays null, and unboxing it throws
     * NullPointerException, so check it before placing the outlet on a map or measuring a
     * distance.
     */
    @JsonProperty("outlet_latitude")
    private Double outletLatitude;
    @JsonProperty("outlet_longitude")
    private Double outletLongitude;
    /**
     * Starts empty, so an outlet without an offers key has no offers rather than a null list; a
     * JSON null still sets it to null.
     */
    @JsonProperty("offers")
    private List<OutletOffer> offers = new ArrayList<>();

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
    public List<OutletOffer> getOffers() {
        return offers;
    }

    @JsonProperty("offers")
    public void setOffers(List<OutletOffer> offers) {
        this.offers = offers;
    }
}
