/*
 * Runs a request synchronously. It builds the OkHttp call from the accumulated RequestData, blocks
 * on it, and passes successful responses to the subclass's parseResponse. It returns null for a
 * non-2xx status, an I/O failure or a parse exception.
 */
package com.lanlera.light.tool.http.request;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbstractSyncRequest<T> extends SyncRequestBuilder<T> {

    @Override
    public T execute() {
        T t = null;
        try {
            Response response = buildCall().execute();
            if (response.isSuccessful()) {
                t = parseResponse(response);
            } else {
                response.close();
            }
        } catch (Exception e) {
            // any failure yields null
        }
        return t;
    }

    private Call buildCall() {
        return client.newCall(RequestFactory.toOkRequest(getRequestData()));
    }

}
