/*
 * Wraps one CardTypeNetworkBankWithMyWallet object under the "response" key of a reply that
 * extends BaseResponse.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CardTypeNetworkBankWithMyWalletResponseData extends BaseResponse {
    /**
     * No default, so this stays null when the reply lacks the key.
     */
    @JsonProperty("response")
    private CardTypeNetworkBankWithMyWallet response;

    @JsonProperty("response")
    public CardTypeNetworkBankWithMyWallet getResponse() {
        return response;
    }

    @JsonProperty("response")
    public void setResponse(CardTypeNetworkBankWithMyWallet response) {
        this.response = response;
    }
}
