/*
 * Lazily created singleton that owns one OkHttpClient with 30-second connect, write and read
 * timeouts, plus a static base URL. Both execute methods inject the shared client and the current
 * base URL into the request before running it. Because of that, a change made with setBaseUrl
 * affects only requests executed afterwards.
 */
package com.lanlera.light.tool.http.request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpManager {

    /**
     * Starts empty, so request URLs are used as given until setBaseUrl is called.
     */
    private static String baseUrl = "";

    public static void setBaseUrl(String baseUrl) {
        HttpManager.baseUrl = baseUrl;
    }

    private static volatile HttpManager instance;

    /**
     * Double-checked locking: the volatile field ensures other threads never see a partly
     * constructed instance.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    private OkHttpClient client;

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    public void executeRequest(AsyncRequestBuilder requestBuilder) {
        requestBuilder.setClient(client);
        requestBuilder.setBaseUrl(baseUrl);
        // Returns at once; results reach the builder's own callback later.
        requestBuilder.execute();
    }

    public <T> T executeSync(SyncRequestBuilder<T> requestBuilder) {
        requestBuilder.setClient(client);
        requestBuilder.setBaseUrl(baseUrl);
        return requestBuilder.execute();
    }


}
