package com.zalrelor.uac.android.api.comm;

/**
 * The text key of a result code: umgr_rcode_<code> where the kit has a text for that code,
 * umgr_rcode_fail otherwise.
 */
public class StringResource {

  public static String getKeyByRcode(int rcode) {
    String key = "umgr_rcode_" + rcode;
    return L10NString.getResId(key) != 0 ? key : "umgr_rcode_fail";
  }
}
