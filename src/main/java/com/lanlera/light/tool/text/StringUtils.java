/*
 * Null-safe string checks in which text made only of whitespace counts as empty, since each test
 * trims first.
 */
package com.lanlera.light.tool.text;

import com.lanlera.light.tool.collection.CollectionUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

  public static boolean isEmpty(CharSequence string) {
    return string == null || string.toString().trim().isEmpty();
  }

  public static boolean isNotEmpty(CharSequence string) {
    if (string == null) return false;
    return !string.toString().trim().isEmpty();
  }

  /**
   * Returns false as soon as one element is empty and true otherwise; e.g. ("a", " ") gives false.
   */
  public static boolean isAnyEmpty(CharSequence... strings) {
    if (CollectionUtils.isArrayNotEmpty(strings)) {
      for (CharSequence string : strings) {
        // 遇到空串时返回false
        if (isEmpty(string)) return false;
      }
    }
    return true;
  }

  /**
   * Two blank values never compare equal: (" ", " ") gives false, while ("a", "a") gives true.
   */
  public static boolean equals(CharSequence s1, CharSequence s2) {
    if (isNotEmpty(s1) && isNotEmpty(s2)) return s1.equals(s2);
    return false;
  }
}
