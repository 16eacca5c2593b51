/*
 * Polls the server for the result of a charge identified by payTransID, and retries until the
 * order settles or the retry budget runs out. The constructor reads the polling period and the
 * retry limit from PreferencesHelper. queryChargeResult stores a fresh request and listener in
 * fields and posts a message. The Handler then calls loopQueryChargeResult, which sends the query
 * unless isBreak is set. The listener's reply handling re-posts delayed messages for order status
 * 0 and for return codes -2, -1 and -99, and decrements the shared requestCount on each retry.
 * Once that count reaches zero, a confirm dialog lets the user reset it or stop.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyConfirmDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SmsSearchUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UserAccount;
import com.zenlalio.android.coolplus.pay.mobile.message.request.QueryResultMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.QueryResultMessageResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.Date;

public class QueryChargeResult {
	/**
	 * The only message code the Handler acts on; it is used both to post queries and to remove
	 * pending ones.
	 */
	private static final int QUERYRESULT_4_CHARGE = 1;
	private PayActivity mPayActivity;
	private Activity mActivity;
	/**
	 * Delay in milliseconds between retries, taken from a preference that stores whole seconds.
	 */
	private int delayMillions;
	private Date startDate;
	private Date endDate;
	private QueryResultMessageRequest request;
	private ProgressYeepayListener listener;
	private PreferencesHelper mHelper;
	/**
	 * requestCount counts down from requestMaxTimes and is reset to it when the user asks for
	 * another query round.
	 */
	private int requestMaxTimes;
	private int requestCount;
	/**
	 * Once true, queries are no longer sent for this instance; nothing in this class sets it back
	 * to false.
	 */
	private boolean isBreak = false;

	public QueryChargeResult(PayActivity payActivity) {
		this.mPayActivity = payActivity;
		this.mActivity = mPayActivity.mActivity;
		mHelper = new PreferencesHelper(this.mActivity);
		// Two defaults apply: a missing preference reads as "5" (5000 ms), while an unparsable
		// stored value leaves time at 3 (3000 ms).
		int time = 3;
		try {
			time = Integer.parseInt(mHelper.getString(
					"query_pertime_period", "5"));
		} catch (Exception e) {
			LogUtil.e("delayMillions" + e.toString());
		}
		delayMillions = time * 1000;
		try {
			requestMaxTimes = Integer.parseInt(mHelper.getString(
					"query_max_times", "3"));
		} catch (Exception e) {
			requestMaxTimes = 3;
		}
		// With the default 3, one query plus three delayed retries run before the no-status dialog
		// appears.
		requestCount = requestMaxTimes;
 
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds this object.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERYRESULT_4_CHARGE:
				// Reads the request and listener fields, so a later queryChargeResult call
				// replaces what queued messages will send.
				loopQueryChargeResult(request, listener);
				break;

			default:
				break;
			}
		}
	};

	private void loopQueryChargeResult(QueryResultMessageRequest request,
			ProgressYeepayListener listener) {
		if (!isBreak) {
			YeepayManager.getInstance().queryResult(mPayActivity, request,
					listener);
		}
	}

	/**
	 * nPayAccount only picks the statistics event codes: 4/5, 2/11 and 8 each have their own set,
	 * and other values record nothing. When smsSearchUtil is null, the SMS check is skipped.
	 */
	public void queryChargeResult(final int nPayAccount,
			String payTransID, final SmsSearchUtil smsSearchUtil, final ICallBack callBack) {
		if (smsSearchUtil != null) {
			// startDate is set only when an SMS search will use it as the start of its time
			// window.
			startDate = new Date();
			LogUtil.e(
					"startDate: "
							+ StringUtil.getWholeDateTimeString(startDate));
		}
		request = new QueryResultMessageRequest();
		request.setPayTransID(payTransID);
		listener = new ProgressYeepayListener(mActivity,
				ResUtil.getInstance(mActivity).getString("pay_card_charging")) {
			@Override
			public void onPostExeute(BaseResponse response) {
				if (response != null && response.getRetCode() == 0) {
					// 查询结果返回请求成功
					QueryResultMessageResponse qResponse = (QueryResultMessageResponse) response;
					int orderStatus = qResponse.OrderStatus;
					if (orderStatus == 1) {
						dismissPD();
						// 更新账户余额
						UserAccount.getInstance().parseJson(mActivity);
						int amount = qResponse.Amount;
						UserAccount.getInstance().setAmount(amount);
						UserAccount.getInstance().save(mActivity);
						mPayActivity.mBalance = qResponse.Amount;
						callBack.onCallBack();
						if (mPayActivity.isAutoPay) {
							mPayActivity.handleAiBeiBi(false);
						}
					} else if (orderStatus == 0) {
						if (smsSearchUtil != null) {
							endDate = new Date();
							LogUtil.e("startDate2" + startDate);
							// Searches the window from the previous check to now, then moves
							// startDate forward so the next check covers only newer time.
							int result = smsSearchUtil.getSearchResult(
									startDate, endDate);
							startDate = endDate;
							// A result of 1 ends polling: pending retries are removed and isBreak
							// blocks any query posted later, including from dialogs.
							if (1 == result) {
								dismissPD();
								mHandler.removeMessages(QUERYRESULT_4_CHARGE);
								isBreak = true;
								String msg = ResUtil.getInstance(mActivity)
										.getString("outtimes_4_charge");
								new MyMessageDialog(mActivity).setMessage(msg)
										.setCancelable(false)
										.setOnSureEvent(new MyClickListener() {
											@Override
											public void onDlgClick(View v) {
												EventInfoUtil
														.getInstance(mActivity)
														.writeInCache(1509);
											}
										}).show();
								return;
							}
						}
						// 订单状态未知，延时重试查询
						if (requestCount > 0) {
							requestCount--;
							mHandler.sendEmptyMessageDelayed(
									QUERYRESULT_4_CHARGE, delayMillions);
						} else {
							// 重试次数用完时提示用户手动查询
							new MyConfirmDialog(mActivity)
									.setMessage(
											ResUtil.getInstance(mActivity)
													.getString(
															"pay_card_charge_no_status"))
									.setCancelable(false)
									.setOnSureEvent(
											ResUtil.getInstance(mActivity)
													.getString("pay_btn_now"),
											new MyClickListener() {
												@Override
												public void onDlgClick(View v) {
													if (nPayAccount == 4
															|| nPayAccount == 5) {
														EventInfoUtil
																.getInstance(
																		mActivity)
																.writeInCache(
																		1510);
													} else if (nPayAccount == 2
															|| nPayAccount == 11) {
														EventInfoUtil
																.getInstance(
																		mActivity)
																.writeInCache(
																		1604);
													} else if (nPayAccount == 8) {
														EventInfoUtil
																.getInstance(
																		mActivity)
																.writeInCache(
																		1704);
													}
													// Restarts the full retry budget and queries at once
													// with no delay.
													requestCount = requestMaxTimes;
													mHandler.sendEmptyMessage(QUERYRESULT_4_CHARGE);
												}
											})
									.setOnCancelEvent(
											ResUtil.getInstance(mActivity)
													.getString("pay_wait_query"),
											new MyClickListener() {
												@Override
												public void onDlgClick(View v) {
													if (nPayAccount == 4
															|| nPayAccount == 5) {
														EventInfoUtil
																.getInstance(
																		mActivity)
																.writeInCache(
																		1511);
													} else if (nPayAccount == 2
															|| nPayAccount == 11) {
														EventInfoUtil
																.getInstance(
																		mActivity)
																.writeInCache(
																		1605);
													} else if (nPayAccount == 8) {
														EventInfoUtil
																.getInstance(
																		mActivity)
																.writeInCache(
																		1705);
													}
													// Choosing to wait sends no further query and only
													// dismisses the progress state.
													dismissPD();
												}
											}).show();
						}
					} else {
						// In this branch the return code is always 0, so the event records 0
						// together with the unexpected order status path.
						if (nPayAccount == 4
								|| nPayAccount == 5) {
							EventInfoUtil.getInstance(mActivity).writeInCache(
									1514,
									response.getRetCode() + "");
						} else if (nPayAccount == 2
								|| nPayAccount == 11) {
							EventInfoUtil.getInstance(mActivity).writeInCache(
									1608,
									response.getRetCode() + "");
						} else if (nPayAccount == 8) {
							EventInfoUtil.getInstance(mActivity).writeInCache(
									1708,
									response.getRetCode() + "");
						}
						dismissPD();
						Toast.makeText(mActivity, qResponse.getErrormsg(),
								Toast.LENGTH_SHORT).show();
					}
				} else if (response.getRetCode() == -2
						|| response.getRetCode() == -1
						|| response.getRetCode() == -99) {
					if (requestCount > 0) {
						requestCount--;
						mHandler.sendEmptyMessageDelayed(QUERYRESULT_4_CHARGE,
								delayMillions);
						// A retry event is recorded for each delayed retry, not once per query
						// round.
						if (nPayAccount == 4
								|| nPayAccount == 5) {
							EventInfoUtil.getInstance(mActivity).writeInCache(
									1515);
						} else if (nPayAccount == 2
								|| nPayAccount == 11) {
							EventInfoUtil.getInstance(mActivity).writeInCache(
									1609);
						} else if (nPayAccount == 8) {
							EventInfoUtil.getInstance(mActivity).writeInCache(
									1709);
						}
					} else {
						// Same choice as the status-0 dialog, but it records a different pair of
						// event codes so the two causes can be told apart.
						new MyConfirmDialog(mActivity)
								.setMessage(
										ResUtil.getInstance(mActivity)
												.getString(
														"pay_card_charge_no_status"))
								.setCancelable(false)
								.setOnSureEvent(
										ResUtil.getInstance(mActivity)
												.getString("pay_btn_now"),
										new MyClickListener() {
											@Override
											public void onDlgClick(View v) {
												if (nPayAccount == 4
														|| nPayAccount == 5) {
													EventInfoUtil
															.getInstance(mActivity)
															.writeInCache(
																	1512);
												} else if (nPayAccount == 2
														|| nPayAccount == 11) {
													EventInfoUtil
															.getInstance(mActivity)
															.writeInCache(
																	1606);
												} else if (nPayAccount == 8) {
													EventInfoUtil
															.getInstance(mActivity)
															.writeInCache(
																	1706);
												}
												// Resets the budget and queries immediately, as in
												// the status-0 dialog.
												requestCount = requestMaxTimes;
												mHandler.sendEmptyMessage(QUERYRESULT_4_CHARGE);
											}
										})
								.setOnCancelEvent(
										ResUtil.getInstance(mActivity)
												.getString("pay_wait_query"),
										new MyClickListener() {
											@Override
											public void onDlgClick(View v) {
												if (nPayAccount == 4
														|| nPayAccount == 5) {
													EventInfoUtil
															.getInstance(mActivity)
															.writeInCache(
																	1513);
												} else if (nPayAccount == 2
														|| nPayAccount == 11) {
													EventInfoUtil
															.getInstance(mActivity)
															.writeInCache(
																	1607);
												} else if (nPayAccount == 8) {
													EventInfoUtil
															.getInstance(mActivity)
															.writeInCache(
																	1707);
												}
												dismissPD();
											}
										}).show();
					}
				} else {
					// Any other return code ends polling here: it is recorded with the code, and
					// the server message is shown, or the network fallback text when that message
					// is empty.
					if (nPayAccount == 4
							|| nPayAccount == 5) {
						EventInfoUtil.getInstance(mActivity).writeInCache(
								1514,
								response.getRetCode() + "");
					} else if (nPayAccount == 2
							|| nPayAccount == 11) {
						EventInfoUtil.getInstance(mActivity).writeInCache(
								1608,
								response.getRetCode() + "");
					} else if (nPayAccount == 8) {
						EventInfoUtil.getInstance(mActivity).writeInCache(
								1708,
								response.getRetCode() + "");
					}
					dismissPD();
					if (TextUtils.isEmpty(response.getErrorMsg())) {
						Toast.makeText(
								mActivity,
								ResUtil.getInstance(mActivity).getString(
										"pay_network_unconnent"),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, response.getErrorMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		// Posting the first query through the Handler means it runs on the Handler's thread in a
		// later message turn, not inside this call.
		mHandler.sendEmptyMessage(QUERYRESULT_4_CHARGE);
	}
}
