/*
 * Hands PushManager the application context and initializes it when the process starts, then
 * releases it in onTerminate.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.app.Application;

/**
 * Custom Application for CoolThemeShop
 */
public class CoolShowApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager.setAppContext(this);
        PushManager.getInstance().init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        PushManager.getInstance().release();
    }

}
