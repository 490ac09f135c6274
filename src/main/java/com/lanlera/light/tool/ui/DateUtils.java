/*
 * Formats epoch milliseconds with a pattern, in the default locale and time zone.
 */
package com.lanlera.light.tool.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
