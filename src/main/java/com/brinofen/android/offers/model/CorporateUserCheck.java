/*
 * Holds a corporation id, a logo URL and a code, bound from JSON, and is the single object under
 * "response" in CorporateUserCheckResponseData.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CorporateUserCheck {

    /**
     * Boxed Integer, so an absent corp_id stays null; LoggedInUser instead keeps "corpid", a
     * different key, as a primitive int that defaults to 0.
     */
    @JsonProperty("corp_id")
    private Integer corpId;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * The key is "brinoFen_code" with a capital F, unlike "brinofen_code" in LoggedInUser. Jackson
     * matches keys case-sensitively by default.
     */
    @JsonProperty("brinoFen_code")
    private String brinoFenCode;

    @JsonProperty("corp_id")
    public Integer getCorpId() {
        return corpId;
    }

    @JsonProperty("corp_id")
    public void setCorpId(Integer corpId) {
        this.corpId = corpId;
    }

    @JsonProperty("logo_url")
    public String getLogoUrl() {
        return logoUrl;
    }

    @JsonProperty("logo_url")
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @JsonProperty("brinoFen_code")
    public String getBrinoFenCode() {
        return brinoFenCode;
    }

    @JsonProperty("brinoFen_code")
    public void setBrinoFenCode(String brinoFenCode) {
        this.brinoFenCode = brinoFenCode;
    }

}
