/*
 * Holds one offer's full details as Jackson maps them from the server: the offer's code, the
 * outlet's code, name, address and coordinates, the highlight, the description, the card name and
 * the expiry. It arrives wrapped in OfferDetailsResponseData. Its keys match those of Outlet and
 * OutletOffer, so the same name carries the same kind of value across those classes.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One offer at an outlet, with the card that gets it and its expiry.
 */
public class OfferDetails {
    /**
     * Text, not a number, so codes with leading zeros or letters come through mapping unchanged.
     */
    @JsonProperty("offer_code")
    private String offerCode;
    @JsonProperty("outlet_code")
    private String outletCode;
    @JsonProperty("outlet_name")
    private String outletName;
    @JsonProperty("outlet_address")
    private String outletAddress;
    /**
     * A boxed Double, so a missing or JSON null coordinate stays null rather than 0.0; unboxing
     * it, for a map or a distance, throws NullPointerException unless it is checked first.
     */
    @JsonProperty("outlet_latitude")
    private Double outletLatitude;
    /**
     * Paired with outletLatitude; a usable position needs both to be non-null.
     */
    @JsonProperty("outlet_longitude")
    private Double outletLongitude;
    @JsonProperty("highlight")
    private String highlight;
    @JsonProperty("offer_description")
    private String offerDescription;
    /**
     * The field is cardname while the key is card_name; the annotation, not the field name, sets
     * the JSON key.
     */
    @JsonProperty("card_name")
    private String cardname;
    /**
     * A plain string, not parsed here; its format is whatever the server sends.
     */
    @JsonProperty("expiry_date")
    private String expiryDate;

    @JsonProperty("offer_code")
    public String getOfferCode() {
        return offerCode;
    }

    @JsonProperty("offer_code")
    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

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

    @JsonProperty("highlight")
    public String getHighlight() {
        return highlight;
    }

    @JsonProperty("highlight")
    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    @JsonProperty("offer_description")
    public String getOfferDescription() {
        return offerDescription;
    }

    @JsonProperty("offer_description")
    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    /**
     * The accessors keep the cardname spelling, so callers use getCardname and setCardname.
     */
    @JsonProperty("card_name")
    public String getCardname() {
        return cardname;
    }

    @JsonProperty("card_name")
    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    @JsonProperty("expiry_date")
    public String getExpiryDate() {
        return expiryDate;
    }

    @JsonProperty("expiry_date")
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
