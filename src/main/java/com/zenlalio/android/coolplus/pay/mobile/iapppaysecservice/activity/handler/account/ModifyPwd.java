/*
 * Builds a password-change form in code and appends it to the given container at construction
 * time. The submit click checks only the format of the new password. modify then passes both
 * passwords through DesProxy.doDes with the activity's RANDOM_KEY and sends them through
 * YeepayManager.userUpdate. The listener reports success or failure with a toast and returns the
 * tab to its top screen only on success.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_phone_register_50;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.UserUpdateParamList;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserUpdateMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;

/**
 * Changing the password of the logged-in account: old and new password, sent as a user update (8).
 */
public class ModifyPwd {
	private final BaseTab baseTab;
	/**
	 * The built form, public so a caller can reach it after it has been added to rootView.
	 */
	public View layoutView;

	private EditText oldPwd;
	private EditText newPwd;

	public ModifyPwd(BaseTab baseTab, ViewGroup rootView) {
		this.baseTab = baseTab;
		ResUtil res = ResUtil.getInstance(baseTab.mAct.mActivity);
		LinearLayout form = Apay_phone_register_50.form(baseTab.mAct.mActivity);
		// The old password field gets no id, unlike the new one, which uses the pay_pwd resource
		// id.
		oldPwd = Apay_phone_register_50.field(baseTab.mAct.mActivity, new EditText(baseTab.mAct.mActivity),
				View.NO_ID, "原密码", true);
		newPwd = Apay_phone_register_50.field(baseTab.mAct.mActivity, new EditText(baseTab.mAct.mActivity),
				res.getId("pay_pwd"), "新密码", true);
		form.addView(oldPwd);
		form.addView(newPwd);
		View submit = Apay_phone_register_50.button(baseTab.mAct.mActivity, res.getId("submit"),
				UiUtils.getStringRes("pay_modify_psd"));
		form.addView(submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the new password must be 6 to 16 letters or digits. The old password is
				// sent as typed, after trimming.
				if (UserAccountLogin.checkAccountValid(ModifyPwd.this.baseTab.mAct.mActivity, newPwd, false)) {
					modify(oldPwd.getText().toString().trim(), newPwd.getText().toString().trim());
				}
			}
		});
		layoutView = form;
		rootView.addView(layoutView);
	}

	private void modify(String oldPassword, String newPassword) {
		UserUpdateParamList paramList = new UserUpdateParamList();
		// Both passwords go through DesProxy.doDes with the same RANDOM_KEY that the other account
		// forms use, so they are not placed in the request as typed.
		paramList.OldPwd = DesProxy.doDes(oldPassword, baseTab.mAct.RANDOM_KEY);
		paramList.Password = DesProxy.doDes(newPassword, baseTab.mAct.RANDOM_KEY);
		UserUpdateMessageRequest request = new UserUpdateMessageRequest(paramList);
		request.setParamNum(1);
		final ResUtil res = ResUtil.getInstance(baseTab.mAct.mActivity);
		YeepayManager.getInstance().userUpdate(baseTab.mAct, request,
				new ProgressYeepayListener(baseTab.mAct.mActivity, res.getString("pay_loading_update_info")) {
					@Override
					public void onPostExeute(BaseResponse response) {
						// The base listener's handling runs before the toast is shown.
						super.onPostExeute(response);
						// Return code 0 counts as success. Any other code shows the failure text
						// and leaves the form open, so the user can try again.
						boolean ok = response.getRetCode() == 0;
						Toast.makeText(baseTab.mAct.mActivity,
								res.getString(ok ? "pay_account_pwd_modify_succ" : "pay_account_pwd_modify_fail"),
								Toast.LENGTH_SHORT).show();
						if (ok) {
							baseTab.back2Top();
						}
					}
				});
	}
}
