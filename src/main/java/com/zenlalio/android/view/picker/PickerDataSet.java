/*
 * Holds the date, time and display flags that the date-time dialog reads when it builds its
 * pickers and writes back when Done is pressed; every setter returns the same instance so calls
 * can be chained.
 */
package com.zenlalio.android.view.picker;

import java.util.Calendar;

public class PickerDataSet {

	/**
	 * Date and time fields start from the default Calendar at construction.
	 */
	private int mYear = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * Zero-based like Calendar.MONTH, so January is 0; the dialog writes back the picker's month
	 * minus one.
	 */
	private int mMonth= Calendar.getInstance().get(Calendar.MONTH);

	private int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	private int mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

	private int mMinute = Calendar.getInstance().get(Calendar.MINUTE);

	private boolean mIsYearVisible = true;

	private boolean mIsLunar = false;

	/**
	 * True selects the 24-hour view, which the dialog passes to setIs24HourView through
	 * getHourStyle.
	 */
	private boolean mIs24Hour = true;

	/**
	 * Time starts hidden and date shown, so a fresh set gives a date-only dialog unless an all-day
	 * style bit forces the time picker.
	 */
	private boolean mIsTimeVisible = false;

	private boolean mIsDateVisible = true;


	public PickerDataSet() {
	}

	public boolean getDateVisible() {
		return mIsDateVisible;
	}

	public int getDay() {
		return mDay;
	}

	public int getHour() {
		return mHour;
	}

	public boolean getHourStyle() {
		return mIs24Hour;
	}

	public boolean getLunar() {
		return mIsLunar;
	}

	public int getMinute() {
		return mMinute;
	}

	public int getMonth() {
		return mMonth;
	}

	public boolean getTimeVisible() {
		return mIsTimeVisible;
	}

	public int getYear() {
		return mYear;
	}

	public boolean getYearVisible() {
		return mIsYearVisible;
	}

	public PickerDataSet setDateVisible(boolean visible) {
		mIsDateVisible = visible;
		return this;
	}

	public PickerDataSet setDay(int day) {
		mDay = day;
		return this;
	}

	public PickerDataSet setHour(int hour) {
		mHour = hour;
		return this;
	}

	public PickerDataSet setHourStyle(boolean is24Hour) {
		mIs24Hour = is24Hour;
		return this;
	}

	public PickerDataSet setLunar(boolean isLunar) {
		mIsLunar = isLunar;
		return this;
	}

	public PickerDataSet setMinute(int minute) {
		mMinute = minute;
		return this;
	}

	public PickerDataSet setMonth(int month) {
		mMonth = month;
		return this;
	}

	public PickerDataSet setTimeVisible(boolean visible) {
		mIsTimeVisible = visible;
		return this;
	}

	public PickerDataSet setYear(int year) {
		mYear = year;
		return this;
	}

	public PickerDataSet setYearVisible(boolean visible) {
		mIsYearVisible = visible;
		return this;
	}

}
