package com.zalrelor.uac.android.common.util;

import org.apache.commons.codec.digest.DigestUtils;

public class EncryptUtils {

  /**
   * The MD5 of the UTF-8 text, as 32 lower-case hex digits.
   */
  public static String getMD5String(String text) {
    return DigestUtils.md5Hex(text);
  }
}
