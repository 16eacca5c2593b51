/*
 * Fires 30 seconds after an SMS registration is sent. If the controller is still waiting on the
 * SMS, it unregisters the receiver and clears the timer. It then reports false with "1151" to the
 * "offLineRegister" callback and removes that callback.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LogUtils;

import java.util.TimerTask;

class SmsRegisterTimeoutTask extends TimerTask {
    private final SmsRegisterThread thread;

    SmsRegisterTimeoutTask(SmsRegisterThread thread) {
        this.thread = thread;
    }

    /**
     * Lets SmsRegisterUserActiveListener reach the controller through this task's thread.
     */
    static SmsRegisterThread getThread(SmsRegisterTimeoutTask task) {
        return task.thread;
    }

    @Override
    public void run() {
        // A false isSMSLong means the wait has already ended, so nothing is done.
        if (!thread.controller.isSMSLong) {
            return;
        }
        thread.controller.mContext.unregisterReceiver(thread.controller.receiverSendSMS);
        if (thread.controller.smsTimer != null) {
            thread.controller.smsTimer.cancel();
            thread.controller.smsTimer = null;
        }
        UserMgrCallback callback = thread.controller.mUserMgrCallbackMaps.get("offLineRegister");
        if (callback == null) {
            return;
        }
        callback.actionOffLineRegister("1151", false);
        LogUtils.v("zy", "offLineRegister(): sms out of time!");
        thread.controller.mUserMgrCallbackMaps.remove("offLineRegister");
    }
}
