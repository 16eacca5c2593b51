/*
 * Wraps an inner CompositedEditText, inflated from a layout resource, inside a touch-aware
 * container, and forwards nearly all text, image, IME and listener calls to that inner view.
 * Construction runs initialize(), which gets the inner view and applies the round background and
 * minimum height. It also turns focus listening off and background toggling on, then installs a
 * click listener that calls both the caller's listener and the inner view's layout-click listener.
 * Touch handling sets the container's stateful background to pressed, focused or enabled, and
 * moves focus to the inner input field on release. When focus listening is on, a focus listener
 * keeps that background in step with the field's focus. The inherited fields mToggleBackground,
 * mFocusChangeListen, mbRound and mResources are shared by these paths.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.view.edittext.EditTextEx;

public class CooldroidEditText extends BaseOnTouchView {

    /**
     * setDynamicToggleBg keeps this flag and the inherited toggle flag equal; isDynamicToggleBg
     * reports this field, so a change made only through setToggleBackground is not reflected here.
     */
    private boolean mDynamicToggleBg; // 是否在触摸时切换background的state
    /**
     * The inner view that every forwarding method uses; it is assigned during construction, before
     * any of them can run.
     */
    private CompositedEditText mEditText;
    /**
     * Holds the caller's click listener, because the container's real listener is the combined one
     * installed in initialize; null means the container click only reaches the inner view's
     * layout-click listener.
     */
    private OnClickListener mOnClickListener = null;

    public CooldroidEditText(Context context) {
        this(context, null);
    }

    public CooldroidEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getColorStateListById resolves resources through this context.
        mContext = context;
        initialize();
    }

    private void initialize() {
        // The layout id must be set before getView(), whose result is cast to CompositedEditText
        // on the next line.
        setViewResid(33685527);
        mEditText = (CompositedEditText) getView();
        // setRound also sets mEditText's minimum height, so it must run after mEditText is
        // assigned.
        setRound(true);
        // setFocusChangeListener acts only when the value differs from mFocusChangeListen; with
        // false it clears any focus listener on the input field.
        setFocusChangeListener(false);
        // Sets the toggle flag that both onInterceptTouchEvent and onTouchEvent check before
        // changing the background state.
        setDynamicToggleBg(true);
        // Calls super directly because this class's setOnClickListener only stores the listener
        // and hands it to the inner view. This combined listener runs the stored caller listener
        // first, then the inner view's layout-click listener with the inner view as its argument.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                if (mEditText.mClickListener != null) {
                    mEditText.mClickListener.onLayoutClick(mEditText);
                }
            }
        });
    }

    public final void append(CharSequence text) {
        mEditText.append(text);
    }

    public final void cancelBackground() {
    }

    public final void displayBackground() {
    }

    /**
     * Reads through the context stored in the constructor rather than getContext().
     */
    public ColorStateList getColorStateListById(int resid) {
        return this.mContext.getResources()
                .getColorStateList(resid);
    }
    
    public final Drawable getDrawableLeft() {
        return mEditText.getDrawableLeft();
    }

    public final Drawable getDrawableRight() {
        return mEditText.getDrawableRight();
    }

    public final CompositedEditText getEditText() {
        return mEditText;
    }

    public final CharSequence getFixedText() {
        return mEditText.getFixedText();
    }

    public final ColorStateList getFixedTextColor() {
        return mEditText.getFixedTextColor();
    }

    public final float getFixedTextSize() {
        return mEditText.getFixedTextSize();
    }

    public final int getFixedTextWidth() {
        return mEditText.getFixedTextWidth();
    }

    public final TextView getFixedView() {
        return mEditText.getFixedView();
    }

    public final int getImeOptions() {
        return mEditText.getImeOptions();
    }

    public final CharSequence getInputHintText() {
        return mEditText.getInputHintText();
    }

    public final int getInputMaxLength() {
        return mEditText.getInputMaxLength();
    }

    public final CharSequence getInputText() {
        return mEditText.getInputText();
    }

    public final ColorStateList getInputTextColor() {
        return mEditText.getInputTextColor();
    }

    public final int getInputTextGravity() {
        return mEditText.getInputTextGravity();
    }

    public final float getInputTextSize() {
        return mEditText.getInputTextSize();
    }

    public final int getInputType() {
        return mEditText.getInputType();
    }

    public final EditTextEx getInputView() {
        return mEditText.getInputView();
    }

    public final ImageView getLeftImage() {
        return mEditText.getLeftImage();
    }

    public final int getLeftImageWidth() {
        return mEditText.getLeftImageWidth();
    }

    public final ImageView getRightImage() {
        return mEditText.getRightImage();
    }

    public final int getRightImageWidth() {
        return mEditText.getRightImageWidth();
    }

    public final boolean isDynamicToggleBg() {
        return mDynamicToggleBg;
    }

    /**
     * Loads the string for the resource id and measures it with the inner view's fixed-text
     * metrics.
     */
    public int measureFixedTextWidth(int resid) {
        String text = getContext().getResources().getString(resid);
        return mEditText.measureFixedTextWidth(text);
    }

    public int measureFixedTextWidth(String text) {
        return mEditText.measureFixedTextWidth(text);
    }

    /**
     * Returns the widest measured width, starting from -2, so a null or empty array yields -2.
     * Example: ids measuring 40 and 55 give max(-2,40)=40, then max(40,55)=55.
     */
    public int measureFixedTextWidth(int[] textResid) {
        int lWidthReulst = -2;
        int length;
        int i = 0;

        if (textResid != null) {
            length = textResid.length;
            for (i = 0; i < length; i++) {
                lWidthReulst = Math
                        .max(lWidthReulst, measureFixedTextWidth(textResid[i]));
            }
        }

        return lWidthReulst;
    }

    /**
     * Same maximum-width scan as the id-array overload, but measures each string directly; null or
     * empty input returns -2.
     */
    public int measureFixedTextWidth(String[] textResid) {
        int lWidthReulst = -2;
        int length;
        int i = 0;

        if (textResid != null) {
            length = textResid.length;
            for (i = 0; i < length; i++) {
                lWidthReulst = Math.max(lWidthReulst,
                        measureFixedTextWidth(textResid[i]));
            }
        }

        return lWidthReulst;
    }

    /**
     * Changes the background state only when toggling is on, the view is enabled and the
     * background is stateful. It always returns false, so events keep flowing to the children and
     * the inner field still gets its touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Drawable background = getBackground();
        boolean onTouchEvent = false;

        if (mToggleBackground && isEnabled()) {

            if (background != null && background.isStateful()) {

                switch (event.getAction()) {
                // Only this intercept path shows the pressed state on touch-down; onTouchEvent
                // does not handle ACTION_DOWN.
                case MotionEvent.ACTION_DOWN:
                    background.setState(PRESSED_STATE_SET);
                    break;

                // On release, if focus listening is on and the field is already enabled and
                // focused, the background shows focused. Otherwise it returns to enabled and focus
                // moves to the field; a focus listener, when installed, then switches the
                // background to focused.
                case MotionEvent.ACTION_UP:
                    EditTextEx inputView = mEditText.getInputView();
                    // With no input view there is nothing to focus, so the background just returns
                    // to enabled.
                    if (inputView == null) {
                        background.setState(ENABLED_STATE_SET);
                        break;
                    }

                    if (mFocusChangeListen && inputView.isEnabled()
                            && inputView.isFocused()) {
                        background.setState(FOCUSED_STATE_SET);
                    } else {
                        background.setState(ENABLED_STATE_SET);

                        inputView.requestFocus();
                    }
                    break;

                // A cancelled gesture drops the pressed look set on touch-down.
                case MotionEvent.ACTION_CANCEL:
                    background.setState(ENABLED_STATE_SET);
                    break;
                default:
                    break;
                }
            }
        }

        return onTouchEvent;
    }

    /**
     * Handles touches that reach the container itself, with the same ACTION_UP and ACTION_CANCEL
     * rules as onInterceptTouchEvent. In every branch the event then goes to super.onTouchEvent,
     * whose result is returned, so click detection and the combined listener still run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable background = getBackground();
        boolean onTouchEvent = false;

        if (null != background) {
            if (background.isStateful()) {

                if (mToggleBackground && isEnabled()) {

                    switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        EditTextEx inputView = mEditText.getInputView();
                        if (inputView == null) {
                            background.setState(ENABLED_STATE_SET);
                            break;
                        }

                        if (mFocusChangeListen && inputView.isEnabled()
                                && inputView.isFocused()) {
                            background.setState(FOCUSED_STATE_SET);
                        } else {
                            background.setState(ENABLED_STATE_SET);

                            inputView.requestFocus();
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        background.setState(ENABLED_STATE_SET);
                        break;
                    default:
                        break;
                    }
                }
                onTouchEvent = super.onTouchEvent(event);
                return onTouchEvent;
            }
        }
        onTouchEvent = super.onTouchEvent(event);

        return onTouchEvent;
    }

    public final void refresh() {
        mEditText.refresh();
    }

    public final void setClickListener(
            CopoisitedTextOnClickListener clickListener) {
        mEditText.setClickListener(clickListener);
    }

    public final void setDrawableLeft(int resid) {
        mEditText.setDrawableLeft(resid);
    }

    public final void setDrawableLeft(Drawable d) {
        mEditText.setDrawableLeft(d);
    }

    public final void setDrawableRight(int resid) {
        mEditText.setDrawableRight(resid);
    }

    public final void setDrawableRight(Drawable d) {
        mEditText.setDrawableRight(d);
    }

    /**
     * Writes both the local flag and the inherited toggle flag that the touch handlers check.
     */
    public final void setDynamicToggleBg(boolean dynamicToggleBg) {
        this.mDynamicToggleBg = dynamicToggleBg;
        setToggleBackground(dynamicToggleBg);
    }

    /**
     * Values 0, 1 and 2 each swap the inner view's background; 1 also sets it to 30% opacity, 0 and
     * 2 back to full opacity, and 2 also sets the input text color. Any other value changes nothing.
     */
    public void setEditTextState(final int param) {
        switch (param) {
            case 0:
                mEditText.setBackground(getResources().getDrawable(34079191));
                mEditText.setAlpha(1f);
                break;
            case 1:
                mEditText.setBackground(getResources().getDrawable(34079192));
                mEditText.setAlpha(0.3f);
                break;
            case 2:
                mEditText.setBackground(getResources().getDrawable(34079193));
                mEditText.setAlpha(1f);
                // Only state 2 writes the input text color; states 0 and 1 leave whatever color
                // was last set.
                mEditText.setInputTextColor(getResources().getColor(33882158));
                break;
        }
    }

    public void setFixTextBold(boolean bold) {
        mEditText.setFixTextBold(bold);
    }

    public final void setFixedText(int text) {
        mEditText.setFixedText(text);
    }

    public final void setFixedText(CharSequence text) {
        mEditText.setFixedText(text);
    }

    public final void setFixedTextColor(int color) {
        mEditText.setFixedTextColor(color);
    }

    public final void setFixedTextColor(ColorStateList color) {
        mEditText.setFixedTextColor(color);
    }

    public final void setFixedTextSize(float size) {
        mEditText.setFixedTextSize(size);
    }

    public final void setFixedTextWidth(int width) {
        mEditText.setFixedTextWidth(width);
    }

    /**
     * Acts only when the flag changes, so repeated calls with the same value keep the current
     * listener. If the input view is null, the flag is still updated but no listener is attached
     * or removed.
     */
    @Override
    public void setFocusChangeListener(boolean fcl) {
        if (fcl != mFocusChangeListen) {
            mFocusChangeListen = fcl;
            EditTextEx inputView = mEditText.getInputView();
            if (inputView != null) {
                if (mFocusChangeListen) {
                    inputView
                            .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    // Updates the container's background, not the input field's:
                                    // losing focus shows enabled and gaining focus shows focused.
                                    Drawable background = getBackground();

                                    if (background != null
                                            && background.isStateful()) {
                                        if (!hasFocus) {
                                            background
                                                    .setState(ENABLED_STATE_SET);
                                        } else {
                                            background
                                                    .setState(FOCUSED_STATE_SET);
                                        }
                                    }
                                }
                            });
                } else {
                    // Disabling removes the listener, so the background no longer follows the
                    // field's focus.
                    inputView.setOnFocusChangeListener(null);
                }
            }
        }
    }

    public final void setImeOptions(int imeOptions) {
        mEditText.setImeOptions(imeOptions);
    }

    public final void setInputHintText(CharSequence text) {
        mEditText.setInputHintText(text);
    }

    public final void setInputMaxLength(int length) {
        mEditText.setInputMaxLength(length);
    }

    public final void setInputText(int text) {
        mEditText.setInputText(text);
    }

    public final void setInputText(CharSequence text) {
        mEditText.setInputText(text);
    }

    public void setInputTextBold(boolean bold) {
        mEditText.setInputTextBold(bold);
    }

    public final void setInputTextColor(int color) {
        mEditText.setInputTextColor(color);
    }

    public final void setInputTextColor(ColorStateList color) {
        mEditText.setInputTextColor(color);
    }

    public final void setInputTextGravity(int input_gravity) {
        mEditText.setInputTextGravity(input_gravity);
    }

    public final void setInputTextSize(float size) {
        mEditText.setInputTextSize(size);
    }

    public final void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setIsUseBigFont(boolean isPad) {
        mEditText.setIsUseBigFont(isPad);
    }

    public final void setLeftImageClickListener(OnClickListener l) {
        mEditText.setLeftImageClickListener(l);
    }

    public final void setLeftImageWidth(int width) {
        mEditText.setLeftImageWidth(width);
    }

    /**
     * Applies only to the inner view; super is not called, so the container's own long-click flag
     * is unchanged.
     */
    @Override
    public void setLongClickable(boolean longClickableFlag) {
        mEditText.setLongClickable(longClickableFlag);
    }

    /**
     * The listener is stored for the combined container listener and also set on the inner view,
     * so clicks on either one can reach it.
     */
    @Override
    public final void setOnClickListener(OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
        mEditText.setOnClickListener(clickListener);
    }

    public final void setPassword() {
        mEditText.setPassword();
    }

    public final void setPrivateImeOptions(String private_options) {
        mEditText.setPrivateImeOptions(private_options);
    }

    public final void setRightImageClickListener(OnClickListener l) {
        mEditText.setRightImageClickListener(l);
    }

    public final void setRightImageWidth(int width) {
        mEditText.setRightImageWidth(width);
    }

    /**
     * Does nothing when the shape is unchanged. Otherwise it picks the round or square background
     * and minimum height, and applies the height to both the container and the inner view so they
     * stay the same height.
     */
    @Override
    public void setRound(boolean isRound) {
        if (mbRound != isRound) {
            mbRound = isRound;
            if (mbRound) {
                setBackgroundDrawable(mResources
                        .getDrawable(34078963));

                int height = mResources.getDimensionPixelSize(34144332);
                setMinimumHeight(height);
                mEditText.setMinimumHeight(height);
            } else {
                setBackgroundDrawable(mResources
                        .getDrawable(34078965));

                int height = mResources.getDimensionPixelSize(34144307);
                setMinimumHeight(height);
                mEditText.setMinimumHeight(height);
            }
        }
    }

    public final void setTextWatcher(TextWatcher textWatcher) {
        mEditText.setTextWatcher(textWatcher);
    }
}
