/*
 * A ResponseCallback that parses the whole response body as a JSONObject. Read and parse errors
 * propagate to ResponseCallback.onResponse, which turns them into a data-format error.
 */
package com.lanlera.light.tool.http.request;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class JsonCallback extends ResponseCallback<JSONObject> {

    @Override
    public JSONObject parseResponse(Response response) {
        return parseJsonObject(response);
    }

    public JSONObject parseJsonObject(Response response) {
        try {
            String body = response.body().string();
            return new JSONObject(body);
        } catch (Throwable throwable) {
            // sneakyThrow rethrows a checked JSONException or IOException unchanged, even though
            // parseResponse declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
