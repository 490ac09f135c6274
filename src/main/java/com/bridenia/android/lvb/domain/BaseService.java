/*
 * Helpers shared by services for building endpoint paths and reading server JSON replies. A reply
 * carries a numeric code, a msg string and a map object holding the payload; the typed getters all
 * read from that map. isSuccess compares the code with ErrorCode.SUCCESS, and buildResult turns a
 * failed reply into a local ResponseError.
 */
package com.bridenia.android.lvb.domain;

import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.text.StringUtils;
import com.bridenia.android.lvb.domain.constant.ErrorCode;
import com.bridenia.android.lvb.domain.constant.ErrorMessages;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseService {

    protected String joinUrl(String parent, String url) {
        return parent + url;
    }

    /**
     * Example: parent "auth/", url "state", version 2 gives "auth/state/v2".
     */
    protected String joinVersionUrl(String parent, String url, int version) {
        StringBuilder sb = new StringBuilder(parent).append(url).append("/").append("v").append(version);
        return sb.toString();
    }

    protected boolean isSuccess(JSONObject jo) {
        return jo != null && (getCode(jo) == ErrorCode.SUCCESS.getCode());
    }

    protected int getCode(JSONObject jo) {
        // A reply with no code counts as FAIL, so isSuccess is false for it.
        return jo.optInt("code", ErrorCode.FAIL.getCode());
    }

    protected String getMsg(JSONObject jo) {
        return jo.optString("msg");
    }

    protected String getErrorMessage(JSONObject jo) {
        return ErrorMessages.getMessageByCode(getCode(jo));
    }

    protected String getJsonArray(JSONObject jo, String key) {
        // Each map getter needs a map object in the reply. A missing array here yields null rather
        // than an empty string.
        JSONArray array = jo.optJSONObject("map").optJSONArray(key);
        return array == null ? null : array.toString();
    }

    protected String getString(JSONObject jo, String key) {
        return jo.optJSONObject("map").optString(key);
    }

    protected boolean getBoolean(JSONObject jo, String key) {
        return jo.optJSONObject("map").optBoolean(key);
    }

    /**
     * -1 is returned when the key is absent or not numeric, so callers can tell it from a real 0.
     */
    protected int getInt(JSONObject jo, String key) {
        return jo.optJSONObject("map").optInt(key, -1);
    }

    protected long getLong(JSONObject jo, String key) {
        return jo.optJSONObject("map").optLong(key, -1);
    }

    protected ResponseError toErrorResult(JSONObject jo) {
        return ResponseError.localError(getMsg(jo));
    }

    protected ResponseError failure(String msg) {
        return ResponseError.localError(msg);
    }

    /**
     * For ILLEGAL_PARAMETER the caller's message is used. For any other code the message mapped
     * from the code wins, and the caller's message is the fallback when that mapping is empty. The
     * server's own msg is not used here, unlike toErrorResult.
     */
    protected ResponseError buildResult(String msg, JSONObject jo) {
        ResponseError result;
        if(getCode(jo)==ErrorCode.ILLEGAL_PARAMETER.getCode()){
            result = ResponseError.localError(msg);
        }else{
            String message = getErrorMessage(jo);
            result = ResponseError.localError(StringUtils.isEmpty(message) ? msg : message);
        }
        return result;
    }
}
