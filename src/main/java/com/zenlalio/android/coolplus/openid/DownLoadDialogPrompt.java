/*
 * Shows a non-cancelable prompt with a fixed downloading title and the message passed to the
 * constructor. The constructor sets the DownLoad_ui view, finds the title through the titlebar and
 * the message through the ResUtil id, and exposes the download and cancel buttons as public
 * fields. No click listener is set on either button here.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalio.android.coolplus.openid.ui.DownLoad_ui;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class DownLoadDialogPrompt {
	private YDialog dialog;
	private TextView title; 
	private TextView messageTV; 
	public Button downLoadBtn;
	public Button cancelBtn;
	private View titlebar; 
	
	DownLoadDialogPrompt(Activity context, String str) {		
		dialog = new YDialog(context);
		
		View view = DownLoad_ui.getView(context);
		// The back key cannot close this dialog, so it stays until dismiss() is called.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		titlebar = dialog.findViewById(UiUtils.getId("titlebar"));
		title = (TextView) titlebar.findViewById(UiUtils.getId("t_title"));
		messageTV = (TextView) dialog.findViewById(ResUtil.getInstance(context).getId("dlg_tv"));
		title.setText("正在下载中...");
		
		messageTV.setText(str);
		downLoadBtn = (Button) dialog.findViewById(DownLoad_ui.DOWN_BTN);
		cancelBtn = (Button) dialog.findViewById(DownLoad_ui.CANCEL_BTN);		
	}	

	/**
	 * Dismisses only while the dialog is showing, so calling this more than once does nothing
	 * after the first call.
	 */
	public void dismiss() {
		if (dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	public YDialog getDialog() {
		return dialog;
	}
	
	public void show() {
		dialog.show();
	}
	
}
