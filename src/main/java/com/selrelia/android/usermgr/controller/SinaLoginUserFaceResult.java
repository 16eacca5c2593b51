package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;

import java.io.ByteArrayInputStream;

class SinaLoginUserFaceResult extends Result {
   final Controller this$0;

	SinaLoginUserFaceResult(Controller controller) {
		super();
		this$0 = controller;
	}
    @Override
    public void downLoadUserIconCallBack(String filePath, String msg, boolean result) {
        final UserMgrCallback callback = this$0.mUserMgrCallbackMaps.get("getUserFace");
        if (callback != null) {
            if(result == true){
            	final byte[] changePathTobyte = this$0.changePathTobyte(filePath);
                final ByteArrayInputStream actionUserFaceResult = new ByteArrayInputStream(changePathTobyte);
                callback.actionUserFaceResult(actionUserFaceResult);
            }
            this$0.mUserMgrCallbackMaps.remove("getUserFace");
        }
    }
}
