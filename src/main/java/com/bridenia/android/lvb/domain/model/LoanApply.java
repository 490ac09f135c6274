/*
 * Loan application response bound from JSON; each field takes the JSON key named in its
 * annotation, and unknown keys are ignored.
 */
package com.bridenia.android.lvb.domain.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 贷款申请服务响应信息
 * <p/>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanApply {
    @JsonProperty("id")
    private String id;//申请唯一码
    @JsonProperty("applyMoney")
    private Integer applyMoney;//申请金额
    @JsonProperty("cost")
    private Integer cost;//服务费
    /**
     * Held as a long, so a value wider than int still fits.
     */
    @JsonProperty("time")
    private long time;//时间戳
    @JsonProperty("state")
    private int state;//贷款申请状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(Integer applyMoney) {
        this.applyMoney = applyMoney;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
