/*
 * Turns the reply of an offline user activation into a call on the "offLineUserActive" callback,
 * then removes that callback so it fires once.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LogUtils;

import java.util.HashMap;

class OffLineUserActiveListener extends UserMgringListener {
    private final OffLineUserActiveThread thread;

    OffLineUserActiveListener(OffLineUserActiveThread thread) {
        this.thread = thread;
    }

    @Override
    public void sendOffLineuserActive(UserMgrException exception, HashMap<String, String> map) {
        UserMgrCallback callback = thread.runnable.controller.mUserMgrCallbackMaps.get("offLineUserActive");
        if (callback == null) {
            LogUtils.e("zy", "offLineUserActive() not found callback!");
            return;
        }
        // A reply map with a non-empty entry "0" is passed on as entries 2, 3 and 1. The flag is
        // true only when entry "0" equals "0", so {"0":"0"} gives true and {"0":"5"} gives false.
        if (map != null && !TextUtils.isEmpty(map.get("0"))) {
            callback.actionOffLineuserActive(map.get("2"), map.get("3"), map.get("1"), map.get("0").equals("0"));
            LogUtils.v("zy", "offLineUserActive() get user info callback");
        } else {
            LogUtils.e("zy", "offLineUserActive() callback info is null");
            // Without usable map data, the exception message is reported with a false flag.
            callback.actionOffLineuserActive("", exception.getMessage(), "", false);
        }
        thread.runnable.controller.mUserMgrCallbackMaps.remove("offLineUserActive");
    }
}
