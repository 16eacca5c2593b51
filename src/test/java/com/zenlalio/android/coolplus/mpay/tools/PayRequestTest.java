package com.zenlalio.android.coolplus.mpay.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order string is only made for a well-formed order and a key; its sign comes from the native
 * litedes library, which is not there, so neither a sign nor a check of one can be had.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayRequestTest {
    private static final String KEY = "QUJDKzEyMw==";

    private static PayRequest order(String exorderno) {
        PayRequest request = new PayRequest();
        request.addParam("appid", "1001");
        request.addParam("waresid", "7");
        request.addParam("exorderno", exorderno);
        request.addParam("price", 200);
        return request;
    }

    @Test
    public void orderStringRefusesBadOrderNumbersAndMissingKey() {
        assertNull(order("").genSignedUrlParamString(KEY));
        assertNull(order("123456789012345678901234567890123456789012345678901").genSignedUrlParamString(KEY));
        assertNull(order("A1=2").genSignedUrlParamString(KEY));
        assertNull(order("A1&2").genSignedUrlParamString(KEY));
        assertNull(order("A12").genSignedUrlParamString(""));
    }

    @Test
    public void signAndItsCheckNeedTheNativeLibrary() {
        assertThrows(LinkageError.class, () -> order("A12").genSignedUrlParamString(KEY));
        assertFalse(PayRequest.isLegalSign("sign", ""));
        assertFalse(PayRequest.isLegalSign("", KEY));
        assertThrows(LinkageError.class, () -> PayRequest.isLegalSign("sign", KEY));
    }
}
