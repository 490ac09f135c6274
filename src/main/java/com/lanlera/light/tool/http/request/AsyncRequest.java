/*
 * Asynchronous request that hands parsing and result delivery to a ResponseCallback. execute
 * builds the call on a new thread and enqueues it with the callback, so OkHttp invokes the
 * callback's onFailure or onResponse, which post results through its Handler.
 */
package com.lanlera.light.tool.http.request;

import okhttp3.Call;
import okhttp3.Response;

public class AsyncRequest<T> extends AsyncRequestBuilder<T> {

    private ResponseCallback<T> callback;

    public AsyncRequest(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Call call;
                try {
                    // Building can throw, for example on an unparsable URL; that is reported as a
                    // network error that has no request attached.
                    call = buildCall();
                } catch (Exception e) {
                    // Posted through the callback's handler like every other result; carries no
                    // request.
                    callback.notifyError(ResponseError.networkError(null));
                    return;
                }
                call.enqueue(callback);
            }
        };
        // A new thread is started for each request only to build and enqueue the call; the network
        // work itself runs on OkHttp's dispatcher.
        new Thread(runnable).start();
    }

    @Override
    public T parseResponse(Response response) {
        return callback.parseResponse(response);
    }

    private Call buildCall() {
        return client.newCall(RequestFactory.toOkRequest(getRequestData()));
    }
}
