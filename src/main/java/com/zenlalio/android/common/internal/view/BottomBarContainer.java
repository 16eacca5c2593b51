/*
 * Frame layout holding the bottom bar; after each layout it reports a change of its top edge to
 * one registered listener, which the bar builder uses to keep an open popup positioned.
 */
package com.zenlalio.android.common.internal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlalio.android.common.internal.widget.InterceptEventFrameLayout;

public class BottomBarContainer extends InterceptEventFrameLayout {

    public BottomBarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarContainer(Context context) {
        super(context);
    }

    interface OnPositionChangedListener {
        void onPositionChanged(int left, int top, int right, int bottom);
    }

    private OnPositionChangedListener mOnPositionChangedListener;

    /**
     * Last reported top; it starts at -1, so the first changed layout at a real position notifies.
     */
    private int mTop = -1;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only vertical moves notify: a layout that changes left, right or bottom but keeps the
        // same top is ignored.
        if (changed && mTop != top) {
            mTop = top;
            if (mOnPositionChangedListener != null)
                mOnPositionChangedListener.onPositionChanged(left, top, right, bottom);
        }
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mOnPositionChangedListener = listener;
    }
}
