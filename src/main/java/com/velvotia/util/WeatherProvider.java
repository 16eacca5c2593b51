/*
 * Content provider that keeps the latest weather fields in a private SharedPreferences file.
 * update copies each non-null column from the given values into the preferences, and query returns
 * a WeatherCursor built over this provider. insert and getType return null, and delete returns 0.
 * preferences is set in onCreate, so update depends on the provider having been created first.
 */
package com.velvotia.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public class WeatherProvider extends ContentProvider {

    /**
     * Every method ignores its uri argument, so any URI routed to this provider behaves the same.
     */
    public static final Uri WEATHER_URI = Uri.parse("content://ibimuyuweatherdjmc/weather");
    public static final String COLUMN_CITY_NAME = "city_name";
    public static final String COLUMN_TEMPERATURE = "temperature";
    public static final String COLUMN_TEMPERATURE_RANGE = "temperature_range";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_WIND = "wind";
    public static final String COLUMN_TYPE = "weather_type";
    /**
     * The column names double as the SharedPreferences keys that update writes.
     */
    public static final String[] COLUMN_NAMES = {COLUMN_CITY_NAME, COLUMN_TEMPERATURE, COLUMN_TEMPERATURE_RANGE, COLUMN_DESCRIPTION, COLUMN_WIND, COLUMN_TYPE};
    /**
     * Raw HashMap filled once in the static block, mapping Chinese weather condition names to the
     * integer codes 0 to 24.
     */
    public static final HashMap WEATHER_CODES = new HashMap();

    static {
        WEATHER_CODES.put("晴", 0);
        WEATHER_CODES.put("多云", 1);
        WEATHER_CODES.put("阴", 2);
        WEATHER_CODES.put("雾", 3);
        WEATHER_CODES.put("特大暴雨", 4);
        WEATHER_CODES.put("大暴雨", 5);
        WEATHER_CODES.put("暴雨", 6);
        WEATHER_CODES.put("雷阵雨", 7);
        WEATHER_CODES.put("阵雨", 8);
        WEATHER_CODES.put("大雨", 9);
        WEATHER_CODES.put("中雨", 10);
        WEATHER_CODES.put("小雨", 11);
        WEATHER_CODES.put("雨夹雪", 12);
        WEATHER_CODES.put("暴雪", 13);
        WEATHER_CODES.put("阵雪", 14);
        WEATHER_CODES.put("大雪", 15);
        WEATHER_CODES.put("中雪", 16);
        WEATHER_CODES.put("小雪", 17);
        WEATHER_CODES.put("强沙尘暴", 18);
        WEATHER_CODES.put("沙尘暴", 19);
        WEATHER_CODES.put("沙尘", 20);
        WEATHER_CODES.put("扬沙", 21);
        WEATHER_CODES.put("冰雹", 22);
        WEATHER_CODES.put("浮尘", 23);
        WEATHER_CODES.put("霾", 24);
    }

    /**
     * Set in onCreate and null until then.
     */
    SharedPreferences preferences;

    @Override
    public boolean onCreate() {
        preferences = getContext().getSharedPreferences("lockscreen_weather_data", Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored; every query gets a new cursor over
        // this provider.
        return new WeatherCursor(this);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only columns present and non-null in values are written, so a partial update keeps the
        // other stored fields. Example: values holding only temperature "20" change that key and
        // leave city_name as it was.
        SharedPreferences.Editor editor = preferences.edit();
        String cityName = values.getAsString(COLUMN_CITY_NAME);
        if (cityName != null)
            editor.putString(COLUMN_CITY_NAME, cityName);
        String temperature = values.getAsString(COLUMN_TEMPERATURE);
        if (temperature != null)
            editor.putString(COLUMN_TEMPERATURE, temperature);
        String temperatureRange = values.getAsString(COLUMN_TEMPERATURE_RANGE);
        if (temperatureRange != null)
            editor.putString(COLUMN_TEMPERATURE_RANGE, temperatureRange);
        String description = values.getAsString(COLUMN_DESCRIPTION);
        if (description != null)
            editor.putString(COLUMN_DESCRIPTION, description);
        String wind = values.getAsString(COLUMN_WIND);
        if (wind != null)
            editor.putString(COLUMN_WIND, wind);
        String type = values.getAsString(COLUMN_TYPE);
        if (type != null)
            editor.putString(COLUMN_TYPE, type);
        // commit saves synchronously on the calling thread.
        editor.commit();
        // Returns 0 whatever was written.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
