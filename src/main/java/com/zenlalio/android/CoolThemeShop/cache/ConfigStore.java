package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The shop's settings file (config.ini in the app's files, java.util.Properties text): the scroll
 * animations, isWifiUpdate, showTTWindow and is_compount_and_dual. Values are kept as text; load()
 * rereads the file and each change is written back at once.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private final File file;
    private final Properties values = new Properties();

    private ConfigStore(Context context) {
        file = new File(context.getApplicationContext().getFilesDir(), "config.ini");
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /** Creates the file when it is missing, then loads it. */
    public synchronized void init() {
        if (!file.exists()) {
            save();
        }
        load();
    }

    public synchronized void load() {
        values.clear();
        if (!file.exists()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                values.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getString(String key) {
        return values.getProperty(key);
    }

    /** -1 when the key is unset or not a number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public synchronized void putString(String key, String value) {
        values.setProperty(key, value);
        save();
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    private void save() {
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                values.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
