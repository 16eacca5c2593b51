/*
 * Routes the outcome of an SNS account bind to the "bindSnsAccount" callback in the controller
 * that the owning ConBindPhoneCodeResult exposes. Type 1147 reports failure and stops there. Any
 * other type reports success exactly when the type is 0 and then also runs the superclass handler.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LogUtils;

class SinaBindPushStateListener extends UserMgringListener{
final ConBindPhoneCodeResult owner;

    
    /* 
     * 业务流程结果返回
     */
	SinaBindPushStateListener(ConBindPhoneCodeResult owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void bindSNSAccountListener(final UserMgrException userMgrException) {
        final UserMgrCallback callback = owner.controller.mUserMgrCallbackMaps.get("bindSnsAccount");
        final int exceptionType = userMgrException.getExceptionType();
        
        if(exceptionType == 1147){
        	// The second flag is false on both branches, so only the third one carries the
        	// outcome.
        	if (callback != null) {
        		callback.actionBindSinaResult(userMgrException.getMessage(), false,false);
        		owner.controller.mUserMgrCallbackMaps.remove("bindSnsAccount");
        		LogUtils.i("thz", "user is null");
        		LogUtils.i("thz", "WeiboException");
			}  
        	
        }else{
        	if (callback != null) {
        		callback.actionBindSinaResult(userMgrException.getMessage(), false,(exceptionType == 0 )?true:false );
        		owner.controller.mUserMgrCallbackMaps.remove("bindSnsAccount");
			}  
        	// Runs even when no callback was pending, which the 1147 branch never does.
        	super.bindSNSAccountListener(userMgrException);
        }
  
	}
}
