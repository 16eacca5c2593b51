package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import org.json.JSONException;

/**
 * 用户注册 
 * 
 */
public class UserRegisteMessageResponse extends BaseResponse {

	/**
	 * 用户ID
	 */
	public String UserID;
	/**
	 * 是否需要通过通道获取手机号
	 */
	public int IfGetMsisdn;
	/**
	 * 通用通道号码
	 */
	public String ChannelInfo;

	/**
	 * 平台用户交易码
	 */
	public String UserDC;
	/**
	 * 新用户交易码
	 */
	public String ExAccountID;

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -3779943894190319216L;

	public UserRegisteMessageResponse() {
		super();
		this.CommandID = 32774;
	}

	/**
	 * @return the channelInfo
	 */
	public String getChannelInfo() {
		return ChannelInfo;
	}

	/**
	 * @return the exAccountID
	 */
	public String getExAccountID() {
		return ExAccountID;
	}

	/**
	 * @return the ifGetMsisdn
	 */
	public int getIfGetMsisdn() {
		return IfGetMsisdn;
	}

	/**
	 * @return the userDC
	 */
	public String getUserDC() {
		return UserDC;
	}

	/**
	 * @return the userID
	 */
	public String getUserID() {
		return UserID;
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
		// Only a successful RetCode requires a body. Otherwise, UserID, UserDC, IfGetMsisdn,
		// ChannelInfo and ExAccountID keep their previous values.
		if (this.RetCode == 0) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			// Each key is optional: when absent or JSON null the field is left as is, null for the
			// strings and 0 for IfGetMsisdn on a fresh instance.
			if (!mBodyJsonObject.isNull("UserID")) {
				// getString converts numbers to text, so a UserID sent as 1001 is stored as "1001"
				// instead of failing.
				this.UserID = mBodyJsonObject.getString("UserID");
			}
			if (!mBodyJsonObject.isNull("UserDC")) {
				this.UserDC = mBodyJsonObject.getString("UserDC");
			}
			if (!mBodyJsonObject.isNull("IfGetMsisdn")) {
				// A non-numeric IfGetMsisdn throws JSONException, leaving UserID and UserDC
				// already assigned.
				this.IfGetMsisdn = mBodyJsonObject.getInt("IfGetMsisdn");
			}
			if (!mBodyJsonObject.isNull("ChannelInfo")) {
				this.ChannelInfo = mBodyJsonObject
						.getString("ChannelInfo");
			}
			if (!mBodyJsonObject.isNull("ExAccountID")) {
				this.ExAccountID = mBodyJsonObject
						.getString("ExAccountID");
			}
		}
	}

	/**
	 * @param channelInfo
	 *            the channelInfo to set
	 */
	public void setChannelInfo(String channelInfo) {
		ChannelInfo = channelInfo;
	}

	/**
	 * @param exAccountID
	 *            the exAccountID to set
	 */
	public void setExAccountID(String exAccountID) {
		ExAccountID = exAccountID;
	}

	/**
	 * @param ifGetMsisdn
	 *            the ifGetMsisdn to set
	 */
	public void setIfGetMsisdn(int ifGetMsisdn) {
		IfGetMsisdn = ifGetMsisdn;
	}

	/**
	 * @param userDC
	 *            the userDC to set
	 */
	public void setUserDC(String userDC) {
		UserDC = userDC;
	}

	/**
	 * @param userID
	 *            the userID to set
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}

	/**
	 * Appends to the instance's mBuffer after the base call and returns its whole contents. The
	 * value returned by super.toString() is ignored.
	 */
	@Override
	public String toString() {
		super.toString();
		mBuffer.append(" UserID:" + UserID);
		mBuffer.append(" UserDC:" + UserDC);
		mBuffer.append(" IfGetMsisdn:" + IfGetMsisdn);
		mBuffer.append(" ChannelInfo:" + ChannelInfo);
		mBuffer.append(" ExAccountID:" + ExAccountID);
		return mBuffer.toString();
	}

}
