package com.zenlalio.android.view.picker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lunar date picker: Gregorian dates shown as lunar ones (leap months too) and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "zh-rCN")
public class LunarCalendarPickerTest {

    @Test
    public void showsLunarDatesAndConvertsBack() {
        LunarCalendarPicker picker = new LunarCalendarPicker(RuntimeEnvironment.getApplication());
        picker.init(2024, 1, 10, true, null);
        assertEquals("2024年正月初一 星期六", picker.getCurrentDateString());

        picker.lunarCalendarConvert(false);
        assertEquals(2024, picker.getYear());
        assertEquals(2, picker.getMonth());
        assertEquals(10, picker.getDayOfMonth());

        // 2023 has a leap second month: it is the year's third month.
        picker.init(2023, 2, 22, true, null);
        assertEquals(3, picker.getMonth());
        assertEquals("2023年闰二月初一 星期三", picker.getCurrentDateString());
    }
}
