package com.zenlalio.android.common.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu that slides over the content: the first child is the menu, shown or hidden by toggle().
 */
public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Slides the menu in when it is hidden, out when it shows. */
    public void toggle() {
        final View menu = getChildAt(0);
        if (menu == null) {
            return;
        }
        if (menu.getVisibility() == View.VISIBLE) {
            menu.animate().translationX(-menu.getWidth()).withEndAction(new Runnable() {
                public void run() {
                    menu.setVisibility(View.GONE);
                }
            });
        } else {
            menu.setVisibility(View.VISIBLE);
            menu.setTranslationX(-menu.getWidth());
            menu.animate().translationX(0);
        }
    }
}
