package com.zalrelor.uac.android.api.comm;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Stands in for an AlertDialog's own button handler: runs the button's listener but leaves the
 * dialog open, so that the screen dismisses it only when the input is right.
 */
public class ButtonHandler extends Handler {

  private WeakReference<DialogInterface> dialog;

  public ButtonHandler(DialogInterface dialog) {
    this.dialog = new WeakReference<DialogInterface>(dialog);
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case DialogInterface.BUTTON_POSITIVE:
    case DialogInterface.BUTTON_NEGATIVE:
    case DialogInterface.BUTTON_NEUTRAL:
      ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
      break;
    default:
      break;
    }
  }
}
