/*
 * Keeps the logged-in user's state for the app in one lazily created shared instance. The
 * LoginResult lives only in memory, while the login token and the rate table are stored as strings
 * through PrefsManager. The status checks read the auth code of UserInfo. updateProfile,
 * setUnderReview and deductBalance change the in-memory UserInfo and MoneyInfo in place and send
 * nothing to the server.
 */
package com.bridenia.android.lvb.domain.user;

import com.lanlera.light.tool.data.PrefsManager;
import com.lanlera.light.tool.json.JsonUtils;
import com.bridenia.android.lvb.app.AppConfig;
import com.bridenia.android.lvb.domain.auth.model.AuthInfo;
import com.bridenia.android.lvb.domain.loan.model.Rate;
import com.bridenia.android.lvb.domain.model.LoginResult;
import com.bridenia.android.lvb.domain.model.MoneyInfo;
import com.bridenia.android.lvb.domain.model.UserInfo;

import java.util.List;

public class UserSession {
    private static UserSession instance;
    /**
     * Null until saveLogin and again after clear; every getter below treats null as no logged-in
     * user.
     */
    private LoginResult loginResult;
    private String tokenKey = "loan_token_key";
    /**
     * Rates stay under this key after clear, which removes only the token.
     */
    private String ratesKey = "loan_rates_key";

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void clear() {
        loginResult = null;
        PrefsManager.getInstance().remove(tokenKey);
    }

    /**
     * result must not be null because its token is read at once; the token goes to PrefsManager,
     * while result itself is held only in memory.
     */
    public void saveLogin(LoginResult result) {
        loginResult = result;
        PrefsManager.getInstance().putString(tokenKey, result.getLoginToken());
    }

    public String getToken() {
        return PrefsManager.getInstance().getStringOrEmpty(tokenKey);
    }

    public List<Rate> getRates() {
        // Parses whatever saveRates last stored under ratesKey.
        return JsonUtils.fromJsonList(PrefsManager.getInstance().getStringOrEmpty(ratesKey), Rate.class);
    }

    public void saveRates(List<Rate> rates) {
        String json = JsonUtils.toJson(rates);
        PrefsManager.getInstance().putString(ratesKey, json);
    }

    public boolean isLoggedIn() {
        return loginResult != null && loginResult.getUserInfo() != null;
    }

    public boolean isCertified() {
        // True only when the auth code is 1; isUnderReview checks for 2, and getStatus gives -1
        // when no user is loaded.
        return loginResult != null && loginResult.getUserInfo() != null ? loginResult.getUserInfo().getAuth() == 1 : false;
    }

    public boolean isUnderReview() {
        return loginResult != null && loginResult.getUserInfo() != null && loginResult.getUserInfo().getAuth() == 2;
    }

    /**
     * Sets code 2 locally so isUnderReview turns true without a new login.
     */
    public void setUnderReview() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setAuth(2);
        }
    }

    public UserInfo getUserInfo() {
        return loginResult == null ? null : loginResult.getUserInfo();
    }

    public String getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }

    public String getUserName() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getPhone();
    }

    public MoneyInfo getWallet() {
        return loginResult == null ? null : loginResult.getAuthInfo();
    }
    public int getStatus() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? -1 : userInfo.getAuth();
    }

    /**
     * result must not be null; its status and both money totals overwrite the in-memory copies,
     * skipping any part whose holder is absent.
     */
    public void updateProfile(AuthInfo result) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setAuth(result.getAuthStatus());
        }
        MoneyInfo moneyInfo = getWallet();
        if (moneyInfo != null) {
            moneyInfo.setAvailableMoney(result.getAvailableMoney());
            moneyInfo.setTotalMoney(result.getTotalMoney());
        }
    }

    /**
     * Local subtraction only: for example, 5000 available minus 1000 leaves 4000, and no floor at
     * zero is applied.
     */
    public void deductBalance(int money) {
        MoneyInfo moneyInfo = getWallet();
        if (moneyInfo != null) {
            moneyInfo.setAvailableMoney(moneyInfo.getAvailableMoney() - money);
        }
    }

    /**
     * The test is strictly greater than AppConfig.minLoanAmount, so a balance equal to that
     * minimum returns false. A missing wallet or amount also returns false.
     */
    public boolean hasEnoughBalance() {
        MoneyInfo moneyInfo = getWallet();
        return moneyInfo != null && moneyInfo.getAvailableMoney() != null && moneyInfo.getAvailableMoney() > AppConfig.minLoanAmount;
    }
}
