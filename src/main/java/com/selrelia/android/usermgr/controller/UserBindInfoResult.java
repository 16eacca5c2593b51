/*
 * Passes the fetched bind info first to the base Result handler and then to the callback under
 * "getUserBindInfo", which is removed after one call. The exception is not checked, so the
 * callback receives whatever bind info arrived, even when the request failed.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.client.bean.IUserBindInfo;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class UserBindInfoResult extends Result {
    final Controller controller;

    UserBindInfoResult(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void getUserBindInfoCallBack(IUserBindInfo userBindInfo, UserMgrException e) {
        super.getUserBindInfoCallBack(userBindInfo, e);
        UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("getUserBindInfo");
        if (callback != null) {
            callback.actionGetUserBindInfoResult(userBindInfo);
            controller.mUserMgrCallbackMaps.remove("getUserBindInfo");
        }
    }
}
