/*
 * Asks for an account name in a dialog titled for password retrieval, then looks up the mobile
 * number bound to that account. The constructor sets the Bind_sure_dialog view, prefills the name
 * with the cursor at its end and wires the next and cancel buttons. Next with a non-empty name
 * closes this dialog and calls IpayAccountApi.searchBindMobile. Its callback stores the result in
 * mobileStr and opens a SearchPwdDialog with the name and that mobile.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.openid.ui.Bind_sure_dialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class BindSureDialog {
	private YDialog dialog;
	private TextView title; // 标题
	private TextView messageTV; // 显示消息
	public EditText userNameET;
	public Button nextBtn;
	public Button cancelBtn;
	private View titlebar; 
	public Activity activity;
	private SearchPwdDialog searchPwdDialog;
	
	String mobileStr = "";

	public BindSureDialog(Activity context, String userNameStr) {

		dialog = new YDialog(context);
		activity = context;
		View view = Bind_sure_dialog.getView(context);
		// The back key does not close this dialog, so only the next or cancel button dismisses it.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		titlebar = dialog.findViewById(UiUtils.getId("titlebar"));
		title = (TextView) titlebar.findViewById(UiUtils.getId("t_title"));
		messageTV = (TextView) dialog.findViewById(ResUtil.getInstance(context).getId("dlg_tv"));
		
		userNameET = (EditText) dialog.findViewById(Bind_sure_dialog.ID_USER_NAME_EIDT);
		userNameET.setText(userNameStr);
		// userNameStr must be non-null. Selecting at its length puts the cursor after the
		// prefilled name.
		userNameET.setSelection(userNameStr.length());
		nextBtn = (Button) dialog.findViewById(Bind_sure_dialog.ID_SURE_BTN);
		nextBtn.setOnClickListener(nextListener);
		cancelBtn = (Button) dialog.findViewById(Bind_sure_dialog.ID_CANCEL_BTN);
		cancelBtn.setOnClickListener(cancelListener);	
		title.setText("找回密码");
	}
	
	private OnClickListener nextListener = new OnClickListener(){
		public void onClick(View view) {
			
			String userName = userNameET.getEditableText().toString();
			if (!TextUtils.isEmpty(userName)) {
				// This dialog is dismissed before the lookup starts, so it is already gone when
				// the callback opens SearchPwdDialog.
				dismiss();
				getBindMobile(userName);
			} else {
				Toast.makeText(activity, "请输入账号名称" , Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private OnClickListener cancelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private String getBindMobile(final String userNameStr) {
		IpayAccountApi.getInstance().searchBindMobile(activity, userNameStr,
				new BindMobileCallback() {

					@Override
					public void onCallBack(int ecode, String mobile) {			
						// Only SUCCESS keeps the returned mobile, and any other code passes an empty
						// string. SearchPwdDialog opens in both cases.
						if (ecode == IpayAccountApi.SUCCESS) {
							mobileStr = mobile;								
						} else {
							mobileStr = "";
						}	
						searchPwdDialog = new SearchPwdDialog(activity, userNameStr, mobileStr);
						searchPwdDialog.show();		
					}
		});
		// Returns whatever mobileStr holds when searchBindMobile returns. The lookup result itself
		// reaches the user through the callback above.
		return mobileStr;
	}
	
	public void dismiss() {
		if (dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	public YDialog getDialog() {
		return dialog;
	}

	/**
	 * Returns this so calls can be chained, for example setTitle(t).setMessage(m) before show().
	 */
	public BindSureDialog setMessage(String message) {
		messageTV.setText(message);
		return this;
	}

	public BindSureDialog setTitle(String titleString) {
		title.setText(titleString);
		return this;
	}

	
	public void show() {
		dialog.show();
	}
	
}
