/*
 * Clock layout that writes the current hours and minutes into a child YLTimeView and refreshes
 * them on time broadcasts and settings changes. onFinishInflate builds the child view, the
 * calendar and the AM/PM holder that updateTime needs, so it must run before the view is attached.
 * While attached, a broadcast receiver (minute tick, time set, time zone) and a content observer
 * on system settings both lead to updateTime; detaching unregisters them. Both listeners hold the
 * view only weakly and unregister themselves once it has been collected.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlalio.android.CoolThemeShop.R;

import java.lang.ref.WeakReference;
import java.text.DateFormatSymbols;
import java.util.Calendar;

public class ClockView extends RelativeLayout {
	/**
	 * Created on the thread that builds the view; the broadcast receiver posts its updates through
	 * it.
	 */
	private final Handler handler;
	private ContentObserver timeObserver;
	private Calendar calendar;
	private String timeFormat;
	private BroadcastReceiver timeReceiver;
	private AmPmHolder amPmHolder;
	private YLTimeView clockView;

	public ClockView(Context context) {
		this(context, null);
	}

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.handler = new Handler();
	}

	private void updateTimeFormat() {
		timeFormat = android.text.format.DateFormat.is24HourFormat(
				getContext()) ? "kk:mm" : "h:mm";
		amPmHolder.setTwelveHour(timeFormat.equals("h:mm"));// is12Hour
	}

	public void updateTime() {
		String newTime, newTime1;
		// The calendar is reused and only its instant is reset, so its time zone stays the one it
		// was created with.
		calendar.setTimeInMillis(System.currentTimeMillis());
		boolean is24Hour = android.text.format.DateFormat.is24HourFormat(getContext());
		// The 24-hour setting is read again here rather than taken from timeFormat; the two-digit
		// hour pattern is "hh" for 12-hour and "kk" for 24-hour, with minutes as "mm" either way.
		if (is24Hour == false) {
			Log.d("ClockView","..........................mFormat.equals(M12) is done");
			newTime = DateFormat.format("hh", calendar).toString();
			newTime1 = DateFormat.format("mm",calendar).toString();
		}else{
			Log.d("ClockView","..........................mFormat.equals(M24) is done");
			newTime = DateFormat.format("kk", calendar).toString();
			newTime1 = DateFormat.format("mm",calendar).toString();
		}
		
		Log.d("ClockView", "......................newTime = " + newTime+"......newTime1="+newTime1);
		clockView.setTime(newTime, newTime1);
		amPmHolder.setAm(calendar.get(Calendar.AM_PM) == Calendar.AM);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The null checks keep a repeated attach from registering a second receiver or observer.
		if (timeReceiver == null) {
			timeReceiver = new TimeChangeReceiver(this);

			IntentFilter timeUpdtaeIntent = new IntentFilter();
			timeUpdtaeIntent.addAction(Intent.ACTION_TIME_TICK);
			timeUpdtaeIntent.addAction(Intent.ACTION_TIME_CHANGED);
			timeUpdtaeIntent.addAction(Intent.ACTION_TIMEZONE_CHANGED);

			getContext().registerReceiver(timeReceiver, timeUpdtaeIntent);
		}

		if (timeObserver == null) {
			timeObserver = new TimeChangeObserver(this);

			// Observing all of Settings.System with descendants lets a change to the 12/24-hour
			// setting reach onChange, which rereads the format before updating.
			getContext().getContentResolver().registerContentObserver(
					Settings.System.CONTENT_URI, true, timeObserver);
		}

		// Draws the time once on attach instead of waiting up to a minute for the next tick.
		updateTime();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (timeReceiver != null) {
			getContext().unregisterReceiver(timeReceiver);
		}

		if (timeObserver != null) {
			getContext().getContentResolver().unregisterContentObserver(
					timeObserver);
		}

		// Cleared so the next attach registers fresh listeners.
		timeObserver = null;
		timeReceiver = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clockView = (YLTimeView) findViewById(R.id.clock_view_rago);
		clockView.initViews();
		amPmHolder = new AmPmHolder(this, null);
		calendar = Calendar.getInstance();
		updateTimeFormat();
	}

	private static class TimeChangeObserver extends ContentObserver {
		private WeakReference<ClockView> viewRef;
		private Context context;

		public TimeChangeObserver(ClockView clockView) {
			super(new Handler());
			viewRef = new WeakReference<ClockView>(clockView);
			context = clockView.getContext();
		}

		@Override
		public void onChange(boolean selfChange) {
			ClockView clockView = viewRef.get();
			if (clockView != null) {
				clockView.updateTimeFormat();
				clockView.updateTime();
			} else {
				// The view is gone, so the observer removes itself; a failure because it is
				// already removed is ignored.
				try {
					context.getContentResolver().unregisterContentObserver(this);
				} catch(RuntimeException ex) {
					// the observer may already be unregistered
				}
			}
		}
	}

	static class AmPmHolder {
		private String amString;
		private String pmString;

		AmPmHolder(View parent, Typeface amPmFont) {
			String[] ampm = new DateFormatSymbols().getAmPmStrings();
			amString = ampm[0];
			pmString = ampm[1];
		}

		void setTwelveHour(boolean twelveHours) {
		}

		void setAm(boolean isAm) {
		}
	}

	private static class TimeChangeReceiver extends BroadcastReceiver {
		private WeakReference<ClockView> viewRef;
		private Context context;

		public TimeChangeReceiver(ClockView clockView) {
			viewRef = new WeakReference<ClockView>(clockView);
			context = clockView.getContext();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final boolean timezoneChanged = intent.getAction().equals(
					Intent.ACTION_TIMEZONE_CHANGED);
			final ClockView clockView = viewRef.get();
			if (clockView != null) {
				clockView.handler.post(new Runnable() {
					@Override
					public void run() {
						// A fresh Calendar.getInstance picks up the new default time zone, which
						// the old instance would not.
						if (timezoneChanged) {
							clockView.calendar = Calendar.getInstance();
						}
						clockView.updateTime();
					}
				});
			} else {
				try {
					this.context.unregisterReceiver(this);
				} catch(RuntimeException ex) {
					// the receiver may already be unregistered
				}
			}
		}
	}

}
