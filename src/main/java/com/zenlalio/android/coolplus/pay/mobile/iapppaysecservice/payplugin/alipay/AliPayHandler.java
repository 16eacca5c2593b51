/*
 * Turns a server-created pay order into a signed order string and starts the secure-pay client
 * with it. handler() checks that the client is installed and that partner and seller are
 * configured, then sends an OrderMsgRequest through PayOrder. The callback stores the returned
 * PayTransID as the trade number, builds and signs the order text, and passes it to
 * MobileSecurePayer. State is shared with PayActivity through the istriggerInstallAliPay flag and
 * with QueryPayResult through its static transaction ids. Subclasses supply onAfterHandler.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.MyApplication;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.IHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.OrderMsgResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.net.URLEncoder;

public abstract class AliPayHandler implements IHandler {

	private ProgressDialog mProgress = null;
	private PayActivity activity;
	private MobileSecurePayer msp;
	private ProductDetail productDetail;
	private boolean isCharge;
	private String feeId;
	private PayConfigHelper.AliPayConfig aliPayConfig;
	private int price;
	private String payTransID;
	private String transID;

	public AliPayHandler(PayActivity activity, ProductDetail productDetail,
			boolean isCharge, int price, String transID, String feeID) {
		this.activity = activity;
		this.productDetail = productDetail;
		this.isCharge = isCharge;
		this.feeId = feeID;
		this.transID = transID;
		this.price = price;

		// Read once here; getOrderInfo and sign use this snapshot, while checkInfo and notify_url
		// read PayConfigHelper afresh.
		aliPayConfig = PayConfigHelper.getInstance(activity.mActivity)
				.getAliPay();
	}

	/**
	 * Fails when either partner or seller is null or empty, so a partner of "" alone blocks the
	 * payment.
	 */
	private boolean checkInfo() {
		String partner = PayConfigHelper.getInstance(activity.mActivity)
				.getAliPay().aliPartner;
		String seller = PayConfigHelper.getInstance(activity.mActivity)
				.getAliPay().aliSeller;
		if ((partner == null) || (partner.length() <= 0) || (seller == null)
				|| (seller.length() <= 0)) {
			return false;
		}
		return true;
	}

	/**
	 * Nulling the field makes repeat calls no-ops, and exceptions from dismiss are printed rather
	 * than passed to the caller.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String getCharset() {
		return "charset=\"utf-8\"";
	}

	/**
	 * Joins quoted key="value" pairs with & in a fixed order: partner, seller, out_trade_no,
	 * subject, body, total_fee, notify_url. For partner p1 and seller s1 it starts
	 * partner="p1"&seller="s1". Values are inserted without escaping.
	 */
	String getOrderInfo() {
		String str1 = "partner=\""
				+ aliPayConfig.aliPartner + "\"";
		String str2 = str1 + "&";
		String str3 = str2 + "seller=\""
				+ aliPayConfig.aliSeller + "\"";
		String str4 = str3 + "&";
		String str5 = str4 + "out_trade_no=\""
				+ productDetail.extrtNo + "\"";
		String str6 = str5 + "&";
		String str7 = str6 + "subject=\""
				+ productDetail.subject + "\"";
		String str8 = str7 + "&";
		String str9 = str8 + "body=\""
				+ productDetail.body + "\"";
		String str10 = str9 + "&";

		// Every occurrence of the literal label prefix is removed, so a price string carrying that
		// prefix yields only the amount that follows it.
		String str11 = str10 + "total_fee=\""
				+ productDetail.price.replace("一口价:", "") + "\"";
		String str12 = str11 + "&";
		String str13 = str12 + "notify_url=\""
				+ PayConfigHelper.getInstance(activity.mActivity)
						.getAliPayCallBack() + "\"";
		return str13;
	}

	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	public void handler() {

		boolean isMobile_spExist = new MobileSecurePayHelper(activity.mActivity)
				.detectMobile_sp();
		// The flag is set on an earlier call that found no client; the next call clears it and
		// caches event 2102 once.
		if (activity.istriggerInstallAliPay) {
			activity.istriggerInstallAliPay = false;

			EventInfoUtil.getInstance(activity.mActivity).writeInCache(
					2102, "1");
		}
		// Only the flag is set before returning, so the next call records that the install was
		// triggered.
		if (!isMobile_spExist) {
			activity.istriggerInstallAliPay = true;
			return;
		}
		boolean paybtn_可用 = checkInfo();

		// Missing configuration shows a non-cancelable dialog, and no order request is sent.
		if (!paybtn_可用) {
			new MyMessageDialog(activity.mActivity)
					.setMessage("系统现在异常，请再重新登录。")
					.setCancelable(false).show();
			return;
		}

		// 创建订单支付

		OrderMsgRequest req = new OrderMsgRequest();
		// TransID is sent either way; FeeID and the previous pay transaction id are added only
		// when a fee id exists.
		if (feeId == null) {
			req.TransID = transID;
		} else {
			req.TransID = transID;
			req.FeeID = feeId;
			req.OldPayTransID = QueryPayResult.oldPayTransID;
		}
		req.Fee = price;
		req.OrderDesc = productDetail.subject + " " + productDetail.body;
		req.Denomination = price;

		req.PayAccount = 1;

		PayOrder payOrder = new PayOrder();
		payOrder.order(activity, req, new PayOrderCallBack() {

			@Override
			public void PCallBack(Object later) {
				OrderMsgResponse res = (OrderMsgResponse) later;

				payTransID = res.PayTransID;

				LogUtil.e("AliPayHandler", "handler()", "Entry alipay ");

				try {
					String orderInfo;
					String sign;
					String signType;
					// This must come before getOrderInfo, because out_trade_no is read from
					// extrtNo.
					productDetail.extrtNo = payTransID;
					orderInfo = getOrderInfo();
					signType = getSignType();
					sign = sign(signType, orderInfo);

					// The signature covers only the order text; sign and sign_type are appended
					// after signing, with the signature URL-encoded inside quotes.
					sign = URLEncoder.encode(sign);
					orderInfo += "&" + "sign=" + "\"" + sign + "\"" + "&"
							+ getSignType();
					// Kept in a static field so that later result handling can find the current
					// transaction.
					QueryPayResult.curPayTransID = payTransID;
					msp = new MobileSecurePayer();
					msp.pay(orderInfo, MyApplication.getInstance()
							.getPayActivity().mHandler, 2, activity.mActivity);
				} catch (Exception e) {
					// A failure in signing or launching the client only shows a short toast, and
					// the payment is not retried.
					Toast.makeText(
							activity.mActivity,
							ResUtil.getInstance(activity.mActivity).getString(
									"pay_remote_call_failed"),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public abstract void onAfterHandler(String TransID, String result);

	/**
	 * Signs the content with the configured RSA private key through Rsa.sign.
	 */
	String sign(String signType, String content) {
		return Rsa.sign(content, aliPayConfig.aliRSAPrivate);
	}

	/**
	 * Treats cancelling a dialog as a back-key press on the given activity, with a null event.
	 */
	static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
}
