/*
 * Picks the quick-login route from the preferred APN, then unregisters the SMS send receiver. A
 * cmwap APN goes straight to the controller's quick-login request with the flag set to true. Any
 * other or missing APN opens the socket and then reads its data through the controller. Every
 * controller call goes through PasswordResult's static accessor.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.FileLogAdapter;
import com.selrelia.android.usermgr.utils.LogUtils;

class QuickLoginApnThread extends Thread {
    private final PasswordResult result;
    private final String businessId;
    private final UserMgrCallback callback;

    QuickLoginApnThread(PasswordResult passwordResult, String businessId, UserMgrCallback callback) {
        result = passwordResult;
        this.businessId = businessId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String apnName = PasswordResult.getController(result).fetchPreferApn(PasswordResult.getController(result).mContext);
        FileLogAdapter.writeFileIncreament("quickLogin", "registerSend(): registerSend get apn : " + apnName);
        if (!TextUtils.isEmpty(apnName)) {
            // The comparison ignores case, so "CMWAP" and "cmwap" take the same branch.
            if (apnName.toLowerCase().equals("cmwap")) {
                LogUtils.i("thz", "registerSend get apn : " + apnName);
                PasswordResult.getController(result).quickLoginProcess(businessId, "", true, callback);
            } else {
                PasswordResult.getController(result).connectSocket(businessId, "", callback);
                PasswordResult.getController(result).getScoketData(businessId, callback);
            }
        } else {
            // An empty APN name takes the same socket route as a non-cmwap name.
            PasswordResult.getController(result).connectSocket(businessId, "", callback);
            PasswordResult.getController(result).getScoketData(businessId, callback);
        }
        // The SMS receiver is unregistered after whichever route was taken.
        try {
            PasswordResult.getController(result).mContext.unregisterReceiver(PasswordResult.getController(result).receiverSendSMS);
        } catch (IllegalArgumentException ex) {
            // do nothing , because not register receiver
        }
    }
}
