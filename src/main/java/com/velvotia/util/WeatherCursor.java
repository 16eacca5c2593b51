/*
 * Presents one row of weather read from the provider's preferences, looked up by column name on
 * every get, so a later change to the preferences shows up without a new cursor. The numeric
 * getters all go through getInt, which first maps the stored text through WEATHER_CODES and
 * otherwise parses it as an integer, giving -1 when neither works.
 */
package com.velvotia.util;

import android.database.AbstractCursor;

/**
 * The one row of weather the provider keeps in its preferences, read at the time of each get.
 * The weather type column reads as its code from WEATHER_CODES when asked for a number.
 */
public class WeatherCursor extends AbstractCursor {
    private final WeatherProvider provider;

    public WeatherCursor(WeatherProvider provider) {
        this.provider = provider;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String[] getColumnNames() {
        return WeatherProvider.COLUMN_NAMES;
    }

    @Override
    public String getString(int column) {
        // The column index selects a key from COLUMN_NAMES, so an index past its end throws
        // ArrayIndexOutOfBoundsException; a missing key reads as null.
        return provider.preferences.getString(WeatherProvider.COLUMN_NAMES[column], null);
    }

    @Override
    public short getShort(int column) {
        // The cast keeps the low 16 bits, so 70000 becomes 4464.
        return (short) getInt(column);
    }

    @Override
    public int getInt(int column) {
        String value = getString(column);
        // A code entry wins over parsing, so text with an Integer entry never reaches parseInt.
        Object code = WeatherProvider.WEATHER_CODES.get(value);
        if (code instanceof Integer) {
            return (Integer) code;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public long getLong(int column) {
        // Limited to int range: a value beyond it fails parseInt and comes back as -1.
        return getInt(column);
    }

    @Override
    public float getFloat(int column) {
        return (float) getDouble(column);
    }

    @Override
    public double getDouble(int column) {
        int code = getInt(column);
        String value = getString(column);
        // Parses as double only when getInt failed: "12.5" with no code entry gives -1 from
        // getInt, then 12.5 here.
        if (code != -1 || value == null) {
            return code;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public boolean isNull(int column) {
        return getString(column) == null;
    }
}
