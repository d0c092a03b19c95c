/*
 * Holds a country's display name and ISO code, which Jackson maps from country_name and
 * country_iso.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A country the server serves; the ISO code picks its card types, networks and banks.
 */
public class Country {
    @JsonProperty("country_name")
    private String countryName;
    /**
     * Kept as text exactly as the server sends it; nothing here checks its length or case.
     */
    @JsonProperty("country_iso")
    private String countryIso;

    @JsonProperty("country_name")
    public String getCountryName() {
        return countryName;
    }

    @JsonProperty("country_name")
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @JsonProperty("country_iso")
    public String getCountryIso() {
        return countryIso;
    }

    @JsonProperty("country_iso")
    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }
}
