package com.zalrelor.uac.android.api.comm;

import android.content.Context;
import android.content.res.Resources;

import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.LOG;

/**
 * The kit's texts (umgr_* and uac_* strings) by key, in the device's language, formatted with
 * the given arguments (a text asked for without arguments comes as written). A key with no text gives the key itself.
 */
public class L10NString {

  private static final String TAG = "L10NString";

  private static final L10NString instance = new L10NString();

  public static L10NString getInstance() {
    return instance;
  }

  /**
   * The string resource named key, or 0 when there is none.
   */
  static int getResId(String key) {
    Context context = ContextUtils.getContext();
    if (context == null || key == null) {
      return 0;
    }
    return context.getResources().getIdentifier(key, "string", context.getPackageName());
  }

  public String getString(String key, Object... args) {
    int resId = getResId(key);
    if (resId == 0) {
      LOG.w(TAG, "[key:" + key + "] no such string");
      return key;
    }
    try {
      Context context = ContextUtils.getContext();
      return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    } catch (Resources.NotFoundException e) {
      LOG.w(TAG, "[key:" + key + "] no such string", e);
      return key;
    }
  }
}
