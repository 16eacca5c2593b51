/*
 * Acts only while the controller's isRequesting flag is set. It then works through the
 * controller's shared state in order: requester, receiver, login timer, and finally the
 * "quickLogin" callback, which receives code "1151" and false.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;

import java.io.IOException;
import java.util.TimerTask;

// Ends a quick login that is still pending when the timer fires and reports the failure.
class QuickLoginTimerTask extends TimerTask {

    private final Controller controller;

    QuickLoginTimerTask(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.isRequesting) {
            try {
                // 取消掉这次请求
                if (controller.mRequester != null) {
                    // If close throws, unregisterReceiver is skipped because both calls share one
                    // try block. Either failure still falls through to the timer cleanup and the
                    // callback.
                    controller.mRequester.close();
                }
                // Android throws IllegalArgumentException when the receiver is not registered;
                // that case is caught and ignored.
                controller.mContext.unregisterReceiver(controller.mReceiver);
            } catch (IllegalArgumentException e1) {
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (controller.requestLogininTimer != null) {
                controller.requestLogininTimer.cancel();
                // Clearing the field means a later check finds it null and skips cancel.
                controller.requestLogininTimer = null;
            }

            UserMgrCallback mUserMgrCallback = controller.mUserMgrCallbackMaps.get("quickLogin");

            if (mUserMgrCallback != null) {
                mUserMgrCallback.acitonQuickLoginResult("", "1151", "", false);
                controller.mUserMgrCallbackMaps.remove("quickLogin");
            }
        }
    }
}
