/*
 * Sends payment-service requests in the background over HTTP and hands each parsed response back
 * to a listener. Each public request method stamps the request with the next message id and
 * usually the activity's token. It then pairs the request with an empty response object of the
 * matching type and a module name, and runs a YeepayTask. The task checks the network on the UI
 * thread, then signs and posts the JSON body in the background using a scheme chosen by command
 * id. It parses the reply into the response and reports it to the listener on the UI thread.
 * Failures reach the listener as a bare response with return code -2, -99, -1 or 996 rather than
 * as exceptions.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service;

import android.os.AsyncTask;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.NewIYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network.HttpConnectWrapper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network.HttpPkg;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.InitKeyHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.request.BaseRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.BegSessionMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.CardPayMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.ConfigMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.EndSessionMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.GetChargeListMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.GetChrHisMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.GetSubHisMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.InitMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PayConfirmMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PayMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PayResultNotifyMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PricingMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.QueryResultMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserActiveMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserAuthMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserRegisteMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserUpdateMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BegSessionMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.CardPayMsgResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ConfigMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.EndSessionMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.GetChargeListMsgResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.GetChrHisMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.GetSubHisMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.InitMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.OrderMsgResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.PayConfirmMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.PayMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.PayResultNotifyMsgResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.PricingMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.QueryResultMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserActiveMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserAuthMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserRegisteMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserUpdateMessageResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class YeepayManager {
	/**
	 * Message-id counter shared by every caller in the process. Because getIncrementMsgID resets
	 * it, the ids it hands out stay between 1 and 10000.
	 */
	private static AtomicInteger mMsgId = new AtomicInteger(1);
	/**
	 * Created eagerly; the constructor is private, so getInstance always returns this one object.
	 */
	private static YeepayManager mMarketManager = new YeepayManager();

	/**
	 * Default preferences helper. Only the command-1 signing branch creates it, and checkBodySign
	 * receives it for every later response check, so before any command-1 task has run the value
	 * passed is null.
	 */
	private PreferencesHelper mHelper = null;
	/**
	 * Helper on the "pay_tmpkeyfile" preferences. init, endSession and every task constructor
	 * replace it; within this class it is only assigned.
	 */
	private PreferencesHelper mTmpHelper = null;

	private YeepayManager() {
	}

	/**
	 * The lock makes the range check, reset and increment one step. Example: after 10000 is
	 * returned the counter holds 10001, so the next call resets it to 1 and returns 1.
	 */
	public static synchronized int getIncrementMsgID() {
		if (mMsgId.get() > 10000 || mMsgId.get() <= 0) {
			mMsgId.set(1);
		}

		return mMsgId.getAndIncrement();
	}

	public static synchronized YeepayManager getInstance() {
		return mMarketManager;
	}

	/**
	 * Reads the whole stream as text using the platform default charset, joining lines with their
	 * terminators removed. Returns null for a null stream, and also when reading throws, because
	 * the exception is swallowed before the result is assigned.
	 */
	public static String getStreamString(InputStream in) {
		String str = null;
		try {
			if (in != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));

				StringBuffer buffer = new StringBuffer();
				String temp;
				new String("");
				while ((temp = reader.readLine()) != null) {
					buffer.append(temp);
				}
				str = buffer.toString();
			}
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Starting a session sets no token id, only the message id, and targets the "passport" module.
	 */
	public void begSession(PayActivity context, BegSessionMessageRequest request,
			NewIYeepayListener iYeepayListener) {
		request.setMessageId(getIncrementMsgID());
		new YeepayTask(new Param(context, "passport", request, new BegSessionMessageResponse(), iYeepayListener))
				.execute();
	}

	public void cardPay(PayActivity context, CardPayMsgRequest request, NewIYeepayListener iYeepayListener) {
		// The token is read from the activity when the call is made, so it must already be set by
		// an earlier session step.
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		CardPayMsgResponse response = new CardPayMsgResponse();
		new YeepayTask(new Param(context, "account", request, response, iYeepayListener)).execute();
	}

	/**
	 * Writes the request's public fields directly. The task only runs when a non-empty token
	 * exists; otherwise nothing is sent and the listener is never called.
	 */
	public void endSession(PayActivity context, EndSessionMessageRequest request,
			NewIYeepayListener iYeepayListener) {
		mTmpHelper = new PreferencesHelper(context.mActivity, "pay_tmpkeyfile");
		request.MsgID = getIncrementMsgID();
		request.TokenID = context.TOKEN_ID;

		if (request.TokenID != null && !"".equals(request.TokenID)) {
			new YeepayTask(new Param(context, "passport", request, new EndSessionMessageResponse(), iYeepayListener))
					.execute();
		}

	}

	public void getChargetypeList(PayActivity context, GetChargeListMsgRequest request,
			NewIYeepayListener iYeepayListener) {
		// Logs the token at error level before the token is attached.
		LogUtil.e("tokenid: " + context.TOKEN_ID);
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());
		Param param = new Param(context, "account", request, new GetChargeListMsgResponse(), iYeepayListener);
		new YeepayTask(param).execute();

	}

	public void getChrhis(PayActivity context, GetChrHisMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		new YeepayTask(new Param(context, "account", request, new GetChrHisMessageResponse(), iYeepayListener))
				.execute();
	}

	/**
	 * Configuration goes to "passport" but, unlike begSession and init, carries the token.
	 */
	public void getConfig(PayActivity context, ConfigMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		new YeepayTask(new Param(context, "passport", request, new ConfigMessageResponse(), iYeepayListener)).execute();
	}

	/**
	 * History of this kind is sent to the "charge" module; the request text is logged first.
	 */
	public void getSubhis(PayActivity context, GetSubHisMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());
		LogUtil.e("request = " + request.toString());
		new YeepayTask(new Param(context, "charge", request, new GetSubHisMessageResponse(), iYeepayListener)).execute();
	}

	/**
	 * Like begSession, this sets no token; it replaces the temporary helper before the task
	 * replaces it again.
	 */
	public void init(PayActivity context, InitMessageRequest request, NewIYeepayListener iYeepayListener) {
		mTmpHelper = new PreferencesHelper(context.mActivity, "pay_tmpkeyfile");
		request.setMessageId(getIncrementMsgID());
		new YeepayTask(new Param(context, "passport", request, new InitMessageResponse(), iYeepayListener)).execute();
	}

	public void order(PayActivity context, OrderMsgRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		OrderMsgResponse response = new OrderMsgResponse();

		new YeepayTask(new Param(context, "account", request, response, iYeepayListener)).execute();
	}

	/**
	 * The node id is always overwritten with "0", whatever the caller put there.
	 */
	public void pay(PayActivity context, PayMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());
		request.setNodeId("0");

		new YeepayTask(new Param(context, "account", request, new PayMessageResponse(), iYeepayListener)).execute();
	}

	/**
	 * Confirmation targets "charge", while pay itself targets "account".
	 */
	public void payConfirm(PayActivity context, PayConfirmMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		new YeepayTask(
				new Param(context, "charge", request, new PayConfirmMessageResponse(), iYeepayListener)).execute();
	}

	/**
	 * The payment result notice is sent to the "account" module with the current token.
	 */
	public void payResultNotify(PayActivity context, PayResultNotifyMsgRequest request,
			NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		new YeepayTask(
				new Param(context, "account", request, new PayResultNotifyMsgResponse(), iYeepayListener)).execute();
	}

	/**
	 * Pricing targets "charge", like payConfirm and getSubhis.
	 */
	public void pricing(PayActivity context, PricingMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		new YeepayTask(new Param(context, "charge", request, new PricingMessageResponse(), iYeepayListener)).execute();
	}

	public void queryResult(PayActivity context, QueryResultMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		Param param = new Param(context, "account", request, new QueryResultMessageResponse(), iYeepayListener);
		new YeepayTask(param).execute();

	}

	/**
	 * User account calls (userActive, userAuth, userRegister, userUpdate) all go to "passport"
	 * with the current token.
	 */
	public void userActive(PayActivity context, UserActiveMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		UserActiveMessageResponse response = new UserActiveMessageResponse();
		new YeepayTask(new Param(context, "passport", request, response, iYeepayListener)).execute();
	}

	public void userAuth(PayActivity context, UserAuthMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		new YeepayTask(new Param(context, "passport", request, new UserAuthMessageResponse(), iYeepayListener)).execute();
	}

	public void userRegister(PayActivity context, UserRegisteMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		new YeepayTask(new Param(context, "passport", request, new UserRegisteMessageResponse(), iYeepayListener))
				.execute();
	}

	public void userUpdate(PayActivity context, UserUpdateMessageRequest request, NewIYeepayListener iYeepayListener) {
		request.setTokenId(context.TOKEN_ID);
		request.setMessageId(getIncrementMsgID());

		new YeepayTask(new Param(context, "passport", request, new UserUpdateMessageResponse(), iYeepayListener))
				.execute();
	}

	/**
	 * Bundles one call for a task. The task may swap response for a bare BaseResponse on failure,
	 * so listeners must use the object they receive, not the one the caller created.
	 */
	static class Param {
		public PayActivity context;
		public BaseRequest request;
		public BaseResponse response;
		/**
		 * Milliseconds to sleep before sending. Nothing shown sets it, so requests go out
		 * immediately.
		 */
		public int delayMillions = 0; // 延时时间
		public NewIYeepayListener listener;
		/**
		 * Passed as the first argument to httpPost; the values used here are "passport", "account"
		 * and "charge".
		 */
		public String module;

		public Param(PayActivity context, String module, BaseRequest request, BaseResponse response,
				NewIYeepayListener listener) {
			this.context = context;
			this.module = module;
			this.request = request;
			this.response = response;
			this.listener = listener;
		}
	}

	/**
	 * One task per request, run through the AsyncTask lifecycle: onPreExecute, doInBackground,
	 * onPostExecute. As an inner class it reads and writes the manager's helper fields.
	 */
	class YeepayTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set on the UI thread in onPreExecute, then read by the other two steps. When false, the
		 * background step does nothing and onPostExecute skips the listener, because the offline
		 * result has already been delivered.
		 */
		private boolean netConnect = false;
		private Param param;
		private String randomKey;

		public YeepayTask(Param param) {
			this.param = param;
			mTmpHelper = new PreferencesHelper(param.context.mActivity, "pay_tmpkeyfile");
			// Captured when the task is built, so signing and response checking use the key as it
			// was then, even if the activity's key changes later.
			this.randomKey = param.context.RANDOM_KEY;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (netConnect) {
				if (param.delayMillions > 0) {
					try {
						Thread.sleep(param.delayMillions);
					} catch (Exception e) {
					}
				}

				try {

					HttpPkg pkg = null;
					HttpConnectWrapper wrap = new HttpConnectWrapper(param.context.mActivity);
					String reqJson = null;
					try {
						// If serialization throws, reqJson stays null and the request still
						// proceeds with a null body.
						reqJson = param.request.toJson();
					} catch (Exception expReq) {
						LogUtil.e("YeepayManager", "doInBackground()", expReq.toString());
					}
					LogUtil.e("YeepayManager", "doInBackground()",
							"request CommandID = " + param.request.CommandID + "  and this is response CommandID = "
									+ param.response.getCommandID());
					LogUtil.e("req=" + reqJson);
					try {
						Hashtable<String, String> hashtable = new Hashtable<String, String>();
						String headSign = null;
						// The signing scheme depends on the command id. Command 1 signs the body's
						// MD5 with the client private and module keys. Command 769 signs it with
						// the init request's SignKeySeq. Any other command hashes the random key
						// wrapped around the body, e.g. key "k" and body "{}" give the MD5 of
						// "k{}k".
						if (1 == param.request.CommandID) {
							String hashBeg = DesProxy.md5Digest(reqJson);
							if (mHelper == null) {
								mHelper = new PreferencesHelper(param.context.mActivity);
							}
							headSign = DesProxy.signBegMsg(hashBeg, InitKeyHelper.getInstance().getClientPrivateKey(),
									InitKeyHelper.getInstance().getClientModuleKey());
						} else if (769 == param.request.CommandID) {
							// The cast expects command 769 to come with an InitMessageRequest. If
							// it throws, the handler below leaves pkg null, which yields -99.
							InitMessageRequest tmpRequest = (InitMessageRequest) param.request;
							String md5 = DesProxy.md5Digest(reqJson);
							headSign = DesProxy.signInitMsg(md5, tmpRequest.SignKeySeq);
						} else if (17 == param.request.CommandID) {
							String md5 = randomKey + reqJson + randomKey;
							headSign = DesProxy.md5Digest(md5);
						} else {
							if (mTmpHelper == null) {
								mTmpHelper = new PreferencesHelper(param.context.mActivity, "pay_tmpkeyfile");
							}
							String md5 = randomKey + reqJson + randomKey;
							headSign = DesProxy.md5Digest(md5);
						}

						// The signature goes in the "Body-Sign" header of the post.
						hashtable.put("Body-Sign", headSign);
						pkg = wrap.httpPost(param.module, reqJson, hashtable, param.request.CommandID);
					} catch (Exception expPost) {
						LogUtil.e("YeepayManager", "doInBackground()", expPost.toString());
					}
					if (pkg != null) {
						// reqJson is reused to hold the response body, which is parsed into the
						// typed response created by the caller.
						reqJson = pkg.getBody();
						LogUtil.e("resp=" + reqJson);
						LogUtil.e("YeepayManager", "doInBackground()",
								"respones CommandID = " + param.response.getCommandID()
										+ "  and this is request CommandID = " + param.request.CommandID);
						param.response.parseJson(reqJson);
						// The parsed command id is copied onto the package before its body
						// signature is checked.
						pkg.setCommandID(param.response.getCommandID());
						// a successful response whose body signature does not verify is rejected
						if (32785 != param.response.getCommandID()
								&& param.response.getRetCode() == 0
								&& !pkg.checkBodySign(randomKey, mHelper)) {
							// The anonymous bare response drops every parsed field; 996 marks a
							// signature mismatch.
							param.response = new BaseResponse() {
							};
							param.response.setRetCode(996);
						}
					} else {
						// Records event 1102, the same code written when every online task starts.
						EventInfoUtil.getInstance(param.context.mActivity)
								.writeInCache(1102);
						LogUtil.e("YeepayManager", "doInBackground()", "no response!!");
						param.response = new BaseResponse() {
						};
						// -99 means no package came back, either because the post failed or
						// because it returned null.
						param.response.setRetCode(-99);
					}
				} catch (Exception e) {
					// -1 covers anything else thrown after the post, such as parseJson failing on
					// the body.
					param.response = new BaseResponse() {
					};
					param.response.setRetCode(-1);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			LogUtil.e("netConnect = " + netConnect);
			if (netConnect) {
				if (param != null && param.listener != null) {
					param.listener.onPostExeute(param.response);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The network check runs on the UI thread before any background work starts.
			netConnect = ToolUtils.isNetworkAvailable(param.context.mActivity);

			// network invalid, exit
			if (!netConnect) {
				LogUtil.e("YeepayManager", "onPreExecute()", "Network invalid, return RetCode = -2");
				// When offline, -2 goes straight to the listener's onPostExeute without calling
				// its onPreExecute. doInBackground still runs afterwards but does nothing.
				param.response = new BaseResponse() {
				};
				param.response.setRetCode(-2);
				param.listener.onPostExeute(param.response);
				return;
			}
			// An event 1102 cache entry is written for every task that starts online.
			EventInfoUtil.getInstance(param.context.mActivity).writeInCache(1102);

			// The listener hears onPreExecute only after the network is known to be available.
			if (param != null && param.listener != null) {
				param.listener.onPreExecute();
			}

		}
	}
}
