/*
 * Describes a failed request with a type code, the originating OkHttp Request when known, and a
 * display message. Each factory sets one type, and the constructor picks the default message from
 * that type. Network, server-busy and server-error types share one message. TYPE_LOCAL gets no
 * default message, so localError supplies its own text.
 */
package com.lanlera.light.tool.http.request;

import okhttp3.Request;

public class ResponseError {

    public static final int TYPE_NETWORK = 1;

    public static final int TYPE_SERVER_ERROR = 2;

    public static final int TYPE_SERVER_BUSY = 3;

    public static final int TYPE_DATA_FORMAT = 4;

    public static final int TYPE_TIMEOUT = 5;

    public static final int TYPE_LOCAL = 6;

    /**
     * Null for local errors and for failures raised before any call existed, as in
     * AsyncRequest.execute.
     */
    public Request request;

    public int type;

    public String message;

    //网络错误
    public static ResponseError networkError(Request request) {
        return new ResponseError(request, TYPE_NETWORK);
    }

    //服务器繁忙
    public static ResponseError serverBusyError(Request request) {
        return new ResponseError(request, TYPE_SERVER_BUSY);
    }

    //网络超时
    public static ResponseError timeoutError(Request request) {
        return new ResponseError(request, TYPE_TIMEOUT);
    }

    //服务器不可用
    public static ResponseError serverUnavailableError(Request request) {
        return new ResponseError(request, TYPE_SERVER_ERROR);
    }

    //解析错误
    public static ResponseError dataFormatError(Request request) {
        return new ResponseError(request, TYPE_DATA_FORMAT);
    }

    //本地错误
    public static ResponseError localError(String message) {
        ResponseError error = new ResponseError(null, TYPE_LOCAL);
        error.message = message;
        return error;
    }

    public ResponseError(Request request, int type) {
        this.request = request;
        this.type = type;
        // Any type without a case, such as TYPE_LOCAL or an unknown number, leaves message null.
        switch (type) {
            case TYPE_NETWORK:
            case TYPE_SERVER_BUSY:
            case TYPE_SERVER_ERROR:
                this.message = "服务器忙";
                break;
            case TYPE_DATA_FORMAT:
                this.message = "数据格式错误";
                break;
            case TYPE_TIMEOUT:
                this.message = "网络超时";
                break;
            default:
                break;
        }
    }


}
