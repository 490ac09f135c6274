/*
 * An AsyncRequest whose results are JSONObjects parsed by a JsonCallback.
 */
package com.lanlera.light.tool.http.request;

import org.json.JSONObject;

public class JsonRequest extends AsyncRequest<JSONObject> {

    public JsonRequest(JsonCallback callback) {
        super(callback);
    }

}
