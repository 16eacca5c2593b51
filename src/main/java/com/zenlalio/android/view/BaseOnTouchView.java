/*
 * A FrameLayout that hosts one content view and drives its stateful background through pressed,
 * enabled and focused states from touch and focus events. Background and minimum height are loaded
 * from resources at construction and swapped as a pair by setRound. Touch toggling happens only
 * when setToggleBackground has been turned on, the view is enabled and the background is stateful.
 * The content view is set either directly or by inflating a layout id through LayoutUtils.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlalio.android.utils.LayoutUtils;

public class BaseOnTouchView extends FrameLayout {
    private static final String TAG = "BaseOnTouchView";
    /**
     * Each position carries a fixed int code from 0 to 3.
     */
    public enum ViewPosition {
        FIRST(0), CENTER(1), LAST(2), ONLY(3);
        final int nativeInt;
        ViewPosition(int arg) {
            nativeInt = arg;
        }
    }

    /**
     * Kept so getToggleBgTouchListener can return what was passed to setTouchListener.
     */
    private View.OnTouchListener mUserTouchListener = null;

    protected Resources mResources;
    protected View mView;
    /**
     * Gates pressed-state toggling in both touch handlers.
     */
    protected boolean mToggleBackground = false;
    protected boolean mFocusChangeListen = false;
    /**
     * Compared in setRound so an unchanged value skips the resource reload.
     */
    protected boolean mbRound = false;

    public BaseOnTouchView(Context context) {
        this(context, null);
    }

    public BaseOnTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * The initial background and height are the same pair as the non-round branch of setRound,
     * which matches mbRound starting false.
     */
    private void initialize(Context context) {
        mResources = context.getResources();

        setBackground(mResources.getDrawable(34078965));
        setMinimumHeight(mResources.getDimensionPixelSize(34144307));
    }

    /**
     * Null until setTouchListener is called.
     */
    public final View.OnTouchListener getToggleBgTouchListener() {
        return mUserTouchListener;
    }

    public final void setHighLight(boolean set) {
    }

    public final boolean isSetHighLight() {
        return false;
    }

    public View getView() {
        return mView;
    }

    /**
     * Zero after setView, otherwise the id last given to setViewResid.
     */
    public int getViewResid() {
        return mViewResid;
    }

    /**
     * Round status
     * @return boolean - true Round button
     */
    public boolean isRound() {
        return mbRound;
    }

    public final boolean isSelectedStatus() {
        return false;
    }

    /**
     * get ToggleBackground status
     * @return Boolean - true NeedToggleBackground
     */
    public final boolean isToggleBackground() {
        return mToggleBackground;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Drawable bk = getBackground();
        if (bk == null || !bk.isStateful() || !mToggleBackground || !isEnabled()) {
            return false;
        }

        final int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            bk.setState(PRESSED_STATE_SET);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            bk.setState(ENABLED_STATE_SET);
            break;
        default:
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res;
        Drawable bk = getBackground();
        if (bk == null || !bk.isStateful()) {
            res = super.onTouchEvent(event);
        } else {
            if (mToggleBackground && isEnabled()) {
                final int action = event.getAction();

                switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    bk.setState(ENABLED_STATE_SET);
                    break;
                default:
                }
            }

            res = super.onTouchEvent(event);
        }
        return res;
    }

    /**
     * whether change the Focus by User Touch
     * @param needChange boolean - set the NeedChange Focus status
     */
    public void setFocusChangeListener(boolean needChange) {
        mFocusChangeListen = needChange;
        setFocusable(needChange);
        if (mFocusChangeListen && !isFocusableInTouchMode()) {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Backgrounds that are absent or not stateful are left alone.
                    Drawable bk = getBackground();
                    if (bk == null || !bk.isStateful()) {
                        return;
                    }
                    if (hasFocus) {
                        bk.setState(BaseOnTouchView.ENABLED_FOCUSED_STATE_SET);
                    } else {
                        bk.setState(BaseOnTouchView.ENABLED_STATE_SET);
                    }
                }
            });
        }
    }

    public final void setSelectedStatus(boolean selected) {
    }

    /**
     * Clickable is needed so FrameLayout's onTouchEvent consumes the gesture and clicks fire.
     */
    public final void setToggleBackground(boolean needToggleBg) {
        mToggleBackground = needToggleBg;
        setClickable(needToggleBg);
    }

    public void setTouchListener(OnTouchListener l) {
        setOnTouchListener(l);
        mUserTouchListener = l;
    }

    /**
     * mViewResid is reset so getViewResid no longer reports an earlier layout id.
     */
    public void setView(View view) {
        mView = view;
        mViewResid = 0;
        LayoutUtils.setLayout(this, view);
    }

    public void setViewPosition(ViewPosition pos) {
    }

    private int mViewResid;
    public void setViewResid(int resId) {
        mViewResid = resId;
        // Zero or negative ids are only recorded, and mView keeps its previous value.
        if (resId > 0) {
            mView = LayoutUtils.setLayout(mContext, this, resId);
        }
    }

    /**
     * Round the Button
     * @param round Boolean - whether round the Button
     */
    public void setRound(boolean round) {
        // Background and minimum height always change together, so the two shapes never mix.
        if (mbRound != round) {
            mbRound = round;
            if(mbRound){
                setBackground(mResources.getDrawable(34078964));
                setMinimumHeight(mResources.getDimensionPixelSize(34144332));
            } else {
                setBackground(mResources.getDrawable(34078965));
                setMinimumHeight(mResources.getDimensionPixelSize(34144307));
            }
        }
    }
}
