/*
 * Acts as a thin host for the plugin. onCreate takes the manager from the SdkMain singleton and
 * starts the payment. Each lifecycle, key, dialog and activity-result callback is relayed to that
 * manager after the platform's own handling, and messages on the activity's Handler go to its
 * onHandler. Without a loaded manager the activity finishes at once, and the null checks turn
 * every relay into a no-op.
 */
package com.zenlalio.android.coolplus.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zenlalio.android.coolplus.mpay.main.SdkMain;

/**
 * 支付界面: hosts the pay manager that SdkMain loaded. It starts the payment with the order string
 * given to SdkMain.startPay, forwards its lifecycle to the manager, and hands the result on to the
 * caller's callback before it closes.
 */
public class PayManagerActivity extends Activity implements IPayResultCallback {
    private IPayManager mPayManager;

    /**
     * Built without a Looper, the Handler binds to the thread that creates the activity, the main
     * thread, so messages the plugin sends come back there before reaching onHandler.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mPayManager != null) {
                mPayManager.onHandler(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkMain sdkMain = SdkMain.getInstance();
        mPayManager = sdkMain.m_IPayManager;
        // With no manager there is nothing to run; the return keeps startpay from being called on
        // null.
        if (mPayManager == null) {
            finish();
            return;
        }
        mPayManager.startpay(this, sdkMain.isFirstEntry, sdkMain.mParamUrl, mHandler, this);
        // Cleared after the first start, so any later payment in the same process passes false to
        // startpay.
        sdkMain.isFirstEntry = false;
    }

    @Override
    public void onPayResult(int resultCode, String signValue, String resultInfo) {
        // finish() only asks the system to close the activity, so the rest of this method still
        // runs and the caller's callback gets the result while the activity closes.
        finish();
        IPayResultCallback callback = SdkMain.getInstance().m_iAppCallbackListener;
        if (callback != null) {
            callback.onPayResult(resultCode, signValue, resultInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPayManager != null) {
            mPayManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPayManager != null) {
            mPayManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // When a manager exists, its answer is returned as it is, even null; the platform default
        // decides only when there is no manager.
        return mPayManager != null ? mPayManager.onCreateDialog(id) : super.onCreateDialog(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The plugin sees each key first and consumes it by returning true; otherwise the default
        // handling runs, such as Back closing the activity.
        if (mPayManager != null && mPayManager.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPayManager != null) {
            mPayManager.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPayManager != null) {
            mPayManager.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPayManager != null) {
            mPayManager.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPayManager != null) {
            mPayManager.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPayManager != null) {
            mPayManager.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPayManager != null) {
            mPayManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPayManager != null) {
            mPayManager.onDestroy();
        }
    }
}
