/*
 * A clickable row whose content view is a CompositedCheckBox, set from a layout resource through
 * BaseOnTouchView. A click on the row toggles the box, and the other methods pass checked state,
 * text, colour and listeners through to it.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

/*
 * 点击可切换选中状态的复选框控件
 */
public class CooldroidCheckBox extends BaseOnTouchView {

    CompositedCheckBox mCheckBox;
    OnKeyListener mListener;

    public CooldroidCheckBox(Context ctx) {
        this(ctx, null);
    }

    public CooldroidCheckBox(Context ctx, AttributeSet atts) {
        super(ctx, atts);
        internalInit();
    }

    /**
     * setViewResid must run before getView so the cast reads the new box; the cast throws
     * ClassCastException if that view is another type.
     */
    private void internalInit() {
        setViewResid(33685526);
        mCheckBox = (CompositedCheckBox) getView();
        this.setToggleBackground(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.toggle();
            }
        });
    }

    public final CompositedCheckBox getCheckBox() {
        return mCheckBox;
    }

    public final boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /*
     * 设置选中和未选中的状态
     */
    public final void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    /*
     * 设置item的OnKey事件
     */
    public final void setItemKeyListener(OnKeyListener listener) {
        mListener = listener;
        // A null listener leaves any key listener registered earlier in place.
        if (mListener != null) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // Only a DPAD centre key-down flips the box and then calls the item listener.
                    // Any other key or action returns false and does not call it.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (isChecked()) {
                            mCheckBox.setChecked(false);
                        } else {
                            mCheckBox.setChecked(true);
                        }

                        result = mListener.onKey(v, keyCode, event);
                    }
                    return result;
                }
            });
        }
    }

    /*
     * 设置选中状态变化的监听
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public final void setText(int resid) {
        mCheckBox.setText(resid);
    }

    public final void setText(CharSequence text) {
        mCheckBox.setText(text);
    }

    public final void setTextColor(int color) {
        mCheckBox.setTextColor(color);
    }
}
