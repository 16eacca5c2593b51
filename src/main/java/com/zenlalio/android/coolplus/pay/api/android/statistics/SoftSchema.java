/*
 * Describes one installed app and serializes it with all four keys; TerminalSoftInfo collects
 * these objects into its softlist array.
 */
package com.zenlalio.android.coolplus.pay.api.android.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已安装软件详细类。
 */
public class SoftSchema {

	/**
	 * 应用名称。
	 */
	public String appname;

	/**
	 * 应用包名。
	 */
	public String pkgname;

	/**
	 * 应用版本。
	 */
	public String version;

	/**
	 * 应用类型。
	 */
	public int apptype;

	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// A null string drops its key, because JSONObject.put with null removes the mapping.
		json.put("appname", appname);
		json.put("pkgname", pkgname);
		json.put("version", version);
		json.put("apptype", apptype);
		return json;
	}

}
