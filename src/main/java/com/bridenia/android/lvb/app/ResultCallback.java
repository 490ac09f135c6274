/*
 * Two-way callback through which services report either a typed result or a ResponseError.
 */
package com.bridenia.android.lvb.app;

import com.lanlera.light.tool.http.request.ResponseError;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(ResponseError error);
}
