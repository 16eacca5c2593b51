/*
 * Polls a payment server for the result of one payment transaction and turns each reply into
 * dialogs, analytics events, a balance update or a hand-off back to PayActivity. queryPayResult
 * builds one request and one response listener and then posts a message to mHandler. The handler
 * calls loopQueryPayResult, which sends the request through YeepayManager, and the listener's
 * onPostExeute either reposts the message after delayMillions or ends the loop with a dialog. The
 * fields requestCount, isBreak, startDate and the shared request and listener carry state from one
 * polling round to the next, so a single instance serves one transaction at a time.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UserAccount;
import com.zenlalio.android.coolplus.pay.mobile.message.request.QueryResultMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.QueryResultMessageResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.Date;

public class QueryPayResult {
    /**
     * what value of the only Handler message this class posts; each delivery triggers exactly one
     * server query.
     */
    private static final int QUERYRESULT_4_PAY = 2;
    private Activity mActivity = null;
    /**
     * Set to the transaction id on the failure paths below, from inside dialog callbacks, so it
     * only changes after the user taps the dialog's confirm button.
     */
    public static String oldPayTransID = "";
    public static String curPayTransID = "";
    public static boolean isCharge = false;
    private PayActivity mPayActivity = null;
    private ProgressYeepayListener queryPayResultListener = null;
    private QueryResultMessageRequest queryResultReq = null;
    /**
     * Overwritten in the constructor from preferences, in milliseconds, so this 3000 only matters
     * if the constructor is bypassed.
     */
    private int delayMillions = 3000; // 轮询查询充值结果间隔时间
    /**
     * Remaining automatic retries; decremented before each rescheduled query and restored to
     * requestMaxTimes when the user chooses to keep waiting.
     */
    private int requestCount = 3; // 轮询查询充值结果总次数
    private int requestMaxTimes = 0; //充值结果查询的最大次数
    public static int finalPrice = 0;
    /**
     * Once true, loopQueryPayResult sends nothing more. Nothing in this class resets it, so a
     * stopped instance stays stopped.
     */
    private boolean isBreak = false;
	private PreferencesHelper mHelper = null;	
	/**
	 * Bounds of the time window passed to the SMS check; startDate moves forward after each check
	 * so the windows do not overlap.
	 */
	private Date startDate, endDate;

    /**
     * Reads both polling settings from stored preferences, with a fallback for each when the
     * stored text is not an integer.
     */
    public QueryPayResult(PayActivity context){
        mPayActivity = context;
        mActivity = mPayActivity.mActivity;
        mHelper = new PreferencesHelper(mActivity);
    	// Fallback used only when parsing fails: a stored value of "abc" leaves 3, giving a 3000
    	// ms interval. A missing key yields the default "5", giving 5000 ms.
    	int delayTempInt = 3;
 		try {
			delayTempInt = Integer.parseInt(mHelper.getString(
							"query_pertime_period",
							"5"));
        } catch (Exception e) {
        	LogUtil.e("delayMillions" + e.toString());
        }
        // Converts seconds to milliseconds. A very large stored value could overflow int here,
        // since no range is checked.
        delayMillions = delayTempInt * 1000;
        try {
        	requestMaxTimes = Integer.parseInt(mHelper.getString(
			        "query_max_times",
			        "3"));
        } catch (Exception e) {
		    // A non-numeric stored count falls back to 3 retries.
		    requestMaxTimes = 3; 
		}
        // With requestMaxTimes 3 the loop sends up to 4 queries: the first, then three retries as
        // the count goes 3→2→1→0, before the timeout dialog appears.
        requestCount = requestMaxTimes;
    }

    /**
     *  查询支付结果 
     *  @param  nPayAccount 充值类型
     *  @param  payTransID 充值流水
     *  @param  smsSearchUtil 短信监听辅助类
     *  @param amount 充值价格
     */
    public void queryPayResult(final int nPayAccount, final String payTransID, final SmsSearchUtil smsSearchUtil, final int amount) {
        // The SMS window starts only when a helper is supplied. Without one, startDate stays as it
        // was and the SMS check below is skipped.
        if (null != smsSearchUtil) {
        	startDate = new Date();
    		LogUtil.e("startDate1" + startDate);
        }
        LogUtil.e("PayActivity", "queryPayResult()", "start query payResult");
        boolean isSyncResp = false; // 是否同步返回结果, true:同步；false：异步
        // The pricing response decides the mode: only the value 1 enables polling. Any other value
        // hands control straight back to PayActivity.
        if (1 == mPayActivity.mPricingMessageResponse.SyncRespFlag) {
            isSyncResp = true;
        } else {
            isSyncResp = false;
        }
        LogUtil.e("PayActivity", "queryPayResult()", "all pay type is synchronous value: isSyncResp =" + isSyncResp);
        // 同步
        if (isSyncResp) {
            // The request and listener are stored in fields because the handler reuses the same
            // objects for every polling round, not new ones per retry.
            queryResultReq = new QueryResultMessageRequest();
            queryResultReq.PayTransID = payTransID;
            queryPayResultListener = new ProgressYeepayListener(
                    mActivity, ResUtil.getInstance(mActivity).getString("pay_querying_payresult")) {
                @Override
                public void onPostExeute(BaseResponse response) {
                    LogUtil.e("pay response = " + response.toString());
                    LogUtil.e("pay response.getRetCode() = " + response.getRetCode());
                    // Return code 0 means the query itself succeeded, and OrderStatus decides the
                    // outcome. Codes -2, -1 and -99 are retried, and any other code shows an error
                    // dialog.
                    if (response.getRetCode() == 0) {
                        QueryResultMessageResponse queryResultMessageResponse = (QueryResultMessageResponse) response;
                        final int result = queryResultMessageResponse.OrderStatus;
                        LogUtil.e("PayActivity", "queryPayResult()", "query pay result: " + result + "(0:success  1:fail 99:Continue)");
                        // Status 0 keeps the loop going: an optional SMS check first, then another
                        // delayed query while retries remain.
                        if (result == 0) {
                        	if (null != smsSearchUtil) {
								endDate = new Date();
	                			LogUtil.e("startDate2" + String.valueOf(startDate));
                        		//短信辅助验证
						        int retState = smsSearchUtil.getSearchResult(startDate, endDate);
                        		startDate = endDate;
						        // A result of 1 ends polling: the pending delayed query is removed
						        // and isBreak blocks any query already in flight from being
						        // reposted.
						        if (1 == retState) {
						        	//充值失败
						        	mHandler.removeMessages(QUERYRESULT_4_PAY);
						        	isBreak = true;
                                    dismissPD();
                                    String failMsg = ResUtil.getInstance(
                                            mActivity).getString("outtimes_4_pay");
                                    MyMessageDialog dialog = new MyMessageDialog(
                                            mActivity).setMessage(failMsg).setCancelable(false).setOnSureEvent(new MyClickListener(){
                                        @Override
                                        public void onDlgClick(View v) {
                                        	EventInfoUtil.getInstance(mActivity).writeInCache(1509);
							            	Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
							            	oldPayTransID = payTransID;
							            	payFail();
                                        }
                                    });
                                    dialog.show();
									// Returns before the retry logic so no new query is scheduled
									// after the SMS check has ended the loop.
									return;
						        }
                        	}
                            // With retries left, one is consumed and the next query is posted
                            // after delayMillions. The return keeps the timeout dialog from
                            // showing.
                            if (requestCount > 0) {
                                requestCount--;
                                mHandler.sendEmptyMessageDelayed(QUERYRESULT_4_PAY, delayMillions);
                                return;
                            }
                            // Retries are used up. The confirm button restarts a full round of
                            // retries at once, and the cancel button ends polling without another
                            // query.
                            MyConfirmDialog dialog = new MyConfirmDialog(mActivity).setMessage(ResUtil
                                    .getInstance(mActivity).getString("pay_query_payresult_time_out"));
                            dialog.setCancelable(false).setOnSureEvent(new MyClickListener() {
                                @Override
                                public void onDlgClick(View v) {
                                    // 统计
                                    if (nPayAccount == 4 || nPayAccount == 5) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1510);
                                    } else if (nPayAccount == 2 || nPayAccount == 11) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1604);
                                    } else if (nPayAccount == 8) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1704);
                                    }
                                    // 重置尝试查询的次数
                                    requestCount = requestMaxTimes;
                                    // 继续查询
                                    mHandler.sendEmptyMessage(QUERYRESULT_4_PAY);
                                }
                            }).setOnCancelEvent(new MyClickListener() {
                                @Override
                                public void onDlgClick(View v) {
                                    // 统计
                                    if (nPayAccount == 4 || nPayAccount == 5) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1511);
                                    } else if (nPayAccount == 2 || nPayAccount == 11) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1605);
                                    } else if (nPayAccount == 8) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1705);
                                    }
                                    dismissPD();
                                }
                            });
                            dialog.show();
                        } else if (result == 1){
                            // 支付失败
                            // 统计
                            if (nPayAccount == 4 || nPayAccount == 5) {
                                EventInfoUtil.getInstance(mActivity).writeInCache(1514, "0");
                            } else if (nPayAccount == 2 || nPayAccount == 11) {
                                EventInfoUtil.getInstance(mActivity).writeInCache(1608, "0");
                            } else if (nPayAccount == 8) {
                                EventInfoUtil.getInstance(mActivity).writeInCache(1708, "0");
                            }
                        	if (amount > 0) {
								// Reloads the account from storage before the addition, so the sum
								// starts from the saved balance rather than a stale copy in
								// memory.
								UserAccount.getInstance().parseJson(mActivity);
								int balance = UserAccount.getInstance()
										.getAmount();
								int finalBalance = balance + amount;
								UserAccount.getInstance().setAmount(finalBalance);
								UserAccount.getInstance().save(mActivity);
								mPayActivity.mBalance = finalBalance;
                        	}
							dismissPD();
							mPayActivity.leadReg();
                            
                        } else {
                            dismissPD();
                            final String errormsg = queryResultMessageResponse.getErrormsg();
                            // Read inside the retCode == 0 branch, so the value logged with the
                            // event below is always 0.
                            final int errorCode = queryResultMessageResponse.getRetCode();
                            MyMessageDialog dialog = new MyMessageDialog(mActivity).setMessage(errormsg);
                            dialog.setCancelable(false).setOnSureEvent(new MyClickListener() {
                                @Override
                                public void onDlgClick(View v) {
                                    // 统计
                                    if (nPayAccount == 4 || nPayAccount == 5) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1514, errorCode+"");
                                    } else if (nPayAccount == 2 || nPayAccount == 11) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1608, errorCode+"");
                                    } else if (nPayAccount == 8) {
                                        EventInfoUtil.getInstance(mActivity).writeInCache(1708, errorCode+"");
                                    }
                                    if (result == 2) {
                                    	payFail();	
                                    }
                                    
                                	oldPayTransID = payTransID;
                                }
                            });
                            dialog.show();
                        }
                    } else if (response.getRetCode() == -2 || response.getRetCode() == -1 || response.getRetCode() == -99) {
                        if (requestCount > 0) {
                            requestCount--;
                            mHandler.sendEmptyMessageDelayed(QUERYRESULT_4_PAY, delayMillions);
                            // 统计
                            if (nPayAccount == 4 || nPayAccount == 5) {
                                EventInfoUtil.getInstance(mActivity).writeInCache(1515);
                            } else if (nPayAccount == 2 || nPayAccount == 11) {
                                EventInfoUtil.getInstance(mActivity).writeInCache(1609);
                            } else if (nPayAccount == 8) {
                                EventInfoUtil.getInstance(mActivity).writeInCache(1709);
                            }
                            return;
                        }
                        // Same timeout dialog as for status 0, differing only in the event numbers
                        // written for each button.
                        MyConfirmDialog dialog = new MyConfirmDialog(mActivity).setMessage(ResUtil
                                .getInstance(mActivity).getString("pay_query_payresult_time_out"));
                        dialog.setCancelable(false).setOnSureEvent(new MyClickListener() {
                            @Override
                            public void onDlgClick(View v) {
                                // 统计
                                if (nPayAccount == 4 || nPayAccount == 5) {
                                    EventInfoUtil.getInstance(mActivity).writeInCache(1512);
                                } else if (nPayAccount == 2 || nPayAccount == 11) {
                                    EventInfoUtil.getInstance(mActivity).writeInCache(1606);
                                } else if (nPayAccount == 8) {
                                    EventInfoUtil.getInstance(mActivity).writeInCache(1706);
                                }
                                // 重置尝试查询的次数
                                requestCount = requestMaxTimes;
                                // 继续查询
                                mHandler.sendEmptyMessage(QUERYRESULT_4_PAY);
                            }
                        }).setOnCancelEvent(new MyClickListener() {
                            @Override
                            public void onDlgClick(View v) {
                                // 统计
                                if (nPayAccount == 4 || nPayAccount == 5) {
                                    EventInfoUtil.getInstance(mActivity).writeInCache(1513);
                                } else if (nPayAccount == 2 || nPayAccount == 11) {
                                    EventInfoUtil.getInstance(mActivity).writeInCache(1607);
                                } else if (nPayAccount == 8) {
                                    EventInfoUtil.getInstance(mActivity).writeInCache(1707);
                                }
                                dismissPD();
                            }
                        });
                        dialog.show();
                    } else {
                        // 统计
                        if (nPayAccount == 4 || nPayAccount == 5) {
                            EventInfoUtil.getInstance(mActivity).writeInCache(1514, response.getRetCode() + "");
                        } else if (nPayAccount == 2 || nPayAccount == 11) {
                            EventInfoUtil.getInstance(mActivity).writeInCache(1608, response.getRetCode() + "");
                        } else if (nPayAccount == 8) {
                            EventInfoUtil.getInstance(mActivity).writeInCache(1514, response.getRetCode() + "");
                        }
                        // Supplies a fallback message so the dialog never shows empty text. It
                        // writes into the response object itself.
                        if (TextUtils.isEmpty(response.ErrorMsg)) {
                             response.ErrorMsg = ResUtil.getInstance(mActivity).getString("pay_network_unconnent");
                        }
                        MyMessageDialog dialog = new MyMessageDialog(mActivity).setMessage(response.ErrorMsg);
                        dialog.setCancelable(false).setOnSureEvent(new MyClickListener() {
                            @Override
                            public void onDlgClick(View v) {
                                dismissPD();
                            }
                        });
                        dialog.show();
                    }
                }
            };
            // Posting the first query through the handler runs it on the handler's thread, the
            // same path every retry uses.
            mHandler.sendEmptyMessage(QUERYRESULT_4_PAY);
        } else { // 不同步 
            // In asynchronous mode no query is made and none of the polling state is touched.
            mPayActivity.payReqSucc();
        }
    }

			/**
			 * Created with the no-argument constructor, so it is bound to the Looper of the thread
			 * that constructs this object, and all queries start from that thread.
			 */
			private Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case QUERYRESULT_4_PAY:
						// Always passes the fields set by the latest queryPayResult call. Calling
						// that method again before a loop ends replaces the request and listener
						// used by pending messages.
						loopQueryPayResult(queryResultReq, queryPayResultListener);
						break;
					default:
						break;
					}
				}
			};
			/**
			 * 轮询查询充值结果
			 */
			private void loopQueryPayResult(QueryResultMessageRequest request,
					ProgressYeepayListener listener) {
				// Checked at delivery time, so a message posted before isBreak was set still sends
				// nothing.
				if (!isBreak) {
					YeepayManager.getInstance().queryResult(mPayActivity, request, listener);
				}
			}
    /**
     *  弹出失败的toast
     */
			private void payFail() {
				// Only shows the message; it neither stops polling nor changes any state.
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
			}
}
