// Stand-in for the mtj-sdk StatService (its classes fail JVM bytecode verification, so they cannot
// load under Robolectric). Analytics is not rebuilt: these calls record nothing.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

public class StatService {

    public static synchronized void onResume(Activity activity) {
    }

    public static synchronized void onPause(Activity activity) {
    }

    public static synchronized void onPageStart(Context context, String pageName) {
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
    }
}
