/*
 * Bank card record bound from JSON by Jackson 1.x annotations; unknown JSON keys are ignored
 * rather than failing the parse. createSamples builds placeholder cards without any input.
 */
package com.bridenia.android.lvb.domain.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 银行卡
 * <p/>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankCard {

    /**
     * Filled from the JSON key "id", not "bankId".
     */
    @JsonProperty("id")
    private String bankId;//银行id

    @JsonProperty("bankName")
    private String bankName;//银行名称
    @JsonProperty("cardNo")
    private String cardNo;//银行账号

    public static List<BankCard> createSamples() {
        // Builds three cards with the same masked number and never sets bankId, so the id stays
        // null on each sample.
        List<BankCard> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BankCard card = new BankCard();
            card.bankName = "";
            card.cardNo = "****  ****  ****  1234";
            list.add(card);
        }
        return list;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
