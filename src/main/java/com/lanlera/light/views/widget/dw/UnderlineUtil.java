/*
 * Underlines a view's text by replacing its paint flags.
 */
package com.lanlera.light.views.widget.dw;

import android.graphics.Paint;
import android.widget.Button;
import android.widget.TextView;

public class UnderlineUtil {

    public static void setUnderline(TextView v) {
        // setFlags overwrites every other paint flag, so anti-aliasing is turned back on right
        // after.
        v.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        v.getPaint().setAntiAlias(true);
    }

    public static void setUnderline(Button v) {
        v.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        v.getPaint().setAntiAlias(true);
    }
}
