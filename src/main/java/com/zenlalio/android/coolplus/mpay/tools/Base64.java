package com.zenlalio.android.coolplus.mpay.tools;

import java.io.UnsupportedEncodingException;

public class Base64 {
    /** Decodes Base64 text (line breaks allowed) to a UTF-8 string. */
    public static String decode(String text) throws UnsupportedEncodingException {
        return new String(java.util.Base64.getMimeDecoder().decode(text), "UTF-8");
    }
}
