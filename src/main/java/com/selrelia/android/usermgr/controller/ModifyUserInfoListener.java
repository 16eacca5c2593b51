package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class ModifyUserInfoListener extends UserMgringListener {
	final ModifyUserInfoThread this$2;

	ModifyUserInfoListener(ModifyUserInfoThread owner) {
		super();
		this$2 = owner;
	}

	/**
	 * Passes 100 to the "modUserInfo" Result when the exception type is 0, else 0, then removes
	 * the entry so the request is answered once.
	 */
	@Override
	public void modifyUserInfoListener(UserMgrException userMgrException) {
		Result result = this$2.this$1.this$0.mResultMaps
				.get("modUserInfo");
		if (result != null) {
			int activityId = 0;
			if (userMgrException.getExceptionType() == 0) {
				activityId = 100;
			}
			result.modifyUserInfoCallback(userMgrException, activityId);
			this$2.this$1.this$0.mResultMaps.remove("modUserInfo");
		}
	}
}
