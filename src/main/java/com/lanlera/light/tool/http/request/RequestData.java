/*
 * Mutable holder for one request's method, URL parts, body, parameters and headers. The request
 * builders fill it, and RequestFactory reads it. It defaults to GET with empty parameter and
 * header maps.
 */
package com.lanlera.light.tool.http.request;

import java.util.HashMap;
import java.util.Map;

public class RequestData {

    public Method method;

    public String url;

    public String baseUrl;

    public String body;

    public Map<String, String> params;

    public Map<String, String> headers;

    public RequestData() {
        params = new HashMap<>();
        headers = new HashMap<>();
        method = Method.GET;
    }

    public RequestData addParam(String key, Object value) {
        // The maps are public fields that may have been set to null, so they are recreated when
        // needed.
        if (params == null) {
            params = new HashMap<>();
        }
        // A null value skips the key entirely, and a non-null value is stored as text, so the
        // number 5 becomes "5".
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public RequestData addHeader(String key, Object value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (value != null) {
            headers.put(key, String.valueOf(value));
        }
        return this;
    }

    public RequestData setMethod(Method method) {
        this.method = method;
        return this;
    }

    public RequestData setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestData setBody(String body) {
        this.body = body;
        return this;
    }

    public RequestData setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

}
