/*
 * Builds the title row in code: a horizontal, vertically centred LinearLayout holding the left
 * check box, the calendar icon, the title text and the right check box, in that order. Its setters
 * only forward to those four child views, so the visibility setters take View.VISIBLE, INVISIBLE
 * or GONE, and each check box listener fires on its own box's changes.
 */
package com.zenlalio.android.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The calendar dialog's title: an icon, the title, and a check box at its left and right. */
public class CalendarDialogTitle extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final CheckBox mLeftCheckBox;
    private final CheckBox mRightCheckBox;

    public CalendarDialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftCheckBox = new CheckBox(context);
        mIcon = new ImageView(context);
        mIcon.setImageResource(android.R.drawable.ic_menu_my_calendar);
        mTitle = new TextView(context);
        // 18 in scaled pixels, the unit TextView.setTextSize uses when none is given.
        mTitle.setTextSize(18);
        mRightCheckBox = new CheckBox(context);
        addView(mLeftCheckBox);
        addView(mIcon);
        // Width 0 with weight 1 gives the title all the space the other three children leave,
        // which pushes the right check box to the end of the row.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightCheckBox);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setIconVisible(int visibility) {
        mIcon.setVisibility(visibility);
    }

    public void setLeftCheckBoxVisible(int visibility) {
        mLeftCheckBox.setVisibility(visibility);
    }

    /**
     * A change of state made here also calls the listener set through
     * setLeftCheckBoxCheckedChangeLisener, just as a tap would.
     */
    public void setLeftCheckBoxChecked(boolean checked) {
        mLeftCheckBox.setChecked(checked);
    }

    public boolean isLeftCheckBoxChecked() {
        return mLeftCheckBox.isChecked();
    }

    public void setLeftCheckBoxString(int resId) {
        mLeftCheckBox.setText(resId);
    }

    public void setLeftCheckBoxCheckedChangeLisener(CompoundButton.OnCheckedChangeListener listener) {
        mLeftCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setRightCheckBoxVisible(int visibility) {
        mRightCheckBox.setVisibility(visibility);
    }

    /**
     * As on the left, a change of state made here calls the right box's listener.
     */
    public void setRightCheckBoxChecked(boolean checked) {
        mRightCheckBox.setChecked(checked);
    }

    public boolean isRightCheckBoxChecked() {
        return mRightCheckBox.isChecked();
    }

    public void setRightCheckBoxString(int resId) {
        mRightCheckBox.setText(resId);
    }

    public void setRightCheckBoxCheckedChangeLisener(CompoundButton.OnCheckedChangeListener listener) {
        mRightCheckBox.setOnCheckedChangeListener(listener);
    }
}
