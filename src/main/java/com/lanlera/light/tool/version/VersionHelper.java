/*
 * Caches the app's versionCode from the package manager at init; before init, or if the lookup
 * fails, getVersionCode returns 0.
 */
package com.lanlera.light.tool.version;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {

    private static int versionCode;

    public static void init(Context context) {
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }
}
