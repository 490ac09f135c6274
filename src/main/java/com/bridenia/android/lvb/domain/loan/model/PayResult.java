/*
 * Wraps a successful pay answer: the amount in "price" and a nested "payInfo" object that Jackson
 * fills as a PayInfo. Unknown keys at this level are skipped.
 */
package com.bridenia.android.lvb.domain.loan.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayResult {

    @JsonProperty("price")
    private Integer price;

    @JsonProperty("payInfo")
    private PayInfo payInfo;

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
