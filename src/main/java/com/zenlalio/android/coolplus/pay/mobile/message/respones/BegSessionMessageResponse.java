/*
 * Parses the session-start response. After the base envelope is read, and only when RetCode is
 * success, it copies body fields such as the server time, the user id, the config, help and key
 * versions and an update URL.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import org.json.JSONException;

public class BegSessionMessageResponse extends BaseResponse
{
	private static final long serialVersionUID = -231983019638294587L;
	public String ServerTime;
	public String CfgVersion;
	public String UserID;
	public String HelpVersion;
	public String VersionURL;
	public int IfMust;
	public String KeyVersion;

	
	public BegSessionMessageResponse()
	{
		// Preset so the object carries its command number before parsing; a CommandID key in the
		// response overwrites it.
		CommandID = 32769;
	}
	public String getCfgVersion()
	{
		return CfgVersion;
	}
	public String getHelpVersion()
	{
		return HelpVersion;
	}
	public int getIfMust()
	{
		return IfMust;
	}
	public String getKeyVersion()
	{
		return KeyVersion;
	}
	public String getServerTime()
	{
		return ServerTime;
	}
	public String getUserID()
	{
		return UserID;
	}
	public String getVersionURL()
	{
		return VersionURL;
	}
	public void parseJson(String json) throws JSONException,
			ParseJsonException
	{
		super.parseJson(json);
		// On any other code the body is not read, so these fields stay null, and IfMust stays 0.
		if (RetCode == RETCODE_SUCCESS) {
			// A success code without a Body object is rejected as malformed.
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("ServerTime"))
				ServerTime = mBodyJsonObject.getString("ServerTime");

			if (!mBodyJsonObject.isNull("CfgVersion"))
				CfgVersion = mBodyJsonObject.getString("CfgVersion");

			if (!mBodyJsonObject.isNull("UserID"))
				UserID = mBodyJsonObject.getString("UserID");

			if (!mBodyJsonObject.isNull("HelpVersion"))
				HelpVersion = mBodyJsonObject.getString("HelpVersion");

			if (!mBodyJsonObject.isNull("VersionURL"))
				VersionURL = mBodyJsonObject.getString("VersionURL");

			if (!mBodyJsonObject.isNull("IfMust"))
				IfMust = mBodyJsonObject.getInt("IfMust");

			if (!mBodyJsonObject.isNull("KeyVersion"))
				KeyVersion = mBodyJsonObject.getString("KeyVersion");
		}
	}
	public void setCfgVersion(String cfgVersion)
	{
		CfgVersion = cfgVersion;
	}
	public void setHelpVersion(String helpVersion)
	{
		HelpVersion = helpVersion;
	}
	public void setIfMust(int ifMust)
	{
		IfMust = ifMust;
	}
	public void setKeyVersion(String keyVersion)
	{
		KeyVersion = keyVersion;
	}
	public void setServerTime(String serverTime)
	{
		ServerTime = serverTime;
	}
	public void setUserID(String userID)
	{
		UserID = userID;
	}
	public void setVersionURL(String versionURL)
	{
		VersionURL = versionURL;
	}
	public String toString()
	{
		// Called for its side effect of rebuilding mBuffer with the header fields. Its return
		// value is discarded, and the body fields are appended to that same buffer.
		super.toString();
		mBuffer.append(" ServerTime:" + ServerTime)
				.append(" CfgVersion:" + CfgVersion)
				.append(" UserID:" + UserID)
				.append(" HelpVersion:" + HelpVersion)
				.append(" VersionURL:" + VersionURL)
				.append(" IfMust:" + IfMust)
				.append(" KeyVersion:" + KeyVersion);
		return mBuffer.toString();
	}

}
