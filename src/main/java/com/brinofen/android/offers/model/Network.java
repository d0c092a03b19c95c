/*
 * Holds a card network's numeric id and display name, as Jackson maps them.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A card network, such as Visa or MasterCard.
 */
public class Network {
    /**
     * A primitive int: a missing network_id key leaves 0, which can't be told apart from a real id
     * of 0.
     */
    @JsonProperty("network_id")
    private int networkId;
    @JsonProperty("network_name")
    private String networkName;

    @JsonProperty("network_id")
    public int getNetworkId() {
        return networkId;
    }

    @JsonProperty("network_id")
    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    @JsonProperty("network_name")
    public String getNetworkName() {
        return networkName;
    }

    @JsonProperty("network_name")
    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }
}
