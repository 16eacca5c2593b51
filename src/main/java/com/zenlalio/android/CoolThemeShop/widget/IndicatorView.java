/*
 * Shows a row of indicator images, one per page, with the current one drawn in a focus drawable
 * and the rest in a normal drawable. setup rebuilds the row by inflating one item layout per
 * count. It loads default drawables from resources only when none were given through setDrawables.
 * setCurIndicator then swaps the two drawables between the old and new index. The single-argument
 * addView accepts only ImageView children.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlalio.android.CoolThemeShop.R;

public class IndicatorView extends LinearLayout {
    /**
     * Index of the child currently drawn with focusDrawable.
     */
    int curIndex;
    Drawable normalDrawable;
    Drawable focusDrawable;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     *@param count number of indicators
     *@param cur the current index
     *@Description initial IndcatorView
     */
    public void setup(int count, int cur) {
        curIndex = cur;
        if (normalDrawable == null) {
            normalDrawable = getContext().getResources().getDrawable(
                    R.drawable.coolshow_indicator_normal);
        }
        if (focusDrawable == null) {
            focusDrawable = getContext().getResources().getDrawable(
                    R.drawable.coolshow_indicator_focus);
        }
        // Clears indicators from an earlier setup so that repeated calls replace the row instead
        // of appending to it.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Each inflate attaches one item to this layout; the cast below requires the item layout's
        // root to be an ImageView.
        for (int index = 0; index < count; index++) {
            inflate(getContext(), R.layout.coolshow_indicator_item, this);
        }

        for (int index = 0; index < getChildCount(); index++) {
            ImageView image = (ImageView) this.getChildAt(index);
            // If cur lies outside 0..count-1, every indicator is drawn as normal.
            if (index == curIndex) {
                image.setImageDrawable(focusDrawable);
            } else {
                image.setImageDrawable(normalDrawable);
            }
        }
    }

    /**
     * Images already on screen are not redrawn here; a later setup or setCurIndicator applies the
     * new drawables.
     */
    public void setDrawables(Drawable normal, Drawable focus) {
        normalDrawable = normal;
        focusDrawable = focus;
    }

    @Override
    public void addView(View child) {
        if (!(child instanceof ImageView)) {
            throw new UnsupportedOperationException("AddView must Add Imageview");
        }
        super.addView(child);
    }

    /**
     *@param index indicator index
     *@Description change current state indicatorDrawable
     */
    public void setCurIndicator(int index) {
        // Only the two affected children are redrawn: moving from 1 to 3 resets child 1 to normal
        // and focuses child 3. An index at or past the child count leaves everything unchanged.
        if (curIndex != index) {
            if (index < getChildCount()) {
                ((ImageView) getChildAt(curIndex)).setImageDrawable(normalDrawable);
                ((ImageView) getChildAt(index)).setImageDrawable(focusDrawable);
                curIndex = index;
            }
        }
    }
}
