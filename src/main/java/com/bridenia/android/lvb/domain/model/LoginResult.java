/*
 * Login response bound from JSON that combines the user record, the credit amounts and the login
 * token; unknown keys are ignored.
 */
package com.bridenia.android.lvb.domain.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 根据登录token和用户id获取详细的用户信息返回数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResult {
    @JsonProperty("userInfo")
    private UserInfo userInfo;
    /**
     * The "authInfo" JSON object is bound into a MoneyInfo, so its keys follow MoneyInfo's own
     * mappings.
     */
    @JsonProperty("authInfo")
    private MoneyInfo authInfo;
    @JsonProperty("loginToken")
    private String loginToken;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MoneyInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(MoneyInfo authInfo) {
        this.authInfo = authInfo;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
