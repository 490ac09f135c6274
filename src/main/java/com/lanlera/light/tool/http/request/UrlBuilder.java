/*
 * Appends map entries to a URL as a UTF-8 percent-encoded query string; RequestFactory uses it for
 * GET requests.
 */
package com.lanlera.light.tool.http.request;

import java.net.URLEncoder;
import java.util.Map;

import com.lanlera.light.tool.text.StringUtils;

public class UrlBuilder {

    private static final String QUERY_START = "?";

    private static final String QUERY_SEPARATOR = "&";

    private static final String KEY_VALUE_SEPARATOR = "=";

    private static final String CHARSET = "UTF-8";

    public static String buildQueryUrl(Map<String, String> params, String url) {
        // Null or empty params return url unchanged, even when url is null.
        if (params == null || params.isEmpty()) {
            return url;
        }

        StringBuilder builder = new StringBuilder();
        boolean appended = false;

        // appended records whether the next pair needs a leading '&'. For "/a?x=1" it starts true,
        // so pairs are joined with '&'. Otherwise '?' is added and the first pair follows it
        // directly. A null url gives a string that starts with the first pair and has no '?'.
        if (url != null) {
            builder.append(url);
            if (url.contains(QUERY_START)) {
                appended = true;
            } else {
                builder.append(QUERY_START);
            }
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            // Keys that StringUtils.isEmpty rejects are skipped without adding a separator.
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            if (appended) {
                builder.append(QUERY_SEPARATOR);
            } else {
                appended = true;
            }
            String value = entry.getValue();

            try {
                // URLEncoder applies form encoding, so a space becomes '+': "a b" encodes to
                // "a+b".
                builder.append(URLEncoder.encode(key, CHARSET));
                builder.append(KEY_VALUE_SEPARATOR);
                // A null value produces "key=" with nothing after it, as in "a=1&b=".
                if (value != null) {
                    builder.append(URLEncoder.encode(value, CHARSET));
                }
            } catch (Exception e) {
                // An encoding failure is printed and the loop continues, which can leave a pair
                // half written.
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

}
