/*
 * Dialog whose window background is transparent, so only the content view's own background shows;
 * setView is another name for setContentView.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class YDialog extends Dialog {
	
	public YDialog(Activity activity) {
		super(activity);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	public void setView(View view) {
		setContentView(view);
	}

}
