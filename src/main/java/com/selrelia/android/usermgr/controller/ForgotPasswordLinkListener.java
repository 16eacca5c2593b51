/*
 * Turns the forgot-password link response into a call on the Result stored under
 * "forgotPasswordLink", with a status code taken from the exception type. That Result is then
 * removed so it fires only once.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;

class ForgotPasswordLinkListener extends UserMgringListener {
    final UninitThread thread;

    ForgotPasswordLinkListener(UninitThread thread) {
        this.thread = thread;
    }

    @Override
    public void getActivateLinkListener(UserMgrException e) {
        Result result = thread.parent.controller.mResultMaps.get("forgotPasswordLink");
        if (result != null) {
            // 100 signals success to the result callback
            result.getForgotPasswordLinkCallBack(e, e.getExceptionType() == 0 ? 100 : 0);
            thread.parent.controller.mResultMaps.remove("forgotPasswordLink");
        }
    }
}
