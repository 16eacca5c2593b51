/*
 * Holds a notice-text reply. parseJson copies AfficheInfo from the body when RetCode is 0.
 * Otherwise, or when the key is missing or null, the field keeps its initial value.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import org.json.JSONException;

public class QueryAfficheResponse extends BaseResponse {

	private static final long serialVersionUID = 5298073196909019682L;

	/**
	 * 公告信息
	 */
	private String AfficheInfo = "";
	
	public String getAfficheInfo(){
		return AfficheInfo;
	}
	
	public void setAfficheInfo(String info){
		AfficheInfo = info;
	}

	@Override
	public void parseJson(String json) throws JSONException, ParseException {
		super.parseJson(json);
		if (RetCode == 0) {
			if (null == mBodyJsonObject) {
				throw new ParseJsonException("body is null");
			}
			// getString turns a non-string value such as a number into its text form.
			if (!mBodyJsonObject.isNull("AfficheInfo")) {
				AfficheInfo = mBodyJsonObject.getString("AfficheInfo");
			}
		}
	}

}
