/*
 * Holds a user's token, wallet code, list of card codes, user id, code and corporation id, bound
 * from JSON and persisted through Sugar ORM as a SugarRecord. It arrives as the single object
 * under "response" in LoggedInUserResponseData.
 */
package com.brinofen.android.offers.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class LoggedInUser extends SugarRecord<LoggedInUser>{
    @JsonProperty("token")
    private String token;
    @JsonProperty("wallet_code")
    private String walletCode;
    /**
     * Starts empty; a reply without "card_codes" leaves an empty list, while a JSON null replaces
     * it with null.
     */
    @JsonProperty("card_codes")
    private List<String> cardCodes = new ArrayList<>();
    @JsonProperty("userid")
    private String userid;
    @JsonProperty("brinofen_code")
    private String brinofenCode;
    /**
     * Primitive int, so an absent "corpid" reads as 0 and there is no null state; a JSON null for
     * it also becomes 0 under Jackson's default settings.
     */
    @JsonProperty("corpid")
    private int corpid;


    @JsonProperty("token")
    public String getToken() {
        return token;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }

    @JsonProperty("wallet_code")
    public String getWalletCode() {
        return walletCode;
    }

    @JsonProperty("wallet_code")
    public void setWalletCode(String walletCode) {
        this.walletCode = walletCode;
    }

    @JsonProperty("card_codes")
    public List<String> getCardCodes() {
        return cardCodes;
    }

    @JsonProperty("card_codes")
    public void setCardCodes(List<String> cardCodes) {
        this.cardCodes = cardCodes;
    }

    @JsonProperty("userid")
    public String getUserid() {
        return userid;
    }

    @JsonProperty("userid")
    public void setUserid(String userid) {
        this.userid = userid;
    }

    @JsonProperty("brinofen_code")
    public String getBrinofenCode() {
        return brinofenCode;
    }

    @JsonProperty("brinofen_code")
    public void setBrinofenCode(String brinofenCode) {
        this.brinofenCode = brinofenCode;
    }

    @JsonProperty("corpid")
    public int getCorpid() {
        return corpid;
    }

    @JsonProperty("corpid")
    public void setCorpid(int corpid) {
        this.corpid = corpid;
    }
}
