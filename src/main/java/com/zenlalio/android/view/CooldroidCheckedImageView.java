/*
 * An ImageView that sets one fixed image resource in each constructor and implements Checkable by
 * storing a flag; the flag does not change what is drawn.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/*
 * 可记录选中状态的图片控件
 */
public class CooldroidCheckedImageView extends ImageView implements Checkable {

    private boolean isChecked;

    public CooldroidCheckedImageView(Context context) {
        super(context);
        internalInit();
    }

    public CooldroidCheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public CooldroidCheckedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalInit();
    }

    private void internalInit() {
        int normal = 34078820;
        setImageResource(normal);
    }

    public void initialize() {

    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only the field changes; the image stays the same and no redraw is requested.
        isChecked = checked;

    }

    @Override
    public void toggle() {

    }

}
