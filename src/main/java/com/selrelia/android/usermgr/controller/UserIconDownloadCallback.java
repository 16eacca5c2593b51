/*
 * Bridges a finished download to a Result. On rcode 0 it records the saved path and source url in
 * the stored user data, then reports success with the file path. Codes other than 0 and 9 report
 * failure with an empty path, and code 9 reports nothing.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.internet.HttpFileCommunicate;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class UserIconDownloadCallback implements HttpFileCommunicate.DownloadCallback {
   final Controller controller;
    private final String fileDest;
    private final String url;
    private final Result result;
    UserIconDownloadCallback(final Controller controller, final String fileDest, final String url, final Result result) {
        this.controller = controller;
        this.fileDest = fileDest;
        this.url = url;
        this.result = result;
    }

    @Override
    public void downloadCallback(final int rcode, final String msg, final long size, final long id) {
        if (rcode == 0) {
        	// A null here skips the preference write, but success is still reported below.
        	UserMgrBean.UserData prefernceUserInfo = SharedPreferencesUtils.getUserData(controller.mContext);
        	// With no stored user data the preference write is skipped but success is still
        	// reported.
        	if (prefernceUserInfo != null) {
        		prefernceUserInfo.mHeadPicture = fileDest;
        		prefernceUserInfo.mIconUrl = url;
        		SharedPreferencesUtils.setUserData(controller.mContext, prefernceUserInfo);
        	}
        	LogUtils.i("thz", "rcode is 0");
            result.downLoadUserIconCallBack(fileDest, "", true);
            return;
        }
        // For rcode 9 the Result gets no call, so a waiting callback such as the one in
        // SinaLoginUserFaceResult is neither called nor removed.
        if (rcode != 9) {
            result.downLoadUserIconCallBack("", "", false);
        }
    }
}
