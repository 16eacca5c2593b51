/*
 * Forwards a view click to onDlgClick with the stored dialog, which stays null until setDialog is
 * called because no constructor sets it.
 */
package com.zenlalio.android.coolplus.openid.ui;

import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;

public abstract class MyConfirmClickListener implements IclickListener{
	private YDialog dialog;
	
	public void onClick(View v) {
		onDlgClick(dialog);
	}

	public abstract void onDlgClick(YDialog dialog);

	public void setDialog(YDialog dlg){
		dialog = dlg;
	};
}
