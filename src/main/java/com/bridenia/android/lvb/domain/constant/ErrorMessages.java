/*
 * Builds a code-to-message index over every ErrorCode constant once, when the class loads, so that
 * a numeric code can be turned into its message.
 */
package com.bridenia.android.lvb.domain.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误信息
 * <p/>
 */
public class ErrorMessages {

    private static Map<Integer, String> messages;

    static {
        messages = new HashMap<Integer, String>();
        ErrorCode[] items = ErrorCode.values();
        // Should two constants share a code, the one declared later wins.
        for (ErrorCode item : items) {
            messages.put(item.getCode(), item.getMessage());
        }
    }

    public static String getMessageByCode(int code) {
        // Returns null for a code no constant declares.
        return messages.get(code);
    }

}
