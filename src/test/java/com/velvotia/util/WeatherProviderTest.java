/*
 * Writes weather fields to WEATHER_URI through the content resolver's update, then reads them back
 * with query and checks the first row. The first test shows that a later update carrying only the
 * temperature leaves the city and type from the earlier update in place. It also shows the type
 * text comes back as an integer code and a column never written reads as null. The second test
 * checks that a decimal temperature string is read back as its exact numeric value.
 */
package com.velvotia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lock screen's weather: stored through update, read back through query. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeatherProviderTest {
    @Test
    public void updateIsReadBackWithTheTypeAsItsCode() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(WeatherProvider.COLUMN_CITY_NAME, "Shenzhen");
        values.put(WeatherProvider.COLUMN_TYPE, "多云");
        resolver.update(WeatherProvider.WEATHER_URI, values, null, null);
        // Clearing the values makes the second update carry only the temperature, so the city and
        // type asserted below can only come from the first update.
        values.clear();
        values.put(WeatherProvider.COLUMN_TEMPERATURE, "21");
        resolver.update(WeatherProvider.WEATHER_URI, values, null, null);

        Cursor cursor = resolver.query(WeatherProvider.WEATHER_URI, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Shenzhen", cursor.getString(cursor.getColumnIndexOrThrow(WeatherProvider.COLUMN_CITY_NAME)));
        // The temperature was put as the string "21" but is read with getInt, so the stored value
        // must convert to the integer 21.
        assertEquals(21, cursor.getInt(cursor.getColumnIndexOrThrow(WeatherProvider.COLUMN_TEMPERATURE)));
        // The type was written as text, yet this column reads back as the integer code 1 for that
        // text.
        assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow(WeatherProvider.COLUMN_TYPE)));
        // Neither update put a wind value, so the column must still exist (getColumnIndexOrThrow
        // throws if it does not) and must hold null.
        assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow(WeatherProvider.COLUMN_WIND)));
    }

    @Test
    public void decimalTemperatureReadsAsItsValue() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(WeatherProvider.COLUMN_TEMPERATURE, "21.5");
        resolver.update(WeatherProvider.WEATHER_URI, values, null, null);

        Cursor cursor = resolver.query(WeatherProvider.WEATHER_URI, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // A delta of 0 is enough because 21.5 is exactly representable as a double, so "21.5" must
        // read back as exactly that value.
        assertEquals(21.5, cursor.getDouble(cursor.getColumnIndexOrThrow(WeatherProvider.COLUMN_TEMPERATURE)), 0);
    }
}
