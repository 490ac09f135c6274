/*
 * Runs the account calls as POST requests under "account/" through the shared HttpManager: sending
 * an SMS code, logging in by phone and code, and logging in by token. Results go to the caller's
 * ResultCallback. Both login paths parse the "result" object into a LoginResult, then start a
 * separate rate request through a LoanServiceImpl before reporting success. This class writes only
 * the rates into UserSession; the LoginResult itself goes back to the caller.
 */
package com.bridenia.android.lvb.domain.user;

import com.lanlera.light.tool.http.request.HttpManager;
import com.lanlera.light.tool.http.request.JsonCallback;
import com.lanlera.light.tool.http.request.JsonRequest;
import com.lanlera.light.tool.http.request.Method;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.json.JsonUtils;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.BaseService;
import com.bridenia.android.lvb.domain.loan.LoanService;
import com.bridenia.android.lvb.domain.loan.LoanServiceImpl;
import com.bridenia.android.lvb.domain.loan.model.Rate;
import com.bridenia.android.lvb.domain.model.LoginResult;

import java.util.List;

import org.json.JSONObject;

public class AccountServiceImpl extends BaseService implements AccountService {
    private String pathPrefix = "account/";
    /**
     * Used only by loadRates, to fetch the rate table once a login succeeds.
     */
    private LoanService loanService = new LoanServiceImpl();

    @Override
    public void sendCode(String phone, final ResultCallback<Boolean> callback) {
        HttpManager.getInstance().executeRequest(new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isSuccess(jsonObject)) {
                    // Success carries no data; true only confirms that the server accepted the
                    // send.
                    callback.onSuccess(true);
                } else {
                    callback.onError(buildResult("发送验证码失败", jsonObject));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        }).addParam("phone", phone).setMethod(Method.POST).setUrl(joinUrl(pathPrefix, "send_code")));
    }

    @Override
    public void login(String phone, String code, final ResultCallback<LoginResult> callback) {
        HttpManager.getInstance().executeRequest(new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isSuccess(jsonObject)) {
                    LoginResult result = JsonUtils.fromJson(getString(jsonObject, "result"), LoginResult.class);
                    // Called before callback.onSuccess, but listRates is asynchronous, so the
                    // rates may not be saved yet when the caller's code runs.
                    loadRates(result);
                    callback.onSuccess(result);
                } else {
                    // This failure is built by failure from the server's message alone, whereas
                    // sendCode and tokenLogin use buildResult with a fixed text.
                    callback.onError(failure(getMsg(jsonObject)));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        }).addParam("phone", phone).addParam("code", code).setMethod(Method.POST).setUrl(joinUrl(pathPrefix, "login")));
    }

    @Override
    public void tokenLogin(String token, final ResultCallback<LoginResult> callback) {
        HttpManager.getInstance().executeRequest(new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isSuccess(jsonObject)) {
                    LoginResult result = JsonUtils.fromJson(getString(jsonObject, "result"), LoginResult.class);
                    // Same follow-up as in login, so both login paths refresh the cached rates.
                    loadRates(result);
                    callback.onSuccess(result);
                } else {
                    callback.onError(buildResult("登录失败", jsonObject));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        }).addParam("token", token).setMethod(Method.POST).setUrl(joinUrl(pathPrefix, "tokenLogin")));
    }

    /**
     * Needs a user id, so a LoginResult that is null or lacks UserInfo skips the request. On
     * success the list replaces the cached rates. Because listRates answers a rejected request
     * with an empty list, such a reply overwrites the cache with an empty one. On error nothing is
     * written, and earlier cached rates remain.
     */
    private void loadRates(LoginResult loginResult) {
        if (loginResult != null && loginResult.getUserInfo() != null) {
            loanService.listRates(loginResult.getUserInfo().getUserId(), new ResultCallback<List<Rate>>() {
                @Override
                public void onSuccess(List<Rate> result) {
                    UserSession.getInstance().saveRates(result);
                }

                @Override
                public void onError(ResponseError error) {
                }
            });
        }
    }
}
