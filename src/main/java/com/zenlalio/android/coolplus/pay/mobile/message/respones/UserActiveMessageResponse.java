/*
 * Holds a user activation reply: a DC update flag, the platform DC string and a user name.
 * parseJson hands the message to the base class first, then fills these fields from the body only
 * when RetCode is 0. toString extends the shared mBuffer text with them.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import org.json.JSONException;

/**
 * userActive 用户激活
 * 
 */
public class UserActiveMessageResponse extends BaseResponse {

	/*
	 * 需要更新平台dc信息
	 */
	public int NeedUpdateDc;
	/**
	 * 平台dc信息
	 */
	public String UserDC;
	/**
	 * 用户名称
	 */
	public String UserName;

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 361440516258800423L;

	public UserActiveMessageResponse() {
		super();
		// Fixes the command ID for this response type, so every instance carries it before any
		// parsing.
		this.CommandID = 32791;
	}

	/**
	 * @return the needUpdateDc
	 */
	public int getNeedUpdateDc() {
		return NeedUpdateDc;
	}

	/**
	 * @return the userDC
	 */
	public String getUserDC() {
		return UserDC;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return UserName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse
	 * #parseJson(java.lang.String)
	 */
	@Override
	public void parseJson(String json) throws JSONException,
			ParseJsonException {
		super.parseJson(json);
		if (this.RetCode == 0) {
			// A zero result code requires a body; fields that are absent or JSON null in it keep
			// their previous values.
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}

			if (!mBodyJsonObject.isNull("NeedUpdateDc")) {
				this.NeedUpdateDc = mBodyJsonObject.getInt("NeedUpdateDc");
			}
			if (!mBodyJsonObject.isNull("UserDC")) {
				this.UserDC = mBodyJsonObject.getString("UserDC");
			}
			if (!mBodyJsonObject.isNull("UserName")) {
				this.UserName = mBodyJsonObject.getString("UserName");
			}
		}
	}

	/**
	 * @param needUpdateDc
	 *            the needUpdateDc to set
	 */
	public void setNeedUpdateDc(int needUpdateDc) {
		NeedUpdateDc = needUpdateDc;
	}

	/**
	 * @param userDC
	 *            the userDC to set
	 */
	public void setUserDC(String userDC) {
		UserDC = userDC;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		UserName = userName;
	}

	@Override
	public String toString() {
		// The string returned by super.toString() is discarded; this method returns mBuffer's
		// contents after the three fields are appended to it.
		super.toString();
		mBuffer.append(" NeedUpdateDc:" + NeedUpdateDc);
		mBuffer.append(" UserDC:" + UserDC);
		mBuffer.append(" UserName:" + UserName);
		return mBuffer.toString();
	}

}
