package com.zenlalio.android.netusermgr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Asks the user to confirm the subscription that an SMS from recvNum announced (LeachSms). Nothing is
 * ordered from here: both answers close the window.
 */
public class OrderDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String recvNum = getIntent().getStringExtra("recvNum");
		new AlertDialog.Builder(this).setTitle("Order").setMessage("Confirm the order from " + recvNum + "?")
				.setPositiveButton("OK", (dialog, which) -> finish())
				.setNegativeButton("Cancel", (dialog, which) -> finish())
				.setOnCancelListener(dialog -> finish()).show();
	}
}
