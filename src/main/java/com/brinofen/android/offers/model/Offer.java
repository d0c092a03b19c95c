/*
 * Summary of one offer at an outlet, bound from JSON with the outlet name and code, a highlight
 * line and the outlet's distance.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Offer {
    @JsonProperty("outlet_name")
    private String outletName;
    @JsonProperty("highlight")
    private String highlight;
    /**
     * outlet_code uses the same key as in CorporateOffer and the corporate outlet classes.
     */
    @JsonProperty("outlet_code")
    private String outletCode;
    /**
     * Boxed Double, so an absent "outlet_distance" leaves null rather than 0; unboxing it without
     * a check would throw NullPointerException.
     */
    @JsonProperty("outlet_distance")
    private Double outletDistance;

    @JsonProperty("outlet_name")
    public String getOutletName() {
        return outletName;
    }

    @JsonProperty("outlet_name")
    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    @JsonProperty("highlight")
    public String getHighlight() {
        return highlight;
    }

    @JsonProperty("highlight")
    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    @JsonProperty("outlet_code")
    public String getOutletCode() {
        return outletCode;
    }

    @JsonProperty("outlet_code")
    public void setOutletCode(String outletCode) {
        this.outletCode = outletCode;
    }

    @JsonProperty("outlet_distance")
    public Double getOutletDistance() {
        return outletDistance;
    }

    @JsonProperty("outlet_distance")
    public void setOutletDistance(Double outletDistance) {
        this.outletDistance = outletDistance;
    }
}
