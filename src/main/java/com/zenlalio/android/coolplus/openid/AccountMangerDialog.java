/*
 * Builds a full-screen dialog for one account that shows whether a mobile number is bound to it
 * and offers binding when none is. The constructor sizes the window to the display and sets the
 * Account_ui view. It then calls initView, which wires the buttons and ends in showContent, where
 * the text is chosen from the name and mobile given at construction. The bind button hands off to
 * IpayAccountApi.bindMobileUI and reports the callback code with a toast. The cancel button closes
 * the dialog.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.openid.ui.Account_ui;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class AccountMangerDialog implements OnClickListener {
	private YDialog accountDialog;

	public TextView accountText = null; 
	public Button bindBtn = null;
	public Button cancelBtn = null;
	public String mPhoneN = "";
	
	private View titlebar; 
	private TextView titleText;

	private int screenWith = 0;
	private int screenHeight = 0;

	private Activity activity;
	private String mobileStr = "";
	private String nameStr = "";

	/**
	 * requestWindowFeature runs before any content is set, as Android requires. setView must come
	 * before initView, because initView finds its widgets inside the dialog's content.
	 */
	AccountMangerDialog(Activity activity, String userNameStr,
			String mobileNoStr) {
		accountDialog = new YDialog(activity);
		accountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		accountDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		// Width and height are read once here and applied to the dialog window below. They are not
		// refreshed later, so the dialog keeps the size of the display at construction time.
		screenWith = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		this.activity = activity;
		mobileStr = mobileNoStr;
		nameStr = userNameStr;

		accountDialog.setView(Account_ui.getView(activity));

		// set the layout of the dialog
		Window dialogWindow = accountDialog.getWindow();
		dialogWindow.setLayout(screenWith, screenHeight);

		// showContent, reached through initView, reads mobileStr and nameStr, so both must be
		// assigned before this call.
		initView(activity, accountDialog);

	}

	/**
	 * The activity argument goes to the binding API, while both toasts use the activity field
	 * captured in the constructor.
	 */
	public void bindUi(final Activity activity) {
		IpayAccountApi.getInstance().bindMobileUI(activity,
				new BindMobileCallback() {

					@Override
					public void onCallBack(int code, String data) {
						// Only SUCCESS counts as success, and its data is appended to the success
						// toast. Any other code shows the failure toast.
						if (code == IpayAccountApi.SUCCESS) {
							Toast.makeText(AccountMangerDialog.this.activity, "绑定成功！" + data, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(AccountMangerDialog.this.activity, "绑定失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Checks for null and for isShowing first, so repeated taps or calls after the dialog has
	 * closed do nothing.
	 */
	public void cancel() {
		if (accountDialog != null) {
			if (accountDialog.isShowing()) {
				accountDialog.dismiss();
			}
		}
	}

	public void dismiss() {
		if (accountDialog.isShowing()) {
			accountDialog.dismiss();
		}
	}

	public YDialog getDialog() {
		return accountDialog;
	}

	public void initView(Activity context, YDialog dialog) {
		titlebar = dialog.findViewById(UiUtils.getId("titlebar"));
		titleText = (TextView) titlebar.findViewById(UiUtils.getId("t_title"));
		titleText.setText("账户管理");
		
		accountText = (TextView) dialog.findViewById(Account_ui.ID_BIND_TXT);
		bindBtn = (Button) dialog.findViewById(Account_ui.ID_NOW_BIND_BTN);
		bindBtn.setOnClickListener(this);
		cancelBtn = (Button) dialog.findViewById(Account_ui.ID_CANCLE_BTN);
		cancelBtn.setOnClickListener(this);
		
		
		showContent();
	}
	
	@Override
	public void onClick(View v) {

		// Account_ui IDs are used as case labels, so they must be compile-time int constants.
		switch (v.getId()) {
		case Account_ui.ID_NOW_BIND_BTN:
			bindUi(activity);
			break;
		case Account_ui.ID_CANCLE_BTN:
			cancel();
			break;
		default:
			break;
		}
	}

	public void show() {
		accountDialog.show();
	}

	public OnClickListener cancelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * TextUtils.isEmpty treats both null and "" as unbound. For example, mobileStr "" shows the
	 * prompt to bind with the bind button visible, and a non-empty mobile shows the bound number
	 * with the bind button set to GONE so it takes no space.
	 */
	public void showContent() {
		if (TextUtils.isEmpty(mobileStr)) {
			String content = "当前账户" + "<font color=blue>" + nameStr + "</font>"
					+ "未绑定手机号码，请绑定!";
			accountText.setText(Html.fromHtml(content));
			bindBtn.setVisibility(View.VISIBLE);

		} else {
			String content = "<font color=blue>" + nameStr + "</font>"
					+ "账户绑定的手机号码为：" + mobileStr + "\n其他功能，敬请期待！";
			accountText.setText(Html.fromHtml(content));
			bindBtn.setVisibility(View.GONE);
		}
	}

}
