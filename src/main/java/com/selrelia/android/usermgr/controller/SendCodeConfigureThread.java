package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends the account's activation code off the calling thread; SendCodeConfigureListener hands the
 * answer to the "sendCodeConfigureJar" callback.
 */
class SendCodeConfigureThread extends Thread {
	final UserBindInfoResult parent;
	private final String userId;
	private final String code;

	SendCodeConfigureThread(UserBindInfoResult parent, String userId, String code) {
		this.parent = parent;
		this.userId = userId;
		this.code = code;
	}

	@Override
	public void run() {
		INetUserMgrImpl.getInstance(parent.controller.mContext).sendAuthCode(userId, code, new SendCodeConfigureListener(this));
	}
}
