/*
 * Fetches a user's messages with one POST to "msg/list" through the shared HttpManager and
 * delivers them as MessageItem objects parsed from the response's "list" field.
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
import com.bridenia.android.lvb.domain.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageServiceImpl extends BaseService implements MessageService {
    private String pathPrefix = "msg/";

    @Override
    public void listMessages(String userId, final ResultCallback<List<MessageItem>> callback) {
        HttpManager.getInstance().executeRequest(new JsonRequest(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only a response that isSuccess accepts is parsed. A rejected one is reported as
                // an empty list through onSuccess, so callers receive onError only for transport
                // failures passed up from the request.
                if (isSuccess(jsonObject)) {
                    callback.onSuccess(JsonUtils.fromJsonList(getString(jsonObject, "list"), MessageItem.class));
                } else {
                    callback.onSuccess(new ArrayList<MessageItem>());
                }
            }

            @Override
            public void onError(ResponseError error) {
                callback.onError(error);
            }
        }).addParam("userId", userId).setMethod(Method.POST).setUrl(joinUrl(pathPrefix, "list")));
    }
}
