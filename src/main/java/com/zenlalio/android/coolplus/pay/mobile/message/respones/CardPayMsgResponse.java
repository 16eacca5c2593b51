/*
 * Parses a card payment response: when RetCode is success it keeps the transaction id from the
 * body, and it adds that id to the base text form.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import org.json.JSONException;

public class CardPayMsgResponse extends BaseResponse
{
	private static final long serialVersionUID = 2592371059080718002L;
	
	public String PayTransID;
	
	public CardPayMsgResponse()
	{
		CommandID = 33301;
	}
	public String getPayTransID()
	{
		return PayTransID;
	}
	public void parseJson(String json) throws JSONException,
			ParseJsonException
	{
		super.parseJson(json);
		// PayTransID stays null when RetCode is not success or when the body lacks the key.
		if (RetCode == RETCODE_SUCCESS) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("PayTransID"))
				PayTransID = mBodyJsonObject.getString("PayTransID");

		}
	}
	public void setPayTransID(String payTransID)
	{
		PayTransID = payTransID;
	}
	public String toString()
	{
		super.toString();
		mBuffer.append(" PayTransID:" + PayTransID);
		return mBuffer.toString();
	}
}
