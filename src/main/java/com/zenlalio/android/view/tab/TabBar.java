package com.zenlalio.android.view.tab;

import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs, shaped after the action bar's tabs: a tab is made by newTab, added, and selecting
 * it tells its listener.
 */
public abstract class TabBar {

    public abstract Tab newTab();

    public abstract void addTab(Tab tab, boolean setSelected);

    public abstract void selectTab(Tab tab);

    public abstract Tab getTabAt(int index);

    public abstract int getTabCount();

    /** Puts the row of tabs into this container. */
    public abstract void setTabContainerView(ViewGroup container);

    public abstract void setTabBarHeight(int height);

    public abstract void setTabBarDividerDrawable(int resId);

    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }

    /** One tab: its text, icon or custom view, look, tag and listener. */
    public abstract static class Tab {
        public abstract int getPosition();

        public abstract Tab setText(CharSequence text);

        public abstract CharSequence getText();

        public abstract Drawable getIcon();

        public abstract View getCustomView();

        public abstract Tab setTag(Object tag);

        public abstract Object getTag();

        public abstract Tab setTabListener(TabListener listener);

        public abstract void select();

        public abstract Tab setBackground(Drawable background);

        public abstract Drawable getBackground();

        public abstract Tab setTextSize(int unit, int size);

        public abstract int getTextSize();

        public abstract int getTextSizeUnit();

        public abstract Tab setTextColor(ColorStateList color);

        public abstract ColorStateList getTextColor();

        public abstract CharSequence getContentDescription();
    }
}
