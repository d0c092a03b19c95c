/*
 * Holds an online offer's summary for a list, as Jackson maps it: the brand's code and name, the
 * highlight and the expiry. The full offer is in OnlineOfferDetails.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An online offer in the offer list, shown by brand.
 */
public class OnlineOffer {
    /**
     * A text code for the brand; the same brand_code key appears in OnlineOfferDetails and
     * OnlineOutlet.
     */
    @JsonProperty("brand_code")
    private String brandCode;
    @JsonProperty("brand_name")
    private String brandName;
    /**
     * The same highlight key appears in OnlineOfferDetails, which also carries offer_description.
     */
    @JsonProperty("highlight")
    private String highlight;
    /**
     * A plain string, not parsed into a date here.
     */
    @JsonProperty("expiry_date")
    private String expiryDate;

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

    @JsonProperty("highlight")
    public String getHighlight() {
        return highlight;
    }

    @JsonProperty("highlight")
    public void setHighlight(String highlight) {
        this.highlight = highlight;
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
