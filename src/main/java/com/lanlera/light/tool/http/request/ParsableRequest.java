package com.lanlera.light.tool.http.request;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;

public interface ParsableRequest<T> {

    /**
     * Declared to throw JSONException so JSON parsers need not wrap it.
     */
    T parseResponse(Response response) throws JSONException;

    void setBaseUrl(String url);

    void setClient(OkHttpClient client);

}
