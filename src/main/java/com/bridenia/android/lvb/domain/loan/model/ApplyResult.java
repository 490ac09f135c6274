/*
 * Holds the data of a successful loan application answer, which Jackson maps from the "price" and
 * "applyId" keys. Any other keys in that object are skipped rather than failing the parse.
 */
package com.bridenia.android.lvb.domain.loan.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyResult {

    @JsonProperty("price")
    private Integer price;

    @JsonProperty("applyId")
    private String applyId;

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
