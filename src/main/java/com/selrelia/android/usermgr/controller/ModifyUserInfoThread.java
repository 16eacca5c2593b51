package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends a profile change off the calling thread; ModifyUserInfoListener hands the answer to the
 * "modUserInfo" Result.
 */
class ModifyUserInfoThread extends Thread {
	final PublishSinaStatusThread this$1;
	private final ModUserInfoReqBean bean;

	ModifyUserInfoThread(PublishSinaStatusThread this$1, ModUserInfoReqBean bean) {
		this.this$1 = this$1;
		this.bean = bean;
	}

	@Override
	public void run() {
		INetUserMgrImpl.getInstance(this$1.this$0.mContext).modifyUserInfo(bean, new ModifyUserInfoListener(this));
	}
}
