/*
 * Groups four lists read from one JSON object: wallet cards under "mywallet", card types, networks
 * and banks. It travels as the single object inside CardTypeNetworkBankWithMyWalletResponseData.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CardTypeNetworkBankWithMyWallet {
    /**
     * Each list starts empty, so a missing key leaves an empty list; a JSON null replaces it with
     * null through the setter.
     */
    @JsonProperty("mywallet")
    private List<Card> mywallet = new ArrayList<>();
    @JsonProperty("cardtype")
    private List<CardType> cardtype = new ArrayList<>();
    @JsonProperty("network")
    private List<Network> network = new ArrayList<>();
    @JsonProperty("bank")
    private List<Bank> bank = new ArrayList<>();

    /**
     * Getter names use camel case (getMyWallet, getCardType) while the JSON keys stay lower case;
     * the annotations, not the method names, decide the keys.
     */
    @JsonProperty("mywallet")
    public List<Card> getMyWallet() {
        return mywallet;
    }

    @JsonProperty("mywallet")
    public void setMyWallet(List<Card> mywallet) {
        this.mywallet = mywallet;
    }

    @JsonProperty("cardtype")
    public List<CardType> getCardType() {
        return cardtype;
    }

    @JsonProperty("cardtype")
    public void setCardType(List<CardType> cardtype) {
        this.cardtype = cardtype;
    }

    @JsonProperty("network")
    public List<Network> getNetwork() {
        return network;
    }

    @JsonProperty("network")
    public void setNetwork(List<Network> network) {
        this.network = network;
    }

    @JsonProperty("bank")
    public List<Bank> getBank() {
        return bank;
    }

    @JsonProperty("bank")
    public void setBank(List<Bank> bank) {
        this.bank = bank;
    }
}
