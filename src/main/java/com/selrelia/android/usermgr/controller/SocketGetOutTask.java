/*
 * Timer task for the socket wait during quick login. If the controller still flags the socket
 * wait, it marks timerRun and closes any socket. It then either falls back to the quick-login
 * request with the flag false when error is set, or reports "1151" to the "quickLogin" callback.
 * In every case it ends by cancelling and clearing the socket timer. Its controller accessor also
 * serves SetPwdCodeThread and SetPwdCodeListener.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.FileLogAdapter;
import com.selrelia.android.usermgr.utils.LogUtils;

import java.io.IOException;
import java.util.TimerTask;

class SocketGetOutTask extends TimerTask {

    private final String businessId;
    private final UserMgrCallback callback;
    private final Controller controller;

    SocketGetOutTask(Controller controller, String businessId, UserMgrCallback callback) {
        this.controller = controller;
        this.businessId = businessId;
        this.callback = callback;
    }

    static Controller getController(SocketGetOutTask task) {
        return task.controller;
    }

    @Override
    public void run() {
        if (controller.socketGetOut) {
            FileLogAdapter.writeFileIncreament("quickLogin", "connectSocket() : TimerTask is run");
            LogUtils.i("thz", "TimerTask is run");
            if (controller.socket != null) {
                // Set only when a socket exists, just before that socket is closed.
                controller.timerRun = true;
                try {
                    controller.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (controller.error) {
                FileLogAdapter.writeFileIncreament("quickLogin", "connectSocket() : error sms is failed");
                controller.quickLoginProcess(businessId, "", false, callback);
            } else {
                // This local variable shadows the field, so the callback taken from the map is
                // reported, not the one passed to the constructor.
                UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("quickLogin");
                if (callback != null) {
                    LogUtils.i("thz", "connectSocket acitonQuickLoginResult 1151");
                    callback.acitonQuickLoginResult("", String.valueOf(1151), "", false);
                    controller.mUserMgrCallbackMaps.remove("quickLogin");
                }
            }
        }
        // Runs even when socketGetOut is false, so the timer does not fire again.
        if (controller.socketTimer != null) {
            controller.socketTimer.cancel();
            controller.socketTimer = null;
        }
    }
}
