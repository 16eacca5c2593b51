/*
 * Measures the text once and, if the last line was cut off with an ellipsis, allows two lines,
 * switches to a text size read from a dimension resource, and measures again.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class DialogTitle extends TextView {
    private TypedValue outValue = new TypedValue();

    public DialogTitle(Context context) {
        super(context);
    }

    public DialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int lineCount = layout.getLineCount();
        // Only the last line's ellipsis count is checked; a truncated single-line title gives a
        // count above 0 and triggers the re-wrap.
        if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
            setSingleLine(false);
            setMaxLines(2);

            getContext().getResources().getValue(0x2090003, outValue, true);

            // The unit comes from the unit bits of the resource's packed data, and the size is
            // truncated to a whole number.
            setTextSize(TypedValue.COMPLEX_UNIT_MASK & outValue.data >> TypedValue.COMPLEX_UNIT_SHIFT, (int) TypedValue.complexToFloat(outValue.data));
            // A second measure is needed because the new line limit and size change the measured
            // height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        } else {
            return;
        }
    }
}
