package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay mobile payment screen (a billing service that can't be had here). Started for a
 * result with the order XML in extra "xml", it pays nothing: it closes at once, cancelled.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
