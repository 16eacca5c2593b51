/*
 * Two-button confirmation dialog built on a YDialog whose content comes from the Pay_confirm_dlg
 * layout. The constructor looks up the title, the message and both buttons once and keeps them.
 * The setters then only change text or listeners, and each returns this for chaining. Each
 * setOn...Event binds the given MyClickListener to this dialog, so a click dismisses it before the
 * listener's onDlgClick runs.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Pay_confirm_dlg;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class MyConfirmDialog {

	private YDialog dialog;
	
	private TextView messageTV;
	private Button sureBtn;
	private Button cancelBtn;
	private View titlebar;
	private TextView title;
	
	public MyConfirmDialog(Activity context) {
		dialog = new YDialog(context);
		
		View baseView = Pay_confirm_dlg.getView(context);
		dialog.setContentView(baseView);
		// The title bar and its title are found through UiUtils ids, while the message and buttons
		// use ResUtil ids from the same context.
		titlebar = dialog.findViewById(UiUtils.getId("titlebar"));
		title = (TextView)titlebar.findViewById(UiUtils.getId("t_title"));
		messageTV = (TextView)dialog.findViewById(ResUtil.getInstance(context).getId("dlg_tv"));
		sureBtn = (Button)dialog.findViewById(ResUtil.getInstance(context).getId("dlg_sure"));
		cancelBtn = (Button)dialog.findViewById(ResUtil.getInstance(context).getId("dlg_cancel"));
		// Defaults: the title reads "提示", and the cancel button only dismisses; the sure button
		// has no listener until setOnSureEvent is called.
		title.setText("提示");
		cancelBtn.setOnClickListener(new MyClickListener(dialog) {
			@Override
			public void onDlgClick(View v) {
			}
		});
	}
	
	public MyConfirmDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}
	
	public MyConfirmDialog setMessage(int res) {
		messageTV.setText(res);
		return this;
	}
	
	public MyConfirmDialog setMessage(String msg) {
		messageTV.setText(msg);
		return this;
	}
	
	public MyConfirmDialog setOnCancelEvent(int text, MyClickListener listener) {
		// Binding first makes the listener's onClick dismiss this dialog rather than any dialog it
		// held before.
		listener.setDialog(dialog);
		// The int overload treats text as a string resource id.
		cancelBtn.setText(text);
		cancelBtn.setOnClickListener(listener);
		return this;
	}
	
	public MyConfirmDialog setOnCancelEvent(MyClickListener listener){
		listener.setDialog(dialog);
		cancelBtn.setOnClickListener(listener);
		return this;
	}
	
	public MyConfirmDialog setOnCancelEvent(String text, MyClickListener listener) {
		listener.setDialog(dialog);
		cancelBtn.setText(text);
		cancelBtn.setOnClickListener(listener);
		return this;
	}
	
	public MyConfirmDialog setOnSureEvent(int text, MyClickListener listener) {
		listener.setDialog(dialog);
		sureBtn.setText(text);
		sureBtn.setOnClickListener(listener);
		return this;
	}
	
	public MyConfirmDialog setOnSureEvent(MyClickListener listener){
		listener.setDialog(dialog);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	public MyConfirmDialog setOnSureEvent(String text, MyClickListener listener) {
		listener.setDialog(dialog);
		sureBtn.setText(text);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public MyConfirmDialog setTitle(String title2) {
		title.setText(title2);
		return this;
	}

}
