package com.zenlalio.android.view.dialog;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.internal.R;
import com.zenlalio.android.view.ViewPager;
import com.zenlalio.android.view.tab.TabBar;

import java.util.ArrayList;

/**
 * Dialog 最多支持3个Tab
 */

public class TabDialog extends AlertDialog {

    /**
     * The tab bar, pager, adapter and the array of page views all share one index space: the
     * ordinal of TabState, so 0 to 2.
     */
    private static final String TAG = "TabDialog";

    private TabBar mTabBar = null;
    private Context mContext;
    private ViewGroup mTabContainer;
    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;
    private TabPagerListener mTabPagerListener;
    private LayoutInflater mLayoutInflater;

    private TabState mCurrentTab = TabState.FIRST_TAB;
    private View[] mViews = null;

    /**
     * Both layouts are inflated without a parent and are only attached in onCreate. The adapter
     * and page listener are created here but are connected to the pager only in init.
     */
    protected TabDialog(Context context) {
        super(context);
        mContext = context;

        mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        mTabContainer = (ViewGroup) mLayoutInflater.inflate(
                R.layout.yl_tab_container, null);

        mViewPager = (ViewPager) mLayoutInflater.inflate(
                R.layout.yl_tab_view_pager, null);

        mPagerAdapter = new TabPagerAdapter();

        mTabPagerListener = new TabPagerListener();

    }

    private TabBar getTabBar() {
        return mTabBar;
    }

    /**
     * This must run before init, which throws if no tab bar is set. The tab bar draws into
     * mTabContainer, which onCreate later installs as the dialog title.
     */
    private void setTabBar(TabBar aTabBar) {
        mTabBar = aTabBar;

        if (mTabContainer != null){
            mTabBar.setTabContainerView(mTabContainer);
            mTabBar.setTabBarHeight(mContext.getResources().getDimensionPixelSize(R.dimen.yl_tab_height));
            mTabBar.setTabBarDividerDrawable(R.drawable.yl_tab_divier);
        }

    }

    /**
     * Every tab is given its styling and a wrapping listener before it is added to the bar. When
     * views is given, it needs at least count entries. Builder.create trims the tab list so this
     * holds. When views is null, no pages are added.
     */
    private void init(ArrayList<TabInfo> aTabInfo, View[] views) {
        int count = aTabInfo.size();
        TabBar tabBar = getTabBar();
        if (null == tabBar) {
            throw new IllegalStateException("TabBar not be Created!");
        }

        TypedValue typedValue = new TypedValue();
        mContext.getResources().getValue(R.dimen.yl_tab_textsize, typedValue, true);
        // The unit is kept next to the value so that setTextSize reads the size in the resource's
        // own unit. The int cast truncates, so 15.5 becomes 15.
        int unit = (typedValue.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
        int textSize = (int) TypedValue.complexToFloat(typedValue.data);
        ColorStateList catalystColor = mContext.getResources().getColorStateList(R.color.yl_btn_textcolor);

        for (int i = 0; i < count; i++) {
            TabInfo info = aTabInfo.get(i);
            TabBar.Tab temp = info.mTab;
            temp.setTextSize(unit, textSize);
            temp.setTextColor(catalystColor);
            // With one tab, only the first-tab selector is used. With two tabs, it is first then
            // last, and the middle selector appears only for the second of three.
            temp.setBackground(
                    i == 0 ? mContext.getResources().getDrawable(R.drawable.yl_tab_selector_first) :
                            (i == count - 1 ? mContext.getResources().getDrawable(R.drawable.yl_tab_selector_last) : mContext.getResources().getDrawable(R.drawable.yl_tab_selector_middle)));
            // The wrapper keeps the pager in step with the tab before the caller's listener runs.
            temp.setTabListener(new TabListener(info.mListener));
            tabBar.addTab(temp, info.mbIsSelected);
        }

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mTabPagerListener);

        if (null != views) {
            mViews = views;
            ViewGroup.LayoutParams tempParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for(int i = 0; i < count; i++) {
                // Each page fills the width and wraps its content in height. Pages are added by
                // position, so views[i] is the page for tab i.
                mViewPager.addView(views[i], tempParams);
            }
        }

        // Tabs selected while being added could not move the pager before it had an adapter.
        mViewPager.setCurrentItem(mCurrentTab.ordinal(), false);

    }

    /**
     * The equality check avoids restarting the page animation when the pager is already on the
     * tab's page. This happens when the change started from a swipe.
     */
    private void updateViewPager() {
        int currentPageIndex = mCurrentTab.ordinal();

        if (mViewPager.getCurrentItem() == currentPageIndex) {
            return;
        }

        mViewPager.setCurrentItem(currentPageIndex, true);
    }

    private void updateTabBar(TabState aCurrentTab) {
        if (aCurrentTab == null) {
            throw new NullPointerException();
        }

        if (aCurrentTab == mCurrentTab) {
            return;
        }

        // mCurrentTab is updated before selectTab. The onTabSelected call that follows then sees
        // no change and does not move the pager back, which stops the tab bar and pager from
        // calling each other in a loop.
        mCurrentTab = aCurrentTab;
        int whichTabToSelect = mCurrentTab.ordinal();
        TabBar tabBar = mTabBar;
        tabBar.selectTab(tabBar.getTabAt(whichTabToSelect));
    }

    public TabState getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * The page is looked up by the current tab's ordinal in the array that was passed to init.
     */
    public View getCurrentView() {
        return mViews[mCurrentTab.ordinal()];
    }

    /**
     * This returns null for a null state, or when fewer pages were supplied than the state's
     * ordinal needs.
     */
    public View getView(TabState state) {
        View view = null;
        if(state != null) {
            int index = state.ordinal();
            if(index < mViews.length) {
                view = mViews[index];
            }
        }
        return view;
    }

    /**
     * Holds one tab from the Builder until init adds it to the bar: the tab, whether it starts
     * selected, and the caller's listener, which may be null.
     */
    private static class TabInfo {

        private TabBar.Tab mTab;
        private boolean mbIsSelected;
        private TabBar.TabListener mListener;

        TabInfo(TabBar.Tab aTab, boolean aIsSelected, TabBar.TabListener aListener) {
            mTab = aTab;
            mbIsSelected = aIsSelected;
            mListener = aListener;
        }

    }

    private class TabListener implements TabBar.TabListener {

        private TabBar.TabListener mUserSetListener;


        public TabListener(TabBar.TabListener userSetListener) {

            mUserSetListener = userSetListener;
        }

        @Override
        public void onTabSelected(TabBar.Tab tab, FragmentTransaction ft) {
            // The tag is the TabState that Builder.addTab assigned to this tab.
            if (mCurrentTab != (TabState) tab.getTag()) {
                mCurrentTab = (TabState) tab.getTag();
                updateViewPager();
            }

            if (null != mUserSetListener) {
                mUserSetListener.onTabSelected(tab, ft);
            }
        }

        @Override
        public void onTabUnselected(TabBar.Tab tab, FragmentTransaction ft) {
            if (null != mUserSetListener) {
                mUserSetListener.onTabUnselected(tab, ft);
            }
        }

        @Override
        public void onTabReselected(TabBar.Tab tab, FragmentTransaction ft) {
            if (null != mUserSetListener) {
                mUserSetListener.onTabReselected(tab, ft);
            }
        }

    }

    /**
     * The pages are fixed views that are already children of the pager. Creating or destroying a
     * page only toggles its visibility and never adds or removes it.
     */
    private class TabPagerAdapter extends ViewPager.PagerAdapter {

        protected TabPagerAdapter() {
        }

        private View getView(int position) {
            return mViews[position];
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = getView(position);
            view.setVisibility(View.VISIBLE);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = getView(position);
            view.setVisibility(View.GONE);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's key object is the view itself, so a plain identity comparison is enough.
            return (View) object == view;
        }

        @Override
        public int getCount() {
            // The page count follows the tab bar, not the length of the page array. The trimming
            // in Builder.create keeps the tab count no larger than the number of pages. With no
            // page array there are no pages.
            return mViews == null ? 0 : getTabBar().getTabCount();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // A page's position is its index in the page array.
            for(int i = 0; i < mViews.length; i++) {
                if(object == mViews[i]) {
                    return i;
                }
            }
            // the object is no longer one of the pages
            return -2;
        }

    }

    private class TabPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // fromInt throws for any position other than 0 to 2.
            TabState temp = TabState.fromInt(position);
            updateTabBar(temp);
        }

    }

    /**
     * The tab bar container becomes the title area and the pager becomes the body. Both are set
     * before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomTitle(mTabContainer);
        setView(mViewPager);
        super.onCreate(savedInstanceState);
    }

    /**
     * Collects the tabs, pages and dialog settings. create applies them to a new TabDialog.
     */
    public static class Builder {
        private Context mContext;
        private boolean mCancelable = true;
        private OnCancelListener mOnCancelListener;
        private OnKeyListener mOnKeyListener;
        private CharSequence mPositiveButtonText = null;
        private OnClickListener mPositiveButtonClickListener;
        private CharSequence mNegativeButtonText = null;
        private OnClickListener mNegativeButtonClickListener;
        private CharSequence mNeutralButtonText = null;
        private OnClickListener mNeutralButtonClickListener;
        private boolean mUseInverseBackground = false;
        private ArrayList<TabInfo> mTabInfoArray;
        private int mTabIndex = 0;
        private TabBar mTabs;
        private View[] mViewSave;
        private int mMaxHeight = 0;

        public Builder(Context context) {
            mContext = context;
            // Tabs passed to addTab should come from newTab, so that they belong to this tab bar,
            // which create hands to the dialog.
            mTabs = new TabBarImpl(mContext);
        }

        /**
         * A null or empty array is ignored and the earlier array is kept. The array is stored as
         * given, and element i becomes the page for the i-th tab added.
         */
        public TabDialog.Builder addViewToPage(View[] view) {
            if (null != view && view.length > 0) {
                mViewSave = view;
            }
            return this;
        }

        public TabDialog.Builder addTab(TabBar.Tab aTab, CharSequence title,
                TabBar.TabListener listener, boolean selected) {

            if (null != aTab) {
                aTab.setText(title);
                // Each accepted tab is tagged with the next TabState in order. A fourth non-null
                // tab makes fromInt throw IllegalArgumentException. A null tab is skipped and does
                // not use up an index.
                aTab.setTag(TabState.fromInt(mTabIndex++));
                if (null == mTabInfoArray) {
                    mTabInfoArray = new ArrayList<TabInfo>();
                }
                TabInfo info = new TabInfo(aTab, selected, listener);
                mTabInfoArray.add(info);
            }

            return this;
        }

        /**
         * The tab comes from this builder's own tab bar.
         */
        public TabBar.Tab newTab() {
            return mTabs.newTab();
        }

        /**
         * Sets whether the dialog is cancelable or not. Default is true.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public TabDialog.Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback that will be called if the dialog is canceled.
         *
         * @see #setCancelable(boolean)
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public TabDialog.Builder setOnCancelListener(
                OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        /**
         * Sets the callback that will be called if a key is dispatched to the
         * dialog.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public TabDialog.Builder setOnKeyListener(OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener;
            return this;
        }

        /**
         * Sets the maximum height of the tab pager.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public TabDialog.Builder setMaxHeight(int height) {
            mMaxHeight = height;
            return this;
        }

        /**
         * Sets whether the dialog is forced to use the inverse background.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public TabDialog.Builder setInverseBackgroundForced(boolean useInverseBackground) {
            mUseInverseBackground = useInverseBackground;
            return this;
        }

        /**
         * Set the positive button text from a resource.
         * @param textId The resource id of the string resource to use.
         * @param listener The DialogInterface.OnClickListener to use.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public TabDialog.Builder setPositiveButton(int textId,
                OnClickListener listener) {
            try{
                // If the resource cannot be read, the text stays null and create adds no positive
                // button.
                mPositiveButtonText = mContext.getResources().getString(textId);
            }catch (Exception e) {
                mPositiveButtonText = null;
            }
            mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text.
         *
         * @param text The {@link CharSequence} to display in the positive button.
         * @param listener The DialogInterface.OnClickListener to use.
         *
         * @return This Builder object to allow for chaining of calls to set
         *         methods
         */
        public TabDialog.Builder setPositiveButton(CharSequence text,
                OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text from a resource ID.
         *
         * @param textId The resource id of the string resource to use.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         */
        public TabDialog.Builder setNegativeButton(int textId,
                OnClickListener listener) {
            try{
                mNegativeButtonText = mContext.getResources().getString(textId);
            }catch (Exception e) {
                mNegativeButtonText = null;
            }
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text.
         *
         * @param text The {@link CharSequence} to display in the negative button.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         */
        public TabDialog.Builder setNegativeButton(CharSequence text,
                OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the resource id of the {@link CharSequence} to be displayed in the
         * neutral button.
         *
         * @param textId The resource id of the {@link CharSequence} to be displayed
         *            in the neutral button.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         */
        public TabDialog.Builder setNeutralButton(int textId,
                OnClickListener listener) {
            try{
                mNeutralButtonText = mContext.getResources().getString(textId);
            }catch (Exception e) {
                mNeutralButtonText = null;
            }
            mNeutralButtonClickListener = listener;
            return this;
        }

        /**
         * Set the {@link CharSequence} to be displayed in the neutral button.
         *
         * @param text The {@link CharSequence} to be displayed in the neutral button.
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         */
        public TabDialog.Builder setNeutralButton(CharSequence text,
                OnClickListener listener) {
            mNeutralButtonText = text;
            mNeutralButtonClickListener = listener;
            return this;
        }

        /**
         * Creates a {@link TabDialog} with the arguments supplied to this builder.
         *
         * <p>Calling this method does not display the dialog. If no additional
         * processing is needed, {@link #show()} may be called instead to both
         * create and display the dialog.</p>
         */
        public TabDialog create() {
            TabDialog dialog = new TabDialog(mContext);
            // The tab bar must be set before init, which relies on it.
            dialog.setTabBar(mTabs);
            dialog.setMaxHeight(mMaxHeight);

            dialog.setCancelable(mCancelable);
            // A cancelable dialog is also cancelled by a touch outside it.
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(mOnCancelListener);
            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }
            dialog.setInverseBackgroundForced(mUseInverseBackground);
            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        mPositiveButtonText, mPositiveButtonClickListener);
            }

            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        mNegativeButtonText, mNegativeButtonClickListener);
            }

            if (mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                        mNeutralButtonText, mNeutralButtonClickListener);
            }

            int dialThatTabCount = mTabInfoArray.size();

            // drop tabs beyond the supported maximum
            if (dialThatTabCount > TabState.MAX_TAB_CNT) {
                // Tabs are removed from the end so that the remaining indices stay valid. For
                // example, with 5 tabs, indices 4 and then 3 are removed.
                for (int i = dialThatTabCount - 1; i >= TabState.MAX_TAB_CNT; i --) {
                    mTabInfoArray.remove(i);
                }
                dialThatTabCount = TabState.MAX_TAB_CNT;
            }

            // drop tabs that have no page view
            if(null != mViewSave) {
                int viewArrayCount = mViewSave.length;
                if (viewArrayCount < dialThatTabCount) {
                    // Drops tabs that have no matching page. For example, with 3 tabs and 2 views,
                    // only index 2 is removed.
                    for (int i = dialThatTabCount - 1; i > viewArrayCount -1; i --) {
                        mTabInfoArray.remove(i);
                    }
                }
            }

            // The page array is passed on as it is, and may be null.
            dialog.init(mTabInfoArray, mViewSave);
            return dialog;
        }

        /**
         * Creates a {@link TabDialog} with the arguments supplied to this builder and
         * immediately displays the dialog.
         *
         * <p>Calling this method is functionally identical to:
         * <pre>
         *     TabDialog dialog = builder.create();
         *     dialog.show();
         * </pre>
         */
        public TabDialog show() {
            TabDialog dlg = create();
            dlg.show();
            return dlg;
        }
    }

    /**
     * TabState, each value corresponds to one of the tabs, used as a
     * {@link TabBar.Tab} tag to tell the tabs apart and as the page index in
     * {@link TabPagerAdapter}.
     */
    public enum TabState {

        // The first tab page
        FIRST_TAB,

        // The second tab page
        SECOND_TAB,

        // The third tab page
        THIRD_TAB;

        /**
         * This must equal the number of constants above, because tab indices are bounded by it.
         */
        public static final int MAX_TAB_CNT = 3;

        /**
         * Maps 0, 1 and 2 to the matching constant. Any other value throws
         * IllegalArgumentException.
         */
        public static TabState fromInt(int tab) {

            if (FIRST_TAB.ordinal() == tab) {
                return FIRST_TAB;
            } else if (SECOND_TAB.ordinal() == tab) {
                return SECOND_TAB;
            } else if (THIRD_TAB.ordinal() == tab) {
                return THIRD_TAB;
            } else {
                throw new IllegalArgumentException("Invalid value: " + tab);
            }

        }

    }

    /**
     * Set the maximum height of the tab pager; non-positive values are ignored.
     */
    public final void setMaxHeight(int maxHeight) {
        // Zero or negative heights leave the pager's current maximum unchanged.
        if (mViewPager != null && maxHeight > 0) {
            mViewPager.setMaximumHeight(maxHeight);
        }
    }
}
