/*
 * Shows an indeterminate progress layout with an optional message line, on a transparent window
 * background placed at the bottom of the screen. The message and cancelable flag are stored in
 * fields and applied in onCreate; setMessage also updates the live view once it exists. A back
 * press notifies an optional listener and then dismisses the dialog.
 */
package com.zenlalio.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class CooldroidProgressDialog extends Dialog {
    private IBackListener mBackListener;
    private String mMessage;
    private TextView mMessageView;
    /**
     * False by default and read only in onCreate, so it must be set before the dialog is first
     * shown.
     */
    private boolean mbCancelable;

    public CooldroidProgressDialog(Context context) {

        super(context);
        mbCancelable = false;
    }

    public final String getMessage() {
        return mMessage;
    }

    public final int getMessageResId() {
        return 0;
    }

    /**
     * dismiss is called after super.onBackPressed, so back closes the dialog whether or not it is
     * cancelable.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mBackListener != null) {
            mBackListener.onBackClick();
        }
        dismiss();
    }


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature is requested before setContentView, as the framework requires
        // features to be set before content is added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(0x202002d);
        mMessageView = (TextView) findViewById(0x2040099);
        // With no message the view keeps whatever visibility the layout gives it.
        if (mMessage != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(View.VISIBLE);
        }
        setCancelable(mbCancelable);
    }

    /**
     * 该接口用于重新实现后退键
     */
    public void setBackListener(IBackListener backListener) {
        mBackListener = backListener;
    }

    public final void setDialogCancelable(boolean cancelable) {
        mbCancelable = cancelable;
    }

    public final void setMessage(int resId) {
        setMessageResId(resId);
    }

    public final void setMessage(String message) {
        mMessage = message;
        if (mMessageView != null) {
            if (mMessage != null) {
                mMessageView.setText(mMessage);
                mMessageView.setVisibility(View.VISIBLE);
            } else {
                mMessageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An id of 0 or less is ignored and the current message stays.
     */
    public final void setMessageResId(int resId) {
        if (resId > 0) {
            setMessage(getContext().getString(resId));
        }
    }

    public void show() {
        super.show();
        // Set after show.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public interface IBackListener {
        public abstract void onBackClick();
    }

}
