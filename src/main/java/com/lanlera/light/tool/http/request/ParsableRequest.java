package com.lanlera.light.tool.http.request;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;

public interface ParsableRequest<T> {

    /**
     * Declared to throw JSONException and IOException so JSON parsers need not wrap them.
     */
    T parseResponse(Response response) throws JSONException, IOException;

    void setBaseUrl(String url);

    void setClient(OkHttpClient client);

}
