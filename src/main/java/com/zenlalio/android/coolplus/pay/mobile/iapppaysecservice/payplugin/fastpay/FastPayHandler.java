/*
 * Starts a quick-pay payment. handler() builds an order request and sends it through PayOrder: a
 * top-up when no fee id is given, otherwise a priced purchase. When the order callback returns, it
 * reads the merchant id, key and notify URL from the activity's stored settings. It then assembles
 * and signs a FastPayRequest and launches the FastPay activity for a result. Afterwards other code
 * can see the static isCharge flag and the fields written on PayActivity (chargeAmount, keyPayID,
 * fastPayTransId), and the request code passed at launch tells the two kinds of payment apart.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.fastpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fastpay.sdk.activity.FastPay;
import com.fastpay.sdk.activity.FastPayRequest;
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

public class FastPayHandler implements IHandler {
	private PayActivity activity;
	private String desc;
	private String transId;
	private String feeId;
	private int price;
	/**
	 * Defaults to empty and is overwritten in the callback from activity.fastpay_bindID, with a
	 * null or empty value mapped back to "".
	 */
	private String bindID = "";
	/**
	 * Static, so it is shared by all instances and holds whatever the most recent handler() call
	 * set.
	 */
	public static boolean isCharge = false;//判断是否为充值业务，true为充值业务;

	public FastPayHandler(PayActivity activity, String desc, String transId, String feeId, int price, int chargeAmount) {
		this.activity = activity;
		this.desc = desc;
		this.transId = transId;
		this.feeId = feeId;
		this.price = price;
		// chargeAmount is stored on the activity, not in this object.
		activity.chargeAmount = chargeAmount;
	}

	@Override
	public void onAfterHandler(String transId, String mTransID){
		
	}
	@Override
	public void handler() {
		LogUtil.e("HanXinHandler", "handler()" , "Entry Hanxin");
		OrderMsgRequest orderRequest = new OrderMsgRequest();
				
		// A null feeId selects the top-up path, which sets Denomination and sends no FeeID or
		// OldPayTransID. Otherwise the purchase path carries the fee id and the previous pay
		// transaction id taken from QueryPayResult.
		if(null == feeId){
			isCharge = true;
			orderRequest.TransID = transId;
			orderRequest.Denomination = price;
		}else{
			orderRequest.TransID = transId;
			orderRequest.FeeID = feeId;
			orderRequest.OldPayTransID = QueryPayResult.oldPayTransID;
			isCharge = false;
		}
		orderRequest.Fee = price;
		orderRequest.OrderDesc = desc;
		// Account type 15 marks this channel; HanXinHandler sends 16 instead.
		orderRequest.PayAccount = 15;
		
		new PayOrder().order(activity, orderRequest , new PayOrderCallBack() {
			@Override
			public void PCallBack(Object captcha_obj) {
				OrderMsgResponse orderResponse = (OrderMsgResponse)captcha_obj;
		        Utils.setPackageName(activity.mActivity.getPackageName());
		        UPOMP.init();
		        
		        Bundle bundle = new Bundle();
		    	
				String xmlParserStr = orderResponse.PayTransID;
				activity.keyPayID = orderResponse.PayTransID;
				LogUtil.e("xml=" + xmlParserStr);
				
				String usettUserId = activity.LOGINNAME;
				LogUtil.e("一键支付userid:" + usettUserId);
				// An empty login name is replaced by a fixed user id, so the userid parameter is
				// never empty.
				if (TextUtils.isEmpty(usettUserId))
				{
					usettUserId = "1000073";
				}
				
				// The value stored under fast_pay_cpid must parse as an integer, because
				// Integer.valueOf fails on the empty default.
				int cpId = Integer.valueOf(activity.mHelper.getString("fast_pay_cpid", ""));
		        String 用户Key = activity.mHelper.getString("fast_pay_key", "");
		        
		        String 服务器地址 = activity.mHelper.getString("fast_pay_url", "");

		        
		        String 自己订单号 = orderResponse.PayTransID;
		        LogUtil.e("订单号：" + 自己订单号);
		        
		        String 描述信息 = activity.cpPrivateInfo;//描述信息
		        String sign = activity.signValue;//加密串
		        FastPayRequest request = new FastPayRequest();
		        request.addParam("cpid", cpId);
		        request.addParam("userid", usettUserId);
		        request.addParam("amount", price);

		        request.addParam("waresdesc", desc);
		        bindID = activity.fastpay_bindID;
		        if (TextUtils.isEmpty(bindID)) {
		        	bindID = "";
				}
		        LogUtil.e("绑定ID：" + bindID);
		        request.addParam("bindid", bindID);
		        request.addParam("cporderid", 自己订单号);
		        request.addParam("notifyurl", 服务器地址);
		        request.addParam("cpprivate", 描述信息);
		        request.addParam("sign", sign);

		        // The parameter string is built from every param added above and signed with the
		        // key read from fast_pay_key. It is then handed to FastPay under the "mparamurl"
		        // extra.
		        String paramUrl = request.genSignedUrlParamString(用户Key);
		        
		        bundle.putString("bindid", bindID);
		        bundle.putString("mparamurl", paramUrl);//URL参数串
		        
		        Intent intent = new Intent(activity.mActivity, FastPay.class);
		        intent.putExtras(bundle);
			        
		        // Top-ups launch with request code 1002. Purchases use 1001 and also record the
		        // pay transaction id in activity.fastPayTransId before launching.
		        if(null == feeId){
		        	activity.mActivity.startActivityForResult(intent, 1002);
			    }else{	
			        activity.fastPayTransId = orderResponse.PayTransID;
			        activity.mActivity.startActivityForResult(intent, 1001);
			    }
		        // Calls the hook with nulls; in this class it has an empty body.
		        onAfterHandler(null, null);
			}
		});
	}

}
