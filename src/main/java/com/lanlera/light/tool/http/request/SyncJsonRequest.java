/*
 * Synchronous request that reads the whole body as a string and parses it into a JSONObject. Read
 * or parse failures propagate, so AbstractSyncRequest.execute returns null.
 */
package com.lanlera.light.tool.http.request;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncJsonRequest extends AbstractSyncRequest<JSONObject> {

    @Override
    public JSONObject parseResponse(Response response) throws JSONException, IOException {
        return parseJsonBody(response);
    }

    public JSONObject parseJsonBody(Response response) throws JSONException, IOException {
        return new JSONObject(response.body().string());
    }

}
