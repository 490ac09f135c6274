/*
 * OkHttp Callback that turns each call outcome into onSuccess or onError and posts it through a
 * Handler. Subclasses therefore receive results on the thread whose Looper was current when the
 * callback was constructed. Socket timeouts become timeout errors, while other I/O failures and
 * non-2xx responses become network errors. Exceptions thrown by parseResponse become data-format
 * errors.
 */
package com.lanlera.light.tool.http.request;

import android.os.Handler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ResponseCallback<T> implements Callback {

    private Handler mainHandler;

    ResponseCallback() {
        // The no-argument Handler binds to the constructing thread's Looper, so the callback must
        // be created on a thread that has one.
        mainHandler = new Handler();
    }

    public abstract void onError(ResponseError error);

    public abstract void onSuccess(T t);

    @Override
    public void onFailure(Call call, IOException e) {
        if (e instanceof SocketTimeoutException) {
            notifyError(ResponseError.timeoutError(call.request()));
        } else {
            notifyError(ResponseError.networkError(call.request()));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            try {
                T t = parseResponse(response);
                notifySuccess(t);
            } catch (Exception e) {
                notifyError(ResponseError.dataFormatError(call.request()));
            }
        } else {
            // Unsuccessful responses are closed here because no parser will read their body.
            response.close();
            notifyError(ResponseError.networkError(call.request()));
        }
    }

    void notifyError(final ResponseError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(error);
            }
        });
    }

    private void notifySuccess(final T t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(t);
            }
        });
    }

    /**
     * Runs on OkHttp's callback thread, not the Handler's thread, before the result is posted.
     */
    public abstract T parseResponse(Response response);

}
