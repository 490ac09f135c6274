/*
 * User record bound from JSON with an id, a phone and a loan authentication status; unknown keys
 * are ignored.
 */
package com.bridenia.android.lvb.domain.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户信息
 * <p/>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
    @JsonProperty("userId")
    private String userId;

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("auth")
    private int auth;//贷款认证状态

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}
