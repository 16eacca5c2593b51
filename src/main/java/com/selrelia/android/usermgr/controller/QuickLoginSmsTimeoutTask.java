/*
 * Timer task that ends a quick login waiting on SMS. If the controller is still in its SMS wait,
 * it closes the socket, unregisters the SMS send receiver and cancels and clears the SMS timer. It
 * then reports false with the string "1151" to the "quickLogin" callback and removes that
 * callback.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LogUtils;

import java.io.IOException;
import java.util.TimerTask;

class QuickLoginSmsTimeoutTask extends TimerTask {
    private final OffLineUserActiveRunnable runnable;

    QuickLoginSmsTimeoutTask(OffLineUserActiveRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Once isSMSLong is cleared, the timeout does nothing.
        if (!runnable.controller.isSMSLong) {
            return;
        }
        try {
            if (runnable.controller.socket != null) {
                runnable.controller.socket.close();
            }
            runnable.controller.mContext.unregisterReceiver(runnable.controller.receiverSendSMS);
        } catch (IllegalArgumentException e) {
            // do nothing 因为还没注册广播
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Cancelling the timer that owns this task stops later runs, and nulling it shows the
        // controller that no timer is pending.
        if (runnable.controller.smsTimer != null) {
            runnable.controller.smsTimer.cancel();
            runnable.controller.smsTimer = null;
        }

        UserMgrCallback callback = runnable.controller.mUserMgrCallbackMaps.get("quickLogin");
        if (callback == null) {
            return;
        }
        LogUtils.i("thz", "quickLogin acitonQuickLoginResult 1151");
        callback.acitonQuickLoginResult("", "1151", "", false);
        runnable.controller.mUserMgrCallbackMaps.remove("quickLogin");
    }
}
