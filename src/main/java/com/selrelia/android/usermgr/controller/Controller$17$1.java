package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

/**
 * Sends a profile change off the calling thread; Controller$17$1$1 hands the answer to the
 * "modUserInfo" Result.
 */
class Controller$17$1 extends Thread {
	final Controller$17 this$1;
	private final ModUserInfoReqBean bean;

	Controller$17$1(Controller$17 this$1, ModUserInfoReqBean bean) {
		this.this$1 = this$1;
		this.bean = bean;
	}

	@Override
	public void run() {
		INetUserMgrImpl.getInstance(this$1.this$0.mContext).modifyUserInfo(bean, new Controller$17$1$1(this));
	}
}
