/*
 * Builds a login form for another account and, after a successful login, makes that account the
 * session's account. init must be called after construction to build the form and add it to
 * rootView. callBack may be set before the login answers to replace the default path taken
 * afterwards. login sends the name and the passed password through YeepayManager.userAuth. On
 * return code 0 it copies the response into the activity fields and the stored UserAccount, then
 * either calls callBack or returns to the top screen and requests pricing again.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_phone_register_50;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UserAccount;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserAuthMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserAuthMessageResponse;

/**
 * Logging in with another account (user name and password, auth 7 by name); the session then pays from
 * that account.
 */
public class SwitchAccount {
	private final BaseTab baseTab;
	private final ViewGroup rootView;
	public View layoutView;
	/**
	 * When set, it runs after a successful login in place of back2Top and remotePricing(false).
	 */
	public ICallBack callBack;

	private EditText account;
	private EditText password;

	/**
	 * Only stores the tab and the container; nothing is shown until init is called.
	 */
	public SwitchAccount(BaseTab baseTab, ViewGroup rootView) {
		this.baseTab = baseTab;
		this.rootView = rootView;
	}

	public void init() {
		ResUtil res = ResUtil.getInstance(baseTab.mAct.mActivity);
		LinearLayout form = Apay_phone_register_50.form(baseTab.mAct.mActivity);
		account = Apay_phone_register_50.field(baseTab.mAct.mActivity, new EditText(baseTab.mAct.mActivity),
				res.getId("pay_account"), "用户名", false);
		password = Apay_phone_register_50.field(baseTab.mAct.mActivity, new EditText(baseTab.mAct.mActivity),
				res.getId("pay_pwd"), "密码", true);
		form.addView(account);
		form.addView(password);
		View submit = Apay_phone_register_50.button(baseTab.mAct.mActivity, res.getId("submit"),
				UiUtils.getStringRes("pay_login"));
		form.addView(submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be 6 to 16 letters or digits. The name is checked first, so
				// when both are wrong only the name's error is shown.
				if (UserAccountLogin.checkAccountValid(baseTab.mAct.mActivity, account, true)
						&& UserAccountLogin.checkAccountValid(baseTab.mAct.mActivity, password, false)) {
					login(account.getText().toString().trim(), password.getText().toString().trim());
				}
			}
		});
		layoutView = form;
		rootView.addView(layoutView);
	}

	private void login(final String name, String pwd) {
		// The name is sent as typed, while the password goes through DesProxy.doDes with the
		// activity's RANDOM_KEY.
		UserAuthMessageRequest request = new UserAuthMessageRequest(1, name,
				DesProxy.doDes(pwd, baseTab.mAct.RANDOM_KEY));
		YeepayManager.getInstance().userAuth(baseTab.mAct, request,
				new ProgressYeepayListener(baseTab.mAct.mActivity, UiUtils.getStringRes("pay_handling")) {
					@Override
					public void onPostExeute(BaseResponse response) {
						super.onPostExeute(response);
						// A non-zero code leaves all session fields unchanged, and this method
						// shows no message of its own.
						if (response.getRetCode() != 0) {
							return;
						}
						UserAuthMessageResponse resp = (UserAuthMessageResponse) response;
						// nameUid keeps the name as typed. LOGINNAME prefers the server's
						// LoginName and falls back to the typed name when that is null.
						baseTab.mAct.nameUid = name;
						baseTab.mAct.LOGINNAME = resp.LoginName == null ? name : resp.LoginName;
						baseTab.mAct.IFACTIVE = resp.IfActive == 1;
						// A balance of -1 or less keeps the previous balance, while 0 or more
						// replaces it.
						if (resp.Balance > -1) {
							baseTab.mAct.setmBalance(resp.Balance);
						}
						// The stored account is cleaned first, then given the new active flag and
						// login name, and only then saved.
						UserAccount.getInstance().clean(baseTab.mAct.mActivity);
						UserAccount.getInstance().setIfActive(resp.IfActive);
						UserAccount.getInstance().setLoginName(baseTab.mAct.LOGINNAME);
						UserAccount.getInstance().save(baseTab.mAct.mActivity);
						if (callBack != null) {
							callBack.onCallBack();
						} else {
							baseTab.back2Top();
							// Pricing is requested after back2Top, once the new account's fields
							// are in place.
							baseTab.mAct.remotePricing(false);
						}
					}
				});
	}
}
