/*
 * Shows toasts from any thread using a stored application context; setContext must run before the
 * first show.
 */
package com.lanlera.light.tool.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static Context context;

    public static void setContext(Context context) {
        // Keeps the application context, so the helper does not hold on to an activity passed in.
        ToastUtils.context = context.getApplicationContext();
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    /**
     * Callers on other threads (download callbacks) get the toast posted to the main thread.
     */
    private static void show(final String message, final int duration) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        };
        // On the main thread the toast shows at once; otherwise a new main-looper Handler posts it
        // to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
