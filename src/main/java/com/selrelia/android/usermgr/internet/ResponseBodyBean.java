/*
 * Holds one reply: a status code, where 0 stands for HTTP 200, and the reply text, which stays
 * null unless the status was 200.
 */
package com.selrelia.android.usermgr.internet;

public class ResponseBodyBean {
	
	private String msgBody;	

	private int errorCode;

	public int getErrCode() {
		return errorCode;
	}

	public String getMsgBody() {
		return msgBody;
	}
	
	public void setErrCode(int errCode)
	{
		this.errorCode = errCode;
	}
	
	public void setMsgBody(String str)
	{
		this.msgBody = str;
	}
	
}
