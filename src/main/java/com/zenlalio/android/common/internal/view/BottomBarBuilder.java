/*
 * Builds and drives a bottom action bar inside a BottomBarContainer. The constructor inflates the
 * layout into the container, sizes four slot views to equal widths, and creates an empty menu that
 * callers fill through getMenu or inflateMenu. updateView then splits the menu's visible items: up
 * to four that require an action button go into the slots, and the rest stay in mVisibleItems. In
 * normal style those leftovers open in a popup from the expand button; in slide style that button
 * toggles a sliding menu instead. show and hide change the container's visibility, optionally
 * through lazily built animator sets that end each other. animateOnPageScroll moves the panel with
 * a pager offset and defers show requests made mid-scroll.
 */
package com.zenlalio.android.common.internal.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.common.view.BottomBar;
import com.zenlalio.android.common.view.slide.SlidingMenu;
import com.zenlalio.android.common.widget.BottomBarActionView;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;

import java.util.ArrayList;

public class BottomBarBuilder implements BottomBar {

    private static final String TAG = "BottomBarBuilder";

    /**
     * Slot views, index-matched with mMenuItems and mBottomBarItemViewIds; filled once in the
     * constructor and reused by every updateView.
     */
    private BottomBarActionView[] mBottomBarItemViews =
            new BottomBarActionView[4];
    private ImageButton mExpandView;
    /**
     * Items placed into the four slots by the last updateView; a null entry marks a slot whose
     * view is hidden.
     */
    private MenuItemImpl[] mMenuItems = new MenuItemImpl[4];
    private BottomBarContainer mContainer;
    private LinearLayout mButtonPanel;
    private RelativeLayout mButtonParentPanel;
    private int[] mBottomBarItemViewIds = new int[] {
        R.id.first_menu_button, R.id.second_menu_button,
        R.id.third_menu_button, R.id.fourth_menu_button,
    };

    private Context mContext;
    private int mBottomBarHeight;
    private int mItemWidth;

    private MenuBuilder mMenu;
    private PopupMenu mPopupMenu;
    private SlidingMenu mSlidingMenu;
    /**
     * Visible menu items left over after the slots are filled; this is the list the popup shows.
     */
    private ArrayList<MenuItemImpl> mVisibleItems;

    private BottomBarStyle mBottomBarStyle = BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE;

    private AnimatorSet mShowAnimatorSet = null;
    private AnimatorSet mHideAnimatorSet = null;

    /**
     * Set by animateOnPageScroll while the pager offset is in the middle band; while true, show
     * only records mPendingShowRequest.
     */
    private boolean mOnPageScrollAnimation = false;
    /**
     * A show call deferred during a page scroll; it is replayed as a plain visibility change once
     * the scroll leaves the middle band, and hide clears it.
     */
    private boolean mPendingShowRequest = false;
    /**
     * Previous page offset, compared with the new one to tell the scroll direction.
     */
    private float mLastPageOffset = 0;

    public BottomBarBuilder(Context context, BottomBarContainer container) {
        mContext = context;
        mContainer = container;

        LayoutInflater layoutInflater  = 
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached directly to the container, so the findViewById lookups below
        // search that inflated tree.
        layoutInflater.inflate(33685515, mContainer);

        // Keeps an open popup anchored to the bar when the container's top edge moves.
        mContainer.setOnPositionChangedListener(new BottomBarContainer.OnPositionChangedListener() {

            @Override
            public void onPositionChanged(int left, int top, int right, int bottom) {
                if (mPopupMenu != null && mPopupMenu.isShowing())
                    mPopupMenu.updatePosition();
            }
        });

        mButtonPanel = (LinearLayout) mContainer.findViewById(R.id.bottom_menu_button_panel);
        mButtonParentPanel = (RelativeLayout) mContainer.findViewById(R.id.bottom_menu_layout);
        // Each slot gets a quarter of the screen width left after subtracting two dimension
        // resources; for example, with a 1080 px screen and dimensions of 96 and 24, the width is
        // (1080 - 96 - 24) / 4 = 240.
        mItemWidth = (mContext.getResources().getDisplayMetrics().widthPixels
                - mContext.getResources().getDimensionPixelSize(34144358)
                - mContext.getResources().getDimensionPixelSize(
                        34144359)) / 4;
        for (int i = 0; i < 4; i++) {
            mBottomBarItemViews[i] = (BottomBarActionView) mContainer.findViewById(
                    mBottomBarItemViewIds[i]);
            // The cast requires each slot view to sit directly in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomBarItemViews[i].getLayoutParams();
            layoutParams.width = mItemWidth;
            mBottomBarItemViews[i].setLayoutParams(layoutParams);
        }
        mExpandView = (ImageButton) mContainer.findViewById(R.id.bottom_menu_button_expand);
        mBottomBarHeight = mContext.getResources().getDimensionPixelSize(
                34144356);

        // The menu starts empty; nothing appears in the bar until items are added and updateView
        // runs.
        mMenu = new MenuBuilder(mContext);
    }

    /**
     * Invokes the item it was built with; updateView attaches a fresh listener on each run, so a
     * slot always invokes its current item.
     */
    class BottomBarItemClickListener implements View.OnClickListener {
        private MenuItemImpl mItem;
        
        public BottomBarItemClickListener(MenuItemImpl item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            mItem.invoke();
        }
    }

    /**
     * Called lazily from updateView in normal style. The show animation flag comes from a boolean
     * resource and stays true if that lookup throws.
     */
    private PopupMenu createPopupMenu() {
        PopupMenu pm = new PopupMenu(mContext);
        pm.setAutoPopup(false);
        pm.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Down);

        pm.setWindowsMenu(true);
        boolean showAnim = true;
        try {
            showAnim = mContext.getResources().getBoolean(33947650);
        }
        catch (Exception e) {
            // keep the default when the resource is missing
        }
        pm.setShowAnim(showAnim);
        return pm;
    }

    @Override
    public void animateOnPageScroll(float positionOffset) {
        animateOnPageScroll(positionOffset, false);
    }

    @Override
    public void animateOnPageScroll(float positionOffset, boolean playtogetherAnim) {
        // Moving forward past 0.55, or backward below 0.45, ends the scroll animation state. For
        // example, going from 0.5 to 0.6 ends it, while going from 0.6 to 0.5 keeps it active,
        // because 0.5 is not below 0.45.
        if ((positionOffset >= mLastPageOffset && positionOffset > 0.55f)
                || (positionOffset <= mLastPageOffset && positionOffset < 0.45f)) {
            mOnPageScrollAnimation = false;
            // A show deferred mid-scroll is completed here without animation.
            if (mPendingShowRequest) {
                mContainer.setVisibility(View.VISIBLE);
                mPendingShowRequest = false;
            }
        } else {
            mOnPageScrollAnimation = true;
        }
        mLastPageOffset = positionOffset;
        // tempOffset rises from 0 at offsets 0 and 1 to 0.5 at offset 0.5. With a bar height of
        // 100, tapVisibleArea is about 161.8; at offset 0.25, tempOffset is 0.25, so the panel
        // moves about 80.9 px, the container moves about 50.0 px, and alpha is 0.5.
        float tempOffset = 0.5f - Math.abs(positionOffset - 0.5f);
        float tapVisibleArea = mBottomBarHeight/0.618f;
        float offset = tapVisibleArea/0.5f * tempOffset;
        
        float containerOffset = offset * 0.618f;
        mButtonPanel.setTranslationY(offset);
        if (playtogetherAnim) {
            mExpandView.setTranslationY(offset);
            mContainer.setAlpha(1 - tempOffset * 2);
            mContainer.setTranslationY(containerOffset);
        } else {
            mExpandView.setTranslationY(0);
            mContainer.setAlpha(1.0f);
            mContainer.setTranslationY(0);
        }
    }

    @Override
    public void attachSlidingMenu(SlidingMenu slidingMenu) {
        // setBottomBarStyle must select the slide style before a sliding menu can be attached.
        if (mBottomBarStyle != BottomBar.BottomBarStyle.BOTTOM_BAR_SLIDE_STYLE) {
            throw new IllegalStateException("[YULONG] set BOTTOM_BAR_SLIDE_STYLE first");
        }
        mSlidingMenu = slidingMenu;
    }

    public void closePopupMenu() {
        if (mPopupMenu != null && mPopupMenu.isShowing())
            mPopupMenu.directDismiss();
    }

    @Override
    public int getHeight() {
        return mBottomBarHeight;
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public void hide() {
        hide(false);
    }

    @Override
    public void hide(boolean animationOn) {
        // A running show animation is ended first. Its end listener sets the container VISIBLE, so
        // the visibility check below then sees a bar that needs hiding.
        LogUtil.d(TAG, "BottomBar hide: animation=" + animationOn);
        if (mShowAnimatorSet != null && mShowAnimatorSet.isRunning())
            mShowAnimatorSet.end();
        // Cancels any show deferred by a page scroll, so the hide is not undone later.
        mPendingShowRequest = false;
        if (mContainer.getVisibility() != View.GONE) {
            if (animationOn) {
                // Built once and reused: it slides the panel down by the bar height divided by
                // 0.618 while fading the container out over 200 ms.
                if (mHideAnimatorSet == null) {
                    mHideAnimatorSet = new AnimatorSet();
                    float tapVisibleArea = mBottomBarHeight/0.618f;
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mButtonPanel,
                            "translationY", 0.0f, tapVisibleArea);
                            animator1.setDuration(200);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mContainer,
                            "alpha", 1.0f, 0.0f);
                    animator2.setDuration(200);
                    mHideAnimatorSet.play(animator1).with(animator2);
                    mHideAnimatorSet.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationCancel(Animator animation) { }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mContainer.setVisibility(View.GONE);
                            mButtonPanel.setTranslationY(0);
                            mContainer.setAlpha(1.0f);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) { }

                        @Override
                        public void onAnimationStart(Animator animation) { }

                    });
                }
                // A hide that is already running is left to finish rather than restarted.
                if (!mHideAnimatorSet.isRunning())
                    mHideAnimatorSet.start();
            } else {
                mContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void inflateMenu(int resId) {
        MenuInflater inflater = new MenuInflater(mContext);
        inflater.inflate(resId, mMenu);
    }

    @Override
    public void setBackground(Drawable background) {
        mButtonParentPanel.setBackground(background);
    }

    @Override
    public void setBottomBarStyle(BottomBarStyle type) {
        mBottomBarStyle = type;
    }

    @Override
    public void setTitleColor(int color) {
        // Colors only the slot views; custom action views placed into slots are not touched.
        for (int i = 0; i < 4; i++) {
            if (mBottomBarItemViews[i] != null)
                mBottomBarItemViews[i].setTitleColor(color);
        }
    }

    @Override
    public void show() {
        show(false);
    }

    @Override
    public void show(boolean animation) {
        LogUtil.d(TAG, "BottomBar show: animation=" + animation);
        if (mMenu.size() <= 0) {
            LogUtil.d(TAG, "BottomBar show return because no menu");
            return;
        }

        if (mHideAnimatorSet != null && mHideAnimatorSet.isRunning()) {
            // Ending the hide runs its end listener, which sets the container GONE and resets
            // translation and alpha, so the check below proceeds to show.
            mHideAnimatorSet.end();
        }

        if (mContainer.getVisibility() == View.VISIBLE) {
            LogUtil.d(TAG, "BottomBar show return because mContainer visible");
            return;
        }

        if (mOnPageScrollAnimation) {
            mPendingShowRequest = true;
            LogUtil.d(TAG, "BottomBar show return because mOnPageScrollAnimation");
            return;
        }
        if (animation) {
            if (mShowAnimatorSet == null) {
                // Built once and reused: it slides the panel up from the bar height divided by
                // 0.618 while fading in over 450 ms. Visibility is set at the start so the fade-in
                // can be seen.
                mShowAnimatorSet = new AnimatorSet();

                float tapVisibleArea = mBottomBarHeight/0.618f;

                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mButtonPanel,
                        "translationY", tapVisibleArea, 0.0f);
                animator1.setDuration(450);

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mContainer,
                        "alpha", 0.0f, 1.0f);
                animator2.setDuration(450);

                mShowAnimatorSet.play(animator1).with(animator2);
                mShowAnimatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) { }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) { }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mContainer.setVisibility(View.VISIBLE);
                    }

                });
            }
            if (mShowAnimatorSet.isRunning())
                LogUtil.d(TAG, "BottomBar show return because Animation running");
            else
                mShowAnimatorSet.start();
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    public void togglePopupMenu() {
        // Does nothing until updateView has created the popup in normal style; the popup is
        // re-anchored to the expand button on every toggle.
        if (mPopupMenu == null || mExpandView == null)
            return;
        mPopupMenu.setView(mExpandView);
        if (mPopupMenu.isShowing()) {
            mPopupMenu.closeMenu();
        } else if (mVisibleItems != null && mVisibleItems.size() > 0) {
            mPopupMenu.show(mVisibleItems);
        }
    }

    @Override
    public void updateBottomBar() {
        updateView();
    }

    /**
     * Matches by identity against the four slot views.
     */
    private boolean isSlotView(View view) {
        for (int i = 0; i < 4; i++) {
            if (view == mBottomBarItemViews[i])
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the bar from the menu's current visible items, so it must run after the menu
     * changes. An empty result hides the bar; otherwise it is shown without animation, which may
     * be deferred mid-scroll.
     */
    public void updateView() {
        int usedBottomBarItemsCount = 0;
        for (int i = 0; i < 4; i++) {
            mMenuItems[i] = null;
        }
        mVisibleItems = new ArrayList<MenuItemImpl>(MenuUtils.getMenuVisibleItems(mMenu));
        int visibleItemsCount = mVisibleItems.size();
        if (visibleItemsCount == 0) {
            LogUtil.d(TAG, "BottomBar hide because no menu");
            hide(false);
            return;
        }
        show(false);
        // The width is recomputed from the current display metrics so that slots follow a changed
        // screen width.
        mItemWidth = (mContext.getResources().getDisplayMetrics().widthPixels
                - mContext.getResources().getDimensionPixelSize(34144358)
                - mContext.getResources().getDimensionPixelSize(
                        34144359)) / 4;
        // Move up to four items that require an action button into the bar slots;
        // the rest stay in the popup menu list.
        for (int visibleIndex = 0; visibleIndex < visibleItemsCount; visibleIndex++) {
            // Removing an item shifts the next one into the same index, so the index and count are
            // decremented to revisit it. For example, with items A (action), B and C (action): A
            // takes slot 0, the list becomes B, C; then B is skipped and C takes slot 1, leaving
            // only B for the popup.
            if (mVisibleItems.get(visibleIndex).requiresActionButton()
                    && mMenuItems[usedBottomBarItemsCount] == null) {
                mMenuItems[usedBottomBarItemsCount] = mVisibleItems.get(visibleIndex);
                mVisibleItems.remove(visibleIndex);
                usedBottomBarItemsCount++;
                visibleIndex--;
                visibleItemsCount--;
                // At most four items go into slots; any further action items stay in the popup
                // list.
                if (usedBottomBarItemsCount >= 4) {
                    break;
                }
            }
        }

        // Slot views sit in the button panel at child index i + 1.
        for (int i = 0; i < 4; i++) {
            if (mMenuItems[i] != null) {
                View actionView = mMenuItems[i].getActionView();
                // Items without their own action view, or already bound to any slot view, reuse
                // this slot view. Binding it at setActionView lets the next update recognise it.
                if (actionView == null || isSlotView(actionView)) {
                    // A custom action view may have replaced this slot's view in an earlier
                    // update, so the slot view is put back at the same position.
                    if (mBottomBarItemViews[i].getParent() != mButtonPanel) {
                        mButtonPanel.removeViewAt(i + 1);
                        mButtonPanel.addView(mBottomBarItemViews[i], i + 1);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomBarItemViews[i].getLayoutParams();
                    layoutParams.width = mItemWidth;
                    mBottomBarItemViews[i].setLayoutParams(layoutParams);
                    mBottomBarItemViews[i].setIcon(mMenuItems[i].getIcon());
                    mBottomBarItemViews[i].setTitle(mMenuItems[i].getTitle());
                    mBottomBarItemViews[i].setOnClickListener(new BottomBarItemClickListener(
                            mMenuItems[i]));
                    mBottomBarItemViews[i].setEnabled(mMenuItems[i].isEnabled());
                    mBottomBarItemViews[i].setVisibility(View.VISIBLE);
                    mMenuItems[i].setActionView(mBottomBarItemViews[i]);
                } else {
                    // Removing before adding keeps the panel's child count fixed, so position i +
                    // 1 stays aligned for the other slots.
                    mButtonPanel.removeViewAt(i + 1);
                    mButtonPanel.addView(actionView, i + 1);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionView.getLayoutParams();
                    layoutParams.width = mItemWidth;
                    actionView.setLayoutParams(layoutParams);
                }
            } else {
                // An empty slot gets its own view back and is set GONE, so it takes no room in the
                // panel.
                if (mBottomBarItemViews[i].getParent() != mButtonPanel) {
                    mButtonPanel.removeViewAt(i + 1);
                    mButtonPanel.addView(mBottomBarItemViews[i], i + 1);
                }
                mBottomBarItemViews[i].setVisibility(View.GONE);
            }
        }

        switch (mBottomBarStyle) {
        case BOTTOM_BAR_NORMAL_STYLE:
            // The expand button appears only when items are left over, and the popup is created
            // once on the first such update.
            if (mVisibleItems.size() > 0) {
                if (mPopupMenu == null)
                    mPopupMenu = createPopupMenu();
                mExpandView.setVisibility(View.VISIBLE);
                mExpandView.setImageResource(34079066);
                mExpandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePopupMenu();
                    }
                });
            } else {
                mExpandView.setVisibility(View.GONE);
            }
            break;
        case BOTTOM_BAR_SLIDE_STYLE:
            // Slide style always shows the expand button; clicks do nothing until
            // attachSlidingMenu has set a sliding menu.
            mExpandView.setVisibility(View.VISIBLE);
            mExpandView.setImageResource(34079069);
            mExpandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSlidingMenu != null) {
                        mSlidingMenu.toggle();
                    }
                }
            });
            break;
        default:
            // Any style other than the two handled above is rejected when the bar is rebuilt.
            throw new IllegalArgumentException("[YULONG] unknown type");
        }
    }
}
