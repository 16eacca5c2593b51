/*
 * ImageView that dims itself while pressed: drawableStateChanged sets the image alpha to 128 of
 * 255 over a black background, so the half-transparent image reads darker, then restores full
 * alpha and a transparent background on release.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlphaImageView extends ImageView {
    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        if (isPressed()){
            setAlpha(128);
            setBackgroundColor(0xff000000);
        }
        else{
            setAlpha(255);
            setBackgroundColor(0);
        }
        super.drawableStateChanged();
    }
}
