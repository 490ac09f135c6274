/*
 * Implements the authentication calls as POST requests sent through the shared HttpManager. Each
 * method builds a relative path and wraps the caller's ResultCallback in a JsonCallback. A reply
 * succeeds only when its code equals SUCCESS; payload fields are then read from the reply's map
 * object and converted to the result type. Any other reply becomes a ResponseError through
 * buildResult, with a fixed fallback message for that call. Transport errors go to the caller
 * unchanged. The paths are relative, so they depend on the base URL that LoanApplication sets on
 * HttpManager at startup.
 */
package com.bridenia.android.lvb.domain.auth;

import com.lanlera.light.tool.http.request.HttpManager;
import com.lanlera.light.tool.http.request.JsonCallback;
import com.lanlera.light.tool.http.request.JsonRequest;
import com.lanlera.light.tool.http.request.Method;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.json.JsonUtils;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.BaseService;
import com.bridenia.android.lvb.domain.auth.model.AuthInfo;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.mvp.auth.bank.BankCardPresenter;
import com.bridenia.android.lvb.mvp.auth.AuthenticationForm;

import org.json.JSONObject;

import java.util.List;

public class AuthServiceImpl extends BaseService implements AuthService {

    /**
     * Prefix for the auth endpoints. Image upload does not use it and has its own path.
     */
    private String authPath = "auth/";

    @Override
    public void apply(AuthenticationForm form, final ResultCallback<Boolean> callback) {
        String url = joinUrl(authPath, "apply");
        JsonRequest jsonRequest = new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (isSuccess(jo)) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(buildResult("申请失败", jo));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        });
        // The whole form is serialised to JSON and sent as one content parameter, so the form's
        // field names become the server's keys.
        jsonRequest.addParam("content", JsonUtils.toJson(form)).setMethod(Method.POST).setUrl(url);
        HttpManager.getInstance().executeRequest(jsonRequest);
    }

    @Override
    public void addBankCard(BankCardPresenter presenter, final ResultCallback<Boolean> callback) {
        String url = joinUrl(authPath, "bindCard");
        JsonRequest jsonRequest = new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (isSuccess(jo)) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(buildResult("添加银行卡失败", jo));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        });
        // Holder, number, bank name and user id are read from the presenter when the call is made,
        // not when the reply arrives.
        jsonRequest.addParam("cardName", presenter.getCardHolder())
                .addParam("cardNo", presenter.getCardNumber())
                .addParam("bankName", presenter.getBankName())
                .addParam("userId", presenter.getUserId())
                .setMethod(Method.POST).setUrl(url);

        HttpManager.getInstance().executeRequest(jsonRequest);
    }

    @Override
    public void getBankCards(String userId, final ResultCallback<List<BankCard>> callback) {
        String url = joinUrl(authPath, "bankCardList");
        JsonRequest jsonRequest = new JsonRequest(new JsonCallback() {

            @Override
            public void onSuccess(JSONObject jo) {
                if (isSuccess(jo)) {
                    // The list under map.list comes back from optString as JSON array text, which
                    // is then parsed into BankCard objects.
                    List<BankCard> list = JsonUtils.fromJsonList(getString(jo, "list"), BankCard.class);
                    callback.onSuccess(list);
                } else {
                    callback.onError(buildResult("获取银行卡失败", jo));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        });
        jsonRequest.addParam("userId", userId);
        jsonRequest.setMethod(Method.POST).setUrl(url);
        HttpManager.getInstance().executeRequest(jsonRequest);
    }

    @Override
    public void uploadImage(String userId, String data, final ResultCallback<String> callback) {
        // Outside authPath. The business parameter set below tags the upload as belonging to
        // authentication.
        String url = "file/upload_from_phone";
        JsonRequest jsonRequest = new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (isSuccess(jo)) {
                    // The result is the path string the server stored the image under.
                    callback.onSuccess(getString(jo, "path"));
                } else {
                    callback.onError(buildResult("上传图片失败", jo));
                }

            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        });
        jsonRequest.addParam("userId", userId).addParam("business", "auth").addParam("data", data).setMethod(Method.POST).setUrl(url);
        HttpManager.getInstance().executeRequest(jsonRequest);
    }

    @Override
    public void getAuthState(String userId, final ResultCallback<AuthInfo> callback) {
        String url = joinUrl(authPath, "state");
        JsonRequest jsonRequest = new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (isSuccess(jo)) {
                    // map.result is parsed as AuthInfo, which ignores any fields it does not
                    // declare.
                    callback.onSuccess(JsonUtils.fromJson(getString(jo, "result"), AuthInfo.class));
                } else {
                    callback.onError(buildResult("获取认证状态失败", jo));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        });
        jsonRequest.addParam("userId", userId);
        jsonRequest.setMethod(Method.POST).setUrl(url);
        HttpManager.getInstance().executeRequest(jsonRequest);
    }


}
