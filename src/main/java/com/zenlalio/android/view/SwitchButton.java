/*
 * Specialises a single-select button group into an on/off pair: index 0 is the on button and index
 * 1 the off button. One MultiButtonLayout.MultiButtonListener holds the texts, click handlers and
 * selected index. It is handed back to the base class after each change so the base picks up the
 * new settings. Clicks on either button are forwarded to an optional SwitchButtonListener.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends ButtonSingleSelect {
    /**
     * Empty defaults let callers override only the handler they need.
     */
    public static class SwitchButtonListener {
        public void offBtnClick(View v) {
        }

        public void onBtnClick(View v) {
        }
    }

    public enum ButtonType {
        TYPY_OFF, TYPY_ON
    }

    private SwitchButtonListener mSwitchButtonListener = null;

    /**
     * Forwards off-button clicks only when a listener has been set.
     */
    private View.OnClickListener offBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mSwitchButtonListener != null) {
                mSwitchButtonListener.offBtnClick(v);
            }
        }
    };

    private View.OnClickListener onBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mSwitchButtonListener != null) {
                mSwitchButtonListener.onBtnClick(v);
            }
        }
    };

    private MultiButtonLayout.MultiButtonListener switchMultiButtonListener = null;

    public SwitchButton(Context context) {
        super(context);

        internalInit();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        internalInit();
    }

    /**
     * The click-listener fields are initialized after the super constructor returns, so they exist
     * by the time this runs. The text and listener arrays line up by position, on first and off
     * second, matching getSelectButton.
     */
    private void internalInit() {
        this.switchMultiButtonListener = new MultiButtonLayout.MultiButtonListener();
        this.switchMultiButtonListener.setBtnTextResids(new int[] {
                34209805, 34209806
        });
        this.switchMultiButtonListener.setBtnOnClickListener(new View.OnClickListener[] {
                this.onBtnClickListener, this.offBtnClickListener
        });

        setSelectButton(ButtonType.TYPY_ON);
    }

    public ButtonType getSelectButton() {
        int btnIndex = this.getSelectedBtnIndex();
        // Any index other than 0 is reported as off.
        return btnIndex == 0 ? ButtonType.TYPY_ON : ButtonType.TYPY_OFF;
    }

    @Override
    protected void initialize() {
        super.initialize();

        mBtnHeight = getContext().getResources().getDimensionPixelSize(34144310);
        // The same drawable pair is used for the left and right buttons, so both sides look the
        // same in each selection state.
        this.mDrawableLeftSelected = this.getDrawableById(34078956);
        this.mDrawableRightSelected = this.getDrawableById(34078956);
        this.mDrawableLeftUnselected = this
                .getDrawableById(34078957);
        this.mDrawableRightUnselected = this
                .getDrawableById(34078957);
        this.setBackgroundResource(34078854);
    }

    public final void setBtnTextResids(int[] resids) {
        this.switchMultiButtonListener.setBtnTextResids(resids);
        // Re-applying the shared listener makes the base class show the new texts, keeping the
        // existing click handlers and selection.
        this.setMultiBtnListener(this.switchMultiButtonListener);
    }

    public void setSelectButton(ButtonType btnType) {
        switch (btnType) {
            case TYPY_ON:
                this.switchMultiButtonListener.setSelectedBtnIndex(0);
                break;
            case TYPY_OFF:
                this.switchMultiButtonListener.setSelectedBtnIndex(1);
                break;
            // Unreachable with two constants, but it would fall back to off.
            default:
                this.switchMultiButtonListener.setSelectedBtnIndex(1);
                break;
        }

        this.setMultiBtnListener(this.switchMultiButtonListener);
    }

    public final void setSwitchButtonListener(SwitchButtonListener listener) {
        this.mSwitchButtonListener = listener;
    }
}
