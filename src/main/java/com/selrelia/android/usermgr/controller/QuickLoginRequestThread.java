/*
 * Polls the server for a quick-login result and reports it to the "quickLogin" callback. With the
 * flag set, it waits 1.5 seconds and then tries up to five times, stopping at the first success;
 * without the flag it tries once. The callback is removed once called, so it fires at most once.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;
import com.selrelia.android.usermgr.utils.FileLogAdapter;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

class QuickLoginRequestThread extends Thread {

    private final String businessId;
    private final boolean flag;
    private final QuickLoginTask task;
    private final String phone;


    QuickLoginRequestThread(QuickLoginTask task, boolean flag, String businessId, String phone) {
        this.task = task;
        this.flag = flag;
        this.businessId = businessId;
        this.phone = phone;
    }

    @Override
    public void run() {
        try {
            if (flag) {
                FileLogAdapter.writeFileIncreament("quickLogin", "quickLoginProcess() : flag is true");
                // An interrupted wait is printed, and polling starts anyway.
                sleep(1500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // One attempt by default and five when the flag is set; with the flag false, the loop runs
        // once and i == 0 is also the final try.
        int count = 1;
        if (flag) {
            count = 5;
        }
        for (int i = 0; i < count; i++) {
            // The log line records the total count, not the current attempt index.
            FileLogAdapter.writeFileIncreament("quickLogin", "quickLoginProcess() : request server count : " + count);
            HashMap<String, String> map = INetUserMgrImpl.getInstance(QuickLoginTask.getController(task).mContext).quickLoginRE(businessId, phone);
            // Success needs a map whose entry "0" is exactly "0"; it stores "1" as the quick-login
            // result even when no callback is registered.
            if (map != null && !TextUtils.isEmpty(map.get("0")) && map.get("0").equals("0")) {
                UserMgrCallback callback = QuickLoginTask.getController(task).mUserMgrCallbackMaps.get("quickLogin");
                if (callback != null) {
                    LogUtils.i("thz", "quickLoginProcess acitonQuickLoginResult 11");
                    callback.acitonQuickLoginResult(map.get("2"), map.get("3"), map.get("1"), map.get("0").equals("0"));
                    QuickLoginTask.getController(task).mUserMgrCallbackMaps.remove("quickLogin");
                }
                SharedPreferencesUtils.setQuickLoginResult(QuickLoginTask.getController(task).mContext, "1");
                break;
            } else {
                // Only the last attempt reports failure: i == 4 is the fifth of five tries and
                // count == 1 covers the single-try case, so earlier failures in a five-try run
                // stay silent.
                if (i == 4 || count == 1) {
                    UserMgrCallback callback = QuickLoginTask.getController(task).mUserMgrCallbackMaps.get("quickLogin");
                    if (callback != null) {
                        // A map with a status reports its entries as on success and stores "1" or
                        // "0" from that status. A null map or an empty status reports empty
                        // strings and false, and leaves the stored result unchanged.
                        if (map != null && !TextUtils.isEmpty(map.get("0"))) {
                            LogUtils.i("thz", "quickLoginProcess acitonQuickLoginResult 22");
                            callback.acitonQuickLoginResult(map.get("2"), map.get("3"), map.get("1"), map.get("0").equals("0"));
                            if (map.get("0").equals("0")) {
                                SharedPreferencesUtils.setQuickLoginResult(QuickLoginTask.getController(task).mContext, "1");
                            } else {
                                SharedPreferencesUtils.setQuickLoginResult(QuickLoginTask.getController(task).mContext, "0");
                            }
                        } else {
                            LogUtils.i("thz", "quickLoginProcess acitonQuickLoginResult 33");
                            callback.acitonQuickLoginResult("", "", "", false);
                        }
                        QuickLoginTask.getController(task).mUserMgrCallbackMaps.remove("quickLogin");
                    }
                }
            }
        }
    }
}
