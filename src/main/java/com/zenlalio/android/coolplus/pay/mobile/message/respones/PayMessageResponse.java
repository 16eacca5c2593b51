/*
 * Holds the payment reply. When RetCode is 0, parseJson copies PayTransID as a string and
 * PayAccount as an int from the body. toString appends both to the inherited mBuffer.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import org.json.JSONException;

public class PayMessageResponse extends BaseResponse {

	private static final long serialVersionUID = 4032828578429058666L;

	/**
	 * 事务流水号
	 */
	public String PayTransID;

	public int PayAccount;
	
	public PayMessageResponse() {
		super();
		CommandID = 33281;
	}

	@Override
	public void parseJson(String json) throws JSONException, ParseJsonException {
		super.parseJson(json);
		if (RetCode == 0) {
			if (null == mBodyJsonObject) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("PayTransID")) {
				PayTransID = mBodyJsonObject.getString("PayTransID");
			}
			// getInt accepts a number or a numeric string. Other text throws JSONException, and by
			// then PayTransID has already been set.
			if (!mBodyJsonObject.isNull("PayAccount")) {
				PayAccount = mBodyJsonObject.getInt("PayAccount");
			}
		}
	}

	@Override
	public String toString() {
		super.toString();
		mBuffer.append(" PayTransID:" + PayTransID)
			.append(" PayAccount:" + PayAccount);
		return mBuffer.toString();
	}

}
