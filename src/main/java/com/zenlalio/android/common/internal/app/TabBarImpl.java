/*
 * Holds the tabs and mirrors them by index in the container view. selectTab is the one route for
 * changing the selection, whether from the bar or from Tab.select. When the context is an
 * Activity, it opens a fragment transaction for the listeners and commits it only if they added
 * work. TabImpl keeps each tab's state and, once the tab has a position, asks the container to
 * refresh it after text or background changes.
 */
package com.zenlalio.android.common.internal.app;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.common.internal.widget.AnimationTabContainerView;
import com.zenlalio.android.view.tab.TabBar;

import java.util.ArrayList;

/**
 * The tab bar: keeps the tabs, shows them in an AnimationTabContainerView put into the given
 * container, and tells the tabs' listeners of a selection, as the action bar does.
 */
public class TabBarImpl extends TabBar {
    protected final Context mContext;
    protected final AnimationTabContainerView mTabContainer;
    /**
     * The list index always equals the tab's mPosition, because the position is set to the size
     * just before the add, and nothing here removes tabs.
     */
    private final ArrayList<TabImpl> mTabs = new ArrayList<TabImpl>();
    /**
     * Stays null until the first selection; selectTab compares it by identity.
     */
    private TabImpl mSelectedTab;

    public TabBarImpl(Context context) {
        mContext = context;
        mTabContainer = new AnimationTabContainerView(context);
    }

    /**
     * The Activity is the context, so selectTab can open fragment transactions for the listeners.
     */
    public TabBarImpl(Activity activity, ViewGroup container) {
        this(activity);
        setTabContainerView(container);
    }

    @Override
    public Tab newTab() {
        return new TabImpl();
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        // Only tabs made by newTab work here; any other Tab subclass throws ClassCastException.
        TabImpl t = (TabImpl) tab;
        // The position is set before the container receives the tab, so getPosition is already
        // valid then.
        t.mPosition = mTabs.size();
        mTabs.add(t);
        mTabContainer.addTab(tab, setSelected);
        if (setSelected) {
            selectTab(tab);
        }
    }

    @Override
    public void selectTab(Tab tab) {
        // Null when the context is not an Activity; listeners then receive a null transaction.
        FragmentTransaction ft = mContext instanceof Activity
                ? ((Activity) mContext).getFragmentManager().beginTransaction().disallowAddToBackStack() : null;
        // Selecting the current tab again only fires onTabReselected and leaves the container
        // alone; null when nothing is selected does nothing.
        if (mSelectedTab == tab) {
            if (mSelectedTab != null && mSelectedTab.mListener != null) {
                mSelectedTab.mListener.onTabReselected(mSelectedTab, ft);
            }
        } else {
            mTabContainer.setTabSelected(tab != null ? tab.getPosition() : -1);
            // The old tab is unselected before the new one is selected, so listeners can remove
            // the old fragment and add the new one in the same transaction.
            if (mSelectedTab != null && mSelectedTab.mListener != null) {
                mSelectedTab.mListener.onTabUnselected(mSelectedTab, ft);
            }
            mSelectedTab = (TabImpl) tab;
            if (mSelectedTab != null && mSelectedTab.mListener != null) {
                mSelectedTab.mListener.onTabSelected(mSelectedTab, ft);
            }
        }
        // Commits only when a listener added operations; an empty transaction is dropped.
        if (ft != null && !ft.isEmpty()) {
            ft.commit();
        }
    }

    @Override
    public Tab getTabAt(int index) {
        // Throws IndexOutOfBoundsException outside 0 to getTabCount() - 1.
        return mTabs.get(index);
    }

    @Override
    public int getTabCount() {
        return mTabs.size();
    }

    @Override
    public void setTabContainerView(ViewGroup container) {
        // Adds the container view only once. A later call with another container is ignored while
        // the view already has a parent.
        if (container != null && mTabContainer.getParent() == null) {
            container.addView(mTabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTabBarHeight(int height) {
        mTabContainer.setContentHeight(height);
    }

    @Override
    public void setTabBarDividerDrawable(int resId) {
        mTabContainer.setDividerDrawable(resId);
    }

    private class TabImpl extends Tab {
        /**
         * Stays -1 until addTab; while it is -1, update and setBackground skip the container
         * refresh.
         */
        private int mPosition = -1;
        private CharSequence mText;
        private Object mTag;
        private TabListener mListener;
        private Drawable mBackground;
        private int mTextSize;
        private int mTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        private ColorStateList mTextColor;

        @Override
        public int getPosition() {
            return mPosition;
        }

        @Override
        public Tab setText(CharSequence text) {
            mText = text;
            update();
            return this;
        }

        @Override
        public CharSequence getText() {
            return mText;
        }

        @Override
        public Drawable getIcon() {
            return null;
        }

        @Override
        public View getCustomView() {
            return null;
        }

        @Override
        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        @Override
        public Object getTag() {
            return mTag;
        }

        @Override
        public Tab setTabListener(TabListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void select() {
            selectTab(this);
        }

        @Override
        public Tab setBackground(Drawable background) {
            mBackground = background;
            if (mPosition >= 0) {
                mTabContainer.updateTabBackground(mPosition);
            }
            return this;
        }

        @Override
        public Drawable getBackground() {
            return mBackground;
        }

        @Override
        public Tab setTextSize(int unit, int size) {
            mTextSizeUnit = unit;
            mTextSize = size;
            // Only stores the values; unlike setText, this does not ask the container to refresh
            // the tab.
            return this;
        }

        @Override
        public int getTextSize() {
            return mTextSize;
        }

        @Override
        public int getTextSizeUnit() {
            return mTextSizeUnit;
        }

        @Override
        public Tab setTextColor(ColorStateList color) {
            mTextColor = color;
            return this;
        }

        @Override
        public ColorStateList getTextColor() {
            return mTextColor;
        }

        @Override
        public CharSequence getContentDescription() {
            // Reuses the tab text as the accessibility description.
            return mText;
        }

        private void update() {
            if (mPosition >= 0) {
                mTabContainer.updateTab(mPosition);
            }
        }
    }
}
