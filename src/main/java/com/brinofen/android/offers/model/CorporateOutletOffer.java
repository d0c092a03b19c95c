/*
 * One offer nested inside a CorporateOutlet's "offers" list, bound from JSON with a code, a
 * highlight line, a description and the text for when it is valid. It holds no outlet fields; the
 * enclosing CorporateOutlet supplies them.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CorporateOutletOffer {
    @JsonProperty("offer_code")
    private String offerCode;

    @JsonProperty("highlight")
    private String highlight;

    @JsonProperty("offer_description")
    private String offerDescription;

    /**
     * Kept as the server's raw string; nothing here parses it into days or dates.
     */
    @JsonProperty("valid_on")
    private String validOn;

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
