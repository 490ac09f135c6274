/*
 * Opens a URL by parsing it into a Uri and starting an ACTION_VIEW intent; any exception, such as
 * no activity able to handle it, is logged and not passed to the caller.
 */
package com.lanlera.light.views.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/*
 * 文件描述：浏览器相关的 Intent
 */
public class WebIntent {
    public static void openUrl(final Context context, final String url) {
        try {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d("WebIntent", "打开网址失败", e);
        }
    }
}
