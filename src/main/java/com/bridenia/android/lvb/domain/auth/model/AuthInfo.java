/*
 * Authentication status and credit amounts, filled by Jackson from the JSON returned by the auth
 * state call. Unknown JSON fields are ignored.
 */
package com.bridenia.android.lvb.domain.auth.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthInfo {

    /**
     * Boxed so that an absent amount stays null. The int status fields default to 0 instead.
     */
    @JsonProperty("totalMoney")
    private Integer totalMoney;
    /**
     * Bound to the key exactly as the server spells it, avaliableMoney. Changing the annotation
     * value would leave this field unfilled.
     */
    @JsonProperty("avaliableMoney")
    private Integer availableMoney;

    @JsonProperty("auth")
    private int authStatus;
    @JsonProperty("state")
    private int state;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }


}
