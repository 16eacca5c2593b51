/*
 * Handles the logout result for a session login and reports it to the "logoutUserJar" callback. On
 * success it first wipes the locally stored session, binding, device, user, password, quick-login
 * and register data. The controller and its context are reached through the wrapped
 * LoginBySessionListener and its thread. The callback is removed once reported, so it fires only
 * once.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class LoginBySessionLogoutListener extends UserMgringListener {
    private final LoginBySessionListener listener;

    LoginBySessionLogoutListener(LoginBySessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void logoutListener(UserMgrException exception) {
        try {
            // With no registered callback nothing is cleared or reported, so local data stays
            // untouched.
            UserMgrCallback callback = LoginBySessionListener.getThread(listener).runnable.controller.mUserMgrCallbackMaps.get("logoutUserJar");
            if (callback == null) {
                return;
            }
            // Exception type 0 is treated as success, and only then are the stored values reset.
            if (exception != null && exception.getExceptionType() == 0) {
                // A fresh LoginInfo overwrites the saved session, dropping the previous login.
                LoginInfo info = new LoginInfo();
                SharedPreferencesUtils.setPreferenceLoginSession(LoginBySessionListener.getThread(listener).runnable.controller.mContext, info);
                SharedPreferencesUtils.setBindInfo(LoginBySessionListener.getThread(listener).runnable.controller.mContext, null);
                SharedPreferencesUtils.setBindDevices(LoginBySessionListener.getThread(listener).runnable.controller.mContext, null);
                SharedPreferencesUtils.setUserData(LoginBySessionListener.getThread(listener).runnable.controller.mContext, null);
                SharedPreferencesUtils.setQuickLoginType(LoginBySessionListener.getThread(listener).runnable.controller.mContext, "");
                SharedPreferencesUtils.setPrivatePassword(LoginBySessionListener.getThread(listener).runnable.controller.mContext, "");
                SharedPreferencesUtils.setBindSnsAccount(LoginBySessionListener.getThread(listener).runnable.controller.mContext, "");
                SharedPreferencesUtils.setUserNotIsFirstLogin(LoginBySessionListener.getThread(listener).runnable.controller.mContext);
                SharedPreferencesUtils.setUserRegisterType(LoginBySessionListener.getThread(listener).runnable.controller.mContext, "");
                SharedPreferencesUtils.clearSinaInfo(LoginBySessionListener.getThread(listener).runnable.controller.mContext);
                callback.actionLogOut(true, exception.getMessage());
            } else {
                // Any other exception type reports false with the exception's message and leaves
                // stored data as it is.
                callback.actionLogOut(false, exception.getMessage());
            }
            LoginBySessionListener.getThread(listener).runnable.controller.mUserMgrCallbackMaps.remove("logoutUserJar");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
