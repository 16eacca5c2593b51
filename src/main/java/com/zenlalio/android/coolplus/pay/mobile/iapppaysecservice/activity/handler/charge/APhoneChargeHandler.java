/*
 * Builds the phone-bill top-up screen: it picks a price list according to chargeType.PayAccount
 * (13 and 14 use their own config lists, 4 and 5 share the HuaJian list), shows the prices in a
 * grid, and highlights the chosen cell. Each selection refreshes the tip text with the converted
 * amount and, when FEE_RATE is positive, the fee. selectPos and the list fields are shared between
 * initView and its click listeners, so initView must run before any click. The pay button starts a
 * HuaJianPayHandler for accounts 4 and 5, then queries the charge result with an SMS search
 * matching the carrier, and returns to the top tab when the query calls back.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryChargeResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper.BillPayConfig;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper.HuaJianConfig;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper.WiPayConfig;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.huajian.HuaJianPayHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_phone;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SmsSearchUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;

import java.util.ArrayList;
import java.util.List;

public class APhoneChargeHandler extends BaseHandler {

	private MyGridView gridView;
	private ChargeGridAdapter gridAdapter;
	/**
	 * Index of the highlighted grid cell in the active price list; it starts at 0 to match the
	 * cell highlighted when the grid is first shown.
	 */
	private int selectPos = 0;
	/**
	 * initView fills only the list matching PayAccount (wiPayConfigList for 13, billPayConfigList
	 * for 14, huaJianList for 4 or 5); the others stay null.
	 */
	private List<WiPayConfig> wiPayConfigList;
	private List<BillPayConfig> billPayConfigList;

	private RelativeLayout chargePayBtn;
	/**
	 * Set by displayGetAibeiBi each time a price is shown.
	 */
	private int finalPrice = 0;
	private PaytypeSchema chargeType;
    private List<HuaJianConfig> huaJianList;
    private BaseTab baseTab;

	public APhoneChargeHandler(BaseTab baesTab, String params,
			PaytypeSchema chargeType) {
		super(baesTab, params, Apay_type_phone.getView(baesTab.mAct.mActivity));
		this.chargeType = chargeType;
		this.baseTab = baesTab;
	}
	
	/**
	 * Works out the final price and fee from price and AUserChargeHandler.FEE_RATE, then converts
	 * the final price with the activity's getAibeibi. It renders the result as HTML with the
	 * amount in orange, and adds the fee clause only when FEE_RATE is above zero.
	 */
	private void displayGetAibeiBi(int price) {
		finalPrice = AUserChargeHandler.getChargeFinalPrice(price,
				AUserChargeHandler.FEE_RATE);
		int feePrice = AUserChargeHandler.getChargeRatePrice(price,
				AUserChargeHandler.FEE_RATE);
		String aibeibi = getActivity().getAibeibi(finalPrice);
		String tmp = ResUtil.getInstance(getActivity().mActivity).getString("pay_back_aibeibi_text")
				+ "<Font color=\"#ff6600\">"
				+ aibeibi
				+ "</Font>"
				+ getActivity().getUnit();
		if (AUserChargeHandler.FEE_RATE > 0) {
			tmp += ",";
			String feeTmp = ResUtil.getInstance(getActivity().mActivity).getString("fee_rate_4_charge",
					"<Font color=\"#ff6600\">"
							+ StringUtil.getPriceIgnoreZero(feePrice, "")
							+ "</Font>");
			tmp += feeTmp;
		}
		paytipTV.setText(Html.fromHtml(tmp));
	}

	@Override
	public void initRefresh() {
	}

	/**
	 * Assigned at the start of initView, so displayGetAibeiBi works only after that point.
	 */
	private TextView paytipTV;

	@Override
	protected void initView(View thiz) {
		paytipTV = (TextView) thiz.findViewById(Id_List.pay_charge_tip);
		TextView warnTV = (TextView) thiz.findViewById(UiUtils.getId("warn"));
		String payObject = "";
		// Chooses the carrier label shown in the warning text; a PayAccount other than 13, 14, 4
		// or 5 leaves it empty.
		if (chargeType.PayAccount == 13 || chargeType.PayAccount == 14) {
			payObject = StringUtil.getOrangeFontString("移动话费");
		}else if(chargeType.PayAccount == 4){
			payObject = StringUtil.getOrangeFontString("联通话费");
		}else if(chargeType.PayAccount == 5){
			payObject = StringUtil.getOrangeFontString("电信话费");
		}
		String tmp = ResUtil.getInstance(getActivity().mActivity).getString("pay_card_deno_label", payObject);
		warnTV.setText(Html.fromHtml(tmp));

		gridView = (MyGridView) thiz.findViewById(UiUtils.getId("grid"));
		List<String> gridList = new ArrayList<String>();
		// Each config price is parsed with Integer.parseInt, so a non-numeric price throws
		// NumberFormatException. Grid labels are added in list order, which lets a grid position
		// serve directly as a list index below.
		if (chargeType.PayAccount == 13) {
			wiPayConfigList = PayConfigHelper.getInstance(getActivity().mActivity)
					.getWiPayList();
			for (WiPayConfig wiPayConfig : wiPayConfigList) {
				gridList.add(StringUtil.getPriceIgnoreZero(
						Integer.parseInt(wiPayConfig.price), "元"));
			}
		} else if (chargeType.PayAccount == 14) {
			billPayConfigList = PayConfigHelper.getInstance(getActivity().mActivity)
					.getBillPayList();

			for (BillPayConfig billPayConfig : billPayConfigList) {
				gridList.add(StringUtil.getPriceIgnoreZero(
						Integer.parseInt(billPayConfig.price), "元"));
			}
		}
		else if (chargeType.PayAccount == 4) {
			huaJianList = PayConfigHelper.getInstance(getActivity().mActivity).getHuaJianConfigList(getActivity().mActivity);
			for (HuaJianConfig huaJianConfig : huaJianList) {
				gridList.add(StringUtil.getPriceIgnoreZero(Integer.parseInt(huaJianConfig.price), "元"));
			}
		}else if (chargeType.PayAccount == 5) {
			huaJianList = PayConfigHelper.getInstance(getActivity().mActivity).getHuaJianConfigList(getActivity().mActivity);
			for (HuaJianConfig huaJianConfig : huaJianList) {
				gridList.add(StringUtil.getPriceIgnoreZero(Integer.parseInt(huaJianConfig.price), "元"));
			}
		}

		// With an empty price list there is no adapter, no item listener and no initial tip text.
		if (!gridList.isEmpty()) {
			gridAdapter = new ChargeGridAdapter(getActivity(), gridList);
			gridView.setAdapter(gridAdapter);
			// Posted to run after the current pass, once the grid has created its child views;
			// calling getChildAt(0) right away could return null.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					View view = gridView.getChildAt(0);
					View btn = view.findViewById(UiUtils.getId("btn"));
					TextView text = (TextView) view
							.findViewById(UiUtils.getId("text"));
					btn.setBackgroundColor(Color.parseColor("#fec10a"));
					text.setTextColor(Color.parseColor("#ffffff"));
				}
			});

			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					// Before highlighting the new cell, the previous one gets back its default
					// shape drawable and grey text.
					if (selectPos != -1) {
						View view1 = gridView.getChildAt(selectPos);
						View btn1 = view1.findViewById(UiUtils.getId("btn"));
						TextView text1 = (TextView) view1
								.findViewById(UiUtils.getId("text"));
						btn1.setBackgroundDrawable(Pay_Shape
								.pay_charge_deno_btn(getActivity().mActivity));
						text1.setTextColor(Color.parseColor("#535353"));
					}
					View view = gridView.getChildAt(pos);
					View btn = view.findViewById(UiUtils.getId("btn"));
					TextView text = (TextView) view
							.findViewById(UiUtils.getId("text"));
					btn.setBackgroundColor(Color.parseColor("#fec10a"));
					text.setTextColor(Color.parseColor("#ffffff"));
					selectPos = pos;
					// 见币比换算
					int price = 0;
					if (chargeType.PayAccount == 13) {
						price = Integer.parseInt(wiPayConfigList.get(pos).price);
					} else if (chargeType.PayAccount == 14) {
						price = Integer.parseInt(billPayConfigList.get(pos).price);
					} else {
						price = Integer.parseInt(huaJianList.get(pos).price);
					}
					// 显示见币比
					displayGetAibeiBi(price);
				}
			});
		}

		// Shows the tip for the first price, matching the cell highlighted by default.
		if (!gridList.isEmpty()) {
			int price = 0;
			if (chargeType.PayAccount == 13) {
				price = Integer.parseInt(wiPayConfigList.get(0).price);
			} else if (chargeType.PayAccount == 14) {
				price = Integer.parseInt(billPayConfigList.get(0).price);
			} else {
				price = Integer.parseInt(huaJianList.get(0).price);
			}
			// 见币比第一次初始化
			displayGetAibeiBi(price);
		}

		chargePayBtn = (RelativeLayout) thiz.findViewById(UiUtils
				.getId("pay_charge_btn"));
		chargePayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accounts 13 and 14 start no charge when the button is pressed.
				if (chargeType.PayAccount == 13 || chargeType.PayAccount == 14) {
					// nothing is charged here for these pay accounts
				} else {
					// Charges the price of the selected denomination for this PayAccount. The
					// anonymous subclass overrides onAfterHandler to follow up on the order, and
					// handler() starts the flow.
					new HuaJianPayHandler(getActivity(), null, null, Integer
							.parseInt(huaJianList.get(selectPos).price),
							chargeType.PayAccount, null) {
                        @Override
                        public void onAfterHandler(
                                String orderId, String note) {
                            LogUtil.e("UserChargeHelper", "loadPhoneCharge()",
                                    "huajian charge finish and start query chargeResult");
                            LogUtil.e("charge type: " + APhoneChargeHandler.this.chargeType.PayAccount);
                            SmsSearchUtil smsOpt = null;
                            // 4 selects the Unicom SMS search and 5 the Telecom one; any other
                            // account leaves smsOpt null.
                            if (4 == APhoneChargeHandler.this.chargeType.PayAccount) {
                                smsOpt = getSmsOpt4HuajianUnicom();
                            }
                            if (5 == APhoneChargeHandler.this.chargeType.PayAccount) {
                                smsOpt = getSmsOpt4HuajianTelecom();
                            }
                            // Queries the outcome of orderId; when the query calls back, the
                            // inherited mBaseTab returns to its top view.
                            QueryChargeResult queryResult = new QueryChargeResult(APhoneChargeHandler.this.getActivity());
                            queryResult.queryChargeResult(APhoneChargeHandler.this.chargeType.PayAccount,
                                    orderId, smsOpt,
                                    new ICallBack() {
                                        @Override
                                        public void onCallBack() {
                                            APhoneChargeHandler.this.mBaseTab.back2Top();
                                        }
                                    });

                        }
                    }.handler();
				}
			}
		});
	}

    /**
     * Builds an SMS search from the Telecom failure message and sender address stored in the
     * activity helper; a missing setting gives an empty string.
     */
    private SmsSearchUtil getSmsOpt4HuajianTelecom() {
        String subject = getActivity().mHelper.getString("huajian_telecom_fail_msg", "");
        String addr = getActivity().mHelper.getString("huajian_telecom_fail_addr", "");
        SmsSearchUtil smsOpt = new SmsSearchUtil(getActivity().mActivity, subject, addr);
        return smsOpt;
    }

    /**
     * Same as the Telecom version, but reads the Unicom failure message and address keys.
     */
    private SmsSearchUtil getSmsOpt4HuajianUnicom() {
        String subject = getActivity().mHelper.getString("huajian_unicom_fail_msg", "");
        String addr = getActivity().mHelper.getString("huajian_unicom_fail_addr", "");
        SmsSearchUtil smsOpt = new SmsSearchUtil(getActivity().mActivity, subject, addr);
        return smsOpt;
    }

}
