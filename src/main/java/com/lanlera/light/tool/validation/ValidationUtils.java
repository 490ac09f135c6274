/*
 * Checks strings against length limits and whole-string regular expressions for ID card, IP, email
 * and mobile formats; every method needs a non-null value.
 */
package com.lanlera.light.tool.validation;

public class ValidationUtils {

    private static final String ID_CARD = "\\d{15}|\\d{17}[\\dXx]";

    private static final String IP = "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

    private static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";

    private static final String MOBILE = "1[3-9]\\d{9}";

    public static boolean checkMinLength(String value, int minLength) {
        return value.length() >= minLength;
    }

    public static boolean checkMaxLength(String value, int maxLength) {
        return value.length() <= maxLength;
    }

    /**
     * 15 digits, or 17 digits and a check character (digit or X).
     */
    public static boolean isIdCard(String value) {
        return value.matches(ID_CARD);
    }

    public static boolean isIp(String value) {
        return value.matches(IP);
    }

    public static boolean isEmail(String value) {
        return value.matches(EMAIL);
    }

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String value) {
        return value.matches(MOBILE);
    }
}
