/*
 * Builds its child views lazily: setTime calls initViews first, so the time can be set without
 * calling initViews beforehand. The tick runnable reads the current time and formats the hour with
 * the 24-hour or 12-hour pattern, following the system setting. While running it re-posts itself
 * for the next minute boundary. Detaching from the window stops the chain.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The lock screen's clock face: hours and minutes in large digits. ClockView sets the time;
 * start() keeps it to the minute by itself.
 */
public class YLTimeView extends LinearLayout {
    private TextView hours;
    private TextView minutes;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            String hourFormat = DateFormat.is24HourFormat(getContext()) ? "kk" : "hh";
            setTime(DateFormat.format(hourFormat, calendar).toString(), DateFormat.format("mm", calendar).toString());
            if (running) {
                // Waits out the rest of the minute. At 12:34:20 the delay is 60000 - 20000 = 40000
                // ms, so the next run is about 12:35:00; milliseconds are ignored, so it can land
                // up to a second later.
                postDelayed(this, 60000 - calendar.get(Calendar.SECOND) * 1000);
            }
        }
    };

    public YLTimeView(Context context) {
        this(context, null);
    }

    public YLTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the hour, colon and minute digits. */
    public void initViews() {
        // Guards against adding the digits twice when initViews runs again, as it does on every
        // setTime.
        if (hours != null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hours = digits();
        TextView colon = digits();
        colon.setText(":");
        minutes = digits();
        addView(hours);
        addView(colon);
        addView(minutes);
    }

    private TextView digits() {
        TextView view = new TextView(getContext());
        view.setTextSize(48);
        return view;
    }

    public void setTime(String hour, String minute) {
        initViews();
        hours.setText(hour);
        minutes.setText(minute);
    }

    public void start() {
        running = true;
        // Removes any pending tick first, so calling start twice does not leave two chains of
        // posts running.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing running stops a tick that is already executing from re-posting, and
        // removeCallbacks drops the tick already queued.
        running = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
