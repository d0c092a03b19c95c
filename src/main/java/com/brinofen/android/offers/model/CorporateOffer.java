/*
 * Summary of one corporate offer at an outlet, bound from JSON: outlet name and code, a highlight
 * line, and a distance.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CorporateOffer {
    @JsonProperty("outlet_name")
    private String outletName;
    @JsonProperty("highlight")
    private String highlight;
    /**
     * The same outlet_code key appears in CorporateOfferDetails and CorporateOutlet.
     */
    @JsonProperty("outlet_code")
    private String outletCode;
    /**
     * Read from the key "distance", whereas Offer reads a similar value from "outlet_distance", so
     * the two classes are not interchangeable for the same JSON.
     */
    @JsonProperty("distance")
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

    @JsonProperty("distance")
    public Double getOutletDistance() {
        return outletDistance;
    }

    @JsonProperty("distance")
    public void setOutletDistance(Double outletDistance) {
        this.outletDistance = outletDistance;
    }
}
