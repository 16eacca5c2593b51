/*
 * Reads the ACID string from a response body only when the result code is 0; other codes leave it
 * untouched. A zero code with no body throws ParseJsonException, and an absent or JSON-null ACID
 * keeps the prior value.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import org.json.JSONException;

/**
 * 登记ACID
 * 
 */
public class RecordAcidResponse extends BaseResponse {

	/**
	 * Acid
	 */
	private String ACID;

	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = -722331460234436742L;

	public RecordAcidResponse() {
		super();

	}

	/**
	 * @return the aCID
	 */
	public String getACID() {
		return ACID;
	}

	@Override
	public void parseJson(String json) throws JSONException, ParseException {
		super.parseJson(json);
		if (this.RetCode == 0) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("ACID")) {
				this.ACID = mBodyJsonObject.getString("ACID");
			}

		}

	}

	public void setACID(String aCID) {
		ACID = aCID;
	}

}
