package com.zenlalio.android.coolplus.mpay.tools;

/**
 * 常量. SD_PATH is the root under which the pay plugin keeps its packages and config; SdkMain sets
 * it to the app's private files folder when it starts.
 */
public class Constants {
    public static String SD_PATH = "";
}
