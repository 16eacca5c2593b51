package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Asks the server to send the registration email to the account (the email) off the calling thread; EmailRegisterListener hands
 * the answer to the "sendEmailRegister" Result.
 */
class EmailRegisterThread extends Thread {
	final SendEmailRegisterResult parent;
	private final String email;

	EmailRegisterThread(SendEmailRegisterResult parent, String email) {
		this.parent = parent;
		this.email = email;
	}

	@Override
	public void run() {
		INetUserMgrImpl.getInstance(parent.controller.mContext).sendEamilRegisterAuth(email, email, new EmailRegisterListener(this));
	}
}
