package com.zenlalio.android.coolplus.openid.utils;

/** Base64 of UTF-8 text, as the account cache file is written. */
public class Base64 extends it.sauronsoftware.base64.Base64 {
}
