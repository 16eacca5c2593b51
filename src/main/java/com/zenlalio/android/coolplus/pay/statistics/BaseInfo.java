package com.zenlalio.android.coolplus.pay.statistics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common header of the statistics records that are uploaded: the message type and the terminal id;
 * each record writes itself, header included, through getJSONObject.
 */
public abstract class BaseInfo implements Serializable {

	private static final long serialVersionUID = -2304717283950641851L;

	/**
	 * 消息编码
	 */
	public int msgtype;

	/**
	 * 终端唯一标识符
	 */
	public String terminalid;

	abstract JSONObject getJSONObject() throws JSONException;
}
