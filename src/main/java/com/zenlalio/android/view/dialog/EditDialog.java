/*
 * Extends CommonDialog with one edit field as its custom view, OK and Cancel buttons, and a soft
 * keyboard kept visible. The positive button and auto-dismiss are forwarded to an EditListener,
 * which is never null because a no-op default replaces null. The text is cleared on every dismiss,
 * so getText must be read before dismissing.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zenlalio.android.view.edittext.EditTextEx;

public class EditDialog extends CommonDialog {

    private int eidTextPaddingLeft;
    private int eidtTextPaddingBottom;
    private int eidtTextPaddingRight;
    private int eidtTextPaddingTop;
    private EditListener mEditListener;
    private EditTextEx mInputView;

    public EditDialog(Context context) {
        super(context);
        // Must run before setAddView, which reads the padding fields it fills.
        initStyle(context);
        mInputView = (EditTextEx) ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(0x2020035, null);
        setButtonType(BUTTON_TYPE_OK_CANCEL);
        // -1 for width and height is MATCH_PARENT.
        setAddView(mInputView, eidTextPaddingLeft, eidtTextPaddingTop, eidtTextPaddingRight, eidtTextPaddingBottom,
                -1, -1);
        setEditListener(new EditListener());
        // Only the first button and auto-dismiss are forwarded; the wrapper reads mEditListener at
        // click time, so a later setEditListener still takes effect.
        setDialogListener(new DialogListener() {

            public void onAutoDismiss() {
                mEditListener.onAutoDismiss();
            }

            public void onFirstButtonClick(View view) {
                mEditListener.onFinish(view);
            }

        });
        // Keeps the keyboard shown and resizes the window to make room for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initStyle(Context context) {
        eidTextPaddingLeft = context.getResources().getDimensionPixelSize(0x2090045);
        eidtTextPaddingRight = context.getResources().getDimensionPixelSize(0x2090046);
        eidtTextPaddingTop = context.getResources().getDimensionPixelSize(0x2090047);
        eidtTextPaddingBottom = context.getResources().getDimensionPixelSize(0x2090048);
    }

    public void dismiss() {
        // Setting null leaves an empty string, so the dialog reopens with an empty field.
        mInputView.setText(null);
        super.dismiss();
    }

    public String getText() {
        return mInputView.getText().toString();
    }

    public void setEditFocus() {
        if (mInputView != null)
            mInputView.requestFocus();
    }

    public void setEditListener(EditListener listener) {
        mEditListener = listener;
        if (mEditListener == null)
            mEditListener = new EditListener();
    }

    public void setHint(int resId) {
        mInputView.setHint(resId);
    }

    public void setHint(CharSequence hint) {
        mInputView.setHint(hint);
    }

    public void setInputType(int type) {
        mInputView.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        mInputView.setMaxLength(maxLength);
    }

    public void setText(int resId) {
        mInputView.setText(resId);
        // Moves the cursor to the end of the new text.
        mInputView.setSelection(mInputView.getText().length());
    }

    public void setText(CharSequence text) {
        mInputView.setText(text);
        mInputView.setSelection(mInputView.getText().length());
    }

    public void show() {
        super.show();
        // Focus is requested after show so the field takes input once the window is visible.
        mInputView.requestFocus();
    }

    public static class EditListener {

        public void onAutoDismiss() {
        }

        public void onFinish(View view) {
        }

        public EditListener() {
            super();
        }
    }

}
