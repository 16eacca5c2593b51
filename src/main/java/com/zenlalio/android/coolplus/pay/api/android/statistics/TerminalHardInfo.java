/*
 * Holds a device hardware profile for a statistics message and turns it into JSON. msgtype is
 * always written. terminalid and each string field appear only when non-empty, so a null field and
 * an empty field give the same output. The int sizes follow their own rule below.
 */
package com.zenlalio.android.coolplus.pay.api.android.statistics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端硬件信息。
 */
public class TerminalHardInfo extends BaseInfo {

	private static final long serialVersionUID = 8007925009273274779L;

	/**
	 * 手机imei。
	 */
	public String imei;

	/**
	 * 终端型号。
	 */
	public String model;

	/**
	 * 操作系统版本（Android ，2.2）。
	 */
	public String osversion;

	/**
	 * 屏幕分辨率（800*480）。
	 */
	public String resolution;

	/**
	 * ROM(MB)。
	 */
	public int romsize;

	/**
	 * RAM大小（MB）。
	 */
	public int ramsize;

	/**
	 * 手机mac地址。
	 */
	public String macid;

	/**
	 * 手机cpu主频信息。
	 */
	public String cpuinfo;

	/**
	 * 手机卡号码。
	 */
	public String simcardnum;

	/**
	 * ANDROID_ID。
	 */
	public String androidid;

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgtype", msgtype);
		if (!TextUtils.isEmpty(terminalid)) {
			json.put("terminalid", terminalid);
		}
		if (!TextUtils.isEmpty(imei)) {
			json.put("imei", imei);
		}
		if (!TextUtils.isEmpty(macid)) {
			json.put("macid", macid);
		}
		if (!TextUtils.isEmpty(model)) {
			json.put("model", model);
		}
		if (!TextUtils.isEmpty(osversion)) {
			json.put("osversion", osversion);
		}
		if (!TextUtils.isEmpty(resolution)) {
			json.put("resolution", resolution);
		}
		// A size of zero or less is left out, so a probe that found no size sends no key instead
		// of sending 0.
		if (romsize > 0) {
			json.put("romsize", romsize);
		}
		if (ramsize > 0) {
			json.put("ramsize", ramsize);
		}
		if (!TextUtils.isEmpty(cpuinfo)) {
			json.put("cpuinfo", cpuinfo);
		}
		if (!TextUtils.isEmpty(simcardnum)) {
			json.put("simcardnum", simcardnum);
		}
		if (!TextUtils.isEmpty(androidid)) {
			json.put("androidid", androidid);
		}
		return json;
	}

}
