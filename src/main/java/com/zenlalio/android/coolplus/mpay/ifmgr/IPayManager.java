/*
 * Declares what a loaded pay plugin must offer: two init forms and startpay, which gets the
 * hosting activity, the order string, a Handler and the result callback. It also has one hook for
 * each activity callback that PayManagerActivity relays, and onHandler for messages that reach
 * that Handler.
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

/**
 * 支付插件的主接口: SdkMain loads the plugin's PayProxy as this type, and PayManagerActivity hands
 * it the payment and its own lifecycle.
 */
public interface IPayManager {
    void init(Activity activity, String appid);

    void init(Activity activity, String appid, int screenMode, String pp);

    /**
     * PayManagerActivity passes isFirstEntry from SdkMain and sets it to false right after this
     * call returns.
     */
    void startpay(Activity activity, boolean isFirstEntry, String param, Handler handler,
            IPayResultCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    Dialog onCreateDialog(int id);

    void onDestroy();

    void onHandler(Message msg);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onPause();

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();
}
