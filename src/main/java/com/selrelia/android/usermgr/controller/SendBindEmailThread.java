package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends the email to bind off the calling thread; SendBindEmailListener hands the answer to the
 * "sendBindEmail" Result.
 */
class SendBindEmailThread extends Thread {
	final BindEmailCodeResult parent;
	private final String userId;
	private final String email;

	SendBindEmailThread(BindEmailCodeResult parent, String userId, String email) {
		this.parent = parent;
		this.userId = userId;
		this.email = email;
	}

	@Override
	public void run() {
		INetUserMgrImpl.getInstance(parent.controller.mContext).sendBindEmail(userId, email, new SendBindEmailListener(this));
	}
}
