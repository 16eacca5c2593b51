/*
 * Reports the cell-code result to the callback stored under "conCellCode", which it reaches
 * through the owning thread's controller.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class ConCellCodeListener extends UserMgringListener {

	final ConCellCodeThread owner;
	
	ConCellCodeListener(ConCellCodeThread owner) {
		this.owner = owner;
	}
	@Override
	public void sendCellCodeListener(UserMgrException exception) {
		// Exception type 0 means success. The entry is removed after one report, so a later result
		// finds no callback and reports nothing.
		UserMgrCallback callback = owner.controller.mUserMgrCallbackMaps
				.get("conCellCode");
		if (callback != null) {
			callback.actionConCellCodeResult(exception.getMessage(), exception.getExceptionType() == 0);
			owner.controller.mUserMgrCallbackMaps
					.remove("conCellCode");
		}
	}
}
