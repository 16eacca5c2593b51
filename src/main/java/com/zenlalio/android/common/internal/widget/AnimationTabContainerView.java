/*
 * A horizontally scrolling tab strip: a FrameLayout stacks a bottom slider ImageView under a
 * LinearLayout row of TabView children, each built from a TabBar.Tab. Callers add or remove tabs
 * and call setTabSelected, which marks the selected child, snaps the slider under it and posts a
 * runnable that scroll-centers the tab. When scroll animation is enabled, the snapping is skipped
 * and animateTab moves the slider from pager offsets instead. mSelectedTabIndex and
 * mLastOffsetPercent are shared between selection and slider updates. animateToVisibility fades
 * alpha and applies the final visibility through one reusable listener.
 */
package com.zenlalio.android.common.internal.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.view.tab.TabBar;

public class AnimationTabContainerView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    /**
     * Shared by every instance; used for both fade-in and fade-out.
     */
    private static final TimeInterpolator sAlphaInterpolator = new DecelerateInterpolator();
    private static final float COLOR_TOTAL_PERCENT = 0.6f;
    /**
     * Milliseconds, as ObjectAnimator.setDuration expects.
     */
    private static final int FADE_DURATION = 200;
    /**
     * When positive, onMeasure forces this exact height; zero keeps the parent's height spec.
     */
    private int mContentHeight;
    /**
     * Pending scroll-to-tab runnable, kept so it can be replaced by a newer selection, removed on
     * detach and posted again on attach.
     */
    Runnable mTabSelector;
    private TabClickListener mTabClickListener;
    private LinearLayout mTabLayout;
    /**
     * Written in onMeasure before children are measured and read by TabView.onMeasure; -1 means no
     * cap.
     */
    int mMaxTabWidth;
    private ImageView mSliderView;
    /**
     * Null selects the default slider background resource.
     */
    private Drawable mPointerDrawable;
    /**
     * One listener reused for every fade; withFinalVisibility reconfigures it before each start.
     */
    protected final VisibilityAnimListener mVisAnimListener =
            new VisibilityAnimListener();
    /**
     * The fade in progress: set when it starts, cleared only on an end that was not cancelled.
     */
    protected Animator mVisibilityAnim;
    private int mSelectedTabIndex;
    private int mMinHeight;
    /**
     * Stays -1 until the slider is first placed.
     */
    private int mLastPostion = -1;
    /**
     * Nonzero means a pager swipe left the slider between tabs, so selectAnimationView will not
     * snap it.
     */
    private float mLastOffsetPercent = 0f;
    // when viewpager slide can set it enable;
    private boolean mScrollAnimationEnabled = false;

    /**
     * The slider is built here while mPointerDrawable is still null, so it starts with the default
     * background until setPointerDrawable replaces it. The minimum height is applied both to this
     * view and to each tab in createTabView.
     */
    public AnimationTabContainerView(Context context) {
        super(context);

        setHorizontalScrollBarEnabled(false);
        setFocusable(false);
        setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.yl_tabbar_content_top_padding), 0, 0);
        mMinHeight = context.getResources().getDimensionPixelSize(R.dimen.yl_tabbar_content_min_height);
        setMinimumHeight(mMinHeight);

        addView(createAdornmentTabLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackground(getResources().getDrawable(R.drawable.yl_tab_content_container_background));
    }

    /**
     * The slider is added before the tab row because FrameLayout draws children in order, so the
     * row is drawn on top of the slider.
     */
    private View createAdornmentTabLayout() {
        FrameLayout adornmentViewLayout = new FrameLayout(getContext());

        mSliderView = new ImageView(getContext());
        mSliderView.setImageDrawable(null);
        if (mPointerDrawable == null) {
            mSliderView.setBackgroundResource(R.drawable.yl_tab_content_slide_background);
        } else {
            mSliderView.setBackground(mPointerDrawable);
        }
        adornmentViewLayout.addView(mSliderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTabLayout = createTabLayout();
        adornmentViewLayout.addView(mTabLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return adornmentViewLayout;
    }

    private LinearLayout createTabLayout() {
        LinearLayout tabLayout = new LinearLayout(getContext());
        tabLayout.setFocusable(false);
        // Weighted children are measured at least as large as the largest child, so every tab ends
        // up the same width.
        tabLayout.setMeasureWithLargestChildEnabled(true);
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return tabLayout;
    }

    /**
     * A single TabClickListener is created lazily and shared by all tabs.
     */
    private TabView createTabView(TabBar.Tab tab) {
        final TabView tabView = new TabView(getContext(), tab);
        tabView.setFocusable(false);

        if (mTabClickListener == null) {
            mTabClickListener = new TabClickListener();
        }

        tabView.setOnClickListener(mTabClickListener);
        tabView.setMinimumHeight(mMinHeight);
        return tabView;
    }

    /**
     * Snaps the slider to the start of the tab slot (offset 0), but only when the last update left
     * no partial offset. This keeps a selection change from fighting a swipe that animateTab is
     * driving.
     */
    private void selectAnimationView(int tabCount, int position) {
        if (position != -1) {
            boolean animating = Float.compare(mLastOffsetPercent, 0) != 0;
            if (!animating) {
                updateAnimationView(tabCount, position, 0);
            }
        }
    }

    /**
     * Count and position are checked here, before the slider geometry divides by tabCount.
     */
    private void updateAnimationView(int tabCount, int position, float offsetPercent) {
        if (position == -1 || tabCount <= 0) {// when the tabbar removes all items position may be -1.
            return;
        }
        updateSliderView(tabCount, position, offsetPercent);
        mLastOffsetPercent = offsetPercent;
        mLastPostion = position;
    }

    private void updateSliderView(int tabCount, int position, float offsetPercent) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSliderView.getLayoutParams();
        // Each tab slot is taken as display width / tabCount, and the slider is half a slot wide,
        // centred in it. Example: 1080 px and 3 tabs gives width 180, slot 360; position 1 with
        // offset 0.5 gives leftMargin 360 + 90 + 180 = 630.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / tabCount / 2;
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.yl_tab_content_slider_view_height);
        layoutParams.leftMargin = position * 2 * layoutParams.width
                + layoutParams.width / 2
                + (int) (2 * layoutParams.width * offsetPercent);
        // Pinned to the bottom edge, raised by the configured margin.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.yl_tab_content_slider_view_margin_bottom);
        mSliderView.setLayoutParams(layoutParams);
    }

    private void updateTabView(int position, float offsetPercent) {
        int color = 0xffffff & getResources().getColor(R.color.yl_tab_content_selected_color);

        TabView tabView = (TabView) mTabLayout.getChildAt(position);
        float percent = 1 - COLOR_TOTAL_PERCENT * offsetPercent;
        tabView.setTextColor(((int) (255 * percent) & 0xff) << 24 | color);

        // next tabview
        TabView nextTabView = (TabView) mTabLayout.getChildAt(position + 1);
        if (nextTabView != null) {
            percent = 1 - COLOR_TOTAL_PERCENT * (1 - offsetPercent);
            nextTabView.setTextColor(((int) (255 * percent) & 0xff) << 24 | color);
        }

        // when tabview click the position may == lastPosition;
        if (position != mLastPostion) {
            int tabCount = mTabLayout.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                if (i != position && i != position + 1) {
                    tabView = (TabView) mTabLayout.getChildAt(i);
                    tabView.setTextColor(((int) (255 * (1 - COLOR_TOTAL_PERCENT)) & 0xff) << 24 | color);
                }
            }
        }
    }

    /**
     * Zero width with weight 1 splits the row equally between tabs. After inserting, the slider is
     * re-placed for the new count and every background is recomputed, because the first and last
     * positions may have changed.
     */
    public void addTab(TabBar.Tab tab, int position, boolean setSelected) {
        final TabView tabView = createTabView(tab);
        mTabLayout.addView(tabView, position, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (setSelected) {
            tabView.setSelected(true);
        }

        selectAnimationView(mTabLayout.getChildCount(), mSelectedTabIndex);
        updateAllTabBackground();
    }

    /**
     * Appends at the end; otherwise the same as the positional overload.
     */
    public void addTab(TabBar.Tab tab, boolean setSelected) {
        final TabView tabView = createTabView(tab);
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        if (setSelected) {
            tabView.setSelected(true);
        }

        selectAnimationView(mTabLayout.getChildCount(), mSelectedTabIndex);
        updateAllTabBackground();
    }

    /**
     * Does nothing unless scroll animation is enabled. percetnt is the fraction of a slot moved
     * toward the next tab and is not clamped.
     */
    public void animateTab(int position, float percetnt) {
        if (mScrollAnimationEnabled) {
            updateAnimationView(mTabLayout.getChildCount(), position, percetnt);
        }
    }

    /**
     * The scroll is posted so the tab's left and width are read after layout. A pending runnable
     * is removed first, so only the latest request scrolls. Example: tab left 720, tab width 360,
     * view width 1080 gives 720 - 360 = 360.
     */
    public void animateToTab(int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }

        mTabSelector = new Runnable() {
            @Override
            public void run() {
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };

        post(mTabSelector);
    }

    /**
     * Cancelling the old fade marks the shared listener as cancelled, so the old fade's end does
     * not apply its visibility. The new fade's onAnimationStart then clears that flag.
     */
    public void animateToVisibility(int visibility) {
        if (mVisibilityAnim != null) {
            mVisibilityAnim.cancel();
        }

        if (visibility == View.VISIBLE) {
            // A hidden view restarts from transparent; a view that is already visible fades in
            // from its current alpha.
            if (getVisibility() != View.VISIBLE) {
                setAlpha(0f);
            }

            final ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f);
            anim.setDuration(FADE_DURATION);
            anim.setInterpolator(sAlphaInterpolator);
            anim.addListener(mVisAnimListener.withFinalVisibility(visibility));
            anim.start();
        } else {
            // Fades to transparent; the GONE or INVISIBLE state is applied only when the fade
            // ends.
            final ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f);
            anim.setDuration(FADE_DURATION);
            anim.setInterpolator(sAlphaInterpolator);
            anim.addListener(mVisAnimListener.withFinalVisibility(visibility));
            anim.start();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDetachedFromWindow() {
        // mTabSelector stays non-null after removal, so onAttachedToWindow can post it again.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Assumes the adapter's item views are TabViews.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TabView) view).getTab().select();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // Only an exact width lets the tabs stretch to fill the viewport.
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // Caps each tab's width. More than two tabs: 40% of the spec size (1000 → 400). Two tabs:
        // half (500). One tab or an UNSPECIFIED width: no cap.
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        if (mContentHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY);
        }

        // If the exact width changed, selection is applied again so the slider and the scroll
        // position match the new size.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            setTabSelected(mSelectedTabIndex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Only the children are cleared. The selected index and the slider keep their old values, and
     * slider updates return early while there are no tabs.
     */
    public void removeAllTabs() {
        mTabLayout.removeAllViews();
    }

    /**
     * The slider is re-placed only when the removed tab was not the selected one; backgrounds are
     * always recomputed because the ends may have moved.
     */
    public void removeTabAt(int position) {
        mTabLayout.removeViewAt(position);

        if (position != mSelectedTabIndex) {
            selectAnimationView(mTabLayout.getChildCount(), mSelectedTabIndex);
        }

        updateAllTabBackground();
    }

    public void setContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
        requestLayout();
    }

    public void setDividerDrawable(int res) {

    }

    /**
     * Applied to the existing slider at once. The slider always exists after construction, and a
     * null drawable clears its background.
     */
    public void setPointerDrawable(Drawable drawable) {
        mPointerDrawable = drawable;
        if (mSliderView != null) {
            mSliderView.setBackground(mPointerDrawable);
        }
    }

    /**
     * When enabled, setTabSelected stops snapping the slider and leaves its placement to
     * animateTab.
     */
    public void setScrollAnimationEnabled(boolean enable) {
        mScrollAnimationEnabled = enable;
    }

    /**
     * Stores the index even if it is out of range. In that case no child matches, so nothing is
     * snapped or scrolled.
     */
    public void setTabSelected(int position) {
        mSelectedTabIndex = position;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = i == position;
            child.setSelected(isSelected);
            if (isSelected) {
                if (!mScrollAnimationEnabled) {
                    selectAnimationView(tabCount, mSelectedTabIndex);
                }

                animateToTab(mSelectedTabIndex);
            }
        }
    }

    /**
     * Recomputes every tab, because whether a tab is first, last or middle depends on the current
     * count.
     */
    public void updateAllTabBackground() {
        final int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            updateTabBackground(i);
        }
    }

    public void updateTab(int position) {
        ((TabView) mTabLayout.getChildAt(position)).update();
    }

    /**
     * The tab's own drawable wins. Otherwise a single tab gets primary; with three tabs, 0 gets
     * first, 1 primary and 2 last.
     */
    public void updateTabBackground(int position) {
        final TabView tabView = (TabView) mTabLayout.getChildAt(position);
        final Drawable tabBackground = tabView.getTab().getBackground();
        int count = mTabLayout.getChildCount();
        if (tabBackground == null) {
            if (count == 1) {// when has one child set the primary background,
                tabView.setBackgroundResource(R.drawable.yl_common_tab_background_primary);
            } else {
                if (position == 0) {
                    tabView.setBackgroundResource(R.drawable.yl_common_tab_background_first);
                } else if (position == count - 1) {
                    tabView.setBackgroundResource(R.drawable.yl_common_tab_background_last);
                } else {
                    tabView.setBackgroundResource(R.drawable.yl_common_tab_background_primary);
                }
            }
        } else {
            tabView.setBackground(tabBackground);
        }
    }

    /**
     * Calls select on the tab, then sets the selected state on the row directly: only the clicked
     * child is selected.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            final TabView tabView = (TabView) view;
            tabView.getTab().select();
            final int tabCount = mTabLayout.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                final View child = mTabLayout.getChildAt(i);
                child.setSelected(child == view);
            }
        }
    }

    /**
     * Shows either the tab's custom view or an icon followed by text, all centred.
     */
    private class TabView extends LinearLayout {
        private TabBar.Tab mTab;
        private TextView mTextView;
        private ImageView mIconView;
        private View mCustomView;
        public TabView(Context context, TabBar.Tab tab) {
            super(context, null);

            setGravity(Gravity.CENTER);
            setFocusable(false);

            mTab = tab;
            setBackground(mTab.getBackground());
            update();
        }

        public TabBar.Tab getTab() {
            return mTab;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Measures again at exactly the cap when the natural width exceeds mMaxTabWidth.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth,
                        MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        /**
         * Does nothing until a text view has been created.
         */
        public void setTextColor(int textColor) {
            if (mTextView != null) {
                mTextView.setTextColor(textColor);
            }
        }

        public void update() {
            final TabBar.Tab tab = mTab;
            final View custom = tab.getCustomView();
            // A custom view takes precedence. The icon and text are hidden rather than removed, so
            // they can return if the custom view is later dropped.
            if (custom != null) {
                if (custom.getParent() != this) {
                    addView(custom);
                }
                mCustomView = custom;
                mCustomView.setFocusable(false);
                if (mTextView != null) {
                    mTextView.setVisibility(GONE);
                }

                if (mIconView != null) {
                    mIconView.setVisibility(GONE);
                    mIconView.setImageDrawable(null);
                }
            } else {
                if (mCustomView != null) {
                    removeView(mCustomView);
                    mCustomView = null;
                }

                final Drawable icon = tab.getIcon();
                final CharSequence text = tab.getText();
                if (icon != null) {
                    if (mIconView == null) {
                        ImageView iconView = new ImageView(getContext());
                        iconView.setFocusable(false);
                        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        iconLp.gravity = Gravity.CENTER_VERTICAL;
                        iconView.setLayoutParams(iconLp);
                        // Inserted at index 0 so the icon comes before the text.
                        addView(iconView, 0);
                        mIconView = iconView;
                    }
                    mIconView.setImageDrawable(icon);
                    mIconView.setVisibility(VISIBLE);
                } else if (mIconView != null) {
                    mIconView.setVisibility(GONE);
                    mIconView.setImageDrawable(null);
                }

                if (text != null) {
                    // The text view is created once. Size, colour and styling are read from the
                    // tab only at creation, and later updates change only the text and visibility.
                    if (mTextView == null) {
                        TextView textView = new TextView(getContext());
                        textView.setAllCaps(true);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setMaxLines(2);
                        textView.setFocusable(false);

                        int textSize = tab.getTextSize();
                        // Zero means no size was set, so the default dimension is used: the unit
                        // is taken from the complex data and the value is truncated to int, e.g.
                        // 14.5 becomes 14.
                        if (textSize == 0) {
                            TypedValue value = new TypedValue();
                            getContext().getResources().getValue(R.dimen.yl_tab_view_text_size, value, true);
                            final int unit = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
                            textSize = (int) TypedValue.complexToFloat(value.data);
                            textView.setTextSize(unit, textSize);
                        } else {
                            textView.setTextSize(tab.getTextSizeUnit(), textSize);
                        }

                        final ColorStateList textColor = tab.getTextColor();
                        if (textColor == null) {
                            textView.setTextColor(getContext().getResources().getColorStateList(R.color.yl_tabbar_text_color));
                        } else {
                            textView.setTextColor(textColor);
                        }
                        textView.setGravity(Gravity.CENTER);

                        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        textLp.gravity = Gravity.CENTER;
                        textView.setLayoutParams(textLp);
                        addView(textView);
                        mTextView = textView;
                    }
                    mTextView.setText(text);
                    mTextView.setVisibility(VISIBLE);
                } else if (mTextView != null) {
                    mTextView.setVisibility(GONE);
                    mTextView.setText(null);
                }

                // The content description is set only on the icon view.
                if (mIconView != null) {
                    mIconView.setContentDescription(tab.getContentDescription());
                }
            }
        }

    }

    /**
     * Shared fade listener. It shows the view when a fade starts and applies the stored final
     * visibility only if the fade was not cancelled.
     */
    protected class VisibilityAnimListener implements Animator.AnimatorListener {
        private boolean mCanceled = false;
        private int mFinalVisibility;

        @Override
        public void onAnimationCancel(Animator animation) {
            mCanceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Animator still calls onAnimationEnd after a cancel, so this flag stops a superseded
            // fade from hiding the view or clearing mVisibilityAnim.
            if (mCanceled) {
                return;
            }

            mVisibilityAnim = null;
            setVisibility(mFinalVisibility);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The view is made visible at the start so both fade-in and fade-out can be seen.
            setVisibility(View.VISIBLE);
            mVisibilityAnim = animation;
            mCanceled = false;
        }

        /**
         * Returns this so it can be passed straight to addListener. Because the listener is
         * shared, the last call decides the visibility.
         */
        public VisibilityAnimListener withFinalVisibility(int visibility) {
            mFinalVisibility = visibility;
            return this;
        }
    }
}
