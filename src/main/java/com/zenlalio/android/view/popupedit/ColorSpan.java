package com.zenlalio.android.view.popupedit;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * ColorSpan <br/>
 * Description: the class for highlight text
 *
 */
public class ColorSpan extends ClickableSpan {
    private int mColor;

    public ColorSpan (int color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
    }

    @Override
    public void onClick(View widget) {
        // this is the method to get onClick event
        // just ignore it
    }

}
