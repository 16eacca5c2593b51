/*
 * Single-button message dialog on a YDialog filled from the Apay_message_dlg layout. The
 * constructor finds the title, the message and the sure button once. The setters change their text
 * or listener and return this for chaining. The title starts as "提示", and the sure button starts
 * with a listener that only dismisses.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_message_dlg;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class MyMessageDialog {

	private YDialog dialog;
	
	private TextView messageTV;
	private Button sureBtn;
	private View titlebar;
	private TextView title;
	
	public MyMessageDialog(Activity context) {
		dialog = new YDialog(context);
		View baseView = Apay_message_dlg.getView(context);
		dialog.setContentView(baseView);
		titlebar = dialog.findViewById(UiUtils.getId("titlebar"));
		title = (TextView)titlebar.findViewById(UiUtils.getId("t_title"));
		messageTV = (TextView)dialog.findViewById(ResUtil.getInstance(context).getId("dlg_tv"));
		sureBtn = (Button)dialog.findViewById(ResUtil.getInstance(context).getId("dlg_sure"));
		title.setText("提示");
		sureBtn.setOnClickListener(new MyClickListener(dialog) {
			@Override
			public void onDlgClick(View v) {
			}
		});
	}
	
	public MyMessageDialog setCancelable(boolean flag) {
		// Passed straight to the dialog; false stops the back key from closing it.
		dialog.setCancelable(flag);
		return this;
	}
	
	public MyMessageDialog setMessage(int res) {
		messageTV.setText(res);
		return this;
	}
	
	public MyMessageDialog setMessage(String msg) {
		messageTV.setText(msg);
		return this;
	}
	
	public MyMessageDialog setOnSureEvent(MyClickListener listener){
		// Binding the listener to this dialog first makes its click dismiss the dialog before
		// onDlgClick runs; it replaces the default dismiss-only listener.
		listener.setDialog(dialog);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	public MyMessageDialog setOnSureEvent(String text, MyClickListener listener) {
		listener.setDialog(dialog);
		sureBtn.setText(text);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	public void show() {
		dialog.show();
	}

}
