/*
 * An AlertDialog whose onCreate puts a watermark drawable in the title's right image slot, unless
 * a right image was already set on its mAlert, and then runs the base onCreate. Its Builder reuses
 * the AlertDialog.Builder parameters but builds this subclass, so dialogs made through create()
 * show the watermark.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.zenlalio.android.utils.LogUtil;

/**
 * Dialog that shows the yl_sofety_watermark image at the right of the title
 * unless the user has set a right image.
 */
public class YLSofetyBaseDialog extends AlertDialog {

    private static final String TAG = "YLSofetyBaseDialog";

    private Context mContext;

    protected YLSofetyBaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected YLSofetyBaseDialog(Context context,
            boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate()");
        // Only an empty slot is filled, so an image set by the caller always wins.
        if (!mAlert.isUserSetRightImage()) {
            Drawable drawable = mContext.getResources().getDrawable(
                    com.zenlalio.android.internal.R.drawable.yl_sofety_watermark);
            mAlert.setTitleRightImage(drawable, null);
            LogUtil.d(TAG, "setTitleRightImage to yl_sofety_watermark");
        }

        // Called after the image is set, so the base onCreate sees the watermark already in
        // mAlert.
        super.onCreate(savedInstanceState);
    }

    /**
     * Override class AlertDialog.Builder
     *
     */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Creates a YLSofetyBaseDialog with the arguments supplied to this
         * builder. It does not show the dialog.
         */
        @Override
        public YLSofetyBaseDialog create() {
            // The dialog is built from the builder's stored context, not from one passed here.
            final YLSofetyBaseDialog dialog = new YLSofetyBaseDialog(
                    aParams.mContext);
            aParams.apply(dialog.mAlert);
            dialog.setCancelable(aParams.mCancelable);
            // A cancelable dialog is also cancelled by a touch outside it.
            if (aParams.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Set even when null, unlike the key listener below.
            dialog.setOnCancelListener(aParams.mOnCancelListener);
            if (aParams.mOnKeyListener != null) {
                dialog.setOnKeyListener(aParams.mOnKeyListener);
            }

            return dialog;
        }
    }
}
