/*
 * Total and available credit amounts bound from JSON; unknown keys are ignored.
 */
package com.bridenia.android.lvb.domain.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 额度
 * <p/>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MoneyInfo {
    @JsonProperty("totalMoney")
    private Integer totalMoney;//总额度

    /**
     * Binds from the JSON key spelled as in the annotation, not from the field name, so renaming
     * the field does not change parsing.
     */
    @JsonProperty("avaliableMoney")
    private Integer availableMoney;//可用额度

    public Integer getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Integer totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Integer getAvailableMoney() {
        return availableMoney;
    }

    public void setAvailableMoney(Integer availableMoney) {
        this.availableMoney = availableMoney;
    }
}
