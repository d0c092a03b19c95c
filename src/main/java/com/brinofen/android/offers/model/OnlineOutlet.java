/*
 * Holds an online brand as Jackson maps it: its code, its name, its site URL and a list of
 * OnlineOutletOffer entries. It arrives inside OnlineOutletResponseData.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * An online brand with its site and the offers that the wallet's cards get there.
 */
public class OnlineOutlet {
    @JsonProperty("brand_code")
    private String brandCode;
    @JsonProperty("brand_name")
    private String brandName;
    /**
     * Kept as text; nothing here checks the URL.
     */
    @JsonProperty("brand_url")
    private String brandUrl;
    /**
     * Declared as OnlineOutletOffer so that Jackson builds that subclass for each entry, whose
     * keys are the same as an OutletOffer's. The list is empty when the key is missing, but
     * becomes null if the answer sends null.
     */
    @JsonProperty("offers")
    private List<OnlineOutletOffer> offers = new ArrayList<>();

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

    @JsonProperty("brand_url")
    public String getBrandUrl() {
        return brandUrl;
    }

    @JsonProperty("brand_url")
    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    @JsonProperty("offers")
    public List<OnlineOutletOffer> getOffers() {
        return offers;
    }

    @JsonProperty("offers")
    public void setOffers(List<OnlineOutletOffer> offers) {
        this.offers = offers;
    }
}
