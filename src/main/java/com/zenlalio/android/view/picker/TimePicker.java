/*
 * Lays out two of this package's number pickers side by side, hours 0–23 and minutes 0–59, each
 * shown with two digits. One framework listener is attached to both pickers and, on any change,
 * reads both current values and forwards the whole time to the single OnTimeChangedListener. The
 * 12-hour flag changes only how getCurrentTimeString formats the time; the hour picker keeps its
 * 0–23 range in both forms.
 */
package com.zenlalio.android.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Locale;

/** Picks an hour and a minute, on two number pickers, in 24-hour or 12-hour form. */
public class TimePicker extends LinearLayout {

    public interface OnTimeChangedListener {
        /**
         * The only call in this class passes false for isLunar.
         */
        void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean isLunar);
    }

    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    /**
     * Starts true and is read only by getCurrentTimeString, so switching it never changes the
     * pickers themselves.
     */
    private boolean mIs24HourView = true;
    private OnTimeChangedListener mListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mHourPicker = new NumberPicker(context);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mHourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        mMinutePicker = new NumberPicker(context);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        // This is the framework's listener type, so overload resolution picks the base picker's
        // setter rather than the wrapping overload in this package's NumberPicker.
        android.widget.NumberPicker.OnValueChangeListener changed = new android.widget.NumberPicker.OnValueChangeListener() {
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    // Reports both pickers' current values instead of newVal, so a minute change
                    // still carries the hour. mListener is read at call time, so a listener set
                    // after construction is used.
                    mListener.onTimeChanged(TimePicker.this, getCurrentHour(), getCurrentMinute(), false);
                }
            }
        };
        mHourPicker.setOnValueChangedListener(changed);
        mMinutePicker.setOnValueChangedListener(changed);
        addView(mHourPicker);
        addView(mMinutePicker);
    }

    public void setIs24HourView(boolean is24HourView) {
        mIs24HourView = is24HourView;
    }

    public Integer getCurrentHour() {
        return mHourPicker.getValue();
    }

    /**
     * The Integer is unboxed for setValue, so passing null throws NullPointerException; the same
     * holds for setCurrentMinute.
     */
    public void setCurrentHour(Integer hour) {
        mHourPicker.setValue(hour);
    }

    public Integer getCurrentMinute() {
        return mMinutePicker.getValue();
    }

    public void setCurrentMinute(Integer minute) {
        mMinutePicker.setValue(minute);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mListener = listener;
    }

    /** The time as shown: "HH:mm", or "h:mm AM/PM" in 12-hour form. */
    public String getCurrentTimeString() {
        int hour = getCurrentHour();
        int minute = getCurrentMinute();
        if (mIs24HourView) {
            return String.format(Locale.US, "%02d:%02d", hour, minute);
        }
        // Hour 0 gives "12:07 AM", 12 gives "12:07 PM" and 13 gives "1:07 PM". The hour is not
        // zero-padded; the minute is.
        return String.format(Locale.US, "%d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM");
    }

    /** Takes what was typed into the pickers. */
    public void completeTimePickersInputText() {
        // Each call clears that picker's focus.
        mHourPicker.completeInputText();
        mMinutePicker.completeInputText();
    }
}
