/*
 * Holds one online offer's full details as Jackson maps them: the offer and brand codes, the brand
 * name, the offer URL, the coupon code, the highlight, the description, the card name and the
 * expiry. It arrives wrapped in OnlineOfferDetailsResponseData. Unlike OfferDetails, it has no
 * address or coordinates, only a URL.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One online offer of a brand, with its shop URL, coupon code (may be empty) and the card that gets it.
 */
public class OnlineOfferDetails {
    /**
     * A text code; OfferDetails and OutletOffer use the same offer_code key.
     */
    @JsonProperty("offer_code")
    private String offerCode;
    @JsonProperty("brand_code")
    private String brandCode;
    @JsonProperty("brand_name")
    private String brandName;
    /**
     * Kept as text; nothing here checks that it is a well-formed URL before something opens it.
     */
    @JsonProperty("offer_url")
    private String offerUrl;
    /**
     * The field is couponcode while the key is coupon_code; the annotation sets the key, and the
     * accessors keep the couponcode spelling.
     */
    @JsonProperty("coupon_code")
    private String couponcode;
    @JsonProperty("highlight")
    private String highlight;
    @JsonProperty("offer_description")
    private String offerDescription;
    /**
     * Same pattern: the field is cardname, the key is card_name, and the accessors are getCardname
     * and setCardname.
     */
    @JsonProperty("card_name")
    private String cardname;
    /**
     * Text as the server sends it, not parsed.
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

    @JsonProperty("brand_code")
    public String getBrandCode() {
        return brandCode;
    }

    @JsonProperty("brand_code")
    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    @JsonProperty("brand_name")
    public String getBrandName() {
        return brandName;
    }

    @JsonProperty("brand_name")
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @JsonProperty("offer_url")
    public String getOfferUrl() {
        return offerUrl;
    }

    @JsonProperty("offer_url")
    public void setOfferUrl(String offerUrl) {
        this.offerUrl = offerUrl;
    }

    /**
     * Returns null, not an empty string, when the answer has no coupon_code key, so callers should
     * check for both.
     */
    @JsonProperty("coupon_code")
    public String getCouponcode() {
        return couponcode;
    }

    @JsonProperty("coupon_code")
    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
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
