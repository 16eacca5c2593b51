package com.zenlalio.android.view.picker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Converts between Gregorian and Chinese lunar dates (on the platform's ICU lunar calendar) and
 * names the lunar months and days. A lunar month is given by its place in the lunar year, leap
 * month included, from 1; a lunar year by the Gregorian year it starts in.
 */
public final class ChineseCalendar {
    private static final int START_YEAR = 1901;
    private static final int END_YEAR = 2099;
    /** ICU's extended year is the Gregorian year of the lunar year's start plus this. */
    private static final int EPOCH_OFFSET = 2637;
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private ChineseCalendar() {
    }

    /** A Gregorian date, or a lunar date given as year, month place and day. */
    public static class Date_T {
        public int wYear;
        public int byMonth;
        public int byDay;
    }

    /** A lunar date: year, month place (leap month included, from 1) and day. */
    public static class Lunar_Date_T {
        public int wNian;
        public int wYue;
        public int wRi;
    }

    public static int getLunarStartYear() {
        return START_YEAR;
    }

    public static int getLunarEndYear() {
        return END_YEAR;
    }

    /** The lunar year's months, in order: {ICU month (0-11), leap (0/1), days}. */
    private static ArrayList<int[]> monthsOf(int year) {
        ArrayList<int[]> months = new ArrayList<int[]>();
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar();
        c.clear();
        c.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, year + EPOCH_OFFSET);
        c.set(android.icu.util.ChineseCalendar.MONTH, 0);
        c.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, 0);
        c.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, 1);
        while (c.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) == year + EPOCH_OFFSET) {
            months.add(new int[] {c.get(android.icu.util.ChineseCalendar.MONTH),
                    c.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH),
                    c.getActualMaximum(android.icu.util.ChineseCalendar.DAY_OF_MONTH)});
            c.add(android.icu.util.ChineseCalendar.MONTH, 1);
        }
        return months;
    }

    /** Gregorian to lunar; 0 when done, -1 out of range. */
    public static int Lunar_GetLunarDate(Date_T gregorian, Lunar_Date_T lunar) {
        if (gregorian.wYear < START_YEAR || gregorian.wYear > END_YEAR + 1) {
            return -1;
        }
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar();
        c.setTime(new GregorianCalendar(gregorian.wYear, gregorian.byMonth - 1, gregorian.byDay).getTime());
        int year = c.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) - EPOCH_OFFSET;
        int month = c.get(android.icu.util.ChineseCalendar.MONTH);
        int leap = c.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH);
        ArrayList<int[]> months = monthsOf(year);
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i)[0] == month && months.get(i)[1] == leap) {
                lunar.wNian = year;
                lunar.wYue = i + 1;
                lunar.wRi = c.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
                return 0;
            }
        }
        return -1;
    }

    /** Lunar (year, month place, day) to Gregorian; 0 when done, -1 for no such date. */
    public static int LunarCalendar_GetGregorianCalendarDate(Date_T lunar, Date_T gregorian) {
        ArrayList<int[]> months = monthsOf(lunar.wYear);
        if (lunar.byMonth < 1 || lunar.byMonth > months.size() || lunar.byDay < 1
                || lunar.byDay > months.get(lunar.byMonth - 1)[2]) {
            return -1;
        }
        int[] m = months.get(lunar.byMonth - 1);
        android.icu.util.ChineseCalendar c = new android.icu.util.ChineseCalendar();
        c.clear();
        c.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, lunar.wYear + EPOCH_OFFSET);
        c.set(android.icu.util.ChineseCalendar.MONTH, m[0]);
        c.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, m[1]);
        c.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, lunar.byDay);
        Calendar g = new GregorianCalendar();
        g.setTime(c.getTime());
        gregorian.wYear = g.get(Calendar.YEAR);
        gregorian.byMonth = g.get(Calendar.MONTH) + 1;
        gregorian.byDay = g.get(Calendar.DAY_OF_MONTH);
        return 0;
    }

    /** The names of the lunar year's months, a leap month marked 闰. */
    public static ArrayList<String> LunarCalendar_allMonths(int year) {
        ArrayList<String> names = new ArrayList<String>();
        for (int[] m : monthsOf(year)) {
            names.add((m[1] == 1 ? "闰" : "") + MONTH_NAMES[m[0]]);
        }
        return names;
    }

    /** The names of the days of a lunar month (初一 ... 三十). */
    public static ArrayList<String> LunarCalendar_GetMonthDateNames(int year, int month) {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<int[]> months = monthsOf(year);
        int days = month >= 1 && month <= months.size() ? months.get(month - 1)[2] : 0;
        for (int d = 1; d <= days; d++) {
            names.add(d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十" : DAY_TENS[d / 10] + DIGITS[d % 10]);
        }
        return names;
    }

    /** The weekday (0 Sunday ... 6 Saturday) of a lunar date, or -1 for no such date. */
    public static int getWeekDayOfLunarDate(Date_T lunar) {
        Date_T g = new Date_T();
        if (LunarCalendar_GetGregorianCalendarDate(lunar, g) != 0) {
            return -1;
        }
        return new GregorianCalendar(g.wYear, g.byMonth - 1, g.byDay).get(Calendar.DAY_OF_WEEK) - 1;
    }
}
