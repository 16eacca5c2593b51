package com.zenlalio.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import com.zenlalio.android.view.DropView;
import com.zenlalio.android.view.tab.TabBar;

/**
 * android common topbar class.
 * 
 * android topbar style class.
 */
public interface TopBar {

    /**
     * ButtonStyleClickListener for maximum action buttons.
     */
    public static final int MAX_ACTION_BUTTON_COUNT = 2;

    /**
     * topbar style.
     * 
     */
    public enum TopBarStyle {
        ////////////////////// DO NOT ADD STYLE ////////////////////
        TOP_BAR_GONE_STYLE, TOP_BAR_NOTMAL_STYLE, TOP_BAR_DROP_LIST_STYLE, TOP_BAR_TAB_STYLE, TOP_BAR_COOPERATION_STYLE, TOP_BAR_BATCH_EDIT_STYLE, TOP_BAR_OK_CANCEL_BUTTON_STYLE, TOP_BAR_CUSTOM_STYLE
    };

    /**
     * topbar color style.
     */
    public enum TopBarColorStyle {
        ////////////////////// DO NOT ADD COLOR STYLE ////////////////////
        TOP_BAR_GREEN_STYLE, TOP_BAR_BLUE_STYLE, TOP_BAR_YELLOW_STYLE, TOP_BAR_RED_STYLE
    };

    /**
     * get topbartab property.
     * 
     * @return tabbar
     */
    public abstract TabBar getTabBar();

    /**
     * get miniTabBar property.
     * 
     * @return tabbar
     */
    public abstract TabBar getMiniTabBar();

    /**
     * Interface definition for a callback to be invoked when BatchBar selectall action.b
     * <p>
     * user need to register for TopBar callback events, they can be registered by this
     * interface
     * </p>
     * {@link #setBatchCallBack(BatchCallBack)}
     * 
     */
    public interface BatchCallBack {
        /**
         * Select all action listener
         */
        public void onSelectAllItems();

        /**
         * Unselect all action listener
         */
        public void onClearAllItems();

        /**
         * get set items count.
         * 
         * @return int count
         */
        public int getCheckedItemCount();

        /**
         * get total items count.
         * 
         * @return int count
         */
        public int getTotalItemCount();

    }

    /**
     * Interface definition for a callback to be invoked when ok/cancel buttton clicked
     * in a TOP_BAR_OK_CANCEL_BUTTON_STYLE.
     * <p>
     * user need to register for TopBar callback events, they can be registered by this
     * interface
     * </p>
     * {@link #setButtonStyleClickListener(ButtonStyleClickListener)}
     * 
     */
    public interface ButtonStyleClickListener {
        /** OK button action result. */
        public final static int ACTION_OK = 0;

        /** Cancel button action result. */
        public final static int ACTION_CANCEL = 1;

        /**
         * Ok/cancel action callback.
         * 
         * @param v View
         * @param action action result
         */
        public void onClick(View v, int action);
    }

    /**
     * Get TopBar max height px value.
     * 
     * @return height in px unit
     */
    public int getHeight();

    /**
     * The view to display when the topbar is set height.
     * 
     * @param displayUpView DisplayUpView
     */
    public void setDisplayUpView(boolean displayUpView);

    /**
     * The drawable to display when the topbar is set height.
     * 
     * @param resId drawable
     */
    public void setUpViewDrawable(Drawable resId);

    /**
     * Set the TopBar height.
     * {@link #setTopBarCustomView(View)},use to customized TopBar.
     * 
     * This method should only be used for custom titlebar
     * 
     * @param millis the topbar height
     */
    public void setTopBarHeight(int millis);

    /**
     * TopBar hide action, animation effect hide.
     */
    public void hide();

    /**
     * TopBar show action, animation effect show
     */
    public void show();

    /**
     * On UP view onClick impl, user need to this method to get callback.
     * 
     * @param l OnClickListener
     */
    public abstract void setUpViewOnClickListener(View.OnClickListener l);

    /**
     * Set topbar title.
     * 
     * @param title string resource id
     */
    public abstract void setTopBarTitle(int title);

    /**
     * Set topbar title.
     * 
     * @param text title text
     */
    public abstract void setTopBarTitle(CharSequence text);

    /**
     * Set topbar subtitle.
     * 
     * @param title string resource id
     */
    public abstract void setTopBarSubtitle(int title);

    /**
     * Set topbar subtitle.
     * 
     * @param text subtitle text
     */
    public abstract void setTopBarSubtitle(CharSequence text);

    /**
     * Set background for topbar.
     * 
     * @param drawable to display
     */
    public abstract void setBackground(Drawable drawable);

    /**
     * Mini tabbar visible or gone.
     * @param visible false, set invisible, not animation
     */
    public abstract void setMiniTabBarVisible(boolean visible);

    /**
     * Set cooperation MiniTabBar state.
     * @param connected connected state
     * @param type cooperation type
     */
    public abstract void setCooperationType(boolean connected, int type);

    /**
     * Cooperation MiniTabBar click listener to operator.
     * @param l OnClickListener
     */
    public abstract void setCooperationOnClickListener(View.OnClickListener l);
    /**
     * TopBar config theme color style.
     * 
     * @param value TopBarColorStyle
     */
    public abstract void setTopBarColorStyle(TopBarColorStyle value);

    /**
     * TopBar configstyle.
     * 
     * @param value TopBarStyle
     */
    public abstract void setTopBarStyle(TopBarStyle value);

    /**
     * Get TopBarStyle.
     * 
     * @return TopBarStyle
     */
    public abstract TopBarStyle getTopBarStyle();

    /**
     * Set ok/cancel button click listener.
     * 
     * @param l ButtonStyleClickListener
     */
    public abstract void setButtonStyleClickListener(ButtonStyleClickListener l);

    /**
     * Batch edit exit onClick listener for TopBar.
     * 
     * @param l OnClickListener
     */
    public abstract void setBatchExitListener(View.OnClickListener l);

    /**
     * Set items calllback for batch edit actions.
     * 
     * @param callback BatchCallBack
     */
    public abstract void setBatchCallBack(BatchCallBack callback);

    /**
     * Batch view mode.
     * 
     * @param visible show batch view mode
     */
    public abstract void setBatchVisible(boolean visible);

    /**
     * batch sections items count, notify TopBar update.
     */
    public abstract void notifyBatchStateChanged();

    /**
     * Set custom content view to TopBar.
     * 
     * @param view the custom content view to use.
     */
    public void setTopBarCustomView(View view);

    /**
     * Returns the current custom view for this TopBar instance.
     * 
     * @return current custom view TopBar, or null if none.
     */
    public View getTopBarCustomView();

    /**
     * Get drop list view.
     * 
     * @return DropListView
     */
    public DropView getDropListView();

    /**
     * 
     * Returns the current menu for this topbar. If an options menu was not already
     * created, it will be created.
     * 
     * @return The current menu for this topbar.
     */
    public Menu getMenu();

    /**
     * Inflate a menu resource into this topbar.
     * For more details, see {@link Menu}.
     * 
     * @param menRes menu resource id
     */
    public void inflateMenu(int menRes);
}
