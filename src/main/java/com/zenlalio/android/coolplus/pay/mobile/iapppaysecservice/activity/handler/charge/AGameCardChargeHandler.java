/*
 * Supplies a card form whose types come from stored preferences and whose amounts come from the
 * pay_gamecard_deno resource array. The chosen card is sent as a CardPayMsgRequest through
 * PayOrder.card_pay. No schema or fee is given to the base class, because the fee is derived from
 * the chosen amount. When card_pay calls back, the transaction id is polled through
 * QueryChargeResult, and that callback returns the tab to its top screen.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.CardHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryChargeResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.message.request.CardPayMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.CardPayMsgResponse;

/**
 * Recharging the account with a game card (pay type 8): the card goes to the server as a card payment without
 * an order, and the recharge result is then polled.
 */
public class AGameCardChargeHandler extends CardHandler {

	public AGameCardChargeHandler(BaseTab tab, String title, View view) {
		super(tab, title, null, 0, view);
	}

	@Override
	protected void cardPay(String cardNum, String cardPass, String cardType, String amount) {
		CardPayMsgRequest request = new CardPayMsgRequest();
		request.PayAccount = 8;
		request.CardID = cardNum;
		// Only the password goes through DesProxy.doDes with RANDOM_KEY; the card number and type
		// are sent as given.
		request.CardPwd = DesProxy.doDes(cardPass, getActivity().RANDOM_KEY);
		request.CardType = cardType;
		// The amount digits are multiplied by 100, so "50" gives 5000, and Fee takes the same
		// value.
		request.Denomination = Integer.parseInt(amount) * 100;
		request.Fee = request.Denomination;
		new PayOrder().card_pay(getActivity(), request, new PayOrderCallBack() {
			@Override
			public void PCallBack(Object response) {
				// The response is cast without a check, so card_pay must hand a CardPayMsgResponse
				// to this callback.
				CardPayMsgResponse cardResponse = (CardPayMsgResponse) response;
				new QueryChargeResult(getActivity()).queryChargeResult(8, cardResponse.PayTransID, null,
						new ICallBack() {
							@Override
							public void onCallBack() {
								mBaseTab.back2Top();
							}
						});
			}
		});
	}

	@Override
	protected void onCreateAmountList() {
		String[] amounts = ResUtil.getInstance(getActivity().mActivity).getArray("pay_gamecard_deno");
		for (String amount : amounts) {
			mAmountLst.add(amount);
		}
	}

	@Override
	protected void onCreateIndex() {
		// The count comes from the dianka_num preference with a default of "0". If nothing is
		// stored, the type list stays empty and the pay click shows the card warning.
		int count = Integer.parseInt(getActivity().mHelper.getString("dianka_num", "0"));
		for (int i = 0; i < count; i++) {
			// Each dianka_i entry is split on '#', so "X#Y" adds X to the types and Y to the
			// descriptions. An entry with no '#' is skipped, which keeps both lists the same size.
			String[] items = getActivity().mHelper.getString("dianka_" + i, "").split("#");
			if (items.length > 1) {
				mTypeList.add(items[0]);
				mDescList.add(items[1]);
			}
		}
	}
}
