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

    public DialogTitle(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public DialogTitle(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        int k = layout.getLineCount();
        // When the last line is ellipsized, allow two lines and the alternate size, then measure
        // again.
        if (k > 0 && layout.getEllipsisCount(k - 1) > 0) {
            setSingleLine(false);
            setMaxLines(2);

            getContext().getResources().getValue(0x2090003, outValue, true);

            // The low four bits of data hold the unit. The size is truncated to a whole number
            // before use.
            setTextSize(TypedValue.COMPLEX_UNIT_MASK & outValue.data >> TypedValue.COMPLEX_UNIT_SHIFT, (int) TypedValue.complexToFloat(outValue.data));
            super.onMeasure(i, j);
            return;
        } else {
            return;
        }
    }
}
