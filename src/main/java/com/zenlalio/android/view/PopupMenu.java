package com.zenlalio.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.menu.ListMenuView;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.cooperation.AnimatedPopupWindow;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu extends AnimatedPopupWindow {

    public static String TAG = "PopupMenu";

    private String mCallerAddrString;

    /**
     * Menu's start X position
     */
    private int mMainMenuStartXPos;

    /**
     * Menu's start Y position. Top-left corner
     */
    private int mMainMenuStartYPos;

    /**
     * Menu's default personal width
     */
    private int mMainMenuWidth;

    /**
     * Menu's default personal height
     */
    private int mMainMenuHeight;

    /**
     * Anchor view of the menu.
     */
    private View mView;

    /**
     * Height mode: WRAP_CONTENT, or 0 when a fixed height was set.
     */
    private int mMenuHeightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Width mode: WRAP_CONTENT, or 0 when a fixed width was set.
     */
    private int mMenuWidthLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Menu's Preferred orientation<br>
     * Default orientation If anchor view is not set.
     */
    protected MenuHelper.Orientation mOrientation = MenuHelper.Orientation.Up;

    /**
     * Dialog shown by {@link #showAsDialog(String)}.
     */
    private AlertDialog mDialog = null;

    /**
     * Minimal value of Menu's personal width<br>
     * It's set to half of the screen width.
     */
    private int mMinimalMenuWidth;

    /**
     * Menu ListViews
     */
    private ListMenuView mListMenuView = null;

    /**
     * Menu's preferred arrow orientation.<br>
     * Default arrow orientation if anchor view is not set.
     */
    private MenuHelper.ArrowOrientation mArrowOrientation = MenuHelper.ArrowOrientation.Center_Up;

    /**
     * Populate the menu automatically when the anchor view is clicked.
     */
    private boolean mIsAutoPopup = false;

    public PopupMenu(Context context) {
        this(context, null);
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void beforeShow() {
        // Only with the show animation on, a popup that is still showing is closed through
        // directDismiss before the new one is shown.
        if (isShowAnim()) {
            directDismiss();
        }
    }

    private void init() {
    }

    private void internalInit() {
        // A listener is attached only when auto popup is on and an anchor is set. Turning auto
        // popup off later does not remove a listener that is already attached.
        if (mIsAutoPopup && (mView != null)) {
            mView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    show();
                }

            });
        }
    }

    /**
     * This method will dismiss main menu.
     */
    public void closeMainMenu() {
        dismiss();
    }

    public void closeMenu() {
        // The sub menu is closed before the main menu it belongs to.
        closeSubMenu();
        closeMainMenu();
    }

    public void closeSubMenu() {
        if (null != mListMenuView) {
            mListMenuView.dismissSubMenuDialog();
        }
    }

    public void closeSubMenuFromKey() {
        closeSubMenu();
    }

    public void closeSubPopupMenu() {
        closeSubMenu();
    }

    @Override
    public void dismiss() {
        // Also closes a dialog opened by showAsDialog, so one call ends either display mode.
        super.dismiss();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final MenuHelper.ArrowOrientation getArrowOrientation() {
        return mArrowOrientation;
    }

    public int getMainMenuWidth() {
        return mMainMenuWidth;
    }

    protected PopupMenuListener mPopupMenuListener;

    public final PopupMenuListener getPopupMenuListener() {
        return mPopupMenuListener;
    }

    /**
     * Gets the index of selected menu item. When the popup is not showing, 0 is
     * returned.
     */
    public final int getSelectedMainMenuIndex() {
        int selectedIndex = 0;
        if ((this.mListMenuView != null) && isShowing()) {
            selectedIndex = this.mListMenuView.getMenuSelectedPosition();
        }
        return selectedIndex;
    }

    /**
     *
     * @hide
     */
    public int getSubMenuWidth() {
        return 0;
    }

    public final View getView() {
        return mView;
    }

    public final boolean isAutoPopup() {
        return mIsAutoPopup;
    }

    public final void setArrowOrientation(MenuHelper.ArrowOrientation orientation) {

        // Step.1 Set Arrow Orientation
        this.mArrowOrientation = orientation;

        // Step.2 Set Popup Window
        switch (this.mArrowOrientation) {
            // All arrows point up, popup appear from the top of the screen.
            case Left_Up:
            case Right_Up:
            case Center_Up:
            case None_Up:
                // Popup menu should be display in the lower layer.
                mOrientation = MenuHelper.Orientation.Down;
                setFromTopToBottom(true);
                break;
            // All arrows point down, popup shows up from the bottom of the screen.
            case Left_Down:
            case Right_Down:
            case Center_Down:
            case None_Down:
            // None is handled like the down arrows, so the menu opens above the anchor.
            case None:
                // Popup menu should be display in the Upper layer.
                mOrientation = MenuHelper.Orientation.Up;
                setFromTopToBottom(false);
                break;
            default:
                setFromTopToBottom(true);
                mOrientation = MenuHelper.Orientation.Center;
        }
    }

    public final void setAutoPopup(boolean isAutoPopup) {
        mIsAutoPopup = isAutoPopup;
        internalInit();
    }

    public void setCallerAddr(String calleraddr) {
        // A non-null address adds a disabled header row to the dialog from showAsDialog.
        mCallerAddrString = calleraddr;
        LogUtil.d(TAG, "User set Caller Addr:" + calleraddr);
    }

    public void setMainMenuWidth(int width) {
        // Any value of zero or less means auto width, including WRAP_CONTENT and MATCH_PARENT. For
        // example, 300 fixes the width at 300 while -1 lets show() measure it.
        if ((width == ViewGroup.LayoutParams.WRAP_CONTENT)
                || (width == ViewGroup.LayoutParams.MATCH_PARENT) || (width <= 0)) {
            mMenuWidthLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMainMenuWidth = 0;
        } else {
            mMainMenuWidth = width;
            mMenuWidthLayoutParams = 0;
        }
        LogUtil.d(TAG, "User set Main Menu Width to " + width);
    }

    public void setMenuHight(int height) {
        // Same rule as setMainMenuWidth: a positive height is fixed, and anything else lets show()
        // measure it.
        if ((height == ViewGroup.LayoutParams.WRAP_CONTENT)
                || (height == ViewGroup.LayoutParams.MATCH_PARENT) || (height <= 0)) {
            mMenuHeightLayoutParams = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMainMenuHeight = 0;
        } else {
            mMainMenuHeight = height;
            mMenuHeightLayoutParams = 0;
        }
        LogUtil.d(TAG, "User set Main Menu Height to " + height);
    }

    public void setMenuItemHight(int dimen) {

    }

    public void setMenuItemTextSize(int textSize) {

    }

    public void setMenuTransparent(boolean isTrans) {

    }

    public void setMenuTransparentBackground(int color) {

    }

    public void setMenuTransparentFocus(int color) {

    }

    public void setMenuTransparentSelected(int color) {

    }

    public final void setOffsetDistance(int disance) {

    }

    public final void setPopupMenuListener(PopupMenuListener listener) {
        this.mPopupMenuListener = listener;
    }

    public void setSubMenuWidth(int width) {

    }

    public final void setView(View anchor) {
        this.mView = anchor;
        internalInit();
    }

    public void show() {
        beforeShow();
        final MenuBuilder menu = new MenuBuilder(
                mContext);
        // A new MenuBuilder is made on every show, so the listener must register the items again
        // each time. onPrepareMenu runs only if registration left something visible.
        if (mPopupMenuListener != null) {
            mPopupMenuListener.registerMenu(menu);
            if(menu.hasVisibleItems()){
                mPopupMenuListener.onPrepareMenu(menu);
            }
        }
        // With no visible items nothing is shown and the current state is left alone.
        if(menu.hasVisibleItems()){
            show(MenuUtils.getMenuVisibleItems(menu));
        }
    }


    public void show(ArrayList<MenuItemImpl> menuItemList) {
        if ((null == menuItemList) || menuItemList.isEmpty()) {
            LogUtil.d(TAG, "PopupMenu.show(Arraylist) return, for array is empty");
            return;
        }

        // The list view is inflated once and then reused by later shows. Its click listener
        // notifies the listener first and then dismisses the popup.
        if (null == mListMenuView) {
            mListMenuView = (ListMenuView)((LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE)).inflate(33685548, null);
            mListMenuView.setOnMenuItemClickListener(
                    new ListMenuView.OnMenuItemClickListener() {

                        @Override
                        public void onMenuItemClick(MenuItem item, MenuItem menuItem) {
                            if (mPopupMenuListener != null) {
                                mPopupMenuListener.onMenuItemSelected(item, menuItem);
                            }
                            dismiss();
                        }

                    });

            mListMenuView.setMenuShowIcon(true);
        }
        // This runs on every show, so new items and a changed arrow orientation take effect.
        mListMenuView.initialize(menuItemList, mArrowOrientation);

        // Step 1 : Set Main Menu Width if user didn't.

        mMinimalMenuWidth = Environment.getScreenWidth(mContext) / 2;
        // Get Main Menu Width and Height
        int widthAndHeightArr[] = mListMenuView.getListWidthAndHeight();
        // When the size is unknown, the width and height from the last show or setter are used
        // unchanged.
        if (widthAndHeightArr != null) {
            if (mMenuWidthLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mMainMenuWidth = widthAndHeightArr[0];
                /*
                 * List Menu is too narrow, make it wider.
                 */
                if (mMainMenuWidth < mMinimalMenuWidth) {
                    mMainMenuWidth = mMinimalMenuWidth;
                }
            }
            if (mMenuHeightLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Adjust the Main Menu Height
                mMainMenuHeight = widthAndHeightArr[1];
            }
        } else {
            LogUtil.d(TAG, "to getListWidthAndHeight return null!");
        }

        // Step2 Calculate the position of the menu
        int[] xYPos = MenuHelper.getPopupMenuXYPos(mMainMenuWidth,
                mMainMenuHeight, mView, mOrientation, mArrowOrientation);
        // Step3 To get Xpos and Ypos of menu text.
        mMainMenuStartXPos = xYPos[0];
        mMainMenuStartYPos = xYPos[1];
        mMainMenuWidth = xYPos[2];
        mMainMenuHeight = xYPos[3];
        // Step4: Show the pop up menu
        setMainMenuView(mListMenuView);
        showMainMenu(mView, this.mListMenuView, mMainMenuStartXPos,
                mMainMenuStartYPos, mMainMenuWidth, mMainMenuHeight);

        // Hide the soft keyboard when the menu is shown
        if ((mView != null)
                && (mView.getVisibility() == View.VISIBLE)) {

            InputMethodManager imm = InputMethodManager.peekInstance();

            if (null != imm) {
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
        }
    }

    public void showAsDialog(String title) {
        // The animation flag stays off after this, which also affects later calls to show().
        this.setShowAnim(false);
        MenuBuilder menuBuilder = new MenuBuilder(mContext);
        if (mPopupMenuListener != null) {
            mPopupMenuListener.registerMenu(menuBuilder);
            if((menuBuilder !=  null) && menuBuilder.hasVisibleItems()){
                mPopupMenuListener.onPrepareMenu(menuBuilder);
            }
        }
        if(menuBuilder.hasVisibleItems()){
            // Row order must be the caller address first, then the items in list order. Both the
            // click handler and isEnabled depend on this offset.
            ArrayList<CharSequence> titleList = new ArrayList<CharSequence>();
            if (mCallerAddrString != null) {
                titleList.add(mCallerAddrString);
            }
            ArrayList<MenuItemImpl> list = MenuUtils.getMenuVisibleItems(menuBuilder);
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                titleList.add(list.get(i).getTitle());
            }

            MenuAdapter adapter = new MenuAdapter(mContext, 33685571, 0, titleList);
            // The item list must be set before the dialog is shown, because isEnabled reads it for
            // every row.
            adapter.setMenuItemArray(list);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(title);
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The caller address row is a header, not a menu item
                    if (mCallerAddrString != null) {
                        if (which == 0) {
                            return;
                        }
                        // Skip the header row so that which matches the index in the item list.
                        // For example, with a caller address set, which 3 selects item 2.
                        which--;
                    }
                    // The cast assumes the dialog's list still holds the MenuAdapter passed to
                    // setAdapter below, so its item list lines up with the rows.
                    MenuAdapter adapter = (MenuAdapter)((AlertDialog) dialog).getListView().getAdapter();
                    MenuItemImpl item = adapter.getMenuItemArray().get(which);
                    // In dialog mode the item is invoked before the listener hears of it, and the
                    // listener always gets a null sub item.
                    item.invoke();
                    if (mPopupMenuListener != null) {
                        mPopupMenuListener.onMenuItemSelected(item, null);
                    }
                }

            });
            mDialog = builder.create();
            mDialog.show();
        }
    }

    public void showAsDialogDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * @hide
     */
    public void showFullScreen() {

    }

    /**
     * Repeats the sizing steps of show() but moves the showing popup with update(). It does
     * nothing before the first show() and reuses that show's minimum width.
     */
    public void updatePosition() {
        if (null != mListMenuView) {

            int widthAndHeightArr[] = mListMenuView.getListWidthAndHeight();
            if (widthAndHeightArr != null) {
                if (mMenuWidthLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mMainMenuWidth = widthAndHeightArr[0];
                    /*
                     * List Menu is too narrow, make it wider.
                     */
                    if (mMainMenuWidth < mMinimalMenuWidth) {
                        mMainMenuWidth = mMinimalMenuWidth;
                    }
                }
                if (mMenuHeightLayoutParams == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Adjust the Main Menu Height
                    mMainMenuHeight = widthAndHeightArr[1];
                }
            } else {
                LogUtil.d(TAG, "to getListWidthAndHeight return null!");
            }

            // Step2 Calculate the position of the menu
            int[] xYPos = MenuHelper.getPopupMenuXYPos(mMainMenuWidth,
                    mMainMenuHeight, mView, mOrientation, mArrowOrientation);
            // Step3 To get Xpos and Ypos of menu text.
            mMainMenuStartXPos = xYPos[0];
            mMainMenuStartYPos = xYPos[1];
            mMainMenuWidth = xYPos[2];
            mMainMenuHeight = xYPos[3];
            // Step4: Update the pop up menu

            update(mMainMenuStartXPos,
                    mMainMenuStartYPos, mMainMenuWidth,
                    mMainMenuHeight);
        }

    }

    /**
     * The rows are titles, and mMenuItems holds the matching items. When a caller address is set,
     * the row index is one greater than the item index.
     */
    private class MenuAdapter extends ArrayAdapter<CharSequence> {
        private ArrayList<MenuItemImpl> mMenuItems;

        public MenuAdapter(Context context, int resource,
                int textViewResourceId, List<CharSequence> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public ArrayList<MenuItemImpl> getMenuItemArray() {
            return mMenuItems;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Keeps each row's drawn state in step with isEnabled, so disabled items and the
            // header look inactive.
            view.setEnabled(isEnabled(position));
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Uses the same offset as the click handler. Row 0 is the caller address and is never
            // enabled, and row 1 maps to item 0.
            if (mCallerAddrString != null) {
                if (position == 0) {
                    return false;
                }
                position--;
            }
            return mMenuItems.get(position).isEnabled();
        }

        public void setMenuItemArray(ArrayList<MenuItemImpl> list) {
            mMenuItems = list;
        }
    }

    /**
     * All methods are no-ops by default. They are called in this order: registerMenu, then
     * onPrepareMenu when items are visible, then onMenuItemSelected on a click. Neither display
     * mode reads the returned value.
     */
    public static class PopupMenuListener {

        /**
         *
         * {@link #onPrepareMenu}
         *
         * This method is calls before the {@link #onPrepareMenu}
         * @param menu
         */
        public void registerMenu(Menu menu){
        };

        /**
         * when show the menu.
         *
         * @param menu
         */
        public void onPrepareMenu(Menu menu) {
        };

        /**
         * when item was selected.
         *
         * @param item
         * @param subItem
         * @return if or not the event was consumed
         */
        public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
            return false;
        };
    }
}
