/*
 * Fluent setup for asynchronous requests: the setters fill a private RequestData, and HttpManager
 * supplies the client and base URL through setClient and setBaseUrl before calling execute.
 * execute is package-private, so requests are started through HttpManager.executeRequest or other
 * code in this package.
 */
package com.lanlera.light.tool.http.request;

import okhttp3.OkHttpClient;

public abstract class AsyncRequestBuilder<T> implements ParsableRequest<T> {

    protected OkHttpClient client;

    private RequestData requestData;

    public AsyncRequestBuilder() {
        requestData = new RequestData();
    }

    /**
     * Subclasses run the request with client and getRequestData(); client stays null until
     * setClient is called.
     */
    abstract void execute();

    public AsyncRequestBuilder<T> setUrl(String url) {
        this.requestData.setUrl(url);
        return this;
    }

    public AsyncRequestBuilder<T> setMethod(Method method) {
        this.requestData.setMethod(method);
        return this;
    }

    public AsyncRequestBuilder<T> addHeader(String key, Object value) {
        this.requestData.addHeader(key, value);
        return this;
    }

    /**
     * Null values are dropped, other values are stored with String.valueOf, and a repeated key
     * overwrites the earlier value.
     */
    public AsyncRequestBuilder<T> addParam(String key, Object value) {
        this.requestData.addParam(key, value);
        return this;
    }

    public AsyncRequestBuilder<T> setBody(String body) {
        this.requestData.setBody(body);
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
