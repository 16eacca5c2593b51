/*
 * Builds a registration dialog on a YDialog from the Pay_register_dlg views. Two button-style
 * checkboxes keep their state in public booleans: one shows or hides the password, the other
 * records agreement. Tapping the agreement text opens an AlertDialog showing a text asset read as
 * UTF-8. The register and cancel buttons are exposed but get no listeners here, so the owner
 * attaches them.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlalio.android.coolplus.openid.ui.Pay_register_dlg;
import com.zenlalio.android.coolplus.openid.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class RegisterDialog {

	private View titlebar;
	public Activity activity;
	private TextView title;
	private TextView messageTV;
	public Button registerBtn;
	public Button cancelBtn;

	public EditText userNameET;

	public EditText userPwdET;
	/**
	 * isAgreement and isAgreementClick both start true and are always flipped together by
	 * agreementListener, so they hold the same value.
	 */
	public boolean isAgreement = true;
	public boolean isAgreementClick = true;
	public Button showPwdCheckBox;
	private TextView showPwdText;
	private TextView agreenText;
	private YDialog dialog;
	public Button agreementCheckBox;
	/**
	 * false means the password is masked, so the first tap unmasks it.
	 */
	public boolean isShowPwd = false;

	/**
	 * Attached to both the checkbox and its label, so tapping either toggles masking. After each
	 * input-type change, the cursor is put back at the end of the text.
	 */
	public OnClickListener pwdCheckBox = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isShowPwd) {
				userPwdET.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				userPwdET.setSelection(userPwdET.getEditableText().length());
				isShowPwd = false;
				showPwdCheckBox.setBackgroundDrawable(ResUtil.getInstance(
						activity).getDrawable("pay_checkbox_unchecked"));
			} else {
				userPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				userPwdET.setSelection(userPwdET.getEditableText().length());
				isShowPwd = true;
				showPwdCheckBox.setBackgroundDrawable(ResUtil.getInstance(
						activity).getDrawable("pay_checkbox_checked"));
			}
		}
	};
	/**
	 * Each tap flips both agreement flags and swaps the checkbox drawable to match.
	 */
	public OnClickListener agreementListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isAgreementClick) {
				isAgreementClick = false;
				agreementCheckBox.setBackgroundDrawable(ResUtil.getInstance(
						activity).getDrawable("pay_checkbox_unchecked"));
				isAgreement = false;
			} else {
				isAgreementClick = true;
				agreementCheckBox.setBackgroundDrawable(ResUtil.getInstance(
						activity).getDrawable("pay_checkbox_checked"));
				isAgreement = true;
			}
		}
	};
	/**
	 * A new scroll view is built on each tap. The text is empty when the asset cannot be read.
	 */
	public OnClickListener treatyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ScrollView sv = new ScrollView(activity);
			sv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tv = new TextView(activity);
			String s = readRes();
			tv.setText(s);
			sv.addView(tv);
			// The positive button has no listener, so it only closes the dialog.
			new AlertDialog.Builder(activity).setTitle("百度游戏用户注册协议")
					.setView(sv).setPositiveButton("确定", null).show();
		}
	};

	public RegisterDialog(Activity activity) {
		dialog = new YDialog(activity);
		this.activity = activity;
		View contentView = Pay_register_dlg.getView(activity);
		dialog.setCancelable(false);
		dialog.setContentView(contentView);
		titlebar = dialog.findViewById(UiUtils.getId("titlebar"));
		title = ((TextView) titlebar
				.findViewById(UiUtils.getId("t_title")));

		messageTV = ((TextView) dialog.findViewById(ResUtil.getInstance(
				activity).getId("dlg_tv")));
		registerBtn = (Button) dialog.findViewById(Pay_register_dlg.ID_REGISTER);
		registerBtn.setEnabled(true);
		cancelBtn = (Button) dialog.findViewById(Pay_register_dlg.ID_REGISTER_CANCENL);

		userNameET = (EditText) dialog.findViewById(Pay_register_dlg.ID_USER_NAME);
		userPwdET = (EditText) dialog.findViewById(Pay_register_dlg.ID_USER_PWD);
		showPwdCheckBox = (Button) dialog.findViewById(Pay_register_dlg.ID_SHOWPWD_CHECKBOX);
		// The same listener is shared by the checkbox and its text label.
		showPwdCheckBox.setOnClickListener(pwdCheckBox);
		showPwdText = (TextView) dialog.findViewById(Pay_register_dlg.ID_SHOWPWD_TEXT);
		showPwdText.setOnClickListener(pwdCheckBox);
		agreenText = (TextView) dialog.findViewById(Pay_register_dlg.ID_AGREEMENT_TEXT);
		agreenText.setOnClickListener(treatyListener);
		agreementCheckBox = (Button) dialog.findViewById(Pay_register_dlg.ID_AGREEMENT);
		agreementCheckBox.setClickable(true);
		agreementCheckBox.setOnClickListener(agreementListener);
		/**
		 * 设置dialog的title
		 */
		title.setText("提示");
	}

	/**
	 * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
	 * exception is printed, and the empty starting string is returned.
	 */
	private String readRes() {
		String s = "";
		try {
			AssetManager am = activity.getResources().getAssets();
			InputStream is = am.open("baidugame.txt");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			LogUtil.e("res:"+s);
			s = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/*
	 * 设置title
	 * @param title
	 *            对话框title
	 */
	public RegisterDialog setTitle(String title) {
		this.title.setText(title);
		return this;
	}

	/**
	 * 设置提示信息
	 * @param message
	 *            对话框显示的提示语
	 */
	public RegisterDialog setMessage(String message) {
		messageTV.setText(message);
		return this;
	}

	/**
	 * Dismisses only while the dialog is showing, so repeated calls do nothing.
	 */
	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void show() {
		dialog.show();
	}

	public YDialog getDialog() {

		return dialog;
	}

}
