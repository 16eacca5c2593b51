package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends a profile change off the calling thread; ModifyUserInfoListener hands the answer to the
 * "modUserInfo" Result.
 */
class ModifyUserInfoThread extends Thread {
	final PublishSinaStatusThread owner;
	private final ModUserInfoReqBean bean;

	ModifyUserInfoThread(PublishSinaStatusThread owner, ModUserInfoReqBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void run() {
		INetUserMgrImpl.getInstance(owner.controller.mContext).modifyUserInfo(bean, new ModifyUserInfoListener(this));
	}
}
