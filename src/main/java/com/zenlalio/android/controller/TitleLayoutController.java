/*
 * Manages an activity's title bar: its tab area, its divider, and a popup main menu. The
 * constructor stores the activity, layout and resources. initialize() then looks up the tab and
 * divider child views and loads the default menu icon and background. Callers supply the menu
 * items and width, and can toggle visibility and enabled flags. popupMainMenu lazily builds a
 * PopupMenu and shows the items once the activity's prepareMenuButton agrees. Item selections from
 * the popup are forwarded to the registered IMenuProccessor.
 */
package com.zenlalio.android.controller;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.base.AbsActivity;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;

import java.util.ArrayList;

public class TitleLayoutController extends AbsLayoutController {

    private static final String TAG = "TitleLayoutController";

    private AbsActivity mActivity;
    private ViewGroup mTitleLayout;
    private ViewGroup mTitleTabLayout;
    private ImageView mTitleDivider;
    private Resources mRes;

    /**
     * Created on first use by createPopupMenuIfNeed and then reused, so it stays null until a menu
     * is first shown; the close methods check for that.
     */
    private PopupMenu popupMenu;
    private Drawable mMenuIcon;
    private Drawable mMenuBackground;
    private IMenuProccessor mMenuProccessor;
    /**
     * Holds a View visibility constant; isMenuExists treats only VISIBLE as present, so INVISIBLE
     * and GONE both hide the menu.
     */
    private int mMenuVisible = View.VISIBLE;
    private boolean mMenuEnable = true;
    /**
     * Items passed to PopupMenu.show; a null or empty list makes popupMainMenu return without
     * showing anything.
     */
    private ArrayList<MenuItemImpl> mMainMenuArray;
    /**
     * Applied to the popup only when greater than zero; zero, the initial value, leaves the
     * popup's own width.
     */
    private int mMainMenuWidth;

    /**
     * Within this class only onMenuItemSelected is called, from the popup listener; onCreateMenu
     * and onPrepareMenu are left to other callers.
     */
    public static interface IMenuProccessor {
        public void onCreateMenu(Menu menu);

        public boolean onMenuItemSelected(MenuItem item, MenuItem subItem);

        public void onPrepareMenu(Menu menu);
    }

    public TitleLayoutController(AbsActivity activity, ViewGroup titleLayout) {
        super(activity, titleLayout);
        mActivity = activity;
        mTitleLayout = titleLayout;
        mRes = mActivity.getResources();
    }

    /**
     * Must run before setTitleDividerDrawable, setTitleTabVisible or setTitleDividerVisible,
     * because those dereference the views looked up here and would throw NullPointerException
     * while they are still null.
     */
    public void initialize() {
        mTitleTabLayout = (ViewGroup) mTitleLayout
                .findViewById(33816666);
        mTitleDivider = (ImageView) mTitleLayout
                .findViewById(33816667);
        mMenuIcon = mRes.getDrawable(34078753);
        mMenuBackground = mRes.getDrawable(34078959);
    }

    public final void setMenuOnClickListener(View.OnClickListener l) {
    }

    /**
     * invalidateOptionsMenu makes the activity rebuild its options menu, so the new visibility
     * takes effect on the next prepare pass.
     */
    public final void setMenuVisible(int visibility) {
        mMenuVisible = visibility;
        mActivity.invalidateOptionsMenu();
    }

    public final void setMenuButtonVisible(boolean visible) {
    }

    public final void setMenuButtonGone() {
    }

    public final void setTitleDividerDrawable(Drawable drawable) {
        mTitleDivider.setBackgroundDrawable(drawable);
    }

    public final void setTitleTabVisible(boolean visible) {
        if (!visible) {
            mTitleTabLayout.setVisibility(View.GONE);
        } else {
            mTitleTabLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void setTitleDividerVisible(boolean visible) {
        if (!visible) {
            mTitleDivider.setVisibility(View.GONE);
        } else {
            mTitleDivider.setVisibility(View.VISIBLE);
        }
    }

    public final void setTitleContentLayoutVisible(boolean visible) {
    }

    public final void setTitle(int resId) {
    }

    public final void setTitle(String title) {
    }

    /**
     * Passing null restores the same default icon that initialize loads; the drawable is only
     * stored here and read back through getMenuIcon.
     */
    public final void setMenuIcon(Drawable drawable) {
        if (drawable == null) {
            mMenuIcon = mRes.getDrawable(34078753);
        } else {
            mMenuIcon = drawable;
        }

        if (drawable != null) {
            LogUtil.d(TAG, "user call setMenuIcon(), " + "set a new drawable");
        } else {
            LogUtil.d(TAG, "user call setMenuIcon(), " + "set to default drawable");
        }
    }

    public final void setMenuBackground(int resId) {
        updateMenuBackground(resId);
    }

    public final void setMenuBackground(Drawable drawable) {
        updateMenuBackground(drawable);
    }

    @Override
    public void setBackgroundByArgb(int argb) {

    }

    /**
     * Resolves the resource and delegates, so the null-means-default rule of the Drawable overload
     * applies here as well.
     */
    public final void updateMenuBackground(int resId) {
        Drawable drawable = mRes.getDrawable(resId);
        updateMenuBackground(drawable);
    }

    /**
     * A null drawable resets the background to the default that initialize loads, so
     * getMenuBackground returns null only before initialize has run.
     */
    public final void updateMenuBackground(Drawable drawable) {
        if (drawable != null) {
            mMenuBackground = drawable;
        } else {
            mMenuBackground = mRes.getDrawable(34078959);
        }

        if (drawable != null) {
            LogUtil.d(TAG, "user call updateMenuBackground(), " + "set a new drawable");
        } else {
            LogUtil.d(TAG, "user call updateMenuBackground(), " + "set to default drawable");
        }
    }

    public final Drawable getMenuBackground() {
        return mMenuBackground;
    }

    /**
     * Loads the default background if none is set yet, then returns a new instance built from its
     * constant state, so each caller gets its own drawable instead of sharing state with the
     * stored one.
     */
    @SuppressWarnings("deprecation")
    public final Drawable getNewMenuBackground() {
        if (null == mMenuBackground) {
            mMenuBackground = mRes.getDrawable(34078959);
        }
        return mMenuBackground.getConstantState().newDrawable(mRes);
    }

    public final Drawable getMenuIcon() {
        return mMenuIcon;
    }

    public void setLayoutShowDividers(int showDividers) {

    }

    @Override
    public void setBackground(int resId) {
    }

    @Override
    public void setBackground(Drawable drawable) {
    }

    @Override
    public void setBackgroundByColor(int color) {

    }

    public final void setBackOnClickListener(View.OnClickListener l) {
    }

    public final void setBackEnabled(boolean enabled) {
    }

    public final void setBackButtonVisible(boolean visible) {
    }

    public final void setBackButtonGone() {
    }

    public final void setBackBackground(int resId) {
    }

    public final void setBackBackground(Drawable drawable) {
    }

    public final void updateBackBackground(Drawable drawable) {
    }

    public final void updateBackBackground(int resId) {
    }

    public final void setBackBackgroundByArgb(int argb) {
    }

    public final void setStyle(int resId) {
    }

    public final void setMenuEnabled(boolean enabled) {
        mMenuEnable = enabled;
    }

    public boolean isMenuEnable() {
        return mMenuEnable;
    }

    /**
     * True only when the visibility passed to setMenuVisible is VISIBLE; this is separate from the
     * enabled flag.
     */
    public boolean isMenuExists() {
        return mMenuVisible == View.VISIBLE;
    }

    public View getTitleView() {
        return null;
    }

    public final ImageButton getBackButton() {
        return null;
    }

    public final View getTitleContentView() {
        return null;
    }

    public final ImageButton getMenuButton() {
        return null;
    }

    public final void setMenuProccessor(IMenuProccessor menuProccessor) {
        mMenuProccessor = menuProccessor;
    }

    public final IMenuProccessor getMenuProcessor() {
        return mMenuProccessor;
    }

    public void setMainMenuArray(ArrayList<MenuItemImpl> menuArray) {
        mMainMenuArray = menuArray;
    }

    public void setSubMenuWidth(int width) {

    }

    public int getSubMenuWidth() {
        return 0;
    }

    public int getMainMenuWidth() {
        return mMainMenuWidth;
    }

    public void setMainMenuWidth(int width) {
        mMainMenuWidth = width;
    }

    /**
     * Does nothing if the popup was never created or is not currently showing.
     */
    public final void closeMainMenu() {
        if (null != popupMenu) {
            if (popupMenu.isShowing()) {
                popupMenu.directDismiss();
            }
        }
    }

    /**
     * The popup is configured once, with a right-up arrow, no automatic popup and window-menu
     * mode; later calls return the same instance unchanged.
     */
    public PopupMenu createPopupMenuIfNeed() {
        if (null == popupMenu) {
            popupMenu = new PopupMenu(mActivity);
            popupMenu.setAutoPopup(false);
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
            popupMenu.setWindowsMenu(true);
            // Animation is on unless the resource says otherwise
            boolean isAnim;
            try {
                isAnim = mRes.getBoolean(33947650);
            } catch (Exception e) {
                isAnim = true;
            }
            popupMenu.setShowAnim(isAnim);
            popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
                @Override
                public void registerMenu(Menu menu) {

                }

                @Override
                public void onPrepareMenu(Menu menu) {

                }

                @Override
                public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
                    // With no processor registered, the selection is reported as not handled by
                    // returning false.
                    return mMenuProccessor == null ? false : mMenuProccessor.onMenuItemSelected(item, subItem);
                }
            });
        }

        return popupMenu;
    }

    public final void closeSubMenu() {
        if (null != popupMenu) {
            popupMenu.closeSubMenu();
        }
    }

    /**
     * Acts only when the menu is both visible and enabled: an open popup is closed, otherwise
     * popupMainMenu runs and repeats its own item and visibility checks.
     */
    public final void toggleShowMainMenu() {
        if (isMenuExists() && isMenuEnable()) {
            if (null != popupMenu && popupMenu.isShowing()) {
                popupMenu.closeMenu();
            } else {
                popupMainMenu();
            }
        }
    }

    public final void popupMainMenu() {
        // Returns early when there are no items or the menu is hidden; the enabled flag is not
        // checked here, only in toggleShowMainMenu.
        if (null == mMainMenuArray || mMainMenuArray.size() == 0 || !isMenuExists()) {
            LogUtil.d(TAG, "popupMainMenu() return becuase mMainMenuArray is empty");
            return;
        }

        createPopupMenuIfNeed();

        if (mMainMenuWidth > 0) {
            popupMenu.setMainMenuWidth(mMainMenuWidth);
        }

        // The activity can veto showing: when prepareMenuButton returns false the popup is built
        // but not shown.
        if (mActivity.prepareMenuButton()) {
            popupMenu.show(mMainMenuArray);
        } else {
            LogUtil.d(TAG, "Call AbsActivity.prepareMenuButton() return false!");
        }
    }

    @Override
    public final void setGravity(int gravity) {

    }

    public final void setMenuBackgroundByArgb(int argb) {

    }

    public final View setTitleContentLayout(int layoutResId) {
        return null;
    }

    public final View setTitleContentLayout(View titlecontent) {
        return null;
    }

}
