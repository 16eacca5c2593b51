/*
 * Base click listener for YDialog buttons: each click first dismisses the bound dialog, then runs
 * the subclass's onDlgClick.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.view.View;

public abstract class MyClickListener implements View.OnClickListener{

	private YDialog dialog;
	
	public MyClickListener(){
		
	}
	
	public MyClickListener(YDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog must be set, through the constructor or setDialog, before any click arrives.
		this.dialog.dismiss();
		onDlgClick(v);
	}

	public abstract void onDlgClick(View v);

	public void setDialog(YDialog dialog) {
		this.dialog = dialog;
	}

}
