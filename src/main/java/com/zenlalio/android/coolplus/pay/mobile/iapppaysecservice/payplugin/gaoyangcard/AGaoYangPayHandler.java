/*
 * Builds and runs the card-number and card-password payment screen for one prepaid card channel,
 * using a slim landscape layout or a portrait layout as Constants.IS_LANDSCAPE_SLIM decides. Card
 * types come from the helper's numbered "gaoyang_cardtype_" entries, each a colon-separated triple
 * split into three index-aligned lists; denominations come from PayConfigHelper as a display list
 * and a matching fen-value list. Both layouts share the selected card type (pcID/pmID), the
 * selected denomination (amountIndex) and one CardPayMsgRequest. On pay, the input is checked, the
 * password encrypted and the card value compared with the request's Fee. An equal value pays at
 * once, and a larger one pays after the user confirms the difference; gaoYangPay then submits the
 * order and passes the transaction to QueryPayResult.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.gaoyangcard;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.APayButtonClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.BaseHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.ItemAdapter;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrder;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.PayOrderCallBack;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.orderManager.QueryPayResult;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_index_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_szf;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout4portrait.APayBankList;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyConfirmDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.Constants;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SplitString;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.request.CardPayMsgRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.CardPayMsgResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.ArrayList;

/**
 * @description 高阳卡卡密支付
 *
 */
public class AGaoYangPayHandler extends BaseHandler {
	/**
	 * Landscape-only container that gets one index row per card type, built in createIndex; it
	 * stays null in portrait mode.
	 */
	private LinearLayout indexLy;
	private View indexbar;
	private View titleLy;
	private LinearLayout entryLy;
	/**
	 * Landscape denomination grid; its child positions are used directly as indexes into the
	 * denomination lists.
	 */
	private MyGridView denoGridView;
	private ChargeGridAdapter gridAdapter; // 右侧面额
	/**
	 * Display strings for each denomination, aligned by index with gaoYangPayAmountList; shown in
	 * the grid, the portrait dialog and the input hints.
	 */
	private ArrayList<String> denoArrayString = new ArrayList<String>();
	private EditText cardNumET;
	private EditText cardPwdET;
	/**
	 * Whether the user may pay with a card worth more than Fee; set from the schema in the
	 * constructor and forced off when discount exceeds 100.
	 */
	private boolean ifSplit = true;
	/**
	 * Index of the selected denomination in both denomination lists; the pay handlers read the fen
	 * price at this index, so it must stay within the lists' bounds.
	 */
	private int amountIndex = 0;

	/**
	 * Count of card-type entries read from the helper key "gaoyang_cardnum"; entries are numbered
	 * from 1 to this value.
	 */
	private int gaoyangCardNum;
	/**
	 * pcid, pmid and descs are filled together from each non-empty entry, so one index picks the
	 * matching ID pair and label for a card type.
	 */
	private ArrayList<String> pcid = new ArrayList<String>();
	private ArrayList<String> pmid = new ArrayList<String>();
	private ArrayList<String> descs = new ArrayList<String>();
	/**
	 * Prices in fen as decimal strings, for example "5000" for 50 yuan; parsed with
	 * Integer.valueOf when paying and with Integer.parseInt for portrait hints.
	 */
	private ArrayList<String> gaoYangPayAmountList = new ArrayList<String>();
	/**
	 * Difference between the card value and Fee, passed to QueryPayResult; it stays 0 unless a
	 * larger-card payment was confirmed, which sets it to Denomination minus Fee.
	 */
	int amount = 0;
	/**
	 * Card-type IDs sent in the request; set by onClickIndex, the portrait default in
	 * matchCardType, or the portrait dialog.
	 */
	private String pcID;
	private String pmID;
	private TextView warnTV;
	/**
	 * Card-type value compared by matchCardType(ArrayList) against the list it is given; null or
	 * empty means the first entry is chosen.
	 */
	public String cardType;
	private LinearLayout cardTypeLy;
	private LinearLayout cardDenoLy;
	/**
	 * Tells showDialogList which list to show and how to handle a pick; set just before each
	 * dialog opens.
	 */
	private boolean isCardType = false;

	TextView paytipTV;
	TextView szf_deno_tip;
	/**
	 * Schema discount; above 100 it turns off ifSplit and adds the fee-rate line to the pay tip.
	 */
	private int discount = 0;
	/**
	 * Request shared by all pay paths; its Fee and Denomination are read for the tip and
	 * validation, and the card fields are filled in just before submitting.
	 */
	private CardPayMsgRequest gaoYangMsgReq; // 高阳卡卡密信息

	@Override
	protected void initView(View view) {
		// The number set on mViewBean is used here without further meaning in this code.
		mViewBean.id = 1601;
		// Landscape needs createIndex to run before createEntry, because createIndex fills descs
		// and createEntry's handlerUITips reads descs.get(0).
		if (Constants.IS_LANDSCAPE_SLIM) {
			indexbar = view.findViewById(UiUtils.getId("indexbar"));
			titleLy = view.findViewById(UiUtils.getId("titlebar"));
			indexLy = (LinearLayout) view.findViewById(UiUtils
					.getId("index_ly"));
			entryLy = (LinearLayout) view
					.findViewById(UiUtils.getId("entrybar"));
			createIndex();
			createEntry();
		} else {
			dealwithPortraitUI(view);
		}
	}

	/**
	 * @Title: dealwithPortraitUI
	 * @Description: 竖屏界面
	 * @param view
	 * @return: void
	 */
	private void dealwithPortraitUI(View view) {
		// Portrait path; gaoyangInit must run before matchCardType and the hint call below, since
		// both index into the lists it fills.
		warnTV = (TextView) view.findViewById(UiUtils.getId("warn"));
		String warnStr = UiUtils.getString("pay_card_warn");
		warnTV.setText(Html.fromHtml(warnStr));

		TextView tvCardType = (TextView) view.findViewById(
				UiUtils.getId("card_type")).findViewById(UiUtils.getId("tv"));
		TextView tvCardDeno = (TextView) view.findViewById(
				UiUtils.getId("card_deno")).findViewById(UiUtils.getId("tv"));

		TextView cardNumTv = (TextView) view.findViewById(
				UiUtils.getId("card_num")).findViewById(UiUtils.getId("tv"));
		TextView cardPwdTv = (TextView) view.findViewById(
				UiUtils.getId("card_pwd")).findViewById(UiUtils.getId("tv"));
		tvCardType.setText("请选择充值卡类型");
		tvCardDeno.setText("请选择充值卡面额");
		cardNumTv.setText("卡号:");
		cardPwdTv.setText("卡密:");
		cardTypeLy = (LinearLayout) view.findViewById(Id_List.card_type);
		cardDenoLy = (LinearLayout) view.findViewById(Id_List.card_deno);

		cardNumET = (EditText) view
				.findViewById(UiUtils.getId("card_num")).findViewById(
						UiUtils.getId("et"));
		cardPwdET = (EditText) view
				.findViewById(UiUtils.getId("card_pwd")).findViewById(
						UiUtils.getId("et"));

		// Each SplitString is constructed before setEditTextStyle replaces the filters and key
		// listener; the pay handlers later read the value through SplitString.getResult.
		new SplitString(cardNumET);
		new SplitString(cardPwdET);

		setEditTextStyle(cardNumET);
		setEditTextStyle(cardPwdET);

		gaoyangInit();

		paytipTV = (TextView)view.findViewById(UiUtils.getId("pay_tip"));
		String payTip1 = "本次支付金额为:";
		// Denomination from the request is formatted by getPriceIgnoreZero and wrapped in green
		// font tags for Html.fromHtml.
		String payTip2 = "<Font color=\"#2ba208\">"+StringUtil.getPriceIgnoreZero(gaoYangMsgReq.Denomination, "")+"元</Font>";
		String payTipLast = payTip1+ payTip2;

		// A discount above 100 adds the fee-rate line with APayButtonClickListener.PAY_CHARGE; the
		// same rule disables splitting in the constructor.
		if(discount > 100){
			payTipLast += ","+ResUtil.getInstance(getActivity().mActivity).getString("fee_rate",
					"<Font color=\"#ff6600\">"+StringUtil.getPriceIgnoreZero(APayButtonClickListener.PAY_CHARGE, "")+"</Font>");
		}
		paytipTV.setText(Html.fromHtml(payTipLast));

		String[] cardTypeSelItems = new String[descs.size()];
		for (int i = 0; i < descs.size(); i++) {
			cardTypeSelItems[i] = descs.get(i);
		}

		cardTypeLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCardType = true;
				showDialogList();
			}
		});
		// Shows the first card type as the default and selects its IDs; an empty descs list throws
		// IndexOutOfBoundsException here.
		matchCardType(descs, cardTypeLy);

		String[] denoSelItems = new String[denoArrayString.size()];
		for (int i = 0; i < denoArrayString.size(); i++) {
			denoSelItems[i] = denoArrayString.get(i);
		}

		// amountIndex is still 0 here, so the hint uses the first fen price.
		dealwithProtaritDisplayHint(gaoYangPayAmountList.get(amountIndex));

		cardDenoLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCardType = false;
				showDialogList();
			}
		});
		// Wires the portrait pay button, whose logic mirrors the landscape button in createEntry.
		btn_pay(view);
	}

	/**
	 * @Title: gaoyangInit
	 * @Description: 高阳卡面额与卡类型配置初始化
	 * @return: void
	 */
	private void gaoyangInit() {

		// Both lists come from the same config helper and must stay the same length, because
		// amountIndex indexes both.
		gaoYangPayAmountList = PayConfigHelper.getInstance(
				getActivity().mActivity).getGaoYangPriceInt();
		denoArrayString = PayConfigHelper.getInstance(getActivity().mActivity)
				.getGaoYangPrice();

		String gaoyangCardNum_temp = getActivity().mHelper.getString(
				"gaoyang_cardnum", "0");
		// parseInt throws NumberFormatException if the stored count is not a decimal integer; the
		// "0" default skips the loop.
		gaoyangCardNum = Integer.parseInt(gaoyangCardNum_temp);
		if (gaoyangCardNum > 0) {
			for (int i = 1; i <= gaoyangCardNum; i++) {
				String item = getActivity().mHelper.getString(
						"gaoyang_cardtype_" + i, "");
				if (!TextUtils.isEmpty(item)) {
					// Each entry must contain at least three colon-separated parts, for example
					// "a:b:c" gives pcid "a", pmid "b", descs "c"; fewer parts throws
					// ArrayIndexOutOfBoundsException, and extra parts are ignored.
					String[] tmp = item.split(":");
					String t1 = tmp[0];
					String t2 = tmp[1];
					String t3 = tmp[2];
					pcid.add(t1);
					pmid.add(t2);
					descs.add(t3);
				}
			}
		}
	}

	/*
	 * 按名称匹配卡类型，返回其下标，未匹配时返回0
	 */
	private int matchCardType(ArrayList<String> des) {
		// Returns the first index whose entry equals cardType, or 0 when cardType is empty, the
		// list is empty or nothing matches; createIndex passes pcid, so it is compared against IDs
		// there.
		int retDex = 0;
		if (TextUtils.isEmpty(cardType) || des.isEmpty()) {
			return retDex;
		}
		for (int i = 0; i < des.size(); i++) {
			String n = des.get(i);
			if (cardType.equals(n)) {
				retDex = i;
				break;
			}
		}
		return retDex;
	}

	private void matchCardType(ArrayList<String> defName, View view) {
		// Portrait default: the first card type's label goes into the row's text view, and
		// pcID/pmID take the first IDs whatever defName holds.
		TextView tv = (TextView) view.findViewById(ResUtil.getInstance(
				getActivity().mActivity).getId("tv"));
		tv.setText(defName.get(0));
		pcID = pcid.get(0);
		pmID = pmid.get(0);
	}

	/*
	 * 竖屏面额选择后，输入框显示充值面额
	 */
	private void dealwithProtaritDisplayHint(String Deno) {
		// Converts fen to whole yuan with integer division, for example "5000" gives 50 and "150"
		// gives 1, so fractions of a yuan are dropped from the hint.
		int fenPrice = Integer.parseInt(Deno);
		int yuanPrice = fenPrice / 100;
		String displayDeno = yuanPrice + "元";
		String priceCardNo = ResUtil.getInstance(getActivity().mActivity)
				.getString("pay_please_input_cardno", displayDeno);
		String priceCardPwd = ResUtil.getInstance(getActivity().mActivity)
				.getString("pay_please_input_cardpwd", displayDeno);
		cardNumET.setHint(priceCardNo);
		cardPwdET.setHint(priceCardPwd);
	}

	private void setEditTextStyle(EditText ET) {
		// Limits input to 32 characters on one line and accepts only the digits 0 to 9;
		// TYPE_CLASS_PHONE brings up the numeric keyboard.
		ET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		ET.setSingleLine(true);
		ET.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
			}
		});
	}

	private void handlerUITips(View parent, boolean hasDisAmt) {
		szf_deno_tip = (TextView) parent.findViewById(UiUtils
				.getId("szf_deno_tip"));
		// Always shows the first card type's description, so descs must not be empty when this
		// runs.
		showCardDesc(0);

		warnTV = (TextView) parent.findViewById(UiUtils.getId("warn"));
		// Both branches set the same warning text, so hasDisAmt does not change what is shown.
		if (hasDisAmt) {
			String warnStr = UiUtils.getString("pay_card_warn");
			warnTV.setText(Html.fromHtml(warnStr));
		} else {
			String warnStr = UiUtils.getString("pay_card_warn");
			warnTV.setText(Html.fromHtml(warnStr));
		}
	}

	private void showCardDesc(int dex) {
		// Wraps the card-type label at dex in orange font markup and inserts it into the
		// "pay_card_deno_label" string.
		String value = descs.get(dex);
		String val_html = StringUtil.getOrangeFontString(value);

		String str = ResUtil.getInstance(getActivity().mActivity).getString(
				"pay_card_deno_label", val_html);
		szf_deno_tip.setText(Html.fromHtml(str));
	}

	/**
	 * Returns true only when the card value exceeds Fee; a smaller card value shows
	 * "pay_deno_bigger" and returns false. Callers test equality first, so the final false is
	 * reached only on equal values.
	 */
	private boolean validateAutoPay(int payAmount) {

		if (gaoYangMsgReq.Fee > payAmount) {
			Toast.makeText(getActivity().mActivity,
					ResUtil.getInstance(getActivity().mActivity).getString(
							"pay_deno_bigger"), Toast.LENGTH_SHORT).show();
			return false;
		} else if (gaoYangMsgReq.Fee < payAmount) {
			return true;
		}
		return false;
	}

	private void createEntry() {
		// Reset to match the first grid item, which the posted runnable below highlights.
		amountIndex = 0;
		entryLy.removeAllViews();
		View entryLyInf = Apay_type_szf.getView(getActivity().mActivity);
		entryLy.addView(entryLyInf);

		TextView cardNumTv = (TextView) entryLyInf.findViewById(
				UiUtils.getId("card_num")).findViewById(UiUtils.getId("tv"));
		TextView cardPwdTv = (TextView) entryLyInf.findViewById(
				UiUtils.getId("card_pwd")).findViewById(UiUtils.getId("tv"));
		cardNumTv.setText(UiUtils.getStringRes("pay_szf_card_input_label"));
		cardPwdTv.setText(UiUtils.getStringRes("pay_szf_pwd_input_label"));

		denoGridView = (MyGridView) entryLyInf.findViewById(UiUtils
				.getId("deno_grid"));
		gridAdapter = new ChargeGridAdapter(getActivity(), denoArrayString);

		denoGridView.setAdapter(gridAdapter);
		// 第一个选中
		Handler handler = new Handler();
		// Deferred with Handler.post so the highlight runs after the current message, once the
		// grid may have created its children; getChildAt(0) returns null if no child exists yet.
		handler.post(new Runnable() {
			@Override
			public void run() {
				View firstIt = denoGridView.getChildAt(0);
				View btn = firstIt.findViewById(UiUtils.getId("btn"));
				TextView txt = (TextView) firstIt.findViewById(UiUtils
						.getId("text"));
				btn.setBackgroundColor(Color.parseColor("#fec10a"));
				txt.setTextColor(Color.parseColor("#ffffff"));
			}
		});

		// 添加点击
		denoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 取消之前的选中状态
				if (amountIndex != -1) {
					// Restores the previous selection's normal background and grey text before the
					// new item is highlighted; position is used directly as the child index.
					View oldView = denoGridView.getChildAt(amountIndex);
					View btn = oldView.findViewById(UiUtils.getId("btn"));
					TextView txt = (TextView) oldView.findViewById(UiUtils
							.getId("text"));

					btn.setBackgroundDrawable(Pay_Shape
							.pay_charge_deno_btn(getActivity().mActivity));
					txt.setTextColor(Color.parseColor("#535353"));
				}

				// 当前位置选中
				View newView = denoGridView.getChildAt(position);
				View btn = newView.findViewById(UiUtils.getId("btn"));
				TextView txt = (TextView) newView.findViewById(UiUtils
						.getId("text"));
				btn.setBackgroundColor(Color.parseColor("#fec10a"));
				txt.setTextColor(Color.parseColor("#ffffff"));
				amountIndex = position;
				// Updates the input hints to show the denomination just chosen.
				displayHint(amountIndex);
			}
		});

		cardNumET = (EditText) entryLyInf.findViewById(
				UiUtils.getId("card_num")).findViewById(UiUtils.getId("et"));
		cardPwdET = (EditText) entryLyInf.findViewById(
				UiUtils.getId("card_pwd")).findViewById(UiUtils.getId("et"));

		new SplitString(cardNumET);
		new SplitString(cardPwdET);

		setEditTextStyle(cardNumET);
		setEditTextStyle(cardPwdET);
		// Hint for the first denomination, matching amountIndex 0 set above.
		displayHint(0);
		handlerUITips(entryLyInf, false);

		paytipTV = (TextView)entryLyInf.findViewById(UiUtils.getId("pay_tip"));
		String payTip1 = ResUtil.getInstance(getActivity().mActivity)
				.getString("pay_tip1");
		// In landscape the amount is wrapped in orange tags between the pay_tip1 and pay_tip2
		// strings, unlike the portrait green "元" text.
		String payTip2 = "<Font color=\"#ff6600\">"+StringUtil.getPriceIgnoreZero(gaoYangMsgReq.Denomination, "")+"</Font>";
		String payTip3 = ResUtil.getInstance(getActivity().mActivity)
				.getString("pay_tip2");
		String payTipLast = payTip1+ payTip2+ payTip3;

		if(discount > 100){
			payTipLast += ","+ResUtil.getInstance(getActivity().mActivity).getString("fee_rate",
					"<Font color=\"#ff6600\">"+StringUtil.getPriceIgnoreZero(APayButtonClickListener.PAY_CHARGE, "")+"</Font>");
		}
		paytipTV.setText(Html.fromHtml(payTipLast));

		View payBtn = entryLyInf.findViewById(
				UiUtils.getId("pay_btn"));
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the pay-click event before validation, so it is recorded even when input is
				// rejected.
				EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1602);
				
				ToolUtils.hideKeyBoard(getActivity().mActivity);
				String cardnum = SplitString.getResult(cardNumET);
				String cardpwd = SplitString.getResult(cardPwdET);
				// Checks run in order and the first failure shows its toast and returns: empty
				// number, empty password, number shorter than 10, password shorter than 8.
				if (TextUtils.isEmpty(cardnum)) {
					Toast.makeText(
							getActivity().mActivity,
							ResUtil.getInstance(getActivity().mActivity)
									.getString("pay_pleast_input_id"),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(cardpwd)) {
					Toast.makeText(
							getActivity().mActivity,
							ResUtil.getInstance(getActivity().mActivity)
									.getString("pay_pleast_input_pwd"),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (cardnum.length() < 10) {
					String tip_ = ResUtil
							.getInstance(getActivity().mActivity).getString(
									"pay_card_no_min_error", 10);
					Toast.makeText(getActivity().mActivity, tip_,
							Toast.LENGTH_SHORT).show();
					return;
				} else if (cardpwd.length() < 8) {
					String tip_ = ResUtil
							.getInstance(getActivity().mActivity).getString(
									"pay_card_pwd_min_error", 8);
					Toast.makeText(getActivity().mActivity, tip_,
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					gaoYangMsgReq.CardID = cardnum;
					// The password is encrypted with the activity's RANDOM_KEY before it goes into
					// the request; the card number is sent as entered.
					gaoYangMsgReq.CardPwd = DesProxy.doDes(cardpwd,
							getActivity().RANDOM_KEY);
					gaoYangMsgReq.PcID = pcID;
					gaoYangMsgReq.PmID = pmID;
					String price = gaoYangPayAmountList.get(amountIndex);
					int payPrice = Integer.valueOf(price);
					// The price at amountIndex is in fen, the same unit as Fee; for example 3000
					// against Fee 3000 pays at once without changing Denomination or amount.
					if (payPrice == gaoYangMsgReq.Fee) { // 不需要补差额时现金支付金额*100
						gaoYangPay();
					} else if (validateAutoPay(payPrice)) {
						// 设置需要补差额面额*100
						if (ifSplit && getActivity().isSupportWallet) {
							// 可以自动补差额
							int real_Deno = payPrice - gaoYangMsgReq.Fee;
							String str = StringUtil
									.getPriceIgnoreZero(real_Deno, "");
							String StrAiBeans = StringUtil
									.getStringIgnoreZero(getActivity()
											.getAibeibi(real_Deno));
							final String tip = ResUtil.getInstance(
									getActivity().mActivity).getString(
									"pay_deno_fast_pay",
									StringUtil.getPriceIgnoreZero(payPrice,
											"元"),
									StringUtil.getPriceIgnoreZero(
											gaoYangMsgReq.Fee, ""), str,
									StrAiBeans, UiUtils.getString("pay_unit_name"));

							new MyConfirmDialog(getActivity().mActivity)
									.setMessage(tip)
									.setCancelable(false)
									.setOnSureEvent(new MyClickListener() {
										@Override
										public void onDlgClick(View v) {
											// Only after confirmation are Denomination set to the
											// full card value and amount set to the difference,
											// 2000 in the example.
											gaoYangMsgReq.Denomination = payPrice;
											amount = gaoYangMsgReq.Denomination - gaoYangMsgReq.Fee;
											gaoYangPay();
										}
									}).show();
						} else {
							// Shown when the card value exceeds Fee but splitting is off or the
							// activity does not support the wallet.
							Toast.makeText(
									getActivity().mActivity,
									ResUtil.getInstance(getActivity().mActivity)
											.getString(
													"pay_deno_no_charge_to_pay"),
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			}
		});
	}

	private void gaoYangPay() {
		// Copies the static previous transaction ID from QueryPayResult into the request before
		// submitting.
		gaoYangMsgReq.OldPayTransID = QueryPayResult.oldPayTransID;
		new PayOrder().card_pay(getActivity(), gaoYangMsgReq, new PayOrderCallBack() {
			@Override
			public void PCallBack(Object response) {
				CardPayMsgResponse msgResp = (CardPayMsgResponse) response;
				LogUtil.e("ShenZhouFuHandler", "gaoyangpay()",
						"gaoyangpay pay finish and start query PayResult");
				// Stores the card-type ID used on the activity, then starts the result query with
				// the response's transaction ID and the current amount.
				getActivity().cacheCardType = gaoYangMsgReq.PcID;
				QueryPayResult query = new QueryPayResult(getActivity());
				query.queryPayResult(11, msgResp.PayTransID, null, amount);
			}
		});
	}

	/*
	 * 创建索引
	 */
	private void createIndex() {
		// Loads denominations and card types the same way as gaoyangInit, appending to pcid, pmid
		// and descs.
		gaoYangPayAmountList = PayConfigHelper.getInstance(
				getActivity().mActivity).getGaoYangPriceInt();
		denoArrayString = PayConfigHelper.getInstance(getActivity().mActivity)
				.getGaoYangPrice();
		String gaoyangCardNum_temp = getActivity().mHelper.getString(
				"gaoyang_cardnum", "0");
		gaoyangCardNum = Integer.parseInt(gaoyangCardNum_temp);
		if (gaoyangCardNum > 0) {
			for (int i = 1; i <= gaoyangCardNum; i++) {
				String item = getActivity().mHelper.getString(
						"gaoyang_cardtype_" + i, "");
				if (!TextUtils.isEmpty(item)) {
					String[] tmp = item.split(":");
					String t1 = tmp[0];
					String t2 = tmp[1];
					String t3 = tmp[2];
					pcid.add(t1);
					pmid.add(t2);
					descs.add(t3);
				}
			}
		}
		// 创建索引
		for (int n = 0; n < descs.size(); n++) {
			View item = Apay_type_index_item.getView(getActivity().mActivity);
			View btn = item.findViewById(UiUtils.getId("item"));
			TextView txt = (TextView) item.findViewById(UiUtils
					.getId("item_text"));
			txt.setText(descs.get(n));
			// 添加触摸反馈现象
			btn.setTag(n);
			// Each row's tag holds its index; on ACTION_DOWN it selects the type, shows its
			// description, resets the grid to the first denomination and updates the hints, then
			// returns true to consume the touch.
			btn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						int position = ((Integer) (view.getTag())).intValue();
						// 改变左侧选中项
						onClickIndex(position);
						// 点亮卡种描述
						showCardDesc(position);
						// 刷新右侧面额
						refreshRight();
						// 刷新输入栏提示（右侧的面额显示）
						displayHint(0);
						return true;
					}
					return false;
				}
			});
			indexLy.addView(item);
		}
		// 点亮与卡类型匹配的索引
		onClickIndex(matchCardType(pcid));
	}

	/*
	 * 改变左侧选中项
	 */
	private void onClickIndex(int position) {
		// Clears every row first so exactly one row is highlighted, then records that row's IDs in
		// pcID and pmID.
		resetIndexUIStatus();
		View Choiceview = indexLy.getChildAt(position);
		View item = Choiceview.findViewById(UiUtils.getId("item"));
		TextView tv = (TextView) Choiceview.findViewById(UiUtils
				.getId("item_text"));
		item.setBackgroundColor(Color.parseColor("#3399ff"));
		tv.setTextColor(Color.parseColor("#ffffff"));
		pcID = pcid.get(position);
		pmID = pmid.get(position);
	}

	/*
	 * 重置左侧索引状态
	 */
	private void resetIndexUIStatus() {
		for (int i = 0; i < indexLy.getChildCount(); i++) {
			View Choiceview = indexLy.getChildAt(i);
			View item = Choiceview.findViewById(UiUtils.getId("item"));
			TextView tv = (TextView) Choiceview.findViewById(UiUtils
					.getId("item_text"));
			item.setBackgroundColor(Color.parseColor("#00000000"));
			tv.setTextColor(Color.parseColor("#666666"));
		}
	}

	/*
	 * 刷新右侧区域
	 */
	private void refreshRight() {
		resetRightUIStatus();
		// The adapter still holds the same denomination list, so this redraws the grid; the posted
		// runnable then resets amountIndex to 0 and highlights the first item.
		gridAdapter.notifyDataSetChanged();

		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 第一个选中
				amountIndex = 0;
				resetRightUIStatus();
				View firstIt = denoGridView.getChildAt(0);
				View btn = firstIt.findViewById(UiUtils.getId("btn"));
				TextView txt = (TextView) firstIt.findViewById(UiUtils
						.getId("text"));
				btn.setBackgroundColor(Color.parseColor("#fec10a"));
				txt.setTextColor(Color.parseColor("#ffffff"));
			}
		});

	}

	/*
	 * 重置右侧面额状态
	 */
	private void resetRightUIStatus() {
		for (int i = 0; i < denoGridView.getChildCount(); i++) {
			View inView = denoGridView.getChildAt(i);
			View btn = inView.findViewById(UiUtils.getId("btn"));
			TextView txt = (TextView) inView.findViewById(UiUtils
					.getId("text"));
			btn.setBackgroundDrawable(Pay_Shape
					.pay_charge_deno_btn(getActivity().mActivity));
			txt.setTextColor(Color.parseColor("#535353"));
		}
	}

	/*
	 * 显示输入框的提示（显示得是右侧选中项的面额）
	 */
	private void displayHint(int dex) {
		// An index of -1 clears both hints; otherwise the display string at dex fills the
		// "pay_please_input_cardno" and "pay_please_input_cardpwd" templates.
		if (dex == -1) {
			cardNumET.setHint("");
			cardPwdET.setHint("");
		} else {
			String item = denoArrayString.get(dex);
			String priceCardNo = ResUtil.getInstance(getActivity().mActivity)
					.getString("pay_please_input_cardno", item);
			String priceCardPwd = ResUtil.getInstance(getActivity().mActivity)
					.getString("pay_please_input_cardpwd", item);
			cardNumET.setHint(priceCardNo);
			cardPwdET.setHint(priceCardPwd);
		}
	}

	private void setDenoDefaultSelect(ArrayList<String> denoList, View spinner) {
		TextView tv = (TextView) spinner.findViewById(android.R.id.text1);
		tv.setText(denoList.get(0));
		amountIndex = 0;
	}
	
	private void btn_pay(View view){
		// Portrait pay button; validation, encryption and the equal or larger card-value handling
		// match the landscape handler in createEntry.
		View payBtn = view.findViewById(UiUtils.getId("pay_btn"));
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1602);
				
				ToolUtils.hideKeyBoard(getActivity().mActivity);
				String cardnum = SplitString.getResult(cardNumET);
				String cardpwd = SplitString.getResult(cardPwdET);
				if (TextUtils.isEmpty(cardnum)) {
					Toast.makeText(
							getActivity().mActivity,
							ResUtil.getInstance(getActivity().mActivity)
									.getString("pay_pleast_input_id"),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(cardpwd)) {
					Toast.makeText(
							getActivity().mActivity,
							ResUtil.getInstance(getActivity().mActivity)
									.getString("pay_pleast_input_pwd"),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (cardnum.length() < 10) {
					String tip_ = ResUtil
							.getInstance(getActivity().mActivity).getString(
									"pay_card_no_min_error", 10);
					Toast.makeText(getActivity().mActivity, tip_,
							Toast.LENGTH_SHORT).show();
					return;
				} else if (cardpwd.length() < 8) {
					String tip_ = ResUtil
							.getInstance(getActivity().mActivity).getString(
									"pay_card_pwd_min_error", 8);
					Toast.makeText(getActivity().mActivity, tip_,
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					gaoYangMsgReq.CardID = cardnum;
					gaoYangMsgReq.CardPwd = DesProxy.doDes(cardpwd,
							getActivity().RANDOM_KEY);
					gaoYangMsgReq.PcID = pcID;
					gaoYangMsgReq.PmID = pmID;
					String price = gaoYangPayAmountList.get(amountIndex);
					int payPrice = Integer.valueOf(price);
					if (payPrice == gaoYangMsgReq.Fee) { // 不需要补差额时现金支付金额*100
						gaoYangPay();
					} else if (validateAutoPay(payPrice)) {
						// 设置需要补差额面额*100
						if (ifSplit && getActivity().isSupportWallet) {
							// 可以自动补差额
							int real_Deno = payPrice - gaoYangMsgReq.Fee;
							String str = StringUtil
									.getPriceIgnoreZero(real_Deno, "");
							String StrAiBeans = StringUtil
									.getStringIgnoreZero(getActivity()
											.getAibeibi(real_Deno));
							final String tip = ResUtil.getInstance(
									getActivity().mActivity).getString(
									"pay_deno_fast_pay",
									StringUtil.getPriceIgnoreZero(payPrice,
											"元"),
									StringUtil.getPriceIgnoreZero(
											gaoYangMsgReq.Fee, ""), str,
									StrAiBeans, UiUtils.getString("pay_unit_name"));

							new MyConfirmDialog(getActivity().mActivity)
									.setMessage(tip)
									.setCancelable(false)
									.setOnSureEvent(new MyClickListener() {
										@Override
										public void onDlgClick(View v) {
											// Sets the full card value and the difference only
											// after the user confirms, as in the landscape path.
											gaoYangMsgReq.Denomination = payPrice;
											amount = gaoYangMsgReq.Denomination - gaoYangMsgReq.Fee;
											gaoYangPay();
										}
									}).show();
						} else {
							Toast.makeText(
									getActivity().mActivity,
									ResUtil.getInstance(getActivity().mActivity)
											.getString(
													"pay_deno_no_charge_to_pay"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	@Override
	public void initRefresh() {

	}

	public AGaoYangPayHandler(BaseTab activity, String title,
			PaytypeSchema schema, CardPayMsgRequest req, View v) {
		// ifSplit comes from schema.IfSplit equal to 1; a discount above 100 then forces it off.
		super(activity, title, v);
		gaoYangMsgReq = req;
		ifSplit = (schema.IfSplit == 1);
		// 折扣大于100时不能使用补差额功能
		discount = schema.Discount;
		if(discount > 100){
			ifSplit = false;
		}
		
		EventInfoUtil.getInstance(getActivity().mActivity).writeInCache(1601);
	}

	public  void showDialogList(){
		// One dialog serves both pickers; isCardType, set by the clicked row, chooses the title,
		// the list and the selection handling.
		final YDialog dialog = new YDialog(getActivity().mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View view = APayBankList.getView(getActivity().mActivity);
		TextView titleView = (TextView)view.findViewById(APayBankList.ID_TITLE);
		if(isCardType){
			titleView.setText("充值卡类型");
		}else{
			titleView.setText("充值卡面额");
		}
		ListView listView = (ListView)view.findViewById(APayBankList.ID_LIST);
		ItemAdapter itemAdapter;
		if(isCardType){
			 itemAdapter=new ItemAdapter(getActivity().mActivity, descs);
		}else{
			itemAdapter=new ItemAdapter(getActivity().mActivity, denoArrayString);
		}
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A card-type pick updates pcID/pmID and the row label; a denomination pick
				// updates amountIndex, the label and the yuan hint. Both picks dismiss the dialog.
				if(isCardType){
					pcID = pcid.get(position);
					pmID = pmid.get(position);
					TextView tv = (TextView) cardTypeLy.findViewById(ResUtil.getInstance(
							getActivity().mActivity).getId("tv"));
					tv.setText( descs.get(position));
					dialog.dismiss();
				}else{
					amountIndex = position;
					TextView tv1 = (TextView) cardDenoLy.findViewById(ResUtil.getInstance(
							getActivity().mActivity).getId("tv"));
					tv1.setText(denoArrayString.get(position));
					dealwithProtaritDisplayHint(gaoYangPayAmountList.get(amountIndex));
					dialog.dismiss();
				}
			}
		});
		Button sureBtn = (Button)view.findViewById(APayBankList.ID_SURE_BTN);
		// The sure button only closes the dialog; selections are applied as soon as an item is
		// tapped.
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Fixed size of 280 by 320 dp, converted to pixels for the current screen.
		dialog.setContentView(view,
				new LinearLayout.LayoutParams(ToolUtils.dipTopixels(getActivity().mActivity, 280), ToolUtils.dipTopixels(getActivity().mActivity, 320)));
		dialog.show();
	}

}
