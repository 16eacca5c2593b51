/*
 * Builds a fixed bar of three shortcut items by inflating shortcut_item_layout into itself when
 * constructed, then keeps each item's container, label and icon. Callers fill the items only
 * through the setters, which pass text, image resources and click listeners straight to the stored
 * views. Each click listener is set on the whole item container rather than on its label or icon.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShortCutItemLayout extends LinearLayout {

    private static final String TAG = "ShortCutItemLayout";

    LinearLayout mFirstShortCutItem;
    TextView mFirstText;
    ImageView mFirstImage;

    LinearLayout mSecondShortCutItem;
    TextView mSecondText;
    ImageView mSecondImage;

    LinearLayout mThirdShortCutItem;
    TextView mThirdText;
    ImageView mThirdImage;

    /**
     * The shorter constructors both lead to the three-argument one, so inflation happens whether
     * the view is created in code or from XML.
     */
    public ShortCutItemLayout(Context context) {
        this(context, null);
    }

    public ShortCutItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortCutItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as the parent and attaches the result, so the item views become
        // children of this layout and can be found by id below.
        inflate(context, R.layout.shortcut_item_layout, this);

        mFirstShortCutItem = (LinearLayout) findViewById(R.id.first_shortcut_item);
        // Each label and icon is looked up inside its own item container, so its id must sit under
        // that container; otherwise the field stays null and the matching setter fails.
        mFirstText = (TextView) mFirstShortCutItem.findViewById(R.id.first_shortcut_item_text);
        mFirstImage = (ImageView) mFirstShortCutItem.findViewById(R.id.first_shortcut_item_icon);

        mSecondShortCutItem = (LinearLayout) findViewById(R.id.second_shortcut_item);
        mSecondText = (TextView) mSecondShortCutItem.findViewById(R.id.second_shortcut_item_text);
        mSecondImage = (ImageView) mSecondShortCutItem.findViewById(R.id.second_shortcut_item_icon);

        mThirdShortCutItem = (LinearLayout) findViewById(R.id.third_shortcut_item);
        mThirdText = (TextView) mThirdShortCutItem.findViewById(R.id.third_shortcut_item_text);
        mThirdImage = (ImageView) mThirdShortCutItem.findViewById(R.id.third_shortcut_item_icon);
    }

    /**
     * Replaces any listener set earlier on the first item's container.
     */
    public final void setFirstItemOnClickListener(View.OnClickListener l) {
        mFirstShortCutItem.setOnClickListener(l);
    }

    public final void setFirstItemText(CharSequence text) {
        mFirstText.setText(text);
    }

    public final void setFirstItemTmage(int resid) {
        mFirstImage.setImageResource(resid);
    }

    public final void setSecondItemOnClickListener(View.OnClickListener l) {
        mSecondShortCutItem.setOnClickListener(l);
    }

    public final void setSecondItemText(CharSequence text) {
        mSecondText.setText(text);
    }

    public final void setSecondItemTmage(int resid) {
        mSecondImage.setImageResource(resid);
    }

    public final void setThirdItemOnClickListener(View.OnClickListener l) {
        mThirdShortCutItem.setOnClickListener(l);
    }

    public final void setThirdItemText(CharSequence text) {
        mThirdText.setText(text);
    }

    public final void setThirdItemTmage(int resid) {
        mThirdImage.setImageResource(resid);
    }
}
