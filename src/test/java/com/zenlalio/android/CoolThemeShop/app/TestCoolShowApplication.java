package com.zenlalio.android.CoolThemeShop.app;

import com.zenlalio.android.CoolThemeShop.StandIns;

/**
 * The manifest's Application on the host's device: Robolectric starts a class named Test + the
 * Application's name in its place, so the device's storage and system binder are there before
 * the app's onCreate reads them.
 */
public class TestCoolShowApplication extends CoolShowApplication {
    @Override
    public void onCreate() {
        StandIns.device(this);
        super.onCreate();
    }
}
