package com.zenlalio.android.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * The framework's number picker with a second line of labels under the current value (e.g. the
 * weekday under a day).
 */
public class NumberPicker extends android.widget.NumberPicker {

    /** Shows a value with two digits (01, 02, ...). */
    public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    /** Hears of a change of value, with this picker. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private String[] mSecondDisplayedValues;
    private final Paint mSecondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSecondPaint.setTextAlign(Paint.Align.CENTER);
        mSecondPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
        mSecondPaint.setColor(0xff888888);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /** Labels for each value from the minimum on, or null for none. */
    public void setSecondDisplayedValues(String[] values) {
        mSecondDisplayedValues = values;
        invalidate();
    }

    /** Takes what was typed into the value. */
    public void completeInputText() {
        clearFocus();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index = getValue() - getMinValue();
        if (mSecondDisplayedValues != null && index >= 0 && index < mSecondDisplayedValues.length
                && mSecondDisplayedValues[index] != null) {
            canvas.drawText(mSecondDisplayedValues[index], getWidth() / 2f,
                    getHeight() / 2f + mSecondPaint.getTextSize() * 2, mSecondPaint);
        }
    }
}
