package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlalio.android.coolplus.mpay.secmgr.DesProxy;

import java.util.Map;

/**
 * The cashier's settings file: the configuration the pay server sends (config 17), the session's keys
 * ("pay_tmpkeyfile") and the local fee cache ("pay_feefile"). Values put with put_doEnc are stored through the
 * SDK's local encryption (mpay DesProxy, first local key) and read back with getString_doDes.
 */
public class PreferencesHelper {

	public static final String DEFAULT_FILE = "pay_configfile";

	private static final int LOCAL_KEY_INDEX = 1;

	private final SharedPreferences mPrefs;

	public PreferencesHelper(Context context) {
		this(context, DEFAULT_FILE);
	}

	public PreferencesHelper(Context context, String name) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public String getString_doDes(String key, String defValue) {
		String value = mPrefs.getString(key, null);
		return value == null ? defValue : DesProxy.decLocParam(value, LOCAL_KEY_INDEX);
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void put(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public void put(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public void put_doEnc(String key, String value) {
		put(key, DesProxy.encLocParam(value, LOCAL_KEY_INDEX));
	}

	/** Keeps every entry of the map (the server's ParamList) under its own name. */
	public void putConfigData(Map<String, String> map) {
		SharedPreferences.Editor editor = mPrefs.edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/** Removes the entry; commit true writes at once, false in the background. */
	public void remove(String key, boolean commit) {
		SharedPreferences.Editor editor = mPrefs.edit().remove(key);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public void clear() {
		mPrefs.edit().clear().commit();
	}
}
