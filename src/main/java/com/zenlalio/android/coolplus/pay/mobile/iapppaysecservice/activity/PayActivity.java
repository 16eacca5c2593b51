package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.api.android.PayProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.MyApplication;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.StartTask;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.bean.ViewBean;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account.AAUserAccountHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account.RegisterAccount;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge.AUserChargeHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.AMainTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.NewIYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryChargeResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyConfirmDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.FeeinfoSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.request.GetChargeListMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PayMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PayConfirmMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.PricingMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.GetChargeListMsgResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.PayMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.PricingMessageResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cashier of one payment. Not an Android activity: PayProxy makes it for the host activity (mActivity),
 * MyApplication keeps it, and the host forwards its lifecycle here. startpay opens the session with the pay
 * server (StartTask), asks the price of the order (pricing 0x102) and shows the main tab; the payment methods
 * then report back through paySucc, payReqSucc or payFail, which hand the result to PayProxy.
 */
public class PayActivity {

	/** 支付成功 */
	public static final int PAY_SUCCESS = 1001;
	/** 支付失败 */
	public static final int PAY_FAIL = 1002;
	/** 用户取消 */
	public static final int PAY_CANCEL = 1003;
	/** what of the Alipay payer's answer on the host's handler (AliPayHandler) */
	static final int ALIPAY_RESULT = 2;

	public Activity mActivity;
	public Handler mHandler;
	public PreferencesHelper mHelper;

	// session
	public String RANDOM_KEY;
	public String TOKEN_ID = "";
	public String LOGINNAME = "";
	public boolean IFACTIVE = false;
	public String mOpenUserName;
	public String nameUid;
	public boolean isFail2Begsession = true;
	public int mBalance;

	// the order, from the host's order string
	public String waresid;
	public int chargePoint;
	public int price;
	public int Quantity = 1;
	public String exorderno;
	public String cpPrivateInfo;
	public String notifyUrl;
	public String acid;
	public String signValue;

	// pricing and the chosen payment
	public PricingMessageResponse mPricingMessageResponse;
	public GetChargeListMsgResponse mGetChargeListMsgResponse;
	public FeeinfoSchema mFeeinfoSchema;
	public int mFinalPrice;
	public List<PaytypeSchema> payTypeList = new ArrayList<PaytypeSchema>();
	public List<String> firstTypeList = new ArrayList<String>();
	public PaytypeSchema fastPaytypeSchema;
	public PaytypeSchema mCurPaytypeSchema;
	public int mPayType;
	public boolean isAutoPay = false;
	public boolean isSupportWallet = false;
	public boolean istriggerInstallAliPay = false;
	public boolean istriggerInstallTenPay = false;
	public String cacheCardType;
	public int chargeAmount;
	public String fastpay_bindID = "";
	public String fastPayTransId;
	public String hanxinPayTransId;
	public String keyPayID;
	public ICallBack callBack;
	public ICallBack keyFastPayCallBack;

	// screens
	public AMainTab tab;
	public BaseTab mBaseTab;
	public int payHubWidth;

	private PayProxy mPayProxy;
	private StartTask mStartTask;
	private boolean mResultSent = false;

	/** The cashier of the payment in progress, the one PayProxy handed to MyApplication. */
	public static PayActivity getInstance() {
		return MyApplication.getInstance().getPayActivity();
	}

	/**
	 * Starts the cashier for the host's order (appid, waresid, exorderno, price, quantity, chargepoint,
	 * cpprivateinfo, notifyurl, acid, signvalue): shows its root view, then opens the session.
	 */
	public void startpay(Activity activity, boolean isFirstEntry, Map<String, String> params, Handler handler,
			PayProxy payProxy) {
		mActivity = activity;
		mHandler = handler;
		mPayProxy = payProxy;
		mResultSent = false;
		mHelper = new PreferencesHelper(activity);
		waresid = params.get("waresid");
		exorderno = params.get("exorderno");
		cpPrivateInfo = params.get("cpprivateinfo");
		notifyUrl = params.get("notifyurl");
		acid = params.get("acid");
		signValue = params.get("signvalue");
		price = parseInt(params.get("price"), 0);
		Quantity = parseInt(params.get("quantity"), 1);
		chargePoint = parseInt(params.get("chargepoint"), 0);
		LogUtil.e("PayActivity", "startpay()", "waresid = " + waresid + " firstEntry = " + isFirstEntry);

		RelativeLayout rootView = new RelativeLayout(activity);
		activity.setContentView(rootView);
		tab = new AMainTab(this, rootView);

		mStartTask = new StartTask(this);
		mStartTask.init(new StartTask.ProgessOnBegSessionListener(activity,
				ResUtil.getInstance(activity).getString("pay_handling")) {
			@Override
			public void onAfterBegSession(BaseResponse response) {
				super.onAfterBegSession(response);
				if (response != null && response.getRetCode() == BaseResponse.RETCODE_SUCCESS) {
					remotePricing(true);
				} else {
					payFail();
				}
			}
		}, true);
	}

	private static int parseInt(String value, int def) {
		try {
			return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Asks the pay server for the price of the order; on success the main tab shows it (showMain true) or
	 * refreshes. A failure ends the payment.
	 */
	public void remotePricing(final boolean showMain) {
		PricingMessageRequest request = new PricingMessageRequest(waresid, chargePoint, Quantity, price, exorderno,
				signValue, 0, 0, acid, ToolUtils.getImsi(mActivity));
		request.setCpPrivate(cpPrivateInfo);
		request.setNotifyUrl(notifyUrl);
		YeepayManager.getInstance().pricing(this, request,
				new ProgressYeepayListener(mActivity, ResUtil.getInstance(mActivity).getString("pay_handling")) {
					@Override
					public void onPostExeute(BaseResponse response) {
						super.onPostExeute(response);
						if (response.getRetCode() == BaseResponse.RETCODE_SUCCESS) {
							mPricingMessageResponse = (PricingMessageResponse) response;
							if (showMain || tab.mCurrentViewBean == null) {
								tab.show();
							} else {
								tab.initRefresh();
							}
						} else {
							showFailure(response.ErrorMsg);
						}
					}
				});
	}

	private void showFailure(String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = ResUtil.getInstance(mActivity).getString("pay_network_unconnent");
		}
		new MyMessageDialog(mActivity).setMessage(msg).setCancelable(false).setOnSureEvent(new MyClickListener() {
			@Override
			public void onDlgClick(View v) {
				payFail();
			}
		}).show();
	}

	/** A screen of a tab, refreshed by iFresh when shown again; the tab keeps its back stack itself. */
	public ViewBean createViewBean(View view, String title, IFresh iFresh) {
		ViewBean bean = new ViewBean();
		bean.view = view;
		bean.iFresh = iFresh;
		return bean;
	}

	/** Shows a screen over the main tab's current one, which Back returns to. */
	private void showOnTab(BaseHandler handler) {
		tab.mUiStack.push(tab.mCurrentViewBean);
		handler.init();
		tab.mCurrentViewBean = handler.mViewBean;
	}

	/** Puts the screen's title in its title bar; the bar's logo goes back. */
	public void handleTitleInfo(View view, String title) {
		View titleView = view.findViewById(UiUtils.getId("t_title"));
		if (titleView instanceof TextView) {
			((TextView) titleView).setText(title);
		}
		View back = view.findViewById(UiUtils.getId("pay_logo"));
		if (back instanceof ImageView) {
			((ImageView) back).setImageDrawable(UiUtils.getDrawable("back"));
		}
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		}
	}

	/** Before a card payment the cashier's menu closes; the layouts here build no menu, so nothing is open. */
	public void hideMenuLy() {
	}

	private boolean goBack() {
		// before the session and pricing the main tab shows nothing to go back in
		if (tab != null && tab.mCurrentViewBean != null && tab.dispatchOnBack()) {
			return true;
		}
		payCancel();
		return true;
	}

	// ========================= prices =========================

	/** The pay types of the pricing answer that this cashier can run. */
	public List<PaytypeSchema> filtratePayType() {
		List<PaytypeSchema> list = new ArrayList<PaytypeSchema>();
		if (mPricingMessageResponse != null && mPricingMessageResponse.PaytypeList != null) {
			for (PaytypeSchema schema : mPricingMessageResponse.PaytypeList) {
				if (PaytypeSchema.isAliablePaytype(schema.PayAccount)) {
					list.add(schema);
				}
			}
		}
		return list;
	}

	/**
	 * The supported pay types by their number; a single primary type becomes the fast-pay type.
	 */
	public Map<Integer, PaytypeSchema> searchSupportType() {
		Map<Integer, PaytypeSchema> map = new HashMap<Integer, PaytypeSchema>();
		for (PaytypeSchema schema : payTypeList) {
			map.put(schema.PayAccount, schema);
			if (schema.IfPrimary == 1 && fastPaytypeSchema == null) {
				fastPaytypeSchema = schema;
			}
		}
		return map;
	}

	/** The order's price for this fee: unit price times quantity for fee type 0, else the fee's own price. */
	private int orderPrice() {
		if (mFeeinfoSchema == null || mFeeinfoSchema.getFeeType() == 0) {
			return price * Quantity;
		}
		return mFeeinfoSchema.getPrice();
	}

	/** The price to pay with this type: the order price with the type's discount (percent, 100 = none). */
	public int getFinalPricePay(PaytypeSchema schema) {
		int discount = schema == null ? 100 : schema.getDiscount();
		return orderPrice() * discount / 100;
	}

	public String getFinalPricePay4Aipay(PaytypeSchema schema) {
		return getAibeibi(getFinalPricePay(schema));
	}

	/** The surcharge of a pay type in percent: what its discount lies above 100. */
	public int getPayChargeRateInt(PaytypeSchema schema) {
		return schema == null || schema.getDiscount() <= 100 ? 0 : schema.getDiscount() - 100;
	}

	public String getPayChargeRate(PaytypeSchema schema) {
		return getPayChargeRateInt(schema) + "%";
	}

	public String getPayChargeRate4Aipay(PaytypeSchema schema) {
		return getAibeibi(orderPrice() * getPayChargeRateInt(schema) / 100);
	}

	/** The fee type of the chosen fee, 0 (by price) when none is chosen. */
	public int getRegFeeType() {
		return mFeeinfoSchema == null ? 0 : mFeeinfoSchema.getFeeType();
	}

	/** An amount in fen as the account currency, one to one with yuan. */
	public String getAibeibi(int amount) {
		return StringUtil.getPriceIgnoreZero(amount, "");
	}

	/** The unit written after an account amount. */
	public String getUnit() {
		return UiUtils.getString("pay_unit_name");
	}

	public PricingMessageResponse getmPricingMessageResponse() {
		return mPricingMessageResponse;
	}

	public void setmBalance(int balance) {
		mBalance = balance;
	}

	/** Before a pay type with a surcharge, the user confirms it; then the payment goes on. */
	public void showPayChargeRateMsgDlg(final ICallBack callBack, PaytypeSchema schema) {
		int rate = getPayChargeRateInt(schema);
		if (rate <= 0) {
			callBack.onCallBack();
			return;
		}
		new MyConfirmDialog(mActivity)
				.setMessage(ResUtil.getInstance(mActivity).getString("fee_rate", rate + "%"))
				.setOnSureEvent(new MyClickListener() {
					@Override
					public void onDlgClick(View v) {
						callBack.onCallBack();
					}
				}).show();
	}

	/** The local fee cache belongs to one user: when another user name is in use it is dropped. */
	public void isValidLocalFeeUserName() {
		PreferencesHelper feeHelper = new PreferencesHelper(mActivity, "pay_feefile");
		String user = TextUtils.isEmpty(mOpenUserName) ? LOGINNAME : mOpenUserName;
		if (!TextUtils.equals(feeHelper.getString("fee_user_name", null), user)) {
			feeHelper.clear();
			feeHelper.put("fee_user_name", user);
		}
	}

	// ========================= account and balance =========================

	public void payActivityLogin() {
		showOnTab(new AAUserAccountHandler(tab));
	}

	public void leadReg() {
		showOnTab(new RegisterAccount(tab));
	}

	/**
	 * Pays with the account balance (pay 513); confirm asks first. When the balance is short the recharge
	 * screen opens, and once a recharge is done the payment goes on by itself (isAutoPay).
	 */
	public void handleAiBeiBi(boolean confirm) {
		final int pay = getFinalPricePay(mCurPaytypeSchema);
		if (mBalance < pay) {
			rechargeThenPay();
		} else if (confirm) {
			new MyConfirmDialog(mActivity).setMessage("使用" + getAibeibi(pay) + getUnit() + "支付？")
					.setOnSureEvent(new MyClickListener() {
						@Override
						public void onDlgClick(View v) {
							payByBalance(pay);
						}
					}).show();
		} else {
			payByBalance(pay);
		}
	}

	private void rechargeThenPay() {
		isAutoPay = true;
		showOnTab(new AUserChargeHandler(tab));
	}

	private void payByBalance(final int pay) {
		isAutoPay = false;
		PayMessageRequest request = new PayMessageRequest(mPricingMessageResponse.getTransID(),
				mFeeinfoSchema == null ? null : mFeeinfoSchema.getFeeID(), pay, PaytypeSchema.PAY_ACCOUNT_YINGYONGDOU,
				QueryPayResult.oldPayTransID);
		new PayOrder().pay(this, request, new PayOrderCallBack() {
			@Override
			public void PCallBack(Object object) {
				PayMessageResponse response = (PayMessageResponse) object;
				if (response.getRetCode() != BaseResponse.RETCODE_SUCCESS) {
					// 106: the balance no longer covers the price
					rechargeThenPay();
					return;
				}
				mBalance -= pay;
				new QueryPayResult(PayActivity.this).queryPayResult(PaytypeSchema.PAY_ACCOUNT_YINGYONGDOU,
						response.PayTransID, null, pay);
			}
		});
	}

	/** Fetches the recharge types (550) and calls back when they are there. */
	public void getChargetypeList(final ICallBack callBack) {
		YeepayManager.getInstance().getChargetypeList(this, new GetChargeListMsgRequest(),
				new ProgressYeepayListener(mActivity, ResUtil.getInstance(mActivity).getString("pay_handling")) {
					@Override
					public void onPostExeute(BaseResponse response) {
						super.onPostExeute(response);
						if (response.getRetCode() == BaseResponse.RETCODE_SUCCESS) {
							mGetChargeListMsgResponse = (GetChargeListMsgResponse) response;
							callBack.onCallBack();
						} else {
							showFailure(response.ErrorMsg);
						}
					}
				});
	}

	// ========================= results =========================

	/** A free fee is confirmed with the server (259); its answer ends the payment. */
	public void payConfirm(PayConfirmMessageRequest request) {
		YeepayManager.getInstance().payConfirm(this, request, new NewIYeepayListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExeute(BaseResponse response) {
				if (response.getRetCode() == BaseResponse.RETCODE_SUCCESS) {
					paySucc();
				} else {
					showFailure(response.ErrorMsg);
				}
			}

			@Override
			public void dismissPD() {
			}
		});
	}

	/** The payment request was accepted (an asynchronous pay type): it counts as paid. */
	public void payReqSucc() {
		paySucc();
	}

	/**
	 * Paid. No answer of the pay server carries a signed result, so no sign is handed on: the host's own
	 * order sign is not one, and the host's check of the sign (isLegalSign) decides.
	 */
	public void paySucc() {
		MyApplication.getInstance().mPayResult = true;
		sendResult(PAY_SUCCESS, "", mPricingMessageResponse == null ? "" : mPricingMessageResponse.TransID);
	}

	public void payFail() {
		MyApplication.getInstance().mPayResult = false;
		sendResult(PAY_FAIL, "", "");
	}

	private void payCancel() {
		sendResult(PAY_CANCEL, "", "");
	}

	private void sendResult(int code, String sign, String info) {
		if (mResultSent) {
			return;
		}
		mResultSent = true;
		if (mStartTask != null) {
			mStartTask.endSession();
		}
		if (mPayProxy != null) {
			mPayProxy.onPayResult(code, sign, info);
		}
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.finish();
		}
	}

	// ========================= host lifecycle =========================

	/**
	 * Back from another maker's payment screen: a payment (UnionPay 699, FastPay 1001) has its result polled
	 * from the pay server, a recharge (599, 1002) returns to the screen its handler left a callback for.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("PayActivity", "onActivityResult()", requestCode + " " + resultCode);
		switch (requestCode) {
		case 699:
			new QueryPayResult(this).queryPayResult(PaytypeSchema.PAY_ACCOUNT_HANXIN, hanxinPayTransId, null, 0);
			break;
		case 1001:
			new QueryPayResult(this).queryPayResult(PaytypeSchema.PAY_ACCOUNT_FASTPAY, fastPayTransId, null, 0);
			break;
		case 599:
			if (callBack != null) {
				callBack.onCallBack();
				callBack = null;
			}
			break;
		case 1002:
			if (keyFastPayCallBack != null) {
				keyFastPayCallBack.onCallBack();
				keyFastPayCallBack = null;
			}
			break;
		default:
			break;
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public Dialog onCreateDialog(int id) {
		return null;
	}

	public void onDestroy() {
	}

	/**
	 * The host's handler hands its messages on here: the Alipay payer answers with what 2, and then the result
	 * of the order it was given (QueryPayResult.curPayTransID) is polled, as a recharge or as a payment.
	 */
	public void onHandler(Message msg) {
		if (msg.what != ALIPAY_RESULT) {
			return;
		}
		if (QueryPayResult.isCharge) {
			new QueryChargeResult(this).queryChargeResult(PaytypeSchema.PAY_ACCOUNT_ALIPAY,
					QueryPayResult.curPayTransID, null, new ICallBack() {
						@Override
						public void onCallBack() {
							tab.back2Top();
						}
					});
		} else {
			new QueryPayResult(this).queryPayResult(PaytypeSchema.PAY_ACCOUNT_ALIPAY, QueryPayResult.curPayTransID,
					null, 0);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return goBack();
		}
		return false;
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
