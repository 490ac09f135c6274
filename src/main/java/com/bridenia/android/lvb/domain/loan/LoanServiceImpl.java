/*
 * Sends each loan operation as a POST through the shared HttpManager to a URL made from the
 * "loan/" prefix and an action name, then hands the parsed JSON answer to the caller's
 * ResultCallback. Each method returns at once, and the outcome arrives later in onSuccess or
 * onError of its anonymous JsonCallback. Transport errors are passed through unchanged. When
 * isSuccess rejects a response, the two list calls still answer with an empty list, while
 * applyLoan and payLoan report an error.
 */
package com.bridenia.android.lvb.domain.loan;

import com.lanlera.light.tool.http.request.HttpManager;
import com.lanlera.light.tool.http.request.JsonCallback;
import com.lanlera.light.tool.http.request.JsonRequest;
import com.lanlera.light.tool.http.request.Method;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.json.JsonUtils;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.BaseService;
import com.bridenia.android.lvb.domain.loan.model.ApplyResult;
import com.bridenia.android.lvb.domain.loan.model.PayResult;
import com.bridenia.android.lvb.domain.loan.model.Rate;
import com.bridenia.android.lvb.domain.model.LoanApply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoanServiceImpl extends BaseService implements LoanService {
    /**
     * Joined by joinUrl with each action name, for example "loan/" with "rates"; all four requests
     * share it, so changing it moves every loan endpoint.
     */
    private String pathPrefix = "loan/";

    @Override
    public void listRates(String userId, final ResultCallback<List<Rate>> callback) {
        HttpManager.getInstance().executeRequest(new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A response that isSuccess rejects still reaches the caller through onSuccess, as
                // an empty rate table rather than an error.
                if (isSuccess(jsonObject)) {
                    callback.onSuccess(JsonUtils.fromJsonList(getString(jsonObject, "list"), Rate.class));
                } else {
                    callback.onSuccess(new ArrayList<Rate>());
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        }).addParam("userId", userId).setMethod(Method.POST).setUrl(joinUrl(pathPrefix, "rates")));
    }

    @Override
    public void applyLoan(String userId, Integer money, int month, String bankId, final ResultCallback<ApplyResult> callback) {
        HttpManager.getInstance().executeRequest(new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isSuccess(jsonObject)) {
                    // The "result" object is parsed into an ApplyResult carrying the price and
                    // applyId.
                    callback.onSuccess(JsonUtils.fromJson(getString(jsonObject, "result"), ApplyResult.class));
                } else {
                    // Unlike the list calls, a refused application becomes an error built from a
                    // fixed failure message and the response, so the caller's onError runs.
                    callback.onError(buildResult("申请失败", jsonObject));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        }).addParam("userId", userId).
                addParam("bankId", bankId).
                addParam("money", money).
                addParam("month", month)
                .setMethod(Method.POST).setUrl(joinUrl(pathPrefix, "apply")));
    }

    @Override
    public void listLoans(String userId, final ResultCallback<List<LoanApply>> callback) {
        HttpManager.getInstance().executeRequest(new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Same shape as listRates: the "list" field is parsed into LoanApply objects.
                if (isSuccess(jsonObject)) {
                    callback.onSuccess(JsonUtils.fromJsonList(getString(jsonObject, "list"), LoanApply.class));
                } else {
                    // A rejected response is delivered as an empty list through onSuccess, so
                    // onError here only ever carries transport errors.
                    callback.onSuccess(new ArrayList<LoanApply>());
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        }).addParam("userId", userId).setMethod(Method.POST).setUrl(joinUrl(pathPrefix, "list")));
    }

    @Override
    public void payLoan(String userId, String applyId, final ResultCallback<PayResult> callback) {
        HttpManager.getInstance().executeRequest(new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isSuccess(jsonObject)) {
                    // The "result" object is parsed into a PayResult, whose nested payInfo holds
                    // the payment parameters.
                    callback.onSuccess(JsonUtils.fromJson(getString(jsonObject, "result"), PayResult.class));
                } else {
                    // A refused payment becomes an error built from a fixed failure message and
                    // the response, mirroring applyLoan.
                    callback.onError(buildResult("支付失败", jsonObject));
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        }).addParam("userId", userId).addParam("applyId", applyId).setMethod(Method.POST).setUrl(joinUrl(pathPrefix, "pay")));
    }
}
