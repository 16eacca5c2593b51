/*
 * Builds one bottom-bar button as a vertical LinearLayout that stacks a centered icon above a
 * centered single-line title. The constructor creates and adds both children once, so the setters
 * only change their content and the order stays icon then title.
 */
package com.zenlalio.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One button of the bottom bar: a menu item's icon over its title. */
public class BottomBarActionView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;

    public BottomBarActionView(Context context) {
        this(context, null);
    }

    public BottomBarActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine();
        addView(mIcon);
        addView(mTitle);
    }

    public void setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        // A null icon hides the image view with GONE, so it takes no space and the title sits
        // alone in the middle.
        mIcon.setVisibility(icon != null ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }
}
