/*
 * Shows a date as three linked number wheels (year, month, day), switchable between Gregorian and
 * Chinese lunar calendars with a checkbox that is shown only for CN and TW locales. The date is
 * held in mYear, mMonth and mDay, with the month 1-based inside the widget and 0-based in init,
 * updateDate and listener callbacks. Day edits only notify the listener, while month and year
 * edits first call updateSpinners to recompute ranges and labels, because month lists and day
 * counts depend on them. initSpinners rebuilds every wheel from scratch after init, a calendar
 * switch, a state restore or a week-info toggle, and calendarConvert rewrites the stored date into
 * the other calendar before that rebuild.
 */
package com.zenlalio.android.view.picker;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.zenlalio.android.utils.LogUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LunarCalendarPicker extends FrameLayout {
    private static final String TAG = "CP_Common";

    /**
     * Together with MIN_GREGORIAN_MONTH, this makes month 2, day 17 of mGregorianStartYear the
     * earliest Gregorian date that can be picked; earlier dates in that year are clamped up to it.
     */
    private static final int MIN_GREGORIAN_DAY = 17;
    private static final int MIN_GREGORIAN_MONTH = 2;
    private static final int MAX_GREGORIAN_MONTH = 12;

    /**
     * In lunar mode, the last year (mLunarEndYear) is cut off at month 11, day 25. Later dates in
     * that year are clamped down to this limit.
     */
    private static final int MAX_LUNAR_MONTH = 11;
    private static final int MAX_LUNAR_DAY = 25;

    /**
     * The current selection. mMonth is 1-based here, so January or the first lunar month is 1. In
     * lunar mode these hold lunar values such as wNian, wYue and wRi.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private boolean mIsLunarCalendar;

    private boolean mShowWeekInfo;

    /**
     * Reused for both directions of conversion. It is the Gregorian input when converting to lunar
     * and the Gregorian output when converting back. mTempDate is the scratch input for
     * lunar-to-Gregorian conversion and for weekday lookups.
     */
    private ChineseCalendar.Date_T mGregorianDate;
    private ChineseCalendar.Date_T mTempDate;
    private ChineseCalendar.Lunar_Date_T mLunarDate;

    /**
     * Reused by getCurrentDateString, which clears it on each call.
     */
    private StringBuffer mTitleString;

    /**
     * Indexed directly by the lunar weekday number in getCurrentDateString.
     */
    private String[] mWeekString;

    /**
     * Indexed as weekday + 1 in setWeekDisplayValues, so entry 0 is never read there.
     */
    private String[] mWeeksString;

    private final NumberPicker mDayPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mYearPicker;

    /**
     * Both calendars share one year span taken from ChineseCalendar, so switching modes never
     * moves the year range.
     */
    private final int mLunarStartYear;
    private final int mGregorianStartYear;
    private final int mLunarEndYear;
    private final int mGregorianEndYear;

    private final CheckBox mLunarCalendarChose;

    private final DateFormat mTitleDateFormat;

    private OnDateChangedListener mOnDateChangedListener;

    /**
     * getShortMonths supplies the locale's short month names used as Gregorian month labels.
     */
    private DateFormatSymbols symbols = new DateFormatSymbols();


    /**
     * Receives the date after every change. monthOfYear is 0-based, and the values are lunar when
     * isLunarCalendar is true.
     */
    public static interface OnDateChangedListener {
        void onDateChanged(LunarCalendarPicker picker, int year, int monthOfYear, int dayOfMonth, boolean isLunarCalendar);
    }

    /**
     * While when non Chinese local, just to hide lunar calendar chose
     * checkbox~
     */
    public LunarCalendarPicker(Context context) {
        this(context, null);
    }

    public LunarCalendarPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, wires the three wheels and the checkbox, then initialises to today's
     * Gregorian date with no listener. The final isEnabled check pushes a disabled state down to
     * the child wheels and checkbox, since setEnabled forwards it to them.
     */
    public LunarCalendarPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mShowWeekInfo = false;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.yulong_lunar_calendar_picker, this, true);

        mDayPicker = (NumberPicker) findViewById(R.id.day);
        mDayPicker.setOnLongPressUpdateInterval(100);
        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day change never alters the month or year ranges, so no rebuild is needed,
                // unlike the month and year listeners below.
                mDay = newVal;
                notifyDateChanged();
            }
        });

        mMonthPicker = (NumberPicker) findViewById(R.id.month);
        mMonthPicker.setOnLongPressUpdateInterval(200);
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mMonth = newVal;
                updateSpinners();
                notifyDateChanged();
            }
        });

        mYearPicker = (NumberPicker) findViewById(R.id.year);
        mYearPicker.setOnLongPressUpdateInterval(100);
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mYear = newVal;
                updateSpinners();
                notifyDateChanged();
            }
        });

        mLunarCalendarChose = (CheckBox) findViewById(R.id.lunar_calendar_check);
        // Outside CN and TW the checkbox is hidden and has no listener, so lunar mode can only
        // start there. init also forces Gregorian mode in those locales.
        if (isUsingChineseLocal()) {
            mLunarCalendarChose.setText(context.getResources().getString(R.string.lunar_calendar_check));
            mLunarCalendarChose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    lunarCalendarConvert(isChecked);
                }
            });
        } else {
            mLunarCalendarChose.setVisibility(View.GONE);
        }

        mLunarStartYear = ChineseCalendar.getLunarStartYear();
        mGregorianStartYear = mLunarStartYear;
        mLunarEndYear = ChineseCalendar.getLunarEndYear();
        mGregorianEndYear=mLunarEndYear;
        mTitleDateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        mGregorianDate = new ChineseCalendar.Date_T();
        mTempDate = new ChineseCalendar.Date_T();
        mLunarDate = new ChineseCalendar.Lunar_Date_T();
        mTitleString = new StringBuffer();
        mWeekString = context.getResources().getStringArray(R.array.lunar_day_string);
        mWeeksString = context.getResources().getStringArray( R.array.weekdays_name_array);
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, which matches what init expects.
        init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * Converts the stored date in place into the calendar that mIsLunarCalendar now names. So the
     * flag must already hold the target mode when this is called. A nonzero result from
     * ChineseCalendar means the conversion failed: mYear, mMonth and mDay then keep their old
     * values unchanged, and only an error is logged.
     */
    private void calendarConvert() {
        if (mIsLunarCalendar) {
            mGregorianDate.wYear = mYear;
            mGregorianDate.byMonth = mMonth;
            mGregorianDate.byDay = mDay;
            if (ChineseCalendar.Lunar_GetLunarDate(mGregorianDate, mLunarDate) == 0) {
                mYear = mLunarDate.wNian;
                mMonth = mLunarDate.wYue;
                mDay = mLunarDate.wRi;
            } else {
                LogUtil.e(TAG, "Gregorian Calendar Convert to Lunar Calendar failed!");
            }
        } else {
            mTempDate.wYear = mYear;
            mTempDate.byMonth = mMonth;
            mTempDate.byDay = mDay;
            if (ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(mTempDate, mGregorianDate) == 0) {
                mYear = mGregorianDate.wYear;
                mMonth = mGregorianDate.byMonth;
                mDay = mGregorianDate.byDay;
            } else {
                LogUtil.e(TAG, "Lunar Calendar Convert to Gregorian Calendar failed!");
            }
        }
    }

    private int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Initialize the state, month, day, year is gregorian calendar
     *
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     * @param onDateChangedListener
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
                     OnDateChangedListener onDateChangedListener) {
        init(year, monthOfYear, dayOfMonth, false, onDateChangedListener);
    }

    /**
     * The date passed in is always Gregorian with a 0-based month. Example: (2020, 0, 25, true, l)
     * stores 2020/1/25 and, in a Chinese locale, converts it to lunar before the wheels are built.
     * A year of zero or less is replaced by the current year. The listener is set before
     * notifyDateChanged, so it receives this first date.
     */
    public void init(int year, int monthOfYear, int dayOfMonth, boolean isLunarCalendar,
                     OnDateChangedListener onDateChangedListener) {
        if (year <= 0) {
            mYear = getCurrentYear();
        } else {
            mYear = year;
        }
        mMonth = monthOfYear + 1;
        mDay = dayOfMonth;
        if (isUsingChineseLocal()) {
            mIsLunarCalendar = isLunarCalendar;
        } else {
            mIsLunarCalendar = false;
        }
        mOnDateChangedListener = onDateChangedListener;
        if (mIsLunarCalendar) {
            calendarConvert();
        }
        initSpinners();
        notifyDateChanged();
    }

    /**
     * Rebuilds the ranges, labels and values of all three wheels for the current mode. It clamps
     * mYear, mMonth and mDay into those ranges as it goes, so the stored date may change. The real
     * values are written to the wheels only at the end, after every range is final.
     */
    private void initSpinners() {
        // Keeps the checkbox in step with the mode. Checking it changes lunarCalendarConvert's
        // input; that method does nothing when the mode already matches.
        mLunarCalendarChose.setChecked(mIsLunarCalendar);
        if (mIsLunarCalendar) {
            if (mYear < mLunarStartYear) {
                mYear = mLunarStartYear;
            }
            if (mYear > mLunarEndYear) {
                mYear = mLunarEndYear;
            }
            mYearPicker.setValue(2000);
            mYearPicker.setMinValue(mLunarStartYear);
            mYearPicker.setMaxValue(mLunarEndYear);
            // The lunar year's month list decides the month range: its size is the highest month
            // value, and its entries are the labels.
            ArrayList<String> monthList = ChineseCalendar.LunarCalendar_allMonths(mYear);
            int length = monthList.size();
            mMonthPicker.setValue(4);
            mMonthPicker.setMinValue(1);
            mMonthPicker.setMaxValue(length);
            if (mMonth >= length) {
                mMonth = length;
            }
            mMonthPicker.setDisplayedValues(monthList.toArray(new String[length]));

            ArrayList<String> dayList = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
            int dayCount = dayList.size();
            mDayPicker.setValue(4);
            mDayPicker.setMinValue(1);
            mDayPicker.setMaxValue(dayCount);
            if (mDay > dayCount) {
                mDay = dayCount;
            }
            mDayPicker.setDisplayedValues(dayList.toArray(new String[dayCount]));

            // Applies the end-year cut after the normal ranges. If the month has to be clamped,
            // the day labels are fetched again for month 11, so the names match the new month.
            if (mYear == mLunarEndYear) {
                mMonthPicker.setMaxValue(MAX_LUNAR_MONTH);
                if (mMonth > MAX_LUNAR_MONTH) {
                    mMonth = MAX_LUNAR_MONTH;

                    dayList = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
                    mDayPicker.setDisplayedValues(dayList.toArray(new String[dayList.size()]));
                }
                if (mMonth == MAX_LUNAR_MONTH) {
                    mDayPicker.setMaxValue(MAX_LUNAR_DAY);
                    if (mDay > MAX_LUNAR_DAY) {
                        mDay = MAX_LUNAR_DAY;
                    }
                }
            }
        } else {
            if (mYear < mGregorianStartYear) {
                mYear = mGregorianStartYear;
            }
            if (mYear > mGregorianEndYear) {
                mYear = mGregorianEndYear;
            }
            mYearPicker.setValue(2000);
            mYearPicker.setMinValue(mGregorianStartYear);
            mYearPicker.setMaxValue(mGregorianEndYear);
            mMonthPicker.setValue(4);
            mMonthPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
            // Each month value maps to a month name in this array.
            String[] displayedValues = symbols.getShortMonths();
            mMonthPicker.setMinValue(1);
            mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
            if (mMonth > MAX_GREGORIAN_MONTH) {
                mMonth = MAX_GREGORIAN_MONTH;
            }
            mMonthPicker.setDisplayedValues(displayedValues);

            Calendar calendar = Calendar.getInstance();
            // Setting day 1 first lets getActualMaximum give the month's real length, including
            // leap Februaries, without the stored day rolling the date into another month.
            calendar.set(mYear, mMonth - 1, 1);
            int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            mDayPicker.setValue(4);
            mDayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
            mDayPicker.setMinValue(1);
            mDayPicker.setMaxValue(dayCount);
            if (mDay > dayCount) {
                mDay = dayCount;
            }
            // Clears lunar day names left from an earlier lunar build, so days show as two-digit
            // numbers again.
            mDayPicker.setDisplayedValues(null);

            // In the start year the month range begins at 2. The names are shifted one place left
            // so that the first label is the second month's name, lining labels up with the range.
            // After the shift, entry i holds what was entry i+1.
            if (mYear == mGregorianStartYear) {
                mMonthPicker.setMinValue(MIN_GREGORIAN_MONTH);
                int length = displayedValues.length - 1;
                for (int index = 0; index < length; index++) {
                    displayedValues[index] = displayedValues[index + 1];
                }
                mMonthPicker.setDisplayedValues(displayedValues);
                // Raising the month to 2 changes the month length, so the day maximum is
                // recomputed for that month.
                if (mMonth < MIN_GREGORIAN_MONTH) {
                    mMonth = MIN_GREGORIAN_MONTH;
                    calendar.set(mYear, mMonth - 1, 1);
                    dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    mDayPicker.setMaxValue(dayCount);
                }
                if (mMonth == MIN_GREGORIAN_MONTH) {
                    mDayPicker.setMinValue(MIN_GREGORIAN_DAY);
                    if (mDay < MIN_GREGORIAN_DAY) {
                        mDay = MIN_GREGORIAN_DAY;
                    }
                }
            }
        }
        setWeekDisplayValues();
        mYearPicker.setValue(mYear);
        mMonthPicker.setValue(mMonth);
        mDayPicker.setValue(mDay);
        invalidate();
    }

    /**
     * Only the country of the resource configuration locale is checked. CN and TW enable the lunar
     * option, whatever the language.
     */
    private boolean isUsingChineseLocal() {
        String country = getContext().getResources().getConfiguration().locale.getCountry();
        if ("CN".equals(country) || "TW".equals(country)) {
            return true;
        }
        return false;
    }

    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
            // Converts back to a 0-based month for callers.
            mOnDateChangedListener.onDateChanged(this, mYear, mMonth - 1, mDay, mIsLunarCalendar);
        }
    }

    /**
     * Fills the day wheel's second label row with weekday names, one per day value from the
     * wheel's current min to max. It must run after the day range is final. With week info off,
     * the row is cleared.
     */
    private void setWeekDisplayValues() {

        if (!mShowWeekInfo) {
            mDayPicker.setSecondDisplayedValues(null);
            return;
        }

        if (mIsLunarCalendar) {
            int minValue = mDayPicker.getMinValue();
            int maxValue = mDayPicker.getMaxValue();
            int num = maxValue - minValue + 1;
            List<String> weeks = new ArrayList<String>();
            mTempDate.wYear = mYear;
            mTempDate.byMonth = mMonth;
            mTempDate.byDay = minValue;
            // Weekday of the first day in range, counted from 0. Each following day adds one, mod
            // 7. A negative result is the error value, and such days are logged and skipped.
            int wDay = ChineseCalendar.getWeekDayOfLunarDate(mTempDate);
            for (int i = 0; i < num; i++) {
                int tmp = (wDay + i) % 7;
                if(tmp>=0){
                    weeks.add(mWeeksString[tmp+1]);
                }else{
                    LogUtil.d(TAG, "getWeekDayOfLunarDate() return -1");
                }
            }
            mDayPicker.setSecondDisplayedValues(weeks.toArray(new String[num]));
        } else {
            Calendar calendar = Calendar.getInstance();
            int minValue = mDayPicker.getMinValue();
            int maxValue = mDayPicker.getMaxValue();
            int num = maxValue - minValue + 1;
            List<String> weeks = new ArrayList<String>();
            calendar.set(mYear, mMonth - 1, minValue);
            int wDay = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7. After this line it runs from 0 to 6, then tmp
            // + 1 indexes mWeeksString at 1..7. Example: if the first day is a Wednesday,
            // DAY_OF_WEEK is 4 and wDay is 3. Five days later, (3 + 5) % 7 = 1, so mWeeksString[2]
            // is used.
            wDay = wDay-1;
            for (int i = 0; i < num; i++) {
                int tmp = (wDay + i) % 7;
                weeks.add(mWeeksString[tmp+1]);
            }
            mDayPicker.setSecondDisplayedValues(weeks.toArray(new String[num]));
        }
    }

    /**
     * Switches the calendar mode and keeps the same day, shown in the other calendar. The order
     * matters: set the flag, convert, rebuild, then notify. Calling again with the current mode
     * does nothing, which also stops the checkbox listener from converting twice when initSpinners
     * sets the checkbox.
     */
    public void lunarCalendarConvert(boolean visible) {
        if (mIsLunarCalendar != visible) {
            mIsLunarCalendar = visible;
            calendarConvert();
            initSpinners();
            notifyDateChanged();
            LogUtil.d(TAG, "lunarCalendarConvert()++, isToLunar=" + visible);
        }
    }

    /**
     * call for setDisplayedValues
     */
    private void updateSpinners() {
        // A lighter rebuild used when the month or year wheel moves. Unlike initSpinners, it does
        // not touch the year range or the checkbox.
        if (mIsLunarCalendar) {
            if (mYear == mLunarEndYear) {
                // The end-year month list is rebuilt only when the wheel is not already capped at
                // month 11. The days are always rebuilt, since the month may have changed.
                if (mMonthPicker.getMaxValue() != MAX_LUNAR_MONTH) {
                    ArrayList<String> monthList = ChineseCalendar.LunarCalendar_allMonths(mYear);
                    int length = monthList.size();
                    mMonthPicker.setValue(4);
                    mMonthPicker.setMinValue(1);
                    mMonthPicker.setMaxValue(MAX_LUNAR_MONTH);
                    if (mMonth > MAX_LUNAR_MONTH) {
                        mMonth = MAX_LUNAR_MONTH;
                    }
                    mMonthPicker.setDisplayedValues(monthList.toArray(new String[length]));
                }
                mDayPicker.setValue(4);
                mDayPicker.setMinValue(1);
                ArrayList<String> dayList = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
                int length = dayList.size();
                // In month 11 of the end year, days stop at 25 even if the month has more names.
                if (mMonth == MAX_LUNAR_MONTH) {
                    mDayPicker.setMaxValue(MAX_LUNAR_DAY);
                    if (mDay > MAX_LUNAR_DAY) {
                        mDay = MAX_LUNAR_DAY;
                    }
                } else {
                    mDayPicker.setMaxValue(length);
                    if (mDay > length) {
                        mDay = length;
                    }
                }
                mDayPicker.setDisplayedValues(dayList.toArray(new String[length]));
            } else {
                ArrayList<String> monthList = ChineseCalendar.LunarCalendar_allMonths(mYear);
                int length = monthList.size();
                mMonthPicker.setValue(4);
                mMonthPicker.setMinValue(1);
                mMonthPicker.setMaxValue(length);
                if (mMonth > length) {
                    mMonth = length;
                }
                mMonthPicker.setDisplayedValues(monthList.toArray(new String[length]));

                ArrayList<String> dayList = ChineseCalendar.LunarCalendar_GetMonthDateNames(mYear, mMonth);
                int dayCount = dayList.size();
                mDayPicker.setValue(4);
                mDayPicker.setMinValue(1);
                mDayPicker.setMaxValue(dayCount);
                if (mDay > dayCount) {
                    mDay = dayCount;
                }
                mDayPicker.setDisplayedValues(dayList.toArray(new String[dayCount]));
            }
        } else {
            // Gregorian mode: the day count is recomputed from the month and year first. Only the
            // start year needs a shifted month list and a raised minimum; other years restore the
            // full names and ranges.
            mDayPicker.setValue(4);
            Calendar calendar = Calendar.getInstance();
            calendar.set(mYear, mMonth - 1, 1);
            int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            mDayPicker.setMaxValue(dayCount);
            if (mDay > dayCount) {
                mDay = dayCount;
            }

            if (mYear == mGregorianStartYear) {
                mMonthPicker.setMinValue(MIN_GREGORIAN_MONTH);
                mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
                String[] displayedValues = symbols.getShortMonths();
                int length = displayedValues.length - 1;
                for (int index = 0; index < length; index++) {
                    displayedValues[index] = displayedValues[index + 1];
                }
                mMonthPicker.setDisplayedValues(displayedValues);
                if (mMonth < MIN_GREGORIAN_MONTH) {
                    mMonth = MIN_GREGORIAN_MONTH;
                    calendar.set(mYear, mMonth - 1, 1);
                    dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    mDayPicker.setMaxValue(dayCount);
                    if (mDay > dayCount) {
                        mDay = dayCount;
                    }
                }
                if (mMonth == MIN_GREGORIAN_MONTH) {
                    mDayPicker.setMinValue(MIN_GREGORIAN_DAY);
                    if (mDay < MIN_GREGORIAN_DAY) {
                        mDay = MIN_GREGORIAN_DAY;
                    }
                } else {
                    mDayPicker.setMinValue(1);
                }
            } else {
                String[] displayedValues = symbols.getShortMonths();
                mMonthPicker.setDisplayedValues(displayedValues);
                mMonthPicker.setMinValue(1);
                mMonthPicker.setMaxValue(MAX_GREGORIAN_MONTH);
                mDayPicker.setMinValue(1);
            }
        }
        setWeekDisplayValues();
        mYearPicker.setValue(mYear);
        mMonthPicker.setValue(mMonth);
        mDayPicker.setValue(mDay);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mDayPicker.setEnabled(enabled);
        mMonthPicker.setEnabled(enabled);
        mYearPicker.setEnabled(enabled);
        mLunarCalendarChose.setEnabled(enabled);
    }

    public void setYearPickerVisibility(int visibility) {
        mYearPicker.setVisibility(visibility);
    }

    public int getYearPickerVisibility() {
        return mYearPicker.getVisibility();
    }

    public int getLunarCheckBoxVisiblity() {
        return mLunarCalendarChose.getVisibility();
    }

    /**
     * Outside CN and TW, a request to show the checkbox is ignored, but hiding it is still
     * allowed.
     */
    public void setLunarCheckBoxVisibility(int visibility) {
        if (!isUsingChineseLocal()) {
            if (visibility == View.VISIBLE) {
                return;
            }
        }
        mLunarCalendarChose.setVisibility(visibility);
    }

    public void setTextColor(int color) {
        mDayPicker.setTextColor(color);
        mMonthPicker.setTextColor(color);
        mYearPicker.setTextColor(color);
    }

    public boolean isLunarCalendar() {
        return mIsLunarCalendar;
    }

    /**
     * Runs completeInputText on the year, month and day wheels, in that order.
     */
    void completeLunarPickersInputText() {
        mYearPicker.completeInputText();
        mMonthPicker.completeInputText();
        mDayPicker.completeInputText();
    }

    /**
     * Restores the saved date and mode, then rebuilds the wheels. The listener is not notified. No
     * conversion is done, because the saved values are already in the saved mode.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mYear = ss.getYear();
        mMonth = ss.getMonth();
        mDay = ss.getDay();
        mIsLunarCalendar = ss.mIsLunarCalendar;
        initSpinners();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, mYear, mMonth, mDay, mIsLunarCalendar);
    }

    /**
     * Restores only this view's own state, not the child wheels' states. The wheels are rebuilt
     * from SavedState in onRestoreInstanceState instead.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Holds the year, the 1-based month, the day and the mode across recreation. The write order
     * in writeToParcel must match the read order in the Parcel constructor.
     */
    private static class SavedState extends BaseSavedState {
        private final int mYear;
        private final int mMonth;
        private final int mDay;
        private final boolean mIsLunarCalendar;

        private SavedState(Parcelable superState, int year, int month, int day, boolean lunarCalendar) {
            super(superState);
            mYear = year;
            mMonth = month;
            mDay = day;
            mIsLunarCalendar = lunarCalendar;
        }

        private SavedState(Parcel in) {
            super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
            // The boolean is stored as an int: 1 means lunar, 0 means Gregorian.
            mIsLunarCalendar = in.readInt() != 0;
        }

        public int getYear() {
            return mYear;
        }

        public int getMonth() {
            return mMonth;
        }

        public int getDay() {
            return mDay;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mDay);
            dest.writeInt(mIsLunarCalendar ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Takes a 0-based month, like init, but the values are used as they are in the current mode,
     * without conversion. The change test compares against month + 1, so passing the current date
     * causes no rebuild and no callback.
     */
    public void updateDate(int year, int month, int dayOfMonth) {
        if ((mYear != year) || (mMonth != month + 1) || (mDay != dayOfMonth)) {
            mYear = year;
            mMonth = month + 1;
            mDay = dayOfMonth;
            initSpinners();
            notifyDateChanged();
        }
    }

    /**
     * Returns the internal 1-based month, unlike the 0-based month given to the listener.
     */
    public int getMonth() {
        return mMonth;
    }

    public int getDayOfMonth() {
        return mDay;
    }

    public int getYear() {
        return mYear;
    }

    public boolean getWeekInfoVisiblity() {
        return mShowWeekInfo;
    }

    /**
     * Toggle whether to display week related information
     *
     * @param weekshow true for show, false to hide
     */
    public void setWeekInfoVisiblity(boolean weekshow) {
        if (weekshow != mShowWeekInfo) {
            mShowWeekInfo = weekshow;
            initSpinners();
        }
    }

    /**
     * @return the date and week information
     */
    public String getCurrentDateString() {
        // The lunar text is built as the year, then the year character, then the month and day
        // labels taken from the wheels' displayed names, then the weekday name. Indexing by mMonth
        // - 1 and mDay - 1 assumes both wheels start at 1, as lunar mode sets up. A negative
        // weekday result leaves out the weekday name.
        if (mIsLunarCalendar) {
            mTitleString.delete(0, mTitleString.length());
            mTitleString.append(String.valueOf(mYear));
            mTitleString.append("年");
            String[] monthNames = mMonthPicker.getDisplayedValues();
            mTitleString.append(monthNames[mMonth - 1]);
            String[] dayNames = mDayPicker.getDisplayedValues();
            mTitleString.append(dayNames[mDay - 1]);
            mTempDate.wYear = mYear;
            mTempDate.byMonth = mMonth;
            mTempDate.byDay = mDay;
            int wDay = ChineseCalendar.getWeekDayOfLunarDate(mTempDate);
            if(wDay>=0){
                mTitleString.append(mWeekString[wDay]);
            }else{
                LogUtil.d(TAG, "getWeekDayOfLunarDate() return -1");
            }
            return mTitleString.toString();
        } else {
            // Gregorian mode uses the locale's FULL date format, which usually includes the
            // weekday.
            Calendar calendar = Calendar.getInstance();
            calendar.set(mYear, mMonth - 1, mDay);
            return mTitleDateFormat.format(calendar.getTime());
        }
    }
}
