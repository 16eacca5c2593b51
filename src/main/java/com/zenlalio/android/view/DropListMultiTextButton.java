/*
 * A drop-down button with a title and an optional subtitle in two TextViews. init also fills the
 * inherited arrow drawable and arrow padding fields. showDropList widens and shifts the list so it
 * spans from a fixed left padding in the window to this view's right edge, then calls the
 * inherited showDropList.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DropListMultiTextButton extends DropView {
    private static final String TAG = "DropListMultiTextButton";
    TextView mTextView1;
    TextView mTextView2;
    /**
     * Pixel x in the window where the list should start, read from a dimension in init.
     */
    private int mLeftPadding = 0;
    /**
     * Reused by each showDropList call to hold the window position.
     */
    private int[] mLocation = new int[2];

    public DropListMultiTextButton(Context context) {
        this(context, null);
    }

    public DropListMultiTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListMultiTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.cooldroid_layout_dropmultitextview, this);
        mTextView1 = (TextView) findViewById(R.id.cooldroid_multitextdropview_textview1_text);
        mTextView2 = (TextView) findViewById(R.id.cooldroid_multitextdropview_textview2_text);
        setBackgroundResource(com.zenlalio.android.view.R.drawable.cooldroid_drop_multibutton_bg);

        mArrowNormal = context.getResources().getDrawable(com.zenlalio.android.view.R.drawable.cooldroid_drop_arrow);
        mArrowPressed = context.getResources().getDrawable(com.zenlalio.android.view.R.drawable.cooldroid_drop_arrow_pressed);
        mArrowRightPadding = 0;
        mArrowBottomPadding = 5;
        
        mLeftPadding = context.getResources().getDimensionPixelOffset(R.dimen.cooldroid_dropmultitext_leftpadding);
    }

    public final void setSubTitle(CharSequence subTitle) {
        // Null only hides the subtitle, and its old text stays set.
        if (subTitle != null) {
            mTextView2.setVisibility(View.VISIBLE);
            mTextView2.setText(subTitle);
        } else {
            mTextView2.setVisibility(View.GONE);
        }
    }

    public final void setSubTitleSize(float size) {
        mTextView2.setTextSize(size);
    }

    public final void setSubTitleUnderLine(boolean underLine) {
        // Sets the flag on the TextView's own paint, so it affects all of that view's text.
        mTextView2.getPaint().setUnderlineText(underLine);
    }

    public final void setTitle(CharSequence title) {
        mTextView1.setText(title);
    }

    public final void setTitleSize(float size) {
        mTextView1.setTextSize(size);
    }

    public final void setTitleUnderLine(boolean underLine) {
        mTextView1.getPaint().setUnderlineText(underLine);
    }
    
    public void showDropList() {
        getLocationInWindow(mLocation);
        // Align the drop list with the left padding edge of the window
        setPopWindowAddtionalXOffset(mLeftPadding - mLocation[0]);
        // Example: a view at window x 120 with mLeftPadding 16 and width 200 gets an offset of 16
        // - 120 = -104 and a minimum width of 104 + 200 = 304. That is the span from x 16 to the
        // view's right edge at 320.
        setMinimumDropListWidth((mLocation[0]-mLeftPadding)+getWidth());
        
        // The property reads as 0 when unset, and only a positive value switches the list to
        // wrap-content height before it is shown.
        int multiWindow = SystemProperties.getInt("yulong.multiwindow.open",0);
        if(multiWindow>0){
            setDropListWrapContentHeight();
        }
        super.showDropList();
    }
}
