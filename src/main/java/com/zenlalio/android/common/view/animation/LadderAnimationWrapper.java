/*
 * Shifts a chosen run of a ViewGroup's children sideways by growing amounts as a page scrolls,
 * giving a staggered ladder effect. attachView picks the children, the horizontal offset and the
 * spread factor, animateOnPageScroll sets each child's translationX from the scroll progress, and
 * detacheView returns them to zero. The child list, offset and factor are shared state, so
 * scrolling has no visible effect until attachView has been called.
 */
package com.zenlalio.android.common.view.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 梯形动画封装
 * 
 */
public class LadderAnimationWrapper {

    private int mRowOffset;
    private int mDefaultRowOffset;
    /**
     * Spread of the effect; attachView requires it to be at least the number of animated children,
     * which lets full progress put every child at rest.
     */
    private int mCountFactor;
    private int mChildStartIndex;
    private int mChildEndIndex;

    private ViewGroup mLinearViewGroup;
    private ArrayList<View> mCurrentAnimationViews;

    /**
     * 创建LadderAnimation封装器对象
     * 
     * @param context
     */
    public LadderAnimationWrapper(Context context) {
        // default row offset dimension resource
        mDefaultRowOffset = context.getResources().getDimensionPixelOffset(34144360);
        mCurrentAnimationViews = new ArrayList<View>();
    }

    /**
     * 动画执行
     * 
     * @param progress 执行进度百分比
     * @param isNext 是否下一个
     */
    public void animateOnPageScroll(float progress, boolean isNext) {
        // A progress of 0 is treated as 1, so in the non-next direction every child starts at rest
        // instead of fully spread.
        if (progress == 0) {
            progress = 1;
        }
        progress = isNext ? 1 - progress : progress;
        // Cubing the progress shrinks the spread slowly at first and then fast; with a factor of
        // 4, progress 0.5 gives 4 × 0.125 = 0.5.
        float countFactor = (float) (mCountFactor * Math.pow(progress, 3));

        int childSize = mCurrentAnimationViews.size();

        for (int i = 0; i < childSize; ++i) {
            View child = mCurrentAnimationViews.get(i);
            // Example with offset 10 and countFactor 0.5: children 0, 1 and 2 get -5, 5 and 15,
            // and the -5 is clamped to 0 below; for next pages the sign flips and only leftward
            // shifts are kept.
            float transX = (i - countFactor) * mRowOffset;
            if (isNext) {
                transX = -transX;
                transX = transX < 0 ? transX : 0;
            } else {
                transX = transX > 0 ? transX : 0;
            }
            child.setTranslationX(transX);
        }
    }

    /**
     * 与指定的ViewGroup关联。动画将使用默认偏移量应用于整个ViewGroup。
     * 
     * @param linearViewGroup
     */
    public void attachView(ViewGroup linearViewGroup) {
        attachView(linearViewGroup, mDefaultRowOffset);
    }

    /**
     * 与指定的ViewGroup关联。动画将应用于整个ViewGroup
     * 
     * @param linearViewGroup 应用效果的ViewGroup
     * @param rowOffset 效果横向偏移量
     */
    public void attachView(ViewGroup linearViewGroup, int rowOffset) {
        attachView(linearViewGroup, 0, linearViewGroup.getChildCount() - 1, rowOffset,
                linearViewGroup.getChildCount());
    }

    /**
     * 与指定的ViewGroup关联。 自定义空间选取 自定义偏移量 自定义 总横向空间,效果开关空间越大，偏移影响就越明显。
     * 
     * @param linearViewGroup 应用的ViewGroup
     * @param startIndex 动画应用的子空间开始索引
     * @param endIndex 动画应用的自空间结束索引
     * @param rowOffset 效果横向偏移量
     * @param countFactor 效果开关空间/总横向空间
     * 
     * @throws IndexOutOfBoundsException 子控件索引存在越界索引
     * @throws IllegalArgumentException 效果开关空间/总 横向空间不能小于动画执行空间
     */
    public void attachView(ViewGroup linearViewGroup, int startIndex, int endIndex, int rowOffset,
            int countFactor) {

        if (startIndex < 0 || endIndex > linearViewGroup.getChildCount() - 1) {
            throw new IndexOutOfBoundsException();
        }

        // With countFactor at least the child count, progress 1 gives i - countFactor below zero
        // for each child, so all clamp to 0.
        if (countFactor < endIndex - startIndex + 1) {
            throw new IllegalArgumentException("need countFactor >= endIndex - startIndex + 1");
        }

        // Re-attaching the same group and range keeps the list and only updates offset and factor;
        // otherwise the old children are reset to zero first so none stay shifted.
        if (mLinearViewGroup != linearViewGroup || mChildStartIndex != startIndex
                || mChildEndIndex != endIndex) {
            View child;
            int childSize = mCurrentAnimationViews.size();
            for (int index = 0; index < childSize; index++) {
                child = mCurrentAnimationViews.get(index);
                child.setTranslationX(0);
            }
            mCurrentAnimationViews.clear();

            mLinearViewGroup = linearViewGroup;
            mChildStartIndex = startIndex;
            mChildEndIndex = endIndex;
            for (int index = mChildStartIndex; index <= mChildEndIndex; index++) {
                child = mLinearViewGroup.getChildAt(index);
                // Null children are skipped, so the list can be shorter than the index range.
                if (child != null) {
                    mCurrentAnimationViews.add(child);
                }
            }
        }
        mRowOffset = rowOffset;
        mCountFactor = countFactor;
    }

    /**
     * 取消与动画关联的ViewGroup
     */
    public void detacheView() {
        // Calling this when nothing is attached does nothing.
        if (mLinearViewGroup != null) {
            View child;
            int childSize = mCurrentAnimationViews.size();
            for (int index = 0; index < childSize; ++index) {
                child = mCurrentAnimationViews.get(index);
                child.setTranslationX(0);
            }
            mCurrentAnimationViews.clear();
            mLinearViewGroup = null;
        }
    }
}
