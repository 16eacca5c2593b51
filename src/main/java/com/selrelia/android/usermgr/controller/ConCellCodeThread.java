package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends the phone's registration code off the calling thread; ConCellCodeListener hands the answer to
 * the "conCellCode" callback.
 */
class ConCellCodeThread extends Thread {
	final Controller controller;
	private final String phone;
	private final String code;

	ConCellCodeThread(Controller controller, String phone, String code) {
		this.controller = controller;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void run() {
		INetUserMgrImpl.getInstance(controller.mContext).conCellActiveCode(phone, code, new ConCellCodeListener(this));
	}
}
