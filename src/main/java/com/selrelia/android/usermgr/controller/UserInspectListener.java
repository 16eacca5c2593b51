/*
 * Answers an account check with a single boolean. It reports true only when the reply's exception
 * type is 0 and the first IUserInspect in the login info has type "1"; otherwise it reports false.
 * The "validateUser" callback is looked up once, called at most once and then removed.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserInspect;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

import java.util.ArrayList;

class UserInspectListener extends UserMgringListener {

    private final Controller controller;

    UserInspectListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void getUserInspect(ILoginUserInfo info, UserMgrException e) {
        UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("validateUser");
        // Stays true unless the success report was sent, which keeps a false report from following
        // a true one.
        boolean flag = true;

        // An int converted to a string is never empty, so the check reduces to comparing with "0".
        // Info is read only on that path.
        String exceptionType = String.valueOf(e.getExceptionType());
        if (!TextUtils.isEmpty(exceptionType) && exceptionType.equals("0")) {
            // Only the first inspect entry is examined; a null or empty list falls through to
            // false.
            ArrayList<IUserInspect> mIUserInspects = info.getUserInspect();

            if (mIUserInspects != null && mIUserInspects.size() > 0) {
                IUserInspect mIUserInspect = mIUserInspects.get(0);

                if (mIUserInspect != null) {
                    String type = mIUserInspect.type;

                    if (!TextUtils.isEmpty(type) && type.equals("1")) {
                        if (mUserMgrCallback != null) {
                            mUserMgrCallback.actionCheckUserAccountResult(true);

                            controller.mUserMgrCallbackMaps.remove("validateUser");

                            flag = false;
                        }
                    }
                }
            }
        }

        // Example: type 0 with inspect type "2" leaves flag true, so false is reported. With no
        // callback registered, neither branch calls anything.
        if (flag && mUserMgrCallback != null) {
            mUserMgrCallback.actionCheckUserAccountResult(false);
            controller.mUserMgrCallbackMaps.remove("validateUser");
        }
    }
}
