/*
 * Answers the pending "getUserFace" callback when an icon download finishes. A failed download or
 * an empty fileDest gives the callback null. Otherwise the controller's changePathTobyte reads the
 * file at fileDest into bytes, and the callback gets them as a ByteArrayInputStream.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LogUtils;

import java.io.ByteArrayInputStream;

class GetUserFaceResult extends Result {
   final Controller controller;

	GetUserFaceResult(Controller controller) {
		super();
		this.controller = controller;
	}
    @Override
    public void downLoadUserIconCallBack(String fileDest, String msg, boolean result) {
        final UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("getUserFace");
        // With no pending request the download result is dropped and the map is left untouched.
        if (callback != null) {
            if (result!= true) {
            	callback.actionUserFaceResult(null);
            	LogUtils.i("thz", "result is false");
            }else{
            	LogUtils.i("thz", "result is true");
            	if(TextUtils.isEmpty(fileDest)){
            		callback.actionUserFaceResult(null);
            	}else{
            		 try {
				            		// The whole file is read into memory, which can exhaust the
				            		// heap; that OutOfMemoryError is caught below and reported as
				            		// a null face, so the entry is still removed.
				            		final byte[] changePathTobyte = controller.changePathTobyte(fileDest);
						            final ByteArrayInputStream actionUserFaceResult = new ByteArrayInputStream(changePathTobyte);
						            callback.actionUserFaceResult(actionUserFaceResult);
				            }catch (OutOfMemoryError e) {
				            	callback.actionUserFaceResult(null);
				            }    
				       }
            }
           
            // Removed on every path, so each request is answered once.
            controller.mUserMgrCallbackMaps.remove("getUserFace");
        }
    }
}
