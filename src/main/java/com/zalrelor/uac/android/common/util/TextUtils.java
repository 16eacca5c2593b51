/*
 * Null-tolerant text checks: emptiness, equality, version ordering, and whole-string matches
 * against digit, phone and email patterns.
 */
package com.zalrelor.uac.android.common.util;

import java.util.regex.Pattern;

public class TextUtils {

  private static final Pattern NUMBER = Pattern.compile("[0-9]+");
  /**
   * Eleven digits starting with 1, such as "12345678901". matches() needs the whole string to fit,
   * so spaces or a leading "+" fail.
   */
  private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
  private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

  public static boolean isEmpty(CharSequence text) {
    return text == null || text.length() == 0;
  }

  /**
   * Equal strings, two nulls included.
   */
  public static boolean equal(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * Compares two dotted version names part by part, numbers as numbers ("8.10" > "8.9"). A null
   * name is the lowest.
   */
  public static int compare(String a, String b) {
    if (a == null || b == null) {
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    String[] as = a.split("\\.");
    String[] bs = b.split("\\.");
    for (int i = 0; i < Math.max(as.length, bs.length); i++) {
      // A missing part counts as "0", so "1.0" and "1" compare equal.
      String x = i < as.length ? as[i] : "0";
      String y = i < bs.length ? bs[i] : "0";
      // When either part is not all digits, the two parts compare as text. For example, "1.a"
      // ranks above "1.10" because 'a' sorts after '1'.
      int c = isNumberic(x) && isNumberic(y) ? Long.valueOf(x).compareTo(Long.valueOf(y)) : x.compareTo(y);
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  public static boolean isNumberic(String text) {
    return text != null && NUMBER.matcher(text).matches();
  }

  public static boolean isPhone(String text) {
    return text != null && PHONE.matcher(text).matches();
  }

  public static boolean isEmail(String text) {
    return text != null && EMAIL.matcher(text).matches();
  }
}
