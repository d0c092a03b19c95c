/*
 * Holds a card type's numeric id and display name, as Jackson maps them.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A card type the server offers for a country, such as credit or debit.
 */
public class CardType {
    /**
     * A primitive int, so a missing id key leaves 0 rather than null.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }
}
