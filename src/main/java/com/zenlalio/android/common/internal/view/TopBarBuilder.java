/*
 * Builds and drives a screen's top bar inside a caller-supplied container: the constructor
 * inflates a fixed frame, and setTopBarStyle clears the content area and inflates the layout for
 * the chosen style. Most other setters check the current style first and throw
 * IllegalStateException when it doesn't match, so setTopBarStyle must be called before them. Title
 * and subtitle are kept in fields and pushed into whichever title view the style built. For the
 * three menu-capable styles, updateView spreads the visible menu items over two image buttons and
 * moves the rest into a lazily created popup menu. Batch-edit, OK/cancel and cooperation styles
 * route clicks to listeners and callbacks held in fields that are cleared on each style change.
 */
package com.zenlalio.android.common.internal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.common.internal.app.AnimationTabBarImpl;
import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.common.internal.widget.TopBarDropView;
import com.zenlalio.android.common.view.TopBar;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.view.DropView;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.PopupMenu;
import com.zenlalio.android.view.TextImage;
import com.zenlalio.android.view.cooperation.DefaultLinkifySpanClickListener;
import com.zenlalio.android.view.tab.TabBar;

import java.util.ArrayList;

/**
 * Starts in TOP_BAR_GONE_STYLE, where title and subtitle setters throw until another style is
 * chosen.
 */
public class TopBarBuilder implements TopBar {
    private Activity mActivity;
    private ViewGroup mContainer;
    /**
     * Holds the style-specific views; it is emptied and refilled on every style change.
     */
    private ViewGroup mContentContainer;
    private ViewGroup mMiniTabContainer;
    private View mMiniTabDividerView;
    private MenuBuilder mMenu;
    private LayoutInflater mInflater;
    private boolean mAddMenuEnabled;
    /**
     * Parallel two-slot arrays: slot i of mMenuItems is the item shown by button i of mMenuViews,
     * or null when that button is hidden or used for the overflow button.
     */
    private ImageButton[] mMenuViews;
    private MenuItemImpl[] mMenuItems;
    private TabBar mMiniTabBar;
    private TabBar mTabBar;
    private TopBarStyle mTopBarStyle;
    private PopupMenu mPopupMenu;
    private View mCustomTopBarView;
    /** View holding the title and subtitle of the current style */
    private View mTitlePanelContentView;
    /**
     * Cached text, reapplied whenever the title views are rebuilt; null means the view is left
     * empty or the subtitle is hidden.
     */
    private CharSequence mTitle, mSubtitle;
    
    /**
     * Remembered choice for the up button's visibility, applied each time a menu-capable style
     * inflates a new up button.
     */
    private boolean mShowUpView;
    private ImageButton mUpView;
    private boolean mMiniTabBarVisible;
    
    /**
     * Cached height in pixels; 0 means it is not computed yet, so getHeight recomputes it.
     */
    private int mTopBarHeight;
    
    private ButtonStyleClickListener mButtonStyleClickListener;
    private OnClickListener mBatchExitListener;
    private BatchCallBack mBatchCallBack;
    private TextImage mBatchView;
    
    private OnClickListener mCooperationOnClickListener;
    /**
     * True when the subtitle is the clickable link text; false when the title is.
     */
    private boolean mCooperatSubTitle;
    private int mCooperationType;
    
    /**
     * The container gets the fixed frame inflated into it at once; the content, mini tab and
     * divider views are looked up there and reused for the object's whole life.
     */
    public TopBarBuilder(Activity activity,ViewGroup container){
        mTopBarStyle = TopBarStyle.TOP_BAR_GONE_STYLE;
        mActivity = activity;
        mContainer = container;
        mShowUpView = true;
        mAddMenuEnabled = false;
        mMenuViews = new ImageButton[2];
        mMenuItems = new MenuItemImpl[2];
        mTopBarHeight = 0;
        
        // The inflater is kept because every style change inflates new layouts with it.
        mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        mInflater.inflate(33685585, mContainer);
        mContentContainer = (ViewGroup) mContainer.findViewById(33816794);
        mMiniTabContainer = (ViewGroup) mContainer.findViewById(33816795);
        mMiniTabDividerView = mContainer
                .findViewById(33816796);
        mMenu = new MenuBuilder(mActivity);
    }
    
    /**
     * Puts the builder back into a neutral state before a new style is built: the content views
     * are removed, the mini tab area is hidden and the cached height is reset to 0 so getHeight
     * recomputes it.
     */
    private void clearOnStyleReset() {
        mContentContainer.removeAllViews();
        mTabBar = null;
        mContentContainer.setBackgroundResource(34079185);

        mAddMenuEnabled = false;
        mMiniTabBarVisible = false;
        mMiniTabContainer.setVisibility(View.GONE);
        mMiniTabDividerView.setVisibility(View.GONE);
        // Reset together with mMiniTabBarVisible, because the height formula depends on whether
        // the mini tab bar is shown.
        mTopBarHeight = 0;
        
        mTitle = null;
        mSubtitle = null;
        mTitlePanelContentView = null;
        mCooperationOnClickListener = null;
        
        mBatchExitListener = null;
        
        mButtonStyleClickListener = null;
    }
    
    @Override
    public View getTopBarCustomView() {
        // Returns null in any other style, even when a custom view was stored under an earlier
        // custom style.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
            return mCustomTopBarView;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the two menu buttons and the overflow popup from the items of mMenu that are
     * currently visible; call it again after the menu changes.
     */
    public void updateView(){
        // Only the normal, drop-list and cooperation styles set this flag and look up mMenuViews,
        // so the buttons touched below are always inflated views.
        if (mAddMenuEnabled) {
            // Clears both slots so items from an earlier call don't stay assigned.
            for(int i=0;i<2;i++){
                mMenuItems[i]=null;
            }
            
            // Copied into a new list because items are removed from it as they are assigned to
            // buttons, and the rest is handed to the popup.
            ArrayList<MenuItemImpl> visibleItems=new ArrayList<MenuItemImpl>(MenuUtils.getMenuVisibleItems(mMenu));
            int menuItemCount=visibleItems.size();
            // With more than two items one slot is kept for the overflow button
            int actionItemCount=menuItemCount>2?1:2;
            int realItemCount=0;
            // Move items that require an action button out of the overflow list
            for(int i=0;i<menuItemCount&&realItemCount<actionItemCount;i++){
                MenuItemImpl menuItem=visibleItems.get(i);
                // Only items that require an action button get a slot; the others remain in the
                // list for the popup.
                if(menuItem.requiresActionButton()&&mMenuItems[realItemCount]==null){
                    mMenuItems[realItemCount]=menuItem;
                    // Stepping i back keeps the next item from being skipped after the removal,
                    // and menuItemCount shrinks so the bound still matches the list size.
                    visibleItems.remove(i--);
                    realItemCount++;
                    menuItemCount--;
                }
            }
            
            // Recounted here as the number of buttons actually filled, which is then the index of
            // the first free button for overflow.
            realItemCount=0;
            
            for(int i=0;i<2;i++){
                MenuItemImpl menuItem=mMenuItems[i];
                if(menuItem!=null){
                    realItemCount++;
                    mMenuViews[i].setImageDrawable(menuItem.getIcon());
                    mMenuViews[i].setVisibility(View.VISIBLE);
                    // The click invokes the item through TopBarMenuItemClickListener, and the
                    // button is registered as the item's action view.
                    mMenuViews[i].setOnClickListener(new TopBarMenuItemClickListener(menuItem));
                    menuItem.setActionView(mMenuViews[i]);
                }else{
                    mMenuViews[i].setVisibility(View.GONE);
                }
            }
            
            // Remaining items go into the popup menu behind the overflow button
            if(visibleItems.size()>0){
                // Created once and reused across later updateView calls.
                if(mPopupMenu==null){
                    mPopupMenu=createPopupMenu();
                }
                // Example: three visible items with one requiring an action button give
                // actionItemCount 1; that item takes button 0, realItemCount is 1 and button 1
                // opens the popup with the other two. With at most two items and none left over,
                // no overflow button is set up.
                mMenuViews[realItemCount].setVisibility(View.VISIBLE);
                mMenuViews[realItemCount].setImageResource(34079247);
                mMenuViews[realItemCount].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked button is set as the popup's anchor on every click, before
                        // toggling.
                        mPopupMenu.setView(v);
                        
                        // Toggles: a click while the popup is open closes it; otherwise it shows
                        // the list captured when updateView last ran.
                        if(mPopupMenu.isShowing()){
                            mPopupMenu.closeMenu();
                        }else{
                            mPopupMenu.show(visibleItems);
                        }
                        
                    }
                });
            }
        }
    }
    
    
    
    /**
     * Configures a popup that is opened only by explicit show calls, with its arrow on the upper
     * right.
     */
    private PopupMenu createPopupMenu() {
        PopupMenu menu = new PopupMenu(mActivity);
        
        menu.setAutoPopup(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        menu.setWindowsMenu(false);
        boolean showAnim = true;
        // Falls back to showing the animation if the boolean resource can't be read for any
        // reason.
        try {
            showAnim = mActivity.getResources().getBoolean(33947650);
        } catch (Exception e) {
        } 
        menu.setShowAnim(showAnim);
        
        return menu;
    }
    
    @Override
    public int getHeight() {
        // Computed on first use and cached until the style is reset or the mini tab bar visibility
        // changes.
        if(mTopBarHeight==0){
            // With the mini tab bar shown, a third dimension is added to the two base dimensions.
            if(mMiniTabBarVisible){
                
                mTopBarHeight=mActivity.getResources().getDimensionPixelSize(34144347)
                        +mActivity.getResources().getDimensionPixelSize(34144350)
                        +mActivity.getResources().getDimensionPixelSize(34144316);
            }else{
                mTopBarHeight=mActivity.getResources().getDimensionPixelSize(34144347)
                        +mActivity.getResources().getDimensionPixelSize(34144316);
            }
        }
        return mTopBarHeight;
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public TabBar getMiniTabBar() {
        // The mini tab bar can only be requested while it is visible.
        if (!mMiniTabBarVisible) {
            throw new IllegalStateException(
                    "[YULONG] setMiniTabBarVisible true first");
        }

        // Built lazily inside the mini tab container and then reused.
        if (mMiniTabBar == null) {
            mMiniTabBar = new TabBarImpl(mActivity,
                    mMiniTabContainer);
        }

        return mMiniTabBar;
    }

    @Override
    public TabBar getTabBar() {
        // Created inside the content container and kept until the style is set again; any other
        // style gets null.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            if (mTabBar == null) {
                mTabBar = new AnimationTabBarImpl(mActivity, mContentContainer);
            }

            return mTabBar;
        } else {
            return null;
        }
    }

    @Override
    public TopBarStyle getTopBarStyle() {
        return mTopBarStyle;
    }

    @Override
    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void inflateMenu(int menuResId) {
         MenuInflater inflater=new MenuInflater(mActivity);
         inflater.inflate(menuResId, mMenu);
    }

    @Override
    public void setBackground(Drawable d) {
        // Tab style is rejected here and the message sends callers to the tab bar for colouring.
        if(mTopBarStyle==TopBarStyle.TOP_BAR_TAB_STYLE){
            throw new IllegalStateException("pls call TabBar.setTabBarColorStyle method");
        }else{
            mContentContainer.setBackground(d);
        }
    }

    @Override
    public void setTopBarCustomView(View v) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_CUSTOM_STYLE) {
            throw new IllegalStateException(
                    "[YULONG] set TOP_BAR_CUSTOM_STYLE first");
        } else {
            // Replaces whatever the content container held with this single view.
            mCustomTopBarView = v;

            mContentContainer.removeAllViews();
            mContentContainer.addView(mCustomTopBarView);
        }
    }

    @Override
    public void setTopBarStyle(TopBarStyle topBarStyle) {
        // The style is stored before clearing, so the checks inside the builder methods below
        // already see the new style.
        mTopBarStyle = topBarStyle;
        
        // Clearing drops the previous style's views, listeners, title and subtitle, so a title set
        // under the old style must be set again. mBatchCallBack, mCustomTopBarView, mUpView and
        // a created mini tab bar survive the reset.
        clearOnStyleReset();

        Resources res = mActivity.getResources();
        // Room left for the title text. Example: a 1080 px wide screen with the first two
        // dimensions at 30 px each and the third at 100 px gives 1080 - 30 - 30 - 400 = 620 px.
        int titleMaxWidth=mActivity.getResources().getDisplayMetrics().widthPixels
                    -res.getDimensionPixelSize(34144354)
                    -res.getDimensionPixelSize(34144355)
                    -res.getDimensionPixelSize(34144346)*4;

        switch (mTopBarStyle) {
        case TOP_BAR_NOTMAL_STYLE:
        case TOP_BAR_DROP_LIST_STYLE:
        case TOP_BAR_COOPERATION_STYLE:
            // The normal, drop-list and cooperation styles share one frame with an up button and
            // two menu buttons; only the content placed in its title panel differs.
            mInflater.inflate(33685583, mContentContainer);
            ViewGroup titlePanel = (ViewGroup)mContentContainer.findViewById(33816786);
            
            switch (mTopBarStyle) {
            case TOP_BAR_NOTMAL_STYLE:
                // Inflated without a parent and then added to the panel, so mTitlePanelContentView
                // refers to the content itself and not to the panel.
                mTitlePanelContentView = mInflater.inflate(33685588, null);

                titlePanel.addView(mTitlePanelContentView);
                
                TextView titleTV = (TextView) mTitlePanelContentView.findViewById(33816798);
                TextView subTitleTV = (TextView) mTitlePanelContentView.findViewById(33816799);
                
                titleTV.setMaxWidth(titleMaxWidth);
                subTitleTV.setMaxWidth(titleMaxWidth);
                
                if (mTitle != null) {
                    titleTV.setText(mTitle);
                }

                if (mSubtitle != null) {
                    subTitleTV.setText(mSubtitle);
                    subTitleTV.setVisibility(View.VISIBLE);
                } else {
                    subTitleTV.setVisibility(View.GONE);
                }
                break;
            case TOP_BAR_DROP_LIST_STYLE:
                TopBarDropView dropView = (TopBarDropView) mInflater.inflate(33685587, null);
                mTitlePanelContentView = dropView;
                
                titlePanel.addView(mTitlePanelContentView);
                
                dropView.setTitleUnderLine(false);
                dropView.setSubTitleUnderLine(false);

                if (mTitle != null) {
                    dropView.setTitle(mTitle);
                }

                if (mSubtitle != null) {
                    dropView.setSubTitle(mSubtitle);
                }

                break;
            case TOP_BAR_COOPERATION_STYLE:
                mTitlePanelContentView = mInflater.inflate(33685586, null);
                
                titlePanel.addView(mTitlePanelContentView);
                
                TextView cooperationTitleTV = (TextView)mTitlePanelContentView.findViewById(33816798);
                TextView cooperationSubTitleTV = (TextView)mTitlePanelContentView.findViewById(33816799);

                cooperationTitleTV.setMaxWidth(titleMaxWidth);
                cooperationSubTitleTV.setMaxWidth(titleMaxWidth);
                
                if (mTitle != null) {
                    cooperationTitleTV.setText(mTitle);
                }

                if (mSubtitle != null) {
                    cooperationSubTitleTV.setText(mSubtitle);
                    cooperationSubTitleTV.setVisibility(View.VISIBLE);
                } else {
                    cooperationSubTitleTV.setVisibility(View.GONE);
                }
                break;
            default:
            }
            
            // Refreshed on each rebuild so that setUpViewDrawable, setUpViewOnClickListener and
            // setDisplayUpView act on the button that is on screen now.
            mUpView = (ImageButton) mContentContainer.findViewById(33816788);
            // Uses the stored mShowUpView, so a choice made through setDisplayUpView carries over
            // to later rebuilds.
            mUpView.setVisibility(mShowUpView ? View.VISIBLE : View.GONE);
            // Resets to the default back behaviour; a listener set earlier through
            // setUpViewOnClickListener belonged to the discarded button.
            mUpView.setOnClickListener(mUpViewClickListener);

            // The only place the menu buttons are looked up, which is why updateView requires
            // mAddMenuEnabled.
            mMenuViews[0] = (ImageButton) mContentContainer
                    .findViewById(33816789);
            mMenuViews[1] = (ImageButton) mContentContainer
                    .findViewById(33816790);
            // Enables menu buttons; updateView must still be called to fill them.
            mAddMenuEnabled = true;
            break;
        case TOP_BAR_TAB_STYLE:
            // Removes the frame's background and padding so the tab bar fills the whole content
            // area.
            mContentContainer.setBackground(null);
            mContentContainer.setPadding(0, 0, 0, 0);
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_CUSTOM_STYLE:
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_GONE_STYLE:
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_BATCH_EDIT_STYLE:
            // Batch-edit frame: an exit button, a select-all control and the same title content
            // used by the normal style, without the max-width limit.
            mInflater.inflate(33685582, mContentContainer);
            
            ViewGroup titleBatchPanel = (ViewGroup)mContentContainer.findViewById(33816786);
            mTitlePanelContentView = mInflater.inflate(33685588, null);

            titleBatchPanel.addView(mTitlePanelContentView);
            
            TextView batchTitleTV = (TextView) mTitlePanelContentView.findViewById(33816798);
            TextView batchSubTitleTV = (TextView) mTitlePanelContentView.findViewById(33816799);
            
            if (mTitle != null) {
                batchTitleTV.setText(mTitle);
            }

            if (mSubtitle != null) {
                batchSubTitleTV.setText(mSubtitle);
                batchSubTitleTV.setVisibility(View.VISIBLE);
            } else {
                batchSubTitleTV.setVisibility(View.GONE);
            }
            
            // The listener is read at click time, so setBatchExitListener may be called after this
            // style is built.
            ImageButton batchExit = (ImageButton) mContentContainer.findViewById(33816785);
            batchExit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBatchExitListener != null) {
                        mBatchExitListener.onClick(v);
                    }
                }
            });
            
            TextImage batchSelectAll = (TextImage) mContentContainer.findViewById(33816787);
            mBatchView = batchSelectAll;
            // Kept in mBatchView so setBatchVisible can show or hide it.
            mBatchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBatchCallBack != null) {
                        // Toggles selection: it selects everything unless every item is already
                        // checked, in which case it clears all.
                        if (mBatchCallBack.getCheckedItemCount() != mBatchCallBack.getTotalItemCount()) {
                            mBatchCallBack.onSelectAllItems();
                        } else {
                            mBatchCallBack.onClearAllItems();
                        }
                    }
                }
            });
            // Starts in the select-all state; notifyBatchStateChanged switches the label and icon
            // once the counts are known.
            mBatchView.setText(mActivity.getResources().getString(34209854));
            mBatchView.setIcon(mActivity.getResources().getDrawable(34079237), TextImage.ICON_POSITION_TOP);
            
            mAddMenuEnabled = false;
            break;
        case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
            mInflater.inflate(33685584, mContentContainer);
            ViewGroup titleBtnPanel = (ViewGroup)mContentContainer.findViewById(33816786);
            mTitlePanelContentView = mInflater.inflate(33685588, null);

            titleBtnPanel.addView(mTitlePanelContentView);
            
            TextView buttonTitleTV = (TextView) mTitlePanelContentView.findViewById(33816798);
            TextView buttonSubTitleTV = (TextView) mTitlePanelContentView.findViewById(33816799);
            
            buttonTitleTV.setMaxWidth(titleMaxWidth);
            buttonSubTitleTV.setMaxWidth(titleMaxWidth);
            
            if (mTitle != null) {
                buttonTitleTV.setText(mTitle);
            }

            if (mSubtitle != null) {
                buttonSubTitleTV.setText(mSubtitle);
                buttonSubTitleTV.setVisibility(View.VISIBLE);
            } else {
                buttonSubTitleTV.setVisibility(View.GONE);
            }
            
            // The OK button reports index 0 and the cancel button index 1 to the
            // ButtonStyleClickListener; the listener is looked up at click time.
            ImageButton okView = (ImageButton) mContentContainer.findViewById(33816792);
            okView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (mButtonStyleClickListener != null) {
                        mButtonStyleClickListener.onClick(v, 0);
                    }
                }
            });
            
            ImageButton cancelView = (ImageButton) mContentContainer.findViewById(33816791);
            cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mButtonStyleClickListener != null) {
                        mButtonStyleClickListener.onClick(v, 1);
                    }
                    
                }
            });
            
            mAddMenuEnabled = false;
            break;
        default:
            throw new IllegalArgumentException("[YULONG] unknow style");
        }

    }

    @Override
    public void notifyBatchStateChanged() {
        // Does nothing outside batch-edit style.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            String appendStr = mActivity.getResources().getString(34209856);
            String totalAppendStr = mActivity.getResources().getString(34209858);
            String appendSingle = mActivity.getResources().getString(34209857);
            String appendMulti = mActivity.getResources().getString(34209861);

            // Without a callback both counts stay 0.
            int selectedCount = 0;
            if (mBatchCallBack != null) {
                selectedCount = mBatchCallBack.getCheckedItemCount();
            }

            // Title is the selected count, a singular or plural suffix, then a fixed ending; the
            // subtitle is a fixed prefix, the total and the same kind of suffix. Example: 3 of 5
            // selected gives "3" plus the plural suffix plus the ending, and the prefix plus "5"
            // plus the plural suffix.
            StringBuffer sb = new StringBuffer();
            sb.append(selectedCount);
            // Counts of 0 and 1 both take the singular suffix.
            if (selectedCount > 1) {
                sb.append(appendMulti);
            } else {
                sb.append(appendSingle);
            }
            // Goes through setTopBarTitle, which stores the text and writes it into the current
            // title view.
            sb.append(appendStr);
            setTopBarTitle(sb.toString());

            int totalCount = 0;
            if (mBatchCallBack != null) {
                totalCount = mBatchCallBack.getTotalItemCount();
            }
            // The buffer is emptied and reused for the subtitle.
            sb.delete(0, sb.length());

            sb.append(totalAppendStr);
            sb.append(totalCount);

            if (totalCount > 1) {
                sb.append(appendMulti);
            } else {
                sb.append(appendSingle);
            }
            setTopBarSubtitle(sb.toString());
            
            TextImage batchSelectAll = (TextImage) mContentContainer.findViewById(33816787);
            // Shows the select-all label and icon unless every item is checked; with 0 of 0 the
            // counts are equal, so the other label and icon are shown.
            if (totalCount != selectedCount) {
                batchSelectAll.setText(mActivity.getResources().getString(34209854));
                batchSelectAll.setIcon(mActivity.getResources().getDrawable(34079237), TextImage.ICON_POSITION_TOP);
            } else {
                batchSelectAll.setText(mActivity.getResources().getString(34209855));
                batchSelectAll.setIcon(mActivity.getResources().getDrawable(34079241), TextImage.ICON_POSITION_TOP);
            }
       }
    }

    @Override
    public void setBatchCallBack(BatchCallBack batchCallBack) {
        // Requires batch-edit style; the callback is then used right away to fill in the title,
        // subtitle and select-all state.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException(
                    "[YULONG] set TOP_BAR_BATCH_EDIT_STYLE first");
        } else {
            mBatchCallBack = batchCallBack;
            notifyBatchStateChanged();
        }
    }

    @Override
    public void setButtonStyleClickListener(ButtonStyleClickListener listener) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE) {
            throw new IllegalStateException(
                    "[YULONG] set TOP_BAR_OK_CANCEL_BUTTON_STYLE first");
        } else {
            mButtonStyleClickListener = listener;
        }
    }

    @Override
    public void setBatchExitListener(OnClickListener l) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException(
                    "[YULONG] set TOP_BAR_BATCH_EDIT_STYLE first");
        } else {
            mBatchExitListener = l;
        }
    }

    @Override
    public void setTopBarSubtitle(int resid) {
        setTopBarSubtitle(mActivity.getResources().getString(resid));
    }

    @Override
    public void setTopBarSubtitle(CharSequence subtitle) {
        // Throws only in GONE style; in tab or custom style the text is stored but no view shows
        // it, because mTitlePanelContentView is null there.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_GONE_STYLE) {
            throw new IllegalStateException("[YULONG] setTopBarStyle first");
        } else {
            mSubtitle = subtitle;
            
            // Null when the current style builds no title panel.
            if (mTitlePanelContentView != null) {
                switch (mTopBarStyle) {
                case TOP_BAR_NOTMAL_STYLE:
                case TOP_BAR_BATCH_EDIT_STYLE:
                case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
                    TextView tv = (TextView) mTitlePanelContentView.findViewById(33816799);
                    // A null subtitle hides the subtitle view instead of clearing its text.
                    if (mSubtitle != null) {
                        tv.setText(mSubtitle);
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                    break;
                // The drop view gets the value unchanged, null included.
                case TOP_BAR_DROP_LIST_STYLE:
                    ((TopBarDropView) mTitlePanelContentView).setSubTitle(mSubtitle);
                    break;
                // Same show-or-hide handling as the normal style, followed by updating the link
                // text.
                case TOP_BAR_COOPERATION_STYLE:
                    TextView cooperationTV = (TextView) mTitlePanelContentView.findViewById(33816799);
                    if (mSubtitle != null) {
                        cooperationTV.setText(mSubtitle);
                        cooperationTV.setVisibility(View.VISIBLE);
                    } else {
                        cooperationTV.setVisibility(View.GONE);
                    }
                    // Keep the default link listener in sync when the subtitle is the link
                    if (mSubtitle != null && mSubtitle.length() > 0) {
                        // Only the default link listener is updated, and only when the subtitle is
                        // the link; a listener set through setCooperationOnClickListener is left
                        // as it is.
                        if (mCooperationOnClickListener != null
                                && mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener
                                && mCooperatSubTitle) {
                            ((DefaultLinkifySpanClickListener)mCooperationOnClickListener).setLinkifyString(mSubtitle.toString());
                        }
                    }
                    break;
                default:
                }
            }
        }
    }

    @Override
    public void setTopBarTitle(int resid) {
        setTopBarTitle(mActivity.getResources().getString(resid));
    }

    @Override
    public void setTopBarTitle(CharSequence title) {
        // Same style rule and storage as setTopBarSubtitle, except that a null title is written to
        // the text view as is and does not hide it.
        if (mTopBarStyle == TopBarStyle.TOP_BAR_GONE_STYLE) {
            throw new IllegalStateException("[YULONG] setTopBarStyle first");
        } else {
            mTitle = title;
            if (mTitlePanelContentView != null) {
                switch (mTopBarStyle) {
                case TOP_BAR_NOTMAL_STYLE:
                case TOP_BAR_BATCH_EDIT_STYLE:
                case TOP_BAR_OK_CANCEL_BUTTON_STYLE:
                    ((TextView) mTitlePanelContentView.findViewById(33816798)).setText(mTitle);
                    break;
                case TOP_BAR_DROP_LIST_STYLE:
                    ((TopBarDropView) mTitlePanelContentView).setTitle(mTitle);
                    break;
                case TOP_BAR_COOPERATION_STYLE:
                    ((TextView) mTitlePanelContentView.findViewById(33816798)).setText(mTitle);
                    // Mirrors the subtitle case: the default listener follows the title only when
                    // the title is the link, that is, when mCooperatSubTitle is false.
                    if (mTitle != null && mTitle.length() > 0) {
                        if (mCooperationOnClickListener != null
                                && mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener
                                && !mCooperatSubTitle) {
                            ((DefaultLinkifySpanClickListener)mCooperationOnClickListener).setLinkifyString(mTitle.toString());
                        }
                    }
                    break;
                default:
                }
            }
        }
    }
    
    @Override
    public void setUpViewDrawable(Drawable d) {
        // Null until a menu-capable style has been built; until then the call has no effect.
        if (mUpView != null) {
            mUpView.setImageDrawable(d);
        }
    }

    @Override
    public void setUpViewOnClickListener(OnClickListener l) {
        if (mUpView != null) {
            // Passing null brings back the default action of going back.
            if (l == null) {
                mUpView.setOnClickListener(mUpViewClickListener);
            } else {
                mUpView.setOnClickListener(l);
            }
        }
    }

    @Override
    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }
    
    @Override
    public DropView getDropListView() {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_DROP_LIST_STYLE) {
            return (DropView) mTitlePanelContentView;
        }
        return null;
    }

    @Override
    public void setTopBarHeight(int height) {
        // The cast requires the content container's layout parameters to be LinearLayout
        // parameters. The cached value that getHeight returns is not changed here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mContentContainer.getLayoutParams();
        params.height = height;
        mContentContainer.setLayoutParams(params);
    }

    @Override
    public void setTopBarColorStyle(TopBarColorStyle colorStyle) {
        // Colours not handled by the switch leave the background unchanged.
        if (mContentContainer != null && mActivity != null) {
            switch (colorStyle) {
            case TOP_BAR_GREEN_STYLE:
                mContentContainer
                        .setBackground(mActivity.getResources()
                                .getDrawable(34079185));
                break;
            case TOP_BAR_BLUE_STYLE:
                mContentContainer
                        .setBackground(mActivity.getResources()
                                .getDrawable(34079184));
                break;
            case TOP_BAR_YELLOW_STYLE:
                mContentContainer
                        .setBackground(mActivity.getResources()
                                .getDrawable(34079187));
                break;
            case TOP_BAR_RED_STYLE:
                mContentContainer
                        .setBackground(mActivity.getResources()
                                .getDrawable(34079186));
                break;
            default:
            }
        }
    }

    @Override
    public void setMiniTabBarVisible(boolean visible) {
        if (mTopBarStyle == TopBarStyle.TOP_BAR_TAB_STYLE) {
            throw new IllegalStateException(
                    "[YULONG] TOP_BAR_TAB_STYLE can't use mini tabbar");
        } else {
            // A real change of visibility drops the cached height so getHeight recomputes it with
            // or without the mini tab bar.
            if (mMiniTabBarVisible != visible) {
                mTopBarHeight = 0;
            }
            mMiniTabBarVisible = visible;
            if(mMiniTabBarVisible){
                mMiniTabContainer.setVisibility(View.VISIBLE);
            }else{
                mMiniTabContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setBatchVisible(boolean visible) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_BATCH_EDIT_STYLE) {
            throw new IllegalStateException(
                    "[YULONG] set TOP_BAR_BATCH_EDIT_STYLE first");
        } else {
            // Null until batch-edit style has been built once.
            if (mBatchView != null) {
                if (visible) {
                    mBatchView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the control still takes up its space and the
                    // layout doesn't shift.
                    mBatchView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void setCooperationType(boolean clickSubTitle, int type) {
        // Requires cooperation style, plus whichever text will be the link; the checks come before
        // any field is changed.
        if (mTopBarStyle != TopBarStyle.TOP_BAR_COOPERATION_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_COOPERATION_STYLE first");
        }

        // The text used as the link has to be set before
        if (clickSubTitle) {
            if (mSubtitle == null) {
                throw new IllegalStateException("[YULONG] set Subtitle first");
            }
        } else if (mTitle == null) {
            throw new IllegalStateException("[YULONG] set Title first");
        }

        // Stored so later title and subtitle updates know which text feeds the default link
        // listener.
        mCooperatSubTitle = clickSubTitle;
        mCooperationType = type;
        
        // Underline the text that acts as the link
        TextView titleTV = (TextView) mTitlePanelContentView.findViewById(33816798);
        TextView subTitleTV = (TextView) mTitlePanelContentView.findViewById(33816799);
        
        // Exactly one of the two texts is underlined: the one that acts as the link.
        titleTV.getPaint().setUnderlineText(!mCooperatSubTitle);
        subTitleTV.getPaint().setUnderlineText(mCooperatSubTitle);
        
        // The first call creates the default link listener on the title panel; later calls only
        // retarget it, and only when it is still the default type.
        if (mCooperationOnClickListener == null) {
            mCooperationOnClickListener = new DefaultLinkifySpanClickListener(mActivity, mCooperatSubTitle ? mSubtitle.toString() : mTitle.toString(), mCooperationType);
            mTitlePanelContentView.setOnClickListener(mCooperationOnClickListener);
        } else {
            if (mCooperationOnClickListener instanceof DefaultLinkifySpanClickListener) {
                DefaultLinkifySpanClickListener listener = (DefaultLinkifySpanClickListener)mCooperationOnClickListener;
                listener.setLinkifyString(mCooperatSubTitle ? mSubtitle.toString() : mTitle.toString());
                listener.setLinkifyType(mCooperationType);
            }
        }
    }

    @Override
    public void setCooperationOnClickListener(OnClickListener listener) {
        if (mTopBarStyle != TopBarStyle.TOP_BAR_COOPERATION_STYLE) {
            throw new IllegalStateException("[YULONG] set TOP_BAR_COOPERATION_STYLE first");
        }
        
        // Replaces the default link listener; later title, subtitle and type changes then no
        // longer update link text, because those updates only act on the default listener.
        mCooperationOnClickListener = listener;
        mTitlePanelContentView.setOnClickListener(mCooperationOnClickListener);
    }

    @Override
    public void setDisplayUpView(boolean isDisplayed) {
        // Before a menu-capable style has built the up button, the flag is not stored either, so
        // the call has no effect.
        if (mUpView != null) {
            mShowUpView = isDisplayed;
            mUpView.setVisibility(mShowUpView ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Binds one menu item to one top bar button so a click runs that item.
     */
    class TopBarMenuItemClickListener implements OnClickListener{
        private MenuItemImpl mItem;
        
        public TopBarMenuItemClickListener(MenuItemImpl itemImpl){
            mItem=itemImpl;
        }

        @Override
        public void onClick(View v) {
            // Runs the item through the menu's own invoke logic.
            mItem.invoke();
        }
    }
    
    /**
     * Default up view action: behaves like the back key.
     */
    private OnClickListener mUpViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mActivity.onBackPressed();
        }
    };
    
}
