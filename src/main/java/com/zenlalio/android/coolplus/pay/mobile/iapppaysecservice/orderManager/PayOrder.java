/*
 * Sends the three payment steps (card payment, order creation and payment) through the shared
 * YeepayManager instance and turns each reply into either a caller callback or an error dialog.
 * Each method hands the manager a ProgressYeepayListener labelled with a localized progress text,
 * and overrides onPostExeute to route the BaseResponse. An accepted return code passes the
 * response to the supplied PayOrderCallBack. Any other code shows a non-cancelable MyMessageDialog
 * with the server's ErrorMsg, or the "pay_network_unconnent" string when that message is empty.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager;

import android.text.TextUtils;
import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.request.CardPayMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PayMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;

/**
 * 该类使用来处理所有支付类型的支付流程.
 * 
 *
 */
public class PayOrder {

	/**
	 * 神州付类型支付.
	 * 
	 * @param request
	 * @param pCallBack
	 * @param activity 
	 */
	public void card_pay(final PayActivity activity,CardPayMsgRequest request,
			final PayOrderCallBack pCallBack) {
		// Card payment: only return code 0 is treated as success; every other code, including -99,
		// goes to the error dialog.
		YeepayManager.getInstance().cardPay(activity,
				request,
				new ProgressYeepayListener(activity.mActivity,
						ResUtil.getInstance(activity.mActivity).getString("pay_shenzhoufu_paying")) {
					@Override
					public void onPostExeute(BaseResponse response) {
						LogUtil.e("order  response = " + response.toString());
						LogUtil.e("order  response.getRetCode() = " + response.getRetCode());
						// super.onPostExeute is called only on success here. On failure the
						// inherited dismissPD is put off until the user taps the dialog's button.
						if (response.getRetCode() == 0) {
							super.onPostExeute(response);
							pCallBack.PCallBack(response);
						} else {
							// The fallback is written into the response object itself, so anything
							// else holding this response sees the replaced ErrorMsg.
							if(TextUtils.isEmpty(response.ErrorMsg))
							{
								response.ErrorMsg = ResUtil.getInstance(activity.mActivity).getString("pay_network_unconnent");
							}
							new MyMessageDialog(activity.mActivity)
							.setMessage(response.ErrorMsg)
							.setCancelable(false)
							.setOnSureEvent(new MyClickListener() {
								@Override
								public void onDlgClick(View v) {
									// Runs only after the user confirms the error, so whatever
									// dismissPD clears stays in place while the dialog is shown.
									dismissPD();
								}
							}).show();
						}
					}
				});
	}

	/**
	 * 请求订单类.
	 * 
	 * @param request
	 * @param pCallBack
	 * @param activity 
	 */
	public void order(final PayActivity activity,OrderMsgRequest request,final PayOrderCallBack pCallBack) {
		// Order request: super.onPostExeute runs first for every reply, before the return code is
		// checked.
		YeepayManager.getInstance().order(activity,
				request,
				new ProgressYeepayListener(activity.mActivity,
						ResUtil.getInstance(activity.mActivity).getString("pay_handling")) {
					@Override
					public void onPostExeute(BaseResponse response) {
						super.onPostExeute(response);
						// Only 0 counts as success; -99 gets its own fixed "system busy" message
						// instead of the server text.
						if (response.getRetCode() == 0) {
							pCallBack.PCallBack(response);
						} else if (response.getRetCode() == -99) {
							// 服务器响应“系统忙”
							new MyMessageDialog(activity.mActivity)
									.setMessage("系统忙,请稍后再试!").setCancelable(false)
									.setOnSureEvent(new MyClickListener() {
										@Override
										public void onDlgClick(View v) {
											// The busy case ends the flow through
											// activity.payFail(), while other failures only show
											// the message.
											activity.payFail();
										}
									}).show();
						} else {
							if(TextUtils.isEmpty(response.ErrorMsg))
							{
								response.ErrorMsg = ResUtil.getInstance(activity.mActivity).getString("pay_network_unconnent");
							}
							new MyMessageDialog(activity.mActivity).setMessage(response.ErrorMsg)
									.setCancelable(false)
									.setOnSureEvent(new MyClickListener() {
										// Empty handler: confirming a general order error triggers
										// no follow-up and no retry.
										@Override
										public void onDlgClick(View v) {
										}
									}).show();
						}
					}
				});
	}
	

	/**
	 * 点击支付的时候进行的操作
	 * 
	 * @param request
	 * @param pCallBack
	 * @param activity 
	 */
	public void pay(final PayActivity activity,PayMessageRequest request,final PayOrderCallBack pCallBack) {
		YeepayManager.getInstance().pay(activity,
				request,
				new ProgressYeepayListener(activity.mActivity,
				ResUtil.getInstance(activity.mActivity).getString("pay_paying")) {
					@Override
					public void onPostExeute(BaseResponse response) {
						super.onPostExeute(response);
						// Return code 106 is accepted alongside 0, so the callback must handle
						// both codes.
						if (response.getRetCode() == 0 || response.getRetCode() == 106) {
							pCallBack.PCallBack(response);
						} else {
							if(TextUtils.isEmpty(response.ErrorMsg))
							{
								// Same fallback as the other two methods when the server sends no
								// ErrorMsg.
								response.ErrorMsg = ResUtil.getInstance(activity.mActivity).getString("pay_network_unconnent");
							}
							new MyMessageDialog(activity.mActivity)
							.setMessage(response.ErrorMsg)
							.setCancelable(false)
							.setOnSureEvent(new MyClickListener() {
								@Override
								public void onDlgClick(View v) {
								}
							}).show();
						}
					}
				});
	}
}
