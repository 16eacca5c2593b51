package com.fastpay.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the FastPay quick-payment screen (a billing service that can't be had here). Started for a
 * result with extras "bindid" and "mparamurl", it pays nothing: it closes at once, cancelled.
 */
public class FastPay extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
