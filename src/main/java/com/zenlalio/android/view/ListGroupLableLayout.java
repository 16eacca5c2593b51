/*
 * A LinearLayout that creates one TextView in code as its first child and exposes only that
 * label's text and text colour.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A list's group label (pinned header): the group's title at the left. */
public class ListGroupLableLayout extends LinearLayout {
    private final TextView mLeftLable;

    /**
     * It has only the XML constructor, so it is made by inflation; any children declared in XML
     * are added after the label.
     */
    public ListGroupLableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftLable = new TextView(context);
        addView(mLeftLable);
    }

    public ColorStateList getLeftLableTextColor() {
        return mLeftLable.getTextColors();
    }

    public void setLeftLableText(String text) {
        mLeftLable.setText(text);
    }

    public void setLeftLableTextColor(ColorStateList color) {
        mLeftLable.setTextColor(color);
    }
}
