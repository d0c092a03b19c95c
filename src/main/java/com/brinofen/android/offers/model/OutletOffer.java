/*
 * Holds one offer summary in an outlet's list, as Jackson maps it: the offer code, the card code,
 * the highlight and the card name. OnlineOutletOffer reuses these fields for online brands.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One offer at an outlet, for one of the wallet's cards.
 */
public class OutletOffer {
    @JsonProperty("offer_code")
    private String offerCode;
    /**
     * Card uses the same card_code key, so an offer can be matched to a wallet card by equal
     * codes.
     */
    @JsonProperty("card_code")
    private String cardCode;
    @JsonProperty("highlight")
    private String highlight;
    /**
     * The field and the accessors say cardname, while the key is card_name.
     */
    @JsonProperty("card_name")
    private String cardname;

    @JsonProperty("offer_code")
    public String getOfferCode() {
        return offerCode;
    }

    @JsonProperty("offer_code")
    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    @JsonProperty("card_code")
    public String getCardCode() {
        return cardCode;
    }

    @JsonProperty("card_code")
    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    @JsonProperty("highlight")
    public String getHighlight() {
        return highlight;
    }

    @JsonProperty("highlight")
    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    @JsonProperty("card_name")
    public String getCardname() {
        return cardname;
    }

    @JsonProperty("card_name")
    public void setCardname(String cardname) {
        this.cardname = cardname;
    }
}
