/*
 * Keeps one shared set of key/value pairs read from a properties-format file and answers lookups
 * from it; each load replaces the whole set, and loads and reads are synchronized on the class.
 * save works apart from that set: it writes the values it is given to a file and leaves the loaded
 * set alone.
 */
package com.zenlalio.android.CoolThemeShop.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * The last loaded .ini file (java.util.Properties text), read key by key; save writes a set of
 * values of any type as text.
 */
public class PropertiesStore {
    private static Properties properties = new Properties();

    public static synchronized boolean load(String path) {
        Properties loaded = new Properties();
        try {
            InputStream in = new FileInputStream(path);
            try {
                loaded.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            CoolShowLog.error("PropertiesStore", "load failed: " + path);
            // The set is replaced only after a complete read, and a failed load empties it, so
            // lookups then give null or 0 instead of values from an earlier file.
            properties = new Properties();
            return false;
        }
        properties = loaded;
        return true;
    }

    public static synchronized String getProperty(String key) {
        return properties.getProperty(key);
    }

    public static String getString(String key) {
        return getProperty(key);
    }

    /** 0 when the key is missing or not a number. */
    public static long getLong(String key) {
        try {
            // A missing key throws NullPointerException and text such as "abc" throws
            // NumberFormatException, both caught; spaces are trimmed, so " 42 " reads as 42.
            return Long.parseLong(getProperty(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean save(Properties values, String path) {
        Properties text = new Properties();
        for (Map.Entry<Object, Object> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                // Keys and values of any type are stored as their String.valueOf text.
                text.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                text.store(out, null);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            CoolShowLog.error("PropertiesStore", "save failed: " + path);
            return false;
        }
    }
}
