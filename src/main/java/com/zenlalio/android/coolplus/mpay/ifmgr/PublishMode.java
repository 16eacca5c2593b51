package com.zenlalio.android.coolplus.mpay.ifmgr;

/**
 * 发布模式. 0 is the debug build, where PayProxy and the cashier's images come from the app itself;
 * any other value is the published build, which downloads and loads the pay plugin (SdkMain) and
 * reads the images from it.
 */
public class PublishMode {
    public static int DEBUG_MODE = 1;
}
