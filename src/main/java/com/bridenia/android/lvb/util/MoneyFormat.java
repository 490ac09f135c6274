/*
 * Turns integer cents into display text: each public method divides by 100 and applies its own
 * DecimalFormat pattern.
 */
package com.bridenia.android.lvb.util;

import java.text.DecimalFormat;

/**
 * 金额格式化，参数均以分为单位（元 ×100）
 */
public class MoneyFormat {

    /**
     * 两位小数，例如 93333 显示为 933.33
     */
    public static String format(int cents) {
        return format("#,##0.00", cents);
    }

    /**
     * 整元不带小数，例如 60000 显示为 600，1234 显示为 12.34
     */
    public static String formatMoney(int cents) {
        return format("0.##", cents);
    }

    /**
     * 额度按千分位分组，例如 300000 显示为 3,000
     */
    public static String formatQuota(int cents) {
        return format("#,##0", cents);
    }

    /**
     * Same output as format, e.g. 123456 gives 1,234.56.
     */
    public static String formatApplyMoney(int cents) {
        return format(cents);
    }

    private static String format(String pattern, int cents) {
        // Dividing by 100.0 forces floating-point division, so 1234 becomes 12.34 rather than 12.
        return new DecimalFormat(pattern).format(cents / 100.0);
    }
}
