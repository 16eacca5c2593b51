package com.zenlalio.android.coolplus.pay.api.android.statistics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common header of the terminal and application records that StatictiscManager uploads: the message
 * type (0 hardware, 1 software, 2 application) and the terminal id; each record writes itself through
 * getJSONObject.
 */
public abstract class BaseInfo implements Serializable {

	private static final long serialVersionUID = 5183064172093544120L;

	/**
	 * 消息编码
	 */
	public int msgtype;

	/**
	 * 终端唯一标识符
	 */
	public String terminalid;

	public abstract JSONObject getJSONObject() throws JSONException;
}
