/*
 * Places a small grid of popup buttons before a PopupEditText that fills the remaining space in
 * this LinearLayout. Buttons added through addPopupButtonData are held both as child views of the
 * grid and as PopupData entries in a pending list, kept in the same order so that deletion by
 * index hits both. syncPoupDataToPopupButtonLayout hands the pending entries to an associated
 * PopupButtonGroupLayout and empties the grid, so associatePopupButtonLayout must run first for
 * the sync to do anything. The grid animates child changes with short LayoutTransition animators
 * and is measured as at most two cells in a single row.
 */
package com.zenlalio.android.view.popupedit;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CompositedPopupEditText extends LinearLayout {
    private GridLayout mGridLayout;
    private PopupEditText mPopupEdit;
    private LayoutTransition mTransitioner;

    private Context mContext;
    private LinearLayout.LayoutParams mEditLayoutParam;
    private LinearLayout.LayoutParams mGridLayoutParam;

    /**
     * Pending button data, index-aligned with mGridLayout's children until
     * syncPoupDataToPopupButtonLayout clears both.
     */
    private List<PopupData> mTmpPopupData;
    private PopupButtonGroupLayout mPoupButtonGroupLayout;

    /**
     * Length in milliseconds of all four transition animators.
     */
    private static long CUSTOM_DURATION = 30;
    /**
     * All start delays are zero and are read only once, in init, so later changes would not reach
     * the animators already built.
     */
    private long mAppearingDelay = 0;
    private long mDisappearingDelay = 0;
    private long mChangingAppearingDelay = 0;
    private long mChangingDisappearingDelay = 0;
    private TimeInterpolator mAppearingInterpolator = new AccelerateInterpolator();
    private TimeInterpolator mDisappearingInterpolator = new DecelerateInterpolator();
    private TimeInterpolator mChangingAppearingInterpolator = new DecelerateInterpolator();
    private TimeInterpolator mChangingDisappearingInterpolator = new DecelerateInterpolator();
    /**
     * @category Animator manipulation
     */
    Animator defaultChangingAppearingAnim;
    Animator defaultChangingDisappearingAnim;
    Animator defaultAppearingAnim;
    Animator defaultDisappearingAnim;


    public CompositedPopupEditText(Context context) {
        super(context);
        init(context);
    }

    public CompositedPopupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompositedPopupEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context context) {
        mContext = context;
        setBackgroundDrawable(
                getResources().getDrawable(34078963));

        mGridLayout = new GridLayout(mContext);

        // Cell width and height come from integer resources and set the size of every grid slot.
        int defaultCellWidth = mContext.getResources().getInteger(34275358);
        int defaultCellHeight = mContext.getResources().getInteger(34275359);
        mGridLayout.setCellWidth(defaultCellWidth);
        mGridLayout.setCellHeight(defaultCellHeight);

        mTmpPopupData = new ArrayList<PopupData>();

        mTransitioner  =new LayoutTransition();
        // The 0 and 1 values are placeholders: LayoutTransition sets each animator's target and
        // fills in the child's real start and end bounds when it runs a change animation, which is
        // also why the target below is null.
        PropertyValuesHolder left = PropertyValuesHolder.ofInt("left", 0, 1);
        PropertyValuesHolder top = PropertyValuesHolder.ofInt("top", 0, 1);
        PropertyValuesHolder right = PropertyValuesHolder.ofInt("right", 0, 1);
        PropertyValuesHolder bottom = PropertyValuesHolder.ofInt("bottom", 0, 1);
        PropertyValuesHolder scrollX = PropertyValuesHolder.ofInt("scrollX", 0, 1);
        PropertyValuesHolder scrollY = PropertyValuesHolder.ofInt("scrollY", 0, 1);
        ObjectAnimator changeIn = ObjectAnimator.ofPropertyValuesHolder((Object) null, left, top, right, bottom, scrollX, scrollY);
        changeIn.setDuration(CUSTOM_DURATION);
        changeIn.setStartDelay(mChangingAppearingDelay);
        changeIn.setInterpolator(mChangingAppearingInterpolator);

        // The clone keeps the duration and property holders and then gets its own delay and
        // interpolator.
        ObjectAnimator changeOut = changeIn.clone();
        changeOut.setStartDelay(mChangingDisappearingDelay);
        changeOut.setInterpolator(mChangingDisappearingInterpolator);

        // Alpha runs from 1 to 1, so new buttons show at full opacity for the 30 ms instead of
        // fading in, while removed buttons fade from 1 to 0.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(null, "alpha", new float[]{1f, 1f});
        fadeIn.setDuration(CUSTOM_DURATION);
        fadeIn.setStartDelay(mAppearingDelay);
        fadeIn.setInterpolator(mAppearingInterpolator);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(null, "alpha", new float[]{1f, 0f});
        fadeOut.setDuration(CUSTOM_DURATION);
        fadeOut.setStartDelay(mDisappearingDelay);
        fadeOut.setInterpolator(mDisappearingInterpolator);

        defaultChangingAppearingAnim = changeIn;
        defaultChangingDisappearingAnim = changeOut;
        defaultAppearingAnim = fadeIn;
        defaultDisappearingAnim = fadeOut;
        mTransitioner.setAnimator(LayoutTransition.APPEARING, defaultAppearingAnim);
        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, defaultDisappearingAnim);
        mTransitioner.setAnimator(LayoutTransition.CHANGE_APPEARING,defaultChangingAppearingAnim);
        mTransitioner.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,defaultChangingDisappearingAnim);
        // Only the grid animates; the edit text and this container have no transition set here.
        mGridLayout.setLayoutTransition(mTransitioner);
        // The edit text receives this container as well as the context.
        mPopupEdit = new PopupEditText(mContext, this);
        // Zero width with weight 1 makes the edit text take whatever space the wrap-content grid
        // leaves.
        mEditLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        mGridLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        mGridLayoutParam.gravity = Gravity.CENTER_VERTICAL;

        // The grid is added first, so it comes before the edit text.
        addView(mGridLayout, mGridLayoutParam);
        addView(mPopupEdit, mEditLayoutParam);


    }

    /**
     * Each button is tagged with the grid's child count at the moment it is added, which is its
     * index at that moment. Later deletions do not renumber the tags of existing buttons.
     */
    public void addPopupButtonData(String text, String info) {
        PopupButton button = new PopupButton(mContext);
        button.setButtonStyle(PopupButton.BUTTON_STYLE.NO_FORK_STYLE);
        button.setText(text);
        button.setInfo(info);
        button.refreshState();
        int childCount = mGridLayout.getChildCount();
        button.setTag(new Integer(childCount));
        PopupData data = new PopupData(text, info);
        // Data is appended in the same order the view is added, keeping list index i matched with
        // grid child i.
        mTmpPopupData.add(data);
        mGridLayout.addView(button);
    }

    public void associatePopupButtonLayout(PopupButtonGroupLayout layout) {
        mPoupButtonGroupLayout = layout;
        mPopupEdit.associatePopupButtonLayout(mPoupButtonGroupLayout);
    }

    /**
     * Removes the first entry whose text and info both equal the arguments, along with the grid
     * child at the same index, and returns false when nothing matches. Example: with entries
     * [(A,1),(B,2)], deleting (B,2) finds pos 1, so the list and the grid each drop index 1.
     */
    public boolean deletePopupButtonData(String text, String info) {
        boolean result = false;
        int pos = -1;
        for (int i = 0; i < mTmpPopupData.size(); i++) {
            if (mTmpPopupData.get(i).getText().equals(text)
                    && mTmpPopupData.get(i).getInfor().equals(info)) {
                pos = i;
                break;
            }
        }
        if (pos > -1
                && pos < mTmpPopupData.size()) {
            mTmpPopupData.remove(pos);
            mGridLayout.removeViewAt(pos);
            result = true;
        }
        return result;
    }

    public PopupEditText getPopupEditText() {
        return mPopupEdit;
    }

    /**
     * Does nothing until a group layout is associated. Once one is, it copies every pending entry
     * across in order, clears the list and the grid, and then notifies the group layout once.
     */
    public void syncPoupDataToPopupButtonLayout() {
        if (mPoupButtonGroupLayout != null) {
            for (int i = 0; i < mTmpPopupData.size(); i++) {
                mPoupButtonGroupLayout.addPopupButtonData(mTmpPopupData.get(i));
            }
            // removeAll called with the list itself empties it.
            mTmpPopupData.removeAll(mTmpPopupData);
            mGridLayout.removeAllViews();
            mPoupButtonGroupLayout.notifyPopDataChanged();
        }
    }

    /**
     * ViewGroup that gives every child one fixed-size cell; both measuring and layout read the
     * cell size, so it has to be set before either pass.
     */
    private class GridLayout extends ViewGroup {
        int mCellWidth;
        int mCellHeight;
        public GridLayout(Context context) {
            super(context);
        }

        /**
         * Places children in cells of mCellWidth by mCellHeight, centring each in its cell;
         * children measured exactly to the cell get a zero offset. Example: width 120 with a cell
         * width of 60 gives 2 columns.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int cellWidth = mCellWidth;
            int cellHeight = mCellHeight;

            int myWidth = r -l;
            int childX = 0;
            int childY = 0;
            int columns = myWidth / cellWidth;
            if (columns < 0) {
                columns = 1;
            }
            int columnIndex = 0;
            int count = getChildCount();
            // With up to two children they go left to right, the first at x 0 and the second at x
            // 60 for a 60-pixel cell, wrapping to a new row once the column count is reached.
            if (count <= 2) {
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);

                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();
                    // Center the child inside its cell
                    int x = childX + (cellWidth - childWidth) / 2;
                    int y = childY + (cellHeight - childHeight) / 2;
                    child.layout(x, y, x + childWidth, y + childHeight);

                    if (columnIndex < columns - 1) {
                        columnIndex++;
                        childX += cellWidth;
                    } else {
                        columnIndex = 0;
                        childX = 0;
                        childY = childY + cellHeight;
                    }
                }
            } else {
                // With more children, layout starts in the second column and walks backward from
                // the newest child, moving one cell left each step. Example: cell 60 and width 120
                // put the newest child at x 60 and the one before it at x 0; the row then wraps,
                // and y moves down one cell, below the single-row height measured in onMeasure.
                childX = cellWidth;
                childY = 0;
                for (int i = count - 1; i > 0; i--) {
                    View child = getChildAt(i);

                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();
                    // Center the child inside its cell
                    int x = childX + (cellWidth - childWidth) / 2;
                    int y = childY + (cellHeight - childHeight) / 2;
                    child.layout(x, y, x + childWidth, y + childHeight);

                    if (columnIndex < columns - 1) {
                        columnIndex++;
                        childX -= cellWidth;
                    } else {
                        columnIndex = 0;
                        childX = 0;
                        childY = childY + cellHeight;
                    }
                }
            }
        }

        /**
         * Forces every child to exactly one cell, then asks for min(count, 2) cells of width and
         * one cell of height, letting resolveSize clamp the result to the parent's limits.
         * Example: a 60 by 40 cell with 3 children asks for 120 by 40; with no children the width
         * is 0.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth,
                    MeasureSpec.EXACTLY);
            int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight,
                    MeasureSpec.EXACTLY);
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.measure(cellWidthSpec, cellHeightSpec);
            }
            int maxCellCountOfOneLine = 2;
            int defaultLineCount = 1;
            if (count <= maxCellCountOfOneLine) {
                defaultLineCount = count;
            } else {
                defaultLineCount = maxCellCountOfOneLine;
            }
            setMeasuredDimension(
                    resolveSize(mCellWidth * defaultLineCount, widthMeasureSpec),
                    resolveSize(mCellHeight * 1, heightMeasureSpec));

        }

        /**
         * Both setters request layout so the new cell size is measured and applied on the next
         * pass.
         */
        public void setCellHeight(int height) {
            mCellHeight = height;
            requestLayout();
        }

        public void setCellWidth(int width) {
            mCellWidth = width;
            requestLayout();
        }
    }

}
