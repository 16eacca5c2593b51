/*
 * Shows a date picker, optionally beside a time picker, inside an alert dialog and reports the
 * chosen values when the Done button is pressed. Constructors taking an OnDateSetListener build
 * only the date picker and report through onDateSet. Constructors taking a PickerDataSet read
 * initial values and visibility flags from it, assemble the view tree, and write the result back
 * into that same object before calling onDateTimeSet. A style bit mask decides whether a custom
 * title with year, lunar or all-day checkboxes replaces the plain title. Each checkbox has a
 * default listener that updates the pickers and data set and then forwards to an optional caller
 * listener; in the plain style the title is rewritten from the pickers on every change.
 */
package com.zenlalio.android.view.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.DividerLinearLayout;
import com.zenlalio.android.view.dialog.AlertDialog;
import com.zenlalio.android.view.picker.ChineseCalendar.Date_T;
import com.zenlalio.android.view.picker.LunarCalendarPicker.OnDateChangedListener;
import com.zenlalio.android.view.picker.TimePicker.OnTimeChangedListener;

public class LunarCalendarPickerDialog extends AlertDialog implements OnClickListener, OnDateChangedListener,
        OnTimeChangedListener {

    /**
     * Style values are single bits (year 1, lunar 2, all-day 4) or unions of them (3, 6). The
     * constructors switch on the exact value, so an unlisted union such as 5 falls to the default
     * branch and the dialog reverts to the plain style.
     */
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR = (1 << 0); // 显示复选框CheckBox用于控制是否显示年-标题的左边CheckBox，和Day Picker显示年
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR = (1 << 1); // 显示复选框CheckBox用于控制公历/农历显示-标题的右边CheckBox，使用ChineseCalendar进行公农转换
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY = (CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR | (1 << 2)); // 同时显示农历和全天复选框CheckBox
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY = (1 << 2); // 是否为全天CheckBox
    public static final int CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR = (CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR | CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR); // 同时显示年份和农历复选框CheckBox
    public static final int CALENDAR_STYLE_NORMAL = 0; // 普通默认 旧式样

    private static final String TAG = "LunarCalendarPickerDialog";

    /**
     * Left null only by the data-set constructors when the data set hides the date; onDateTimeSet
     * then receives null for it.
     */
    private LunarCalendarPicker mLunarPicker = null;

    /**
     * Set only by the constructors that take an OnDateSetListener, while the data-set constructors
     * set mDateTimeSetCallBack and mDataSet instead, so at most one of the two reporting paths in
     * onClick runs for an instance.
     */
    private OnDateSetListener mDateSetCallBack = null;

    private OnDateTimeSetListener mDateTimeSetCallBack = null;

    /**
     * Created only by the data-set constructors, when time is visible or an all-day style bit is
     * set.
     */
    private TimePicker mTimePicker = null;

    /**
     * Non-null only in the data-set constructors, which reject null; it supplies the initial
     * values and receives the result.
     */
    private PickerDataSet mDataSet = null;

    /**
     * May be reset to CALENDAR_STYLE_NORMAL by a constructor's default branch; onDateChanged,
     * onTimeChanged and setTitle consult it.
     */
    private int mStyle = CALENDAR_STYLE_NORMAL;

    /**
     * Non-null only when a constructor handled a recognised non-plain style and, for the data-set
     * constructors, the date is shown.
     */
    private CalendarDialogTitle mCalendarDlgTitle = null;

    /**
     * Caller hooks are registered through setCheckBoxOnCheckedChangeListener; each default
     * listener does its own work first and then forwards to the matching hook if one is set.
     */
    private OnCheckedChangeListener mYearCheckboxUserListener = null;

    /**
     * Shows or hides the date picker's year column to follow the title's year checkbox.
     */
    private OnCheckedChangeListener mYearCheckboxDefaultListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mLunarPicker.setYearPickerVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (null != mYearCheckboxUserListener) {
                mYearCheckboxUserListener.onCheckedChanged(buttonView, isChecked);
            }
        }

    };

    private OnCheckedChangeListener mLunarCheckboxUserListener = null;

    /**
     * Switches the date picker between solar and lunar display and mirrors the state into the data
     * set when one exists.
     */
    private OnCheckedChangeListener mLunarCheckboxDefaultListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mLunarPicker.lunarCalendarConvert(isChecked);
            if (null != mDataSet)
                mDataSet.setLunar(isChecked);
            if (null != mLunarCheckboxUserListener) {
                mLunarCheckboxUserListener.onCheckedChanged(buttonView, isChecked);
            }
        }

    };

    private OnCheckedChangeListener mAllDayCheckBoxUserListener = null;

    /**
     * A checked all-day box hides the time picker and records time as not visible; when no time
     * picker exists the data set is left unchanged.
     */
    private OnCheckedChangeListener mAllDayCheckBoxDefaultListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mTimePicker != null) {
                mTimePicker.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                if (mDataSet != null)
                    mDataSet.setTimeVisible(!isChecked);
            }
            if (null != mAllDayCheckBoxUserListener) {
                mAllDayCheckBoxUserListener.onCheckedChanged(buttonView, isChecked);
            }
        }

    };

    /**
     * Month arrives zero-based because onClick subtracts one from the picker's month, so a picker
     * month of 3 is passed as 2. The date is solar when the picker showed lunar and the conversion
     * succeeded.
     */
    public interface OnDateSetListener {
        void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isShowYear,
                boolean isLunarCalendar);
    }

    /**
     * datePicker is null when the data set hid the date and timePicker is null when no time picker
     * was built; the chosen values are already written into dataSet.
     */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(LunarCalendarPicker datePicker, TimePicker timePicker, PickerDataSet dataSet);
    }

    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set
     * @param year The initial year of the dialog
     * @param monthOfYear The initial month of the dialog
     * @param dayOfMonth The initial day of the dialog
     */
    public LunarCalendarPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        this(context, callBack, year, monthOfYear, dayOfMonth, false);
    }

    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set
     * @param year The initial year of the dialog
     * @param monthOfYear The initial month of the dialog
     * @param dayOfMonth The initial day of the dialog
     * @param isLunarCalendar Can be switched to Chineses Lunar Canlendar.
     */
    public LunarCalendarPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth, boolean isLunarCalendar) {
        // Delegates to the seven-argument constructor with theme 3, for which the white text
        // override is skipped and no custom title is built.
        this(context, 3, callBack, year, monthOfYear, dayOfMonth, isLunarCalendar);
    }

    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set
     * @param year The initial year of the dialog
     * @param monthOfYear The initial month of the dialog
     * @param dayOfMonth The initial day of the dialog
     * @param isShowYear If true, the year number is displayed Otherwise, the year number is hidden
     * @param isLunarCalendar Can be switched to Chineses Lunar Canlendar. Otherwise, No switchable
     * @param style style for this dialog, like the constant CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR or
     *        CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR etc.
     */
    public LunarCalendarPickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
            int monthOfYear, int dayOfMonth, boolean isLunarCalendar, boolean isShowYear, int style) {
        super(context, theme);
        mDateSetCallBack = callBack;
        mStyle = style;
        setIcon(0);
        // Only the positive button has a listener, so onClick runs only for Done; cancel is given
        // a null listener and reports nothing.
        setButton(BUTTON_POSITIVE, context.getText(R.string.date_time_done), this);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), (OnClickListener) null);

        mLunarPicker = new LunarCalendarPicker(context);
        mLunarPicker.setPadding(5, 5, 5, 5);
        setView(mLunarPicker);
        // The dialog registers itself as the date-change listener, which drives updateTitle in the
        // plain style.
        mLunarPicker.init(year, monthOfYear, dayOfMonth, isLunarCalendar, this);
        mLunarPicker.setWeekInfoVisiblity(true);
        // Any theme other than 0 or 3 gets white picker text.
        if (0 != theme && 3 != theme) {
            mLunarPicker.setTextColor(Color.WHITE);
        }

        if (false == isShowYear) {
            mLunarPicker.setYearPickerVisibility(View.GONE);
        } else {
            mLunarPicker.setYearPickerVisibility(View.VISIBLE);
        }

        // For a non-plain style the picker's own lunar checkbox is hidden; the choice moves to the
        // title's checkbox, or is not offered outside the CN and TW country codes.
        if (CALENDAR_STYLE_NORMAL != mStyle) {
            mLunarPicker.setLunarCheckBoxVisibility(View.GONE); // 将“显示农历”复选框CheckBox置为Gone
            // The inflated layout is cast to CalendarDialogTitle, so calendar_dialog_title must
            // have that class at its root.
            mCalendarDlgTitle = (CalendarDialogTitle) (((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_dialog_title, null,
                    false));
            mCalendarDlgTitle.setIconVisible(View.GONE);
            mCalendarDlgTitle.setTitle(R.string.change_time);
            switch (mStyle) {
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
                    mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                    mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                    mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYear);
                    mCalendarDlgTitle.setLeftCheckBoxString(R.string.show_year);
                    mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
                    break;
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
                    mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
                    if (isUsingChineseLocal()) { // 当使用中文语言环境时才显示农历选项
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                        mCalendarDlgTitle.setRightCheckBoxChecked(isLunarCalendar);
                        mCalendarDlgTitle.setRightCheckBoxString(R.string.show_luner);
                        mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                    } else
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                    break;
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
                    mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                    mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYear);
                    mCalendarDlgTitle.setLeftCheckBoxString(R.string.show_year);
                    mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
                    if (isUsingChineseLocal()) { // 当使用中文语言环境时才显示农历选项
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                        mCalendarDlgTitle.setRightCheckBoxChecked(isLunarCalendar);
                        mCalendarDlgTitle.setRightCheckBoxString(R.string.show_luner);
                        mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                    } else
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                    break;
                // All-day styles need a time picker, which this constructor never builds, so they
                // are rejected with an exception.
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
                case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
                    throw new RuntimeException(
                            "the style that CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY or CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY can't be supported! "
                                    + "please used LunarCalendarPickerDialog(Context, int, OnDateTimeSetListener, PickerDataSet, int) for the style");
                // An unrecognised value reverts to the plain style; setCustomTitle then receives
                // null.
                default:
                    mStyle = CALENDAR_STYLE_NORMAL;
                    mCalendarDlgTitle = null;
                    break;
            }
            setCustomTitle(mCalendarDlgTitle);
        } else {
            setTitle(R.string.change_time);
        }
    }

    public LunarCalendarPickerDialog(Context context, int theme, OnDateTimeSetListener callBack, PickerDataSet dataSet,
            int style) {
        this(context, theme, callBack, dataSet, style, null);
    }

    public LunarCalendarPickerDialog(Context context, int theme, OnDateTimeSetListener callBack,
            PickerDataSet dataSet, int style, View layout) {
        super(context, theme);

        // A null data set fails at once, since every later step reads from it.
        if (null == dataSet) {
            throw new RuntimeException("CP_Common in LunarCalendarPickerDialog(), PickerDataSet is null");
        }
        mDataSet = dataSet;
        mDateTimeSetCallBack = callBack;
        mStyle = style;
        setIcon(0);
        setButton(BUTTON_POSITIVE, context.getText(R.string.date_time_done), this);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), (OnClickListener) null);

        boolean isShowDate = mDataSet.getDateVisible();
        // An all-day style bit forces the time picker to be built even when the data set hides
        // time, so the all-day checkbox can reveal it later. For example, style 6 with time hidden
        // builds the picker and then hides it at the end of the time block.
        boolean isShowTime = (mDataSet.getTimeVisible() | ((mStyle & CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY) != 0));

        // With an extra bottom layout a vertical root is made first. When both pickers show they
        // sit in a horizontal row with a middle divider, and each picker is added to that row,
        // else to the root, else becomes the root itself. With date and time both hidden and no
        // layout, rootlayout stays null.
        ViewGroup rootlayout = null;
        if (null != layout) { // 非空表示需要在底部添加内容
            DividerLinearLayout verticalLayout = new DividerLinearLayout(context);
            verticalLayout.setOrientation(LinearLayout.VERTICAL);
            rootlayout = verticalLayout;
        }
        DividerLinearLayout childlayout = null;
        if (isShowDate && isShowTime) { // 同时显示日期、时间时，用LinearLayout包含日期、时间选择器并在中间放一条分割线
            childlayout = new DividerLinearLayout(context);
            childlayout.setOrientation(LinearLayout.HORIZONTAL);
            childlayout.setShowDividers(DividerLinearLayout.SHOW_DIVIDER_MIDDLE);
            childlayout.setDividerDrawable(context.getResources().getDrawable(34078944));
            childlayout.setGravity(Gravity.CENTER);
            if (null != rootlayout)
                rootlayout.addView(childlayout);
            else
                rootlayout = childlayout;
        }
        if (isShowDate) { // 显示日期
            boolean isShowYear = mDataSet.getYearVisible();
            int year = mDataSet.getYear();
            int month = mDataSet.getMonth();
            int day = mDataSet.getDay();
            boolean isLunar = mDataSet.getLunar();
            mLunarPicker = new LunarCalendarPicker(context);
            mLunarPicker.setPadding(5, 5, 5, 5);
            mLunarPicker.init(year, month, day, isLunar, this);
            mLunarPicker.setWeekInfoVisiblity(true);
            if (0 != theme && 3 != theme) {
                mLunarPicker.setTextColor(Color.WHITE);
            }

            if (false == isShowYear) {
                mLunarPicker.setYearPickerVisibility(View.GONE);
            } else {
                mLunarPicker.setYearPickerVisibility(View.VISIBLE);
            }

            // The custom title is built only inside the date branch, so with the date hidden
            // mCalendarDlgTitle stays null while mStyle keeps its value, and neither a custom nor
            // a plain title is set.
            if (CALENDAR_STYLE_NORMAL != mStyle) {
                mLunarPicker.setLunarCheckBoxVisibility(View.GONE); // 将“显示农历”复选框CheckBox置为Gone
                mCalendarDlgTitle = (CalendarDialogTitle) (((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_dialog_title, null,
                        false));
                mCalendarDlgTitle.setIconVisible(View.GONE);
                mCalendarDlgTitle.setTitle(R.string.change_time);
                switch (mStyle) {
                    case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                        mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                        mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYear);
                        mCalendarDlgTitle.setLeftCheckBoxString(R.string.show_year);
                        mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
                        break;
                    case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
                        mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
                        if (isUsingChineseLocal()) {
                            mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                            mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
                            mCalendarDlgTitle.setRightCheckBoxString(R.string.show_luner);
                            mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                        } else
                            mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                        break;
                    case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
                        mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                        mCalendarDlgTitle.setLeftCheckBoxChecked(isShowYear);
                        mCalendarDlgTitle.setLeftCheckBoxString(R.string.show_year);
                        mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mYearCheckboxDefaultListener);
                        if (isUsingChineseLocal()) {
                            mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                            mCalendarDlgTitle.setRightCheckBoxChecked(isLunar);
                            mCalendarDlgTitle.setRightCheckBoxString(R.string.show_luner);
                            mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                        } else
                            mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                        break;
                    case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.GONE);
                        mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                        // The all-day box starts checked when the data set hides time, matching
                        // the time picker that is hidden further down.
                        mCalendarDlgTitle.setLeftCheckBoxChecked(!mDataSet.getTimeVisible());
                        mCalendarDlgTitle.setLeftCheckBoxString(R.string.still_allday);
                        mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mAllDayCheckBoxDefaultListener);
                        break;
                    case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR_AND_ALLDAY:
                        // Here lunar takes the left checkbox and all-day the right one, the
                        // reverse of the year-and-lunar layout.
                        if (isUsingChineseLocal()) { // 当使用中文语言环境时
                            mCalendarDlgTitle.setLeftCheckBoxVisible(View.VISIBLE);
                            mCalendarDlgTitle.setLeftCheckBoxChecked(isLunar);
                            mCalendarDlgTitle.setLeftCheckBoxString(R.string.show_luner);
                            mCalendarDlgTitle.setLeftCheckBoxCheckedChangeLisener(mLunarCheckboxDefaultListener);
                        } else {
                            mCalendarDlgTitle.setLeftCheckBoxVisible(View.GONE);
                        }
                        mCalendarDlgTitle.setRightCheckBoxVisible(View.VISIBLE);
                        mCalendarDlgTitle.setRightCheckBoxChecked(!mDataSet.getTimeVisible());
                        mCalendarDlgTitle.setRightCheckBoxString(R.string.still_allday);
                        mCalendarDlgTitle.setRightCheckBoxCheckedChangeLisener(mAllDayCheckBoxDefaultListener);
                        break;
                    default:
                        mStyle = CALENDAR_STYLE_NORMAL;
                        mCalendarDlgTitle = null;
                        break;
                }
                setCustomTitle(mCalendarDlgTitle);
            }

            if (null != childlayout) {
                childlayout.addView(mLunarPicker);
            } else {
                if (null != rootlayout)
                    rootlayout.addView(mLunarPicker);
                else
                    rootlayout = mLunarPicker;
            }
        }

        if (isShowTime) { // 显示时间
            int hour = mDataSet.getHour();
            int minute = mDataSet.getMinute();
            boolean hourStyle = mDataSet.getHourStyle();

            mTimePicker = new TimePicker(context);

            mTimePicker.setIs24HourView(hourStyle);
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
            mTimePicker.setOnTimeChangedListener(this);
            if (null != childlayout) {
                childlayout.addView(mTimePicker);
            } else {
                if (null != rootlayout)
                    rootlayout.addView(mTimePicker);
                else
                    rootlayout = mTimePicker;
            }
            // The picker is hidden after it is built so it exists for the all-day listener to show
            // again; its visibility follows the data set, not the style.
            if (false == mDataSet.getTimeVisible()) {
                mTimePicker.setVisibility(View.GONE);
            }
        }

        // rootlayout is the vertical container created above whenever layout is non-null, so the
        // extra content goes last, below the pickers.
        if (null != layout)
            rootlayout.addView(layout);
        // Only the plain style gets a text title, including a style reset by the default branch.
        if (CALENDAR_STYLE_NORMAL == mStyle) {
            setTitle(R.string.change_time);
        }
        setView(rootlayout);
    }

    /**
     * 判断当前语言环境是否使用中文
     */
    private boolean isUsingChineseLocal() {
        // Only the locale's country code is tested, so a Chinese-language locale in another region
        // returns false and the lunar option stays hidden.
        String country = getContext().getResources().getConfiguration().locale.getCountry();
        return "CN".equals(country) || "TW".equals(country);
    }

    /**
     * Joins the visible pickers' strings with a space, date first, skipping a hidden or absent
     * picker; with neither visible the title is set to null.
     */
    private void updateTitle() {
        String title = null;
        if (null != mLunarPicker && View.VISIBLE == mLunarPicker.getVisibility())
            title = mLunarPicker.getCurrentDateString();
        if (null != mTimePicker && View.VISIBLE == mTimePicker.getVisibility())
            title = (null == title) ? mTimePicker.getCurrentTimeString()
                    : (title + " " + mTimePicker.getCurrentTimeString());
        setTitle(title);
    }

    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set
     * @param year The initial year of the dialog
     * @param monthOfYear The initial month of the dialog
     * @param dayOfMonth The initial day of the dialog
     */
    public LunarCalendarPickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        this(context, theme, callBack, year, monthOfYear, dayOfMonth, false);
    }

    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set
     * @param year The initial year of the dialog
     * @param monthOfYear The initial month of the dialog
     * @param dayOfMonth The initial day of the dialog
     * @param isLunarCalendar Can be switched to Chineses Lunar Canlendar.
     */
    public LunarCalendarPickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
            int monthOfYear, int dayOfMonth, boolean isLunarCalendar) {
        // Builds only the date picker; mStyle stays plain, so date changes rewrite the title
        // through updateTitle.
        super(context, theme);
        mDateSetCallBack = callBack;
        setIcon(0);
        setButton(BUTTON_POSITIVE, context.getText(R.string.date_time_done), this);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), (OnClickListener) null);

        mLunarPicker = new LunarCalendarPicker(context);
        mLunarPicker.setPadding(5, 5, 5, 5);
        setView(mLunarPicker);
        mLunarPicker.init(year, monthOfYear, dayOfMonth, isLunarCalendar, this);
        mLunarPicker.setWeekInfoVisiblity(true);
        if (0 != theme && 3 != theme) {
            mLunarPicker.setTextColor(Color.WHITE);
        }
    }

    public void onClick(DialogInterface dialog, int which) {
        // Input fields are committed first so that text typed but not yet confirmed in a picker is
        // included in the values read below.
        if (null != mLunarPicker)
            mLunarPicker.completeLunarPickersInputText();
        if (null != mTimePicker)
            mTimePicker.completeTimePickersInputText();
        // This path reads mLunarPicker without a null check, relying on every OnDateSetListener
        // constructor having built it.
        if (null != mDateSetCallBack) {
            mLunarPicker.clearFocus();
            int year = mLunarPicker.getYear();
            int month = mLunarPicker.getMonth();
            int day = mLunarPicker.getDayOfMonth();
            // A lunar date is converted to solar; the converter returns 0 on success, and on
            // failure the error is logged and the lunar numbers are reported unchanged.
            if (mLunarPicker.isLunarCalendar()) {
                Date_T dt = new Date_T();
                Date_T lt = new Date_T();
                lt.wYear = year;
                lt.byMonth = month;
                lt.byDay = day;
                if (0 == ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(lt, dt)) {
                    year = dt.wYear;
                    month = dt.byMonth;
                    day = dt.byDay;
                } else {
                    LogUtil.e(TAG, "ChineseCalendar.LunarCalendar_GetGregorianCalendarDate() failed!");
                }
            }
            // The year flag follows the year picker, which the year box controls.
            boolean isShowYear = (View.VISIBLE == mLunarPicker.getYearPickerVisibility());
            boolean isLunarCalendar;
            // With a custom title the lunar flag comes from its right checkbox. In the year-only
            // style the right box is hidden, so isLunarCalendar reads a hidden box.
            if (null != mCalendarDlgTitle) {
                isLunarCalendar = mCalendarDlgTitle.isRightCheckBoxChecked();
            } else {
                isLunarCalendar = mLunarPicker.isLunarCalendar();
            }
            // The month is decremented here, so a picker month of 12 is reported as 11.
            mDateSetCallBack.onDateSet(mLunarPicker, year, month - 1, day, isShowYear, isLunarCalendar);
        }

        // On the data-set path the date part is skipped when the date was hidden, which leaves the
        // stored date unchanged.
        if ((null != mDateTimeSetCallBack) && (null != mDataSet)) {
            if (null != mLunarPicker) {
                int year = mLunarPicker.getYear();
                int month = mLunarPicker.getMonth();
                int day = mLunarPicker.getDayOfMonth();
                if (mLunarPicker.isLunarCalendar()) {
                    Date_T dt = new Date_T();
                    Date_T lt = new Date_T();
                    lt.wYear = year;
                    lt.byMonth = month;
                    lt.byDay = day;
                    if (0 == ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(lt, dt)) {
                        year = dt.wYear;
                        month = dt.byMonth;
                        day = dt.byDay;
                    } else {
                        LogUtil.e(TAG, "ChineseCalendar.LunarCalendar_GetGregorianCalendarDate() failed!");
                    }
                }
                mDataSet.setYear(year);
                // The data set stores the month minus one, the same offset given to onDateSet.
                mDataSet.setMonth(month - 1);
                mDataSet.setDay(day);
                // Year visibility is read back only in the styles where the left checkbox is the
                // year box; in the all-day styles the left box means all-day or lunar, so it is
                // not read.
                switch (mStyle) {
                    case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
                    case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR_AND_LUNAR:
                        mDataSet.setYearVisible(mCalendarDlgTitle.isLeftCheckBoxChecked());
                        break;
                }
            }
            // Hour and minute are stored even when the all-day box has hidden the picker; that
            // listener has already recorded the time visibility.
            if (null != mTimePicker) {
                mDataSet.setHour(mTimePicker.getCurrentHour());
                mDataSet.setMinute(mTimePicker.getCurrentMinute());
            }
            mDateTimeSetCallBack.onDateTimeSet(mLunarPicker, mTimePicker, mDataSet);
        }
    }

    /**
     * Live title updates happen only in the plain style; a custom title keeps its fixed text.
     */
    public void onDateChanged(LunarCalendarPicker view, int year, int month, int day, boolean isLunar) {
        if (CALENDAR_STYLE_NORMAL == mStyle)
            updateTitle();
    }

    public void onTimeChanged(TimePicker view, int hour, int minute, boolean isLunar) {
        if (CALENDAR_STYLE_NORMAL == mStyle)
            updateTitle();
    }

    /**
     * In the plain style the text goes to the dialog's own title, otherwise to the custom title
     * view, and it is dropped when no custom title exists.
     */
    public void setTitle(CharSequence title) {
        if (CALENDAR_STYLE_NORMAL == mStyle)
            super.setTitle(title);
        else if (null != mCalendarDlgTitle)
            mCalendarDlgTitle.setTitle(title);
    }

    /**
     * Hooks are keyed by the single-bit style constants only, so the combined values 3 and 6 match
     * no case and are ignored. A hook runs after the dialog's own handling of its checkbox.
     */
    public void setCheckBoxOnCheckedChangeListener(int style, OnCheckedChangeListener listener) {
        switch (style) {
            case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_YEAR:
                mYearCheckboxUserListener = listener;
                break;
            case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR:
                mLunarCheckboxUserListener = listener;
                break;
            case CALENDAR_STYLE_TITLE_CHECKBOX_FOR_ALLDAY:
                mAllDayCheckBoxUserListener = listener;
                break;
        }
    }

}
