package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class ModifyCellphoneListener extends UserMgringListener{
final ModifyCellphoneThread this$2;

    
    /* 
     * 修改绑定手机接口
     */
	ModifyCellphoneListener(ModifyCellphoneThread owner) {
		super();
		this$2 = owner;
	}
    /**
     * Hands the server message to the "modifyPhoneNumber" callback and removes it, so a second
     * answer for the same request is dropped.
     */
    @Override
    public void modifyCellphoneListener(UserMgrException userMgrException) {
        final UserMgrCallback callback = this$2.this$1.this$0.mUserMgrCallbackMaps.get("modifyPhoneNumber");
        if (callback != null) {
            callback.actionModifyBindTelResult(userMgrException.getMessage());
            this$2.this$1.this$0.mUserMgrCallbackMaps.remove("modifyPhoneNumber");
        }
    }
}
