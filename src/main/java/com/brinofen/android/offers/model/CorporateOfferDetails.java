/*
 * Full record of one corporate offer at one outlet, bound from JSON: the outlet's code, name,
 * address and coordinates plus the offer's code, highlight, expiry, description and validity text.
 * It arrives as the single object under "response" in CorporateOfferDetailsResponseData. Unlike
 * CorporateOutlet, which nests several CorporateOutletOffer entries under one outlet, this class
 * flattens one outlet and one offer into a single object.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CorporateOfferDetails {
    /**
     * outlet_code repeats the key used by CorporateOffer and CorporateOutlet.
     */
    @JsonProperty("outlet_code")
    private String outletCode;
    @JsonProperty("outlet_name")
    private String outletName;
    @JsonProperty("outlet_address")
    private String outletAddress;
    /**
     * Coordinates are boxed Doubles, so they stay null when the reply omits them; unboxing them
     * into a primitive double, as android Location needs, would throw NullPointerException.
     */
    @JsonProperty("outlet_latitude")
    private Double outletLatitude;
    @JsonProperty("outlet_longitude")
    private Double outletLongitude;
    /**
     * The offer code and the highlight, description and valid_on fields below use the same keys as
     * CorporateOutletOffer.
     */
    @JsonProperty("offer_code")
    private String offerCode;
    @JsonProperty("highlight")
    private String highlight;
    /**
     * Expiry and valid_on are both kept as the raw strings from the reply; nothing here parses
     * them, so their format is whatever the server sends.
     */
    @JsonProperty("expiry")
    private String expiry;
    @JsonProperty("offer_description")
    private String offerDescription;
    @JsonProperty("valid_on")
    private String validOn;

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

    @JsonProperty("offer_code")
    public String getOfferCode() {
        return offerCode;
    }

    @JsonProperty("offer_code")
    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    @JsonProperty("highlight")
    public String getHighlight() {
        return highlight;
    }

    @JsonProperty("highlight")
    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    @JsonProperty("expiry")
    public String getExpiry() {
        return expiry;
    }

    @JsonProperty("expiry")
    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    @JsonProperty("offer_description")
    public String getOfferDescription() {
        return offerDescription;
    }

    @JsonProperty("offer_description")
    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    @JsonProperty("valid_on")
    public String getValidOn() {
        return validOn;
    }

    @JsonProperty("valid_on")
    public void setValidOn(String validOn) {
        this.validOn = validOn;
    }

}
