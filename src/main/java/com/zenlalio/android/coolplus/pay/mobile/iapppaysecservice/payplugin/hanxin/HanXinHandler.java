/*
 * Places an order and hands its pay info to the UnionPay plugin's SplashActivity. handler() builds
 * the same top-up or purchase request as the quick-pay handler, but with account type 16. In the
 * order callback it passes the response PayInfo under the "xml" extra and starts the activity for
 * a result. Subclasses supply onAfterHandler, which is called with nulls right after the launch.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.hanxin;

import android.content.Intent;
import android.os.Bundle;

import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.IHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.request.OrderMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.OrderMsgResponse;

public abstract class HanXinHandler implements IHandler {
	private PayActivity activity;
	private String desc;
	private String transId;
	private String feeId;
	private int price;
	/**
	 * Static and shared across instances; it holds the type of the latest order placed through
	 * this class and is separate from FastPayHandler.isCharge.
	 */
	public static boolean isCharge = false;// 判断是否为充值业务，true为充值业务;

	public HanXinHandler(PayActivity activity, String desc, String transId,
			String feeId, int price, int chargeAmount) {
		this.activity = activity;
		this.desc = desc;
		this.transId = transId;
		this.feeId = feeId;
		this.price = price;
		activity.chargeAmount = chargeAmount;
	}

	@Override
	public void handler() {
		LogUtil.e("HanXinHandler", "handler()", "Entry Hanxin");
		OrderMsgRequest orderRequest = new OrderMsgRequest();

		// A null feeId means a top-up that sends Denomination; otherwise FeeID and the previous
		// pay transaction id are sent.
		if (null == feeId) {
			isCharge = true;
			orderRequest.TransID = transId;
			orderRequest.Denomination = price;
		} else {
			orderRequest.TransID = transId;
			orderRequest.FeeID = feeId;
			orderRequest.OldPayTransID = QueryPayResult.oldPayTransID;
			isCharge = false;
		}
		orderRequest.Fee = price;
		orderRequest.OrderDesc = desc;
		orderRequest.PayAccount = 16;

		new PayOrder().order(activity, orderRequest, new PayOrderCallBack() {
			@Override
			public void PCallBack(Object captcha_obj) {
				OrderMsgResponse orderResponse = (OrderMsgResponse) captcha_obj;

				LogUtil.e("hanxinHandler", "handler()", "call  hanxin plugin");
				Utils.setPackageName(activity.mActivity.getPackageName());
				UPOMP.init();

				// The plugin receives PayInfo, not PayTransID.
				String xmlParserStr = orderResponse.PayInfo;
				LogUtil.e("xml=" + xmlParserStr);

				Bundle bundle = new Bundle();
				bundle.putString("xml", xmlParserStr);
				Intent intent = new Intent(activity.mActivity,
						SplashActivity.class);
				intent.putExtras(bundle);
				// Top-ups launch with request code 599. Purchases use 699 and first store
				// PayTransID in activity.hanxinPayTransId.
				if (null == feeId) {
					activity.mActivity.startActivityForResult(intent,
							599);
				} else {
					activity.hanxinPayTransId = orderResponse.PayTransID;
					activity.mActivity.startActivityForResult(intent,
							699);
				}
				// Both arguments are null on this path, so implementations cannot rely on them
				// here.
				onAfterHandler(null, null);
			}
		});
	}

	@Override
	public abstract void onAfterHandler(String mTransID, String desc);

}
