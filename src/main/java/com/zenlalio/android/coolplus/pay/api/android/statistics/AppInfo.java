/*
 * Holds one app-usage statistics record and converts it to and from JSON. getJSONObject always
 * writes msgtype, then adds terminalid and each string field only when non-empty, and usetime only
 * when positive, so null and empty values are left out instead of being sent. parseJson reads back
 * only msgtype, appuseseq and begtime from a response string, leaves every other field as it was,
 * and logs malformed JSON instead of throwing. msgtype and terminalid are inherited from BaseInfo.
 */
package com.zenlalio.android.coolplus.pay.api.android.statistics;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.statistics.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息。
 */
public class AppInfo extends BaseInfo {

	/**
	 * Serialization version id; changing it stops instances serialized earlier from loading.
	 */
	private static final long serialVersionUID = 3697100279318087981L;

	/**
	 * 应用的用户名。
	 */
	public String appuserid;

	/**
	 * 流水号。
	 */
	public String appuseseq;

	/**
	 * 商品id。
	 */
	public String waresid;

	/**
	 * 开始时间。
	 */
	public String begtime;

	/**
	 * 使用时长。
	 */
	public int usetime;

	/**
	 * 应用版本。
	 */
	public String appversion;

	/**
	 * 渠道号。
	 */
	public String channelid;

	/**
	 * 联网类型。
	 */
	public String nettype;

	/**
	 * 基站号。
	 */
	public String basestationid;

	/**
	 * wifi号。
	 */
	public String wifiid;

	/**
	 * imsi。
	 */
	public String imsi;

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgtype", msgtype);
		if (!TextUtils.isEmpty(terminalid)) {
			json.put("terminalid", terminalid);
		}
		if (!TextUtils.isEmpty(appuseseq)) {
			json.put("appuseseq", appuseseq);
		}
		if (!TextUtils.isEmpty(waresid)) {
			json.put("waresid", waresid);
		}
		if (!TextUtils.isEmpty(begtime)) {
			json.put("begtime", begtime);
		}
		// A usetime of zero or less is omitted along with its key, like the empty strings.
		if (usetime > 0) {
			json.put("usetime", usetime);
		}
		if (!TextUtils.isEmpty(appversion)) {
			json.put("appversion", appversion);
		}
		if (!TextUtils.isEmpty(channelid)) {
			json.put("channelid", channelid);
		}
		if (!TextUtils.isEmpty(appuserid)) {
			json.put("appuserid", appuserid);
		}
		if (!TextUtils.isEmpty(nettype)) {
			json.put("nettype", nettype);
		}
		if (!TextUtils.isEmpty(basestationid)) {
			json.put("basestationid", basestationid);
		}
		if (!TextUtils.isEmpty(wifiid)) {
			json.put("wifiid", wifiid);
		}
		if (!TextUtils.isEmpty(imsi)) {
			json.put("imsi", imsi);
		}
		return json;
	}

	public void parseJson(String result) {
		JSONObject value;
		try {
			value = new JSONObject(result);
			// isNull is true for a missing key as well as for JSON null, so absent keys keep the
			// current values; a value of the wrong type throws, ending the parse and keeping the
			// fields already set.
			if (!value.isNull("msgtype")) {
				this.msgtype = value.getInt("msgtype");
			}
			if (!value.isNull("appuseseq")) {
				this.appuseseq = value.getString("appuseseq");
			}
			if (!value.isNull("begtime")) {
				this.begtime = value.getString("begtime");
			}
		} catch (JSONException e) {
			LogUtil.e(e.toString());
		}
	}

}
