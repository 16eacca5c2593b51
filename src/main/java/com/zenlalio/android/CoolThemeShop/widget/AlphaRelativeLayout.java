/*
 * RelativeLayout that can wash its contents with translucent white, toggled through
 * setAlphaEnable, which also invalidates so the change shows at once.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AlphaRelativeLayout extends RelativeLayout {
    private boolean alphaEnabled;

    public AlphaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaRelativeLayout(Context context) {
        super(context);
    }

    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the mask lands on top of them; alpha 0x55 is 85 of 255, about a
        // third.
        super.dispatchDraw(canvas);
        if (alphaEnabled) {
            int maskColor = 0x55ffffff;
            canvas.drawColor(maskColor);
        }
    }

    public void setAlphaEnable(boolean enable) {
        alphaEnabled = enable;
        invalidate();
    }
}
