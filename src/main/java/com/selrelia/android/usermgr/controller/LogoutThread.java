/*
 * Calls logout for one business id on this background thread. It uses the network user-manager
 * instance built from the controller's context and passes null as the second argument.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class LogoutThread extends Thread {

	final LogoutRunnable runnable;	
	private final String businessId;

	LogoutThread(LogoutRunnable runnable, String businessId) {
		this.runnable = runnable;
		this.businessId = businessId;
	}

	@Override
	public void run() {
		INetUserMgrImpl.getInstance(runnable.controller.mContext).logout(
				businessId, null);
	}
}
