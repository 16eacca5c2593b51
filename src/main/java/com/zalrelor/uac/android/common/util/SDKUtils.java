/*
 * Small view helpers: one sets a background and ignores a null view, and one makes a plain,
 * unconfigured dialog builder for an activity.
 */
package com.zalrelor.uac.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;

public class SDKUtils {

  public static void setBackground(View view, Drawable drawable) {
    if (view != null) {
      view.setBackground(drawable);
    }
  }

  public static AlertDialog.Builder buildAlertDialog(Activity activity) {
    return new AlertDialog.Builder(activity);
  }
}
