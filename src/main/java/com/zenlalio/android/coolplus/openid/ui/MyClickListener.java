/*
 * Turns a view click into onDlgClick, passing the dialog given to the constructor or later
 * replaced through setDialog; the clicked View itself is dropped.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;

public abstract class MyClickListener implements IclickListener{
	private YDialog dialog;
	public MyClickListener(YDialog dlg) {
		dialog = dlg;
	}
	public void onClick(View v) {
		onDlgClick(dialog);
	}

	public abstract void onDlgClick(YDialog dialog);
	
	public void setDialog(YDialog dlg){
		dialog = dlg;
	};
}
