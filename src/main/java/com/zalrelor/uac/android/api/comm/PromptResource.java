package com.zalrelor.uac.android.api.comm;

/**
 * The prompt a screen shows for a result code, as a string resource or as text.
 */
public class PromptResource {

  public static int getResId(int rcode) {
    return L10NString.getResId(StringResource.getKeyByRcode(rcode));
  }

  public static String getString(int rcode) {
    return L10NString.getInstance().getString(StringResource.getKeyByRcode(rcode));
  }
}
