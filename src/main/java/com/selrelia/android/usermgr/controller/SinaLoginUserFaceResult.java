/*
 * Hands a downloaded head icon to the callback stored under "getUserFace". On success it reads the
 * file's bytes and passes them on as a stream. Whenever a callback is present it is then removed,
 * so it fires at most once.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;

import java.io.ByteArrayInputStream;

class SinaLoginUserFaceResult extends Result {
   final Controller controller;

	SinaLoginUserFaceResult(Controller controller) {
		super();
		this.controller = controller;
	}
    @Override
    public void downLoadUserIconCallBack(String filePath, String msg, boolean result) {
        final UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("getUserFace");
        if (callback != null) {
            if(result == true){
            	final byte[] changePathTobyte = controller.changePathTobyte(filePath);
                final ByteArrayInputStream actionUserFaceResult = new ByteArrayInputStream(changePathTobyte);
                callback.actionUserFaceResult(actionUserFaceResult);
            }
            // The callback is removed whether or not the download worked. A failed download
            // therefore ends with no call at all rather than an error.
            controller.mUserMgrCallbackMaps.remove("getUserFace");
        }
    }
}
