/*
 * A drop-down button whose label is one TextView inflated from a layout. The constructor reads
 * text, size, gravity and color values from the TextView styleable in the XML attributes and hands
 * them to init. init inflates the layout, applies those values and sets the background. The public
 * methods then forward to mTextView, so they rely on the constructor having finished.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zenlalio.android.utils.LogUtil;

public class DropListButton extends DropView {
    private static final String TAG = "DropListButton";
    TextView mTextView;
    /**
     * Default label gravity, replaced by a gravity value from XML or by setGravity.
     */
    int mGravity = Gravity.CENTER_VERTICAL;

    public DropListButton(Context context) {
        this(context, null);
    }

    public DropListButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources.Theme theme = context.getTheme();

        TypedArray typedArray = theme.obtainStyledAttributes(attrs,
                com.android.internal.R.styleable.TextView, defStyle, 0);

        CharSequence title = null;
        ColorStateList textColor = null;
        int spSize = 0;
        int spUnit = 0;

        // Only attributes that actually hold data show up through getIndex, so unset ones keep the
        // defaults above.
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = typedArray.getIndex(i);
            // Indices into the framework TextView styleable
            switch (index) {
            case 18:
                title = typedArray.getText(index);
                break;
            case 2:
                TypedValue sizeValue = new TypedValue();
                if (typedArray.getValue(index, sizeValue)){
                    // The unit bits and the value are split out of the complex dimension. The
                    // value is truncated, so 14.5 becomes 14 and anything below 1 becomes 0, which
                    // init then skips.
                    spUnit = (sizeValue.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
                    spSize = (int) TypedValue.complexToFloat(sizeValue.data);
                }
                break;
            case 10:
                mGravity = typedArray.getInt(index, -1);
                break;            
            case 5:
                textColor = typedArray.getColorStateList(index);
                break;
            }
        }
        // Every value is copied out first, because the array must not be used after recycle.
        typedArray.recycle();
        init(context, title, textColor, spSize, spUnit);
    }

    private void init(Context context, CharSequence title, ColorStateList textColor, int spSize, int spUnit) {

        inflate(context, R.layout.cooldroid_layout_dropbuttonview, this);
        mTextView = (TextView) findViewById(R.id.cooldroid_dropbuttonview_textview_text);
        mTextView.setText(title);
        if (null != textColor) {
            mTextView.setTextColor(textColor);
        }
        
        // A size is applied only when positive; otherwise the layout's own text size stays.
        if (spSize > 0) {
            mTextView.setTextSize(spUnit, spSize);
        }
        
        mTextView.setGravity(mGravity);
        
        setBackgroundResource(R.drawable.cooldroid_dropbuttonview_bg);
    }

    public final CharSequence getText() {
        return mTextView.getText();
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mTextView.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        // Skipped when the gravity is unchanged. mTextView is null until init runs, and in that
        // case only mGravity is updated.
        if (mGravity == gravity)
            return;
        mGravity = gravity;
        if (mTextView != null) {
            mTextView.setGravity(gravity);
        }
    }

    public void setLines(int nLines) {
    	// A count of 1 goes through setSingleLine instead of setLines, and every call is logged.
    	if (nLines == 1) {
    		mTextView.setSingleLine(true);
    	} else {
    		mTextView.setLines(nLines);
    	}
    	LogUtil.d(TAG, "User call setLines(" + nLines + ")");
    }

    public final void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        mTextView.setTextColor(colors);
    }

    /**
     * Uses TextView's default unit, scaled pixels.
     */
    public final void setTextSize(float size) {
        mTextView.setTextSize(size);
    }

    /**
     * setTitle and setTitleSize are plain aliases of setText and setTextSize.
     */
    public final void setTitle(CharSequence title) {
        setText(title);
    }

    public final void setTitleSize(float size) {
        setTextSize(size);
    }
}
