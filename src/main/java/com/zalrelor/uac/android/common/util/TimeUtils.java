/*
 * Formats the current moment as 14 digits, year through seconds, in the device's default time
 * zone.
 */
package com.zalrelor.uac.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

  public static String nowTime() {
    return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
  }
}
