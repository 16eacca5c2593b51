package com.zenlalio.android.common.view;

import android.graphics.drawable.Drawable;
import android.view.Menu;

import com.zenlalio.android.common.view.slide.SlidingMenu;

/**
 * The common frame's bottom bar: up to four menu items as buttons and the rest behind an expand
 * button, which opens a popup (normal style) or toggles a sliding menu (slide style).
 */
public interface BottomBar {

    public enum BottomBarStyle {
        BOTTOM_BAR_NORMAL_STYLE, BOTTOM_BAR_SLIDE_STYLE
    }

    public void animateOnPageScroll(float positionOffset);

    public void animateOnPageScroll(float positionOffset, boolean playtogetherAnim);

    public void attachSlidingMenu(SlidingMenu slidingMenu);

    public int getHeight();

    public Menu getMenu();

    public void hide();

    public void hide(boolean animationOn);

    public void inflateMenu(int resId);

    public void setBackground(Drawable background);

    public void setBottomBarStyle(BottomBarStyle type);

    public void setTitleColor(int color);

    public void show();

    public void show(boolean animation);

    public void updateBottomBar();
}
