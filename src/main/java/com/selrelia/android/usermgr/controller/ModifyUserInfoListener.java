/*
 * Hands a user-info modification result to the Result the Controller stored under "modUserInfo",
 * then removes that entry so it is not reused.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class ModifyUserInfoListener extends UserMgringListener {
	final ModifyUserInfoThread owner;

	ModifyUserInfoListener(ModifyUserInfoThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void modifyUserInfoListener(UserMgrException userMgrException) {
		Result result = owner.owner.controller.mResultMaps
				.get("modUserInfo");
		if (result != null) {
			// activityId is derived from the exception type: type 0 gives 100, and any other type
			// leaves it at 0.
			int activityId = 0;
			if (userMgrException.getExceptionType() == 0) {
				activityId = 100;
			}
			result.modifyUserInfoCallback(userMgrException, activityId);
			owner.owner.controller.mResultMaps.remove("modUserInfo");
		}
	}
}
