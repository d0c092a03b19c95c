/*
 * Holds a bank as a code and a display name, which Jackson maps from bank_code and bank_name.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A bank that issues cards in a country.
 */
public class Bank {
    /**
     * Each JSON key is set on the field, the getter and the setter alike, so renaming a key means
     * changing all three.
     */
    @JsonProperty("bank_code")
    private String bankCode;
    @JsonProperty("bank_name")
    private String bankName;

    @JsonProperty("bank_code")
    public String getBankCode() {
        return bankCode;
    }

    @JsonProperty("bank_code")
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    @JsonProperty("bank_name")
    public String getBankName() {
        return bankName;
    }

    @JsonProperty("bank_name")
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
