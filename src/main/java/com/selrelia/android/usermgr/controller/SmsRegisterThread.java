/*
 * Starts an offline registration by SMS. After its checks, it builds a message from the IMEI and
 * SIM serial, sets the controller's SMS-wait flags, sends the SMS and arms a 30-second timeout.
 * Early failures report to the given callback and remove the "offLineRegister" entry. The
 * SmsRegisterTimeoutTask it schedules reads the same controller state.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.FileLogAdapter;
import com.selrelia.android.usermgr.utils.StringUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.util.Timer;

class SmsRegisterThread extends Thread {
    final Controller controller;
    private final UserMgrCallback callback;
    private final String businessId;

    SmsRegisterThread(Controller controller, UserMgrCallback callback, String businessId) {
        this.controller = controller;
        this.callback = callback;
        this.businessId = businessId;
    }

    @Override
    public void run() {
        controller.initAllInfo();
        // Low free space reports "2000" and stops before anything is sent.
        if (!SystemUtils.availableSpace(controller.mContext)) {
            callback.actionOffLineRegister("2000", false);
            controller.mUserMgrCallbackMaps.remove("offLineRegister");
            return;
        }
        // Cleared first so that a failed IMEI check leaves no serial from an earlier run.
        StringUtils.messageSim = null;
        String imei = SystemUtils.getPhoneImei(controller.mContext);
        String message;
        if (TextUtils.isEmpty(imei)) {
            callback.actionOffLineRegister("1164", false);
            controller.mUserMgrCallbackMaps.remove("offLineRegister");
            FileLogAdapter.writeFileIncreament("offLineRegister", "offLineRegister(): imei is null");
            return;
        } else {
            StringUtils.messageSim = controller.getSimSerialNumber();
            // The message is the IMEI and SIM serial joined by "@", for example "123@456".
            message = imei + "@" + StringUtils.messageSim;
        }
        FileLogAdapter.writeFileIncreament("offLineRegister", "offLineRegister() : message : " + message);
        // Set before sending, because the timeout task acts only while isSMSLong is still true.
        controller.isOfflineRegister = true;
        controller.isSMSLong = true;
        controller.sendSecond = 1;
        controller.error = false;
        controller.registerSend(businessId, callback);
        controller.sendYulongSms(message);
        // Any earlier timer is cancelled, so only this new 30000 ms timeout stays pending.
        if (controller.smsTimer != null) {
            controller.smsTimer.cancel();
        }
        controller.smsTimer = null;
        controller.smsTimer = new Timer();
        SmsRegisterTimeoutTask smsRegisterTimeoutTask = new SmsRegisterTimeoutTask(this);
        controller.smsTimer.schedule(smsRegisterTimeoutTask, 30000);
    }
}
