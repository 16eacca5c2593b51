/*
 * Each run starts a new LogoutThread, which moves the logout call off the calling thread. The
 * thread reaches the controller through this runnable.
 */
package com.selrelia.android.usermgr.controller;

class LogoutRunnable implements Runnable {

	final Controller controller;
	private final String businessId;
	
	LogoutRunnable(Controller controller, String businessId) {
		this.controller = controller;
		this.businessId = businessId;
	}

	@Override
	public void run() {
		new LogoutThread(this, businessId).start();
	}
}
