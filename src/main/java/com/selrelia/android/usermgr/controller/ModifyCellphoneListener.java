/*
 * Routes the result of a bind-phone-number change to the callback the Controller stored under
 * "modifyPhoneNumber", reached through the owning thread's owner. The callback receives only the
 * exception's message and is then removed from the map, so one stored callback is notified at most
 * once.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class ModifyCellphoneListener extends UserMgringListener{
final ModifyCellphoneThread owner;

    
    /* 
     * 修改绑定手机接口
     */
	ModifyCellphoneListener(ModifyCellphoneThread owner) {
		super();
		this.owner = owner;
	}
    @Override
    public void modifyCellphoneListener(UserMgrException userMgrException) {
        final UserMgrCallback callback = owner.owner.controller.mUserMgrCallbackMaps.get("modifyPhoneNumber");
        // With no stored callback, the result is dropped.
        if (callback != null) {
            callback.actionModifyBindTelResult(userMgrException.getMessage());
            owner.owner.controller.mUserMgrCallbackMaps.remove("modifyPhoneNumber");
        }
    }
}
