/*
 * Adapts an HttpTransport to the Request interface: construction sets the URL and message body on
 * a new transport, and open sends it and maps the reply status to a string or a UserMgrException.
 * RequestFactory builds instances through the static newInstance by reflection.
 */
package com.selrelia.android.usermgr.internet;

import android.content.Context;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.utils.LogUtils;

public class HttpRequest extends Request {

	private Transport mTransport = null;
	@SuppressWarnings("unused")
	private Context mContext = null;

	/**
	 * The body object must be a String; any other type fails the cast with ClassCastException.
	 */
	HttpRequest(Context cxt, String servAddr, Object obj) throws UserMgrException {
		mTransport = new HttpTransport(cxt, "UserMgr");
		mTransport.setUrl(servAddr);
		mTransport.setMessageBody((String)obj);
		mContext = cxt;
	}

	public static Request newInstance(Context cxt, String servAddr, Object obj) throws UserMgrException {
		return new HttpRequest(cxt, servAddr,obj);
	}

	@Override
	public void close() throws UserMgrException {
		
	}

	@Override
	public String open() throws UserMgrException {
		String resp = null;
		ResponseBodyBean responseBodyBean = mTransport.open();
		// A null bean, which the transport returns when nothing was sent or the post failed, is
		// only logged, so open returns null.
		if(responseBodyBean!=null)
		{
				LogUtils.e("HttpRequest", "responseBodyBean.getErrCode() = "+responseBodyBean.getErrCode());
				LogUtils.e("HttpRequest", "responseBodyBean.getMsgBody() = "+responseBodyBean.getMsgBody());
			int errorCode = responseBodyBean.getErrCode();
			// Status 0 yields the body; 408 and every other status throw, with type 408 or 1151
			// and the message "1151".
			switch (errorCode) {
			case 0:
				resp = responseBodyBean.getMsgBody();
				break;
			case 408:
				throw new UserMgrException(408, String.valueOf(1151));
			default:
				throw new UserMgrException(1151, String.valueOf(1151));
			}
		}
		else
		{
			LogUtils.e("HttpRequest", "responseBodyBean = null");
		}
		return resp;
	}

}
