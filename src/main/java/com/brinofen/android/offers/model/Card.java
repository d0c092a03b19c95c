/*
 * Holds a card's code and display name; one object is both filled by Jackson from the server and
 * stored by Sugar ORM as a row.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.orm.SugarRecord;

/**
 * A bank card. Saved through SugarRecord as the local copy of the wallet, and mapped from JSON.
 */
public class Card extends SugarRecord<Card> {
    /**
     * Sugar ORM names its columns after the fields, so renaming cardCode or cardName changes the
     * stored table, while the JSON keys stay those given in the annotations.
     */
    @JsonProperty("card_code")
    private String cardCode;
    @JsonProperty("card_name")
    private String cardName;

    @JsonProperty("card_code")
    public String getCardCode() {
        return cardCode;
    }

    @JsonProperty("card_code")
    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    @JsonProperty("card_name")
    public String getCardName() {
        return cardName;
    }

    @JsonProperty("card_name")
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
