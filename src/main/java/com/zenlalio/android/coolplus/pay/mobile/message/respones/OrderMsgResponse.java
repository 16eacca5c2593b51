/*
 * Holds the order reply. When RetCode is 0, parseJson copies PayTransID and PayInfo from the body
 * after the base parse. toString appends both to the inherited mBuffer.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import org.json.JSONException;

public class OrderMsgResponse extends BaseResponse {

	private static final long serialVersionUID = 2592371059080718002L;

	/**
	 * 充值事务流水号
	 */
	public String PayTransID;
	
	
	/**
	 * 充值所需信息
	 */
	public String PayInfo;
	
	public OrderMsgResponse() {
		super();
		CommandID = 33315;
	}

	@Override
	public void parseJson(String json) throws JSONException, ParseJsonException {
		super.parseJson(json);
		if (RetCode == 0) {
			if (null == mBodyJsonObject) {
				throw new ParseJsonException("body is null");
			}
			// A missing or null key leaves the field as it was, which is null on a new object.
			if (!mBodyJsonObject.isNull("PayTransID")) {
				PayTransID = mBodyJsonObject.getString("PayTransID");
			}
			if (!mBodyJsonObject.isNull("PayInfo")) {
				PayInfo = mBodyJsonObject.getString("PayInfo");
			}
		}
	}

	@Override
	public String toString() {
		super.toString();
		mBuffer.append(" PayTransID:" + PayTransID)
			.append(" PayInfo:" + PayInfo);
		return mBuffer.toString();
	}

}
