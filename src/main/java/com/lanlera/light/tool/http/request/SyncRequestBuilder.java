/*
 * Fluent setup for synchronous requests, parallel to AsyncRequestBuilder but without a setBody
 * method, so a body can be set only through getRequestData. HttpManager.executeSync supplies the
 * client and base URL before execute runs.
 */
package com.lanlera.light.tool.http.request;

import okhttp3.OkHttpClient;

public abstract class SyncRequestBuilder<T> implements SyncRequest<T> {

    /**
     * Null until setClient is called; AbstractSyncRequest.execute uses it to create the call.
     */
    protected OkHttpClient client;

    private RequestData requestData;

    public SyncRequestBuilder() {
        requestData = new RequestData();
    }

    public SyncRequestBuilder<T> setUrl(String url) {
        this.requestData.setUrl(url);
        return this;
    }

    public SyncRequestBuilder<T> setMethod(Method method) {
        this.requestData.setMethod(method);
        return this;
    }

    public SyncRequestBuilder<T> addHeader(String key, Object value) {
        this.requestData.addHeader(key, value);
        return this;
    }

    public SyncRequestBuilder<T> addParam(String key, Object value) {
        this.requestData.addParam(key, value);
        return this;
    }

    @Override
    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void setBaseUrl(String url) {
        this.requestData.setBaseUrl(url);
    }

    public RequestData getRequestData() {
        return requestData;
    }


}
