/*
 * Carries five payment limits for the request with command ID 0x211: per payment, daily and
 * monthly counts, and daily and monthly amounts. It serializes only the limits that are zero or
 * more.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该json类为设置限额请求类
 *
 */
public class SetPaylimitMessageRequest extends BaseRequest {
	private static final long serialVersionUID = -8715867454441642025L;
	/**
	 * 每笔金额的限制
	 */
	public int EachLimit;
	/**
	 * 每日内支付次数的限制
	 */
	public int DaytimesLimit;
	/**
	 * 每月内支付次数的限制
	 */
	public int MonthtimesLimit;
	/**
	 * 每日内支付金额的限制
	 */
	public int DayLimit;
	/**
	 * 每月内支付金额的限制
	 */
	public int MonthLimit;
	/**
	 * The limits keep Java's default of 0 here, so each one is written as 0 unless the caller
	 * changes it.
	 */
	public SetPaylimitMessageRequest() {
		super();
		this.CommandID = 0x211;
	}

	public SetPaylimitMessageRequest(int eachLimit, int daytimesLimit,
			int monthtimesLimit, int dayLimit, int monthLimit) {
		super();
		this.CommandID = 0x211;
		EachLimit = eachLimit;
		DaytimesLimit = daytimesLimit;
		MonthtimesLimit = monthtimesLimit;
		DayLimit = dayLimit;
		MonthLimit = monthLimit;
	}

	/**
	 * json的键值对在这个函数中进行组合与封装，负值的限额不写入
	 */
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		// For example, new SetPaylimitMessageRequest(100, -1, -1, 500, -1) yields only EachLimit
		// 100 and DayLimit 500.
		if(this.EachLimit > -1) {
			obj.put("EachLimit", EachLimit);
		}
		if(this.DaytimesLimit > -1) {
			obj.put("DaytimesLimit", this.DaytimesLimit);
		}
		if(this.MonthtimesLimit > -1) {
			obj.put("MonthtimesLimit", this.MonthtimesLimit);
		}
		if(this.DayLimit > -1) {
			obj.put("DayLimit", DayLimit);
		}
		if(this.MonthLimit > -1) {
			obj.put("MonthLimit", this.MonthLimit);
		}
		return obj;
	}
}
