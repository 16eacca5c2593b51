package com.selrelia.android.usermgr.controller;

/**
 * Starts the one-key login request (QuickLoginRequestThread) for a phone; the thread reaches the
 * controller through getController.
 */
class QuickLoginTask implements Runnable {
	private final Controller controller;
	private final String businessId;
	private final String phone;
	private final boolean retry;

	QuickLoginTask(Controller controller, String businessId, String phone, boolean retry) {
		this.controller = controller;
		this.businessId = businessId;
		this.phone = phone;
		this.retry = retry;
	}

	static Controller getController(QuickLoginTask task) {
		return task.controller;
	}

	@Override
	public void run() {
		new QuickLoginRequestThread(this, retry, businessId, phone).start();
	}
}
