/*
 * Converts RequestData into an OkHttp Request. GET puts the parameters in the query string. Other
 * methods send the body string as JSON when it is non-empty and send the parameters as a form
 * otherwise. Every request forces a network fetch that bypasses the cache, and its URL is baseUrl
 * followed by url.
 */
package com.lanlera.light.tool.http.request;

import java.util.Iterator;
import java.util.Map;

import com.lanlera.light.tool.text.StringUtils;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestFactory {

    public static Request toOkRequest(RequestData reqData) {
        Request.Builder builder = new Request.Builder();
        if (reqData.headers != null) {
            builder.headers(Headers.of(reqData.headers));
        }
        if (reqData.method == Method.GET) {
            if (reqData.params != null && reqData.params.size() > 0) { //拼接 query string
                reqData.url = UrlBuilder.buildQueryUrl(reqData.params, reqData.url);
            }
            // This is plain string concatenation with no slash handling, so baseUrl must end where
            // url begins.
            reqData.url = reqData.baseUrl + reqData.url;
            return builder.url(reqData.url).cacheControl(CacheControl.FORCE_NETWORK).build();

        } else {
            RequestBody body;
            // A non-empty body takes priority, and the parameters are then not sent at all.
            if (StringUtils.isNotEmpty(reqData.body)) {
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                body = RequestBody.create(mediaType, reqData.body);
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (reqData.params != null && reqData.params.size() > 0) {
                    Iterator iterator = reqData.params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry<String, String>)iterator.next();
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                body = formBuilder.build();
            }
            // Unlike the GET branch, this branch leaves reqData.url unchanged.
            return builder.url(reqData.baseUrl + reqData.url).cacheControl(CacheControl.FORCE_NETWORK)
                    .method(reqData.method.getName(), body).build();
        }
    }
}
