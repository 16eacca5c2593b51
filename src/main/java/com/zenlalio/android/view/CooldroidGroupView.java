/*
 * Inflates a layout resource into this RelativeLayout and keeps one TextView from it as the left
 * label. The methods read or change that label's text, color, ellipsizing and size, and log text,
 * color and size changes through LogUtil under TAG.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.utils.LogUtil;

public class CooldroidGroupView extends RelativeLayout {

    private static final String TAG = "CooldroidGroupView";
    private TextView mLeftTextView;

    public CooldroidGroupView(Context context) {
        this(context, null, 0);
    }

    public CooldroidGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with defStyle 0. Inflating with this as the root
     * attaches the layout's views to this view, so findViewById can then find the label.
     */
    public CooldroidGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(33685532,
                this);
        mLeftTextView = (TextView) findViewById(33816675);
    }

    public CharSequence getLeftText() {
        return mLeftTextView.getText();
    }

    public void setLeftText(CharSequence text) {
        LogUtil.d(TAG, "setLeftText:" + text);
        mLeftTextView.setText(text);
    }

    public void setLeftTextColor(int color) {
        LogUtil.d(TAG, "setLeftTextColor:" + color);
        mLeftTextView.setTextColor(color);
    }

    public void setLeftTextColor(ColorStateList color) {
        LogUtil.d(TAG, "setLeftTextColor:" + color);
        mLeftTextView.setTextColor(color);
    }

    public void setLeftTextEllipsize(TextUtils.TruncateAt where) {
        mLeftTextView.setEllipsize(where);
    }

    /**
     * The unit is the complex unit passed to TextView.setTextSize(int, float), and size is read in
     * that unit.
     */
    public void setLeftTextSize(int unit, float size) {
        LogUtil.d(TAG, "setLeftTextSize: unit=" + unit + ", size=" + size);
        mLeftTextView.setTextSize(unit, size);
    }
}
