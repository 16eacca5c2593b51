package com.selrelia.android.usermgr.internet;

import com.selrelia.android.usermgr.exception.UserMgrException;

/**
 * Carries one message to the user-manager server and brings back its reply (HttpTransport).
 */
public interface Transport {
	void setUrl(String url);

	void setMessageBody(Object msgBody);

	ResponseBodyBean open() throws UserMgrException;
}
