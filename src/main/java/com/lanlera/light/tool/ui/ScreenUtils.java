/*
 * Caches screen width and density from init for pixel math; before init, width is 0 and dp2px
 * returns dp rounded.
 */
package com.lanlera.light.tool.ui;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * Screen width in px, set by init.
     */
    public static int screenWidth;

    private static float density = 1f;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        density = metrics.density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 12dp at density 2.625 is 31.5, which becomes 32.
        return (int) (dp * density + 0.5f);
    }
}
