/*
 * Handles broadcasts by logging their action. On a boot-completed broadcast, it also starts a
 * thread that sets the stored user login state to false through CommonFunction. Other actions and
 * a null intent cause no change.
 */
package com.zenlalio.android.netusermgr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.netusermgr.common.CommonFunction;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.StringUtils;

public class UserMgrReceiver extends BroadcastReceiver {
    
    private static final String LOG_FILE_NAME           = "UserMgrReceiver";
    private static final String BOOT_COMPLETED_ACTION   = "android.intent.action.BOOT_COMPLETED";
    
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null) {
            LogUtils.i(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "onReceive action:" + intent.getAction());
            // The action is compared through StringUtils.stringIsEqual, so any action other than
            // boot completed only produces the log line.
            if (StringUtils.stringIsEqual(intent.getAction(), BOOT_COMPLETED_ACTION)) {
                // The state reset runs on a new thread so onReceive returns without waiting for
                // it.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        CommonFunction.setUserLoginState(context, false);                        
                    }
                    
                }.start();
                
            }
        }
    }

}
