/*
 * Pays with a prepaid game card. cardPay fills the request passed to the constructor with card
 * number, encrypted password, type and value, then sends it with PayOrder.card_pay. The callback
 * remembers the card type on the activity and starts a QueryPayResult query for the returned pay
 * transaction id. The selectable amounts come from the pay_gamecard_deno array resource, and the
 * card types and their descriptions come from numbered dianka_ settings entries loaded in
 * onCreateIndex.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.gamecard;

import android.text.TextUtils;
import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.CardHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.request.CardPayMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.CardPayMsgResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

public class AGameCardPayHandler extends CardHandler {

	/** 支付的三方参数信息 */
	private CardPayMsgRequest mPayMsgRequest;
	
	/**
	 * Set in the callback to the card value minus the order fee. The cardPay parameter of the same
	 * name shadows it, which is why the callback writes AGameCardPayHandler.this.amount.
	 */
	int amount = 0;
	
	public AGameCardPayHandler(BaseTab parent,
			String _callPkgName, PaytypeSchema paytypeSchema,
			CardPayMsgRequest _request, View _view) {
		super(parent, _callPkgName, paytypeSchema, _request.Fee, _view);
		mPayMsgRequest = _request;
		// Records event 1701 in the statistics cache each time a handler is built.
		EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1701);
	}


	@Override
	protected void cardPay(String cardNum, String cardPass, final String cardType, String amount) {
		mPayMsgRequest.CardID = cardNum;
		// The password is DES-processed with the activity's RANDOM_KEY before it goes into the
		// request; the card number is sent as given.
		mPayMsgRequest.CardPwd = DesProxy.doDes(cardPass, getActivity().RANDOM_KEY);
		mPayMsgRequest.CardType = cardType;
		// Converts the chosen amount from whole units to hundredths, so "50" becomes 5000; a
		// non-numeric string throws NumberFormatException.
		mPayMsgRequest.Denomination = Integer.parseInt(amount) * 100;
		mPayMsgRequest.OldPayTransID = QueryPayResult.oldPayTransID;
		new PayOrder().card_pay(getActivity(), mPayMsgRequest, new PayOrderCallBack() {
			@Override
			public void PCallBack(Object captcha_obj) {
				CardPayMsgResponse orderResponse = (CardPayMsgResponse)captcha_obj;
				LogUtil.e("GameCardPayHandler" , "diankaPay()" , "yeepay GameCard pay finish and start query PayResult");
				getActivity().cacheCardType = cardType;
				// Example: a Denomination of 5000 and a Fee of 3000 give 2000, which is passed as
				// the amount to queryPayResult with type 8.
				AGameCardPayHandler.this.amount = mPayMsgRequest.Denomination - mPayMsgRequest.Fee;
				new QueryPayResult(getActivity()).queryPayResult(8,orderResponse.PayTransID,
						null,AGameCardPayHandler.this.amount);
			}
		});
	}
	
	@Override
	protected void onCreateAmountList() {
		String[] strAmountLst = ResUtil.getInstance(getActivity().mActivity).getArray(
				"pay_gamecard_deno");
		for (int nPos = 0; nPos < strAmountLst.length; nPos++) {
			mAmountLst.add(strAmountLst[nPos]);
		}
	}

	@Override
	protected void onCreateIndex() {
		// A missing dianka_num gives "0", so no entries are read; a non-numeric value throws.
		String strTail = getActivity().mHelper.getString("dianka_num", "0");
		mCardNum = Integer.parseInt(strTail);
		
		if(mCardNum > 0) {
			for(int nIdx = 0 ; nIdx < mCardNum ; nIdx++) {
				String strData = getActivity().mHelper.getString("dianka_" + nIdx, "");
				// Empty entries are skipped, so the type and description lists can be shorter than
				// mCardNum.
				if(!TextUtils.isEmpty(strData)) {
					// Each entry must contain a '#', otherwise reading strItems[1] throws. The
					// text before the '#' is the card type and the text after it is the
					// description, so "x#y" gives type x and description y.
					String[] strItems = strData.split("#");
					String cardType = strItems[0];
					String strDesc = strItems[1];
					mTypeList.add(cardType);
					mDescList.add(strDesc);
				}
			}
		}
		
		// Runs after mTypeList and mDescList are filled, so the base implementation works on the
		// loaded card types.
		super.onCreateIndex();
	}

}
