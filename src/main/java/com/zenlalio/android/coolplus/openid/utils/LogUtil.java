package com.zenlalio.android.coolplus.openid.utils;

/** openid's log: the pay SDK's LogUtil, whose e(String) logs only in its debug build. */
public class LogUtil extends com.zenlalio.android.coolplus.mpay.tools.LogUtil {
}
