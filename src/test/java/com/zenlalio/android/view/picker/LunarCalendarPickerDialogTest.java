/*
 * Builds LunarCalendarPickerDialog in a zh-CN configuration, shows it, presses the positive button
 * and checks what OnDateSetListener received. The first test uses the plain constructor with 2024,
 * 1, 10 and lunar true. The second uses the constructor that takes
 * CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR and checks only the isShowYear flag reported.
 */
package com.zenlalio.android.view.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date dialog in lunar mode: Done reports the picked lunar date as the Gregorian date it is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "zh-rCN")
public class LunarCalendarPickerDialogTest {

    @Test
    public void doneReportsTheGregorianDate() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Each onDateSet call is appended as "year-month-day lunar=flag", so a single call prints
        // as a one-element list.
        final List<String> set = new ArrayList<String>();
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(activity,
                new LunarCalendarPickerDialog.OnDateSetListener() {
                    public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth,
                            boolean isShowYear, boolean isLunar) {
                        set.add(year + "-" + monthOfYear + "-" + dayOfMonth + " lunar=" + isLunar);
                    }
                }, 2024, 1, 10, true);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted, so the listener has been called
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one call, echoing the initial year, month and day with the lunar flag true.
        assertEquals("[2024-1-10 lunar=true]", set.toString());
    }

    @Test
    public void lunarBoxStyleReportsTheYearItShows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Boolean> shown = new ArrayList<Boolean>();
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(activity, 3,
                new LunarCalendarPickerDialog.OnDateSetListener() {
                    public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth,
                            boolean isShowYear, boolean isLunar) {
                        shown.add(isShowYear);
                    }
                }, 2024, 1, 10, false, true, LunarCalendarPickerDialog.CALENDAR_STYLE_TITLE_CHECKBOX_FOR_LUNAR);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one call, and in this title-checkbox style it reports isShowYear as true.
        assertEquals("[true]", shown.toString());
    }
}
