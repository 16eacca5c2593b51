/*
 * Bundles the installed-app list with msgtype, datatype and a count into one statistics JSON
 * message. getJSONObject always writes msgtype, datatype and softlist, even when the list is
 * empty. terminalid is added only when non-empty and softnum only when positive. softnum is set on
 * its own and is not derived from softlist.
 */
package com.zenlalio.android.coolplus.pay.api.android.statistics;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端软件列表信息。
 */
public class TerminalSoftInfo extends BaseInfo {

	private static final long serialVersionUID = -5283700881384348139L;

	/**
	 * 数据类型。
	 */
	public int datatype;

	/**
	 * 已安装软件。
	 */
	public ArrayList<SoftSchema> softlist = new ArrayList<SoftSchema>();

	/**
	 * 已安装软件个数。
	 */
	public int softnum;

	/**
	 * Converts each SoftSchema in list order; a null list gives an empty array.
	 */
	private JSONArray getJsonArray() throws JSONException {
		JSONArray arrays = new JSONArray();
		if (softlist != null) {
			for (SoftSchema in : softlist) {
				arrays.put(in.getJSONObject());
			}
		}
		return arrays;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgtype", msgtype);
		json.put("datatype", datatype);
		if (!TextUtils.isEmpty(terminalid)) {
			json.put("terminalid", terminalid);
		}
		json.put("softlist", getJsonArray());
		if (softnum > 0) {
			json.put("softnum", softnum);
		}
		return json;
	}
}
