/*
 * Drives the reset-password screen. Submit checks the new password with
 * UserAccountLogin.checkAccountValid. It then sends an SMS to the configured number. The SMS text
 * is the channel flag, "#RESETPWD#", the token id and the stored user_id. When the SMS handler
 * reports back, modifyPwd builds an encrypted update request. mHandler posts that request through
 * YeepayManager, and the response listener decides whether to finish, retry or give up. A reply
 * code of 113 triggers retries with a delay. Once the static sendCount passes SENDCOUNT, a dialog
 * offers to resend the SMS or leave. The screen also shows the support email and a phone number
 * that opens the dialer, plus a show-password checkbox.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.IFresh;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.RequestHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_forget_password_50;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyConfirmDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyEditText;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.UserUpdateParamList;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserUpdateMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

/**
 * 忘记密码
 */
public class ForgetPassWord extends BaseHandler implements IFresh {
	/**
	 * Replaced with a new handler on each submit and on each resend from the retry dialog.
	 */
	private SendSMSHandler sendSMSHandler;
	/**
	 * Backed by the "pay_tmpkeyfile" preferences and created in initView, so the SMS text can only
	 * be built after initView has run.
	 */
	private PreferencesHelper mTmpHelper;
	private TextView email;
	private TextView phone;
	/**
	 * Captured at submit time and read later by modifyPwd, once the SMS handler calls back.
	 */
	private String newPassword;
	private MyEditText pay_pwd;
	private BaseTab baseTab;
	/**
	 * Static, so the count of 113 replies is shared by every instance. With SENDCOUNT 3, the first
	 * three 113 replies schedule a retry. The fourth makes it 4, which is more than 3, so the
	 * dialog opens. That is four requests in all.
	 */
	private static int sendCount = 0;
	private static final int SENDCOUNT = 3;
	/**
	 * Delay in milliseconds before a retry after a 113 reply.
	 */
	private static final int SLEEPTIMES = 3000;

	/**
	 * Runs once for each message 1 that mHandler handles, so retries resend the same request
	 * object.
	 */
	private void loopUserUpdate(UserUpdateMessageRequest request,
			ProgressYeepayListener listener) {
		YeepayManager.getInstance().userUpdate(baseTab.mAct, request, listener);
	}

	private void modifyPwd() {
		EventInfoUtil.getInstance(baseTab.mAct.mActivity)
				.writeInCache(2202);
		
		// Both password fields go through DesProxy.doDes with the activity's RANDOM_KEY.
		UserUpdateParamList paramList = new UserUpdateParamList();
		paramList.OldPwd = DesProxy.doDes("", baseTab.mAct.RANDOM_KEY);
		paramList.Password = DesProxy
				.doDes(newPassword, baseTab.mAct.RANDOM_KEY);

		UserUpdateMessageRequest request = new UserUpdateMessageRequest();
		request.setParamList(paramList);
		request.setParamNum(1);

		String loadingText = ResUtil.getInstance(baseTab.mAct.mActivity)
				.getString("pay_loading_update_info");
		ProgressYeepayListener listener = new ProgressYeepayListener(
				baseTab.mAct.mActivity, loadingText) {
			@Override
			public void onPostExeute(BaseResponse response) {
				// Code 0 counts as success, 113 leads to the retry path, and any other code is a
				// failure; success and other failures both reset sendCount.
				int retCode = response.getRetCode();
				if (retCode == 0) {
					// The progress dialog stays up during 113 retries and is dismissed only on a
					// final outcome.
					dismissPD();

					sendCount = 0;
					Toast.makeText(
							baseTab.mAct.mActivity,
							ResUtil.getInstance(baseTab.mAct.mActivity)
									.getString("pay_account_pwd_modify_succ"),
									Toast.LENGTH_SHORT).show();

					// After a successful reset, the tab returns to its top page.
					baseTab.back2Top();

				} else if (retCode == 113) {
					sendCount++;
					if (sendCount > SENDCOUNT) {
						sendCount = 0;
						// Not cancelable, so the user must choose between resending the SMS and
						// leaving.
						new MyConfirmDialog(baseTab.mAct.mActivity)
								.setMessage(
										ResUtil.getInstance(
												baseTab.mAct.mActivity)
												.getString(
														"pay_sms_not_reach_50"))
								.setCancelable(false)
								.setOnSureEvent(
										ResUtil.getInstance(
												baseTab.mAct.mActivity)
												.getString("pay_sms_send_50"),
										new MyClickListener() {
											@Override
											public void onDlgClick(View view) {
												// Uses the same SMS text format as the submit
												// button, so a resend repeats the original request.
												String context = PayConfigHelper
														.getInstance(
																baseTab.mAct.mActivity)
														.getChannelFlag()
														+ "#RESETPWD#"
														+ baseTab.mAct.TOKEN_ID
														+ "#"
														+ mTmpHelper
																.getString(
																		"user_id",
																		"0");
												sendSMSHandler = new SendSMSHandler(
														getActivity().mActivity,
														PayConfigHelper
																.getInstance(
																		baseTab.mAct.mActivity)
																.getSendSMSNumber(),
														context) {
													@Override
													public void onAfterHandler(
															String tag, String data) {
														// Resending through message 1 reuses the stored
														// request. sendCount was already reset, so a full
														// new round of up to four attempts follows.
														mHandler.sendEmptyMessage(1);
													}
												};
												sendSMSHandler.handler();
											}
										})
								.setOnCancelEvent(
										ResUtil.getInstance(
												baseTab.mAct.mActivity)
												.getString("pay_sms_cancel_50"),
										new MyClickListener() {
											@Override
											public void onDlgClick(View view) {
												// Leaving clears the typed password and the progress
												// dialog before going back.
												pay_pwd.setText("");
												dismissPD();

												baseTab.dispatchOnBack();
											}
										}).show();
					} else {
						// The delayed message re-enters handleMessage, which resends the request.
						mHandler.sendEmptyMessageDelayed(1, SLEEPTIMES);
					}
				} else {
					dismissPD();

					sendCount = 0;
					Toast.makeText(
							baseTab.mAct.mActivity,
							ResUtil.getInstance(baseTab.mAct.mActivity)
									.getString("pay_account_pwd_modify_fail"),
									Toast.LENGTH_SHORT).show();
				}
			}
		};
		// The request and listener live on mHandler and are overwritten on each modifyPwd call. A
		// pending delayed message uses whatever is stored when it is delivered.
		mHandler.setRequest(request);
		mHandler.setListener(listener);
		mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Handles only what == 1; any other message is ignored.
	 */
	private RequestHandler mHandler = new RequestHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loopUserUpdate((UserUpdateMessageRequest) request, listener);
				break;
			}
		}
	};
	
	public ForgetPassWord(BaseTab baseTab) {
		super(baseTab, UiUtils.getString("pay_forget_password_title_50"),
				Apay_forget_password_50.getView(baseTab.mAct.mActivity));
		// Kept in its own field because every callback here reaches the activity through
		// baseTab.mAct.
		this.baseTab = baseTab;
	}

	@Override
	public void initRefresh() {
	}

	@Override
	protected void initView(View mainView) {
		mTmpHelper = new PreferencesHelper(baseTab.mAct.mActivity, "pay_tmpkeyfile");
		pay_pwd = (MyEditText) mainView.findViewById(UiUtils.getId("pay_pwd"));
		email = (TextView) mainView.findViewById(UiUtils.getId("email"));
		phone = (TextView) mainView.findViewById(UiUtils.getId("phone"));

		String email_string = PayConfigHelper.getInstance(
				baseTab.mAct.mActivity).getIapppayEMail();
		// The email text is replaced only when configured; otherwise the layout's own text stays.
		if (!TextUtils.isEmpty(email_string)) {
			email.setText(email_string);
		}

		String phone_string = PayConfigHelper.getInstance(
				baseTab.mAct.mActivity).getIapppayPhone();
		// Without a configured number, a default warning string is shown and is also what the
		// dialer receives.
		if (TextUtils.isEmpty(phone_string)) {
			phone_string = UiUtils.getString("pay_phone_default_warn_50");
		}

		// The HTML anchor only gives the number a link look; the click listener below does the
		// dialing.
		phone.setText(Html.fromHtml("<a href=\"\"> " + phone_string + "</a>"));
		final String tel = phone_string;
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ tel));
				baseTab.mAct.mActivity.startActivity(intent);
			}
		});

		((Button) mainView.findViewById(UiUtils.getId("submit")))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (UserAccountLogin.checkAccountValid(
								getActivity().mActivity, pay_pwd, false)) {
							ToolUtils.hideKeyBoard(getActivity().mActivity);
							
							// The trimmed text is what gets encrypted, so leading or trailing
							// spaces are never sent.
							newPassword = pay_pwd.getText().toString().trim();
							
							String context = PayConfigHelper.getInstance(baseTab.mAct.mActivity)
									.getChannelFlag()
									+ "#RESETPWD#"
									+ baseTab.mAct.TOKEN_ID
									+ "#"
									+ mTmpHelper.getString("user_id", "0");

							// The SMS goes out first. modifyPwd runs only from onAfterHandler,
							// whatever tag and data it receives.
							sendSMSHandler = new SendSMSHandler(getActivity().mActivity,
									PayConfigHelper.getInstance(baseTab.mAct.mActivity)
											.getSendSMSNumber(), context) {
								@Override
								public void onAfterHandler(String tag,
										String data) {
									modifyPwd();
								}
							};
							sendSMSHandler.handler();
						}
					}
				});

		// 设置显示密码
		CheckBox display_pwd_check = ((CheckBox) mainView
				.findViewById(UiUtils.getId("display_pwd_check")));
		// The field starts masked with the box unchecked, so the two agree on entry.
		display_pwd_check.setChecked(false);
		pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());// 设置字体样式
		display_pwd_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView,
							final boolean isChecked) {
						final Editable editable = pay_pwd.getText();
						// The length is taken before the input type changes, and setSelection uses
						// it to put the cursor back at the end.
						final int len = editable.length();
						if (isChecked) {
							// Event 2203 is logged only when the password is revealed, not when it
							// is hidden again.
							EventInfoUtil.getInstance(getActivity().mActivity)
									.writeInCache(2203);
							
							pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							pay_pwd.setSelection(len);
							UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());// 设置字体样式
						} else {
							pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							pay_pwd.setSelection(len);
							UserAccountLogin.setEditTextTextStyle(pay_pwd, pay_pwd.getInputType());// 设置字体样式
						}
					}
				});
	}
}
