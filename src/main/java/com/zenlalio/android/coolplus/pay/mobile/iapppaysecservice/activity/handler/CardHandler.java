/*
 * Builds a card payment form over the given layout. initView fills the amount list first and the
 * type list second through the subclass hooks, binds two choice rows and two input rows, and wires
 * the pay button. The choice dialogs write the selected positions into mTypeIndex and
 * mAmountIndex, and the pay click reads them. Both fields start at 0, which matches the first
 * entries the rows show. A valid pay click passes the selected type code and the digits of the
 * selected amount label to cardPay.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * A card payment screen (game cards): the card type and amount are chosen from the lists the subclass fills
 * (onCreateIndex, onCreateAmountList), the card number and password are typed, and the pay button hands them
 * to cardPay.
 */
public abstract class CardHandler extends BaseHandler {

	/**
	 * Schema and fee come only from the constructor; the game card recharge subclass passes null
	 * and 0.
	 */
	protected PaytypeSchema mPaytypeSchema;
	protected int mFee;
	protected int mCardNum;
	/**
	 * Type codes that are sent to cardPay. mDescList holds their display labels at the same
	 * positions and is used for display only when both lists have the same size.
	 */
	protected List<String> mTypeList = new ArrayList<String>();
	protected List<String> mDescList = new ArrayList<String>();
	protected List<String> mAmountLst = new ArrayList<String>();
	/**
	 * Positions into mTypeList and mAmountLst that the dialogs set. They stay 0 until the user
	 * picks something.
	 */
	private int mTypeIndex;
	private int mAmountIndex;

	public CardHandler(BaseTab tab, String titleName, PaytypeSchema paytypeSchema, int fee, View layout) {
		super(tab, titleName, layout);
		mPaytypeSchema = paytypeSchema;
		mFee = fee;
	}

	protected abstract void cardPay(String cardNum, String cardPass, String cardType, String amount);

	protected abstract void onCreateAmountList();

	/** Fills the card types (mTypeList, with mDescList); the base adds none. */
	protected void onCreateIndex() {
	}

	@Override
	public void initRefresh() {
	}

	@Override
	protected void initView(View view) {
		// The lists are filled before the rows are built because choice reads them to show each
		// row's first entry.
		onCreateAmountList();
		onCreateIndex();
		final TextView typeText = choice(view, "card_type", mTypeList, true);
		final TextView amountText = choice(view, "gamecard_card_deno", mAmountLst, false);
		final EditText cardNum = field(view, "card_num", "pay_szf_card_input_label");
		final EditText cardPwd = field(view, "card_pwd", "pay_szf_pwd_input_label");
		View payBtn = view.findViewById(UiUtils.getId("pay_btn"));
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing input row reads as empty text, so the click stops with the enter-id
				// message instead of failing.
				String num = cardNum == null ? "" : cardNum.getText().toString().trim();
				String pwd = cardPwd == null ? "" : cardPwd.getText().toString().trim();
				ResUtil res = ResUtil.getInstance(getActivity().mActivity);
				// The checks run in order: card number, then password, then whether any type and
				// amount exist. Only the first failure is shown.
				String error = TextUtils.isEmpty(num) ? res.getString("pay_pleast_input_id")
						: TextUtils.isEmpty(pwd) ? res.getString("pay_pleast_input_pwd") : null;
				// Either list being empty would make the get calls below throw, so that case is
				// reported as a warning instead.
				if (error == null && (mTypeList.isEmpty() || mAmountLst.isEmpty())) {
					error = res.getString("pay_card_warn");
				}
				if (error != null) {
					Toast.makeText(getActivity().mActivity, error, Toast.LENGTH_SHORT).show();
					return;
				}
				// The type code is sent, not its description, even when the row shows
				// descriptions.
				cardPay(num, pwd, mTypeList.get(mTypeIndex), amount(mAmountLst.get(mAmountIndex)));
			}
		});
	}

	/** The amount as a number of yuan: "50元" gives "50". */
	private static String amount(String label) {
		// Every non-digit is dropped, so a label like "1,000" gives "1000", and a label with no
		// digits gives an empty string.
		return label.replaceAll("[^0-9]", "");
	}

	/** A row that shows the current choice and opens the list when clicked. */
	private TextView choice(View root, String id, final List<String> items, final boolean type) {
		// Returns null when the row or its android.R.id.text1 child is missing, and then no click
		// handler is set.
		View row = root.findViewById(UiUtils.getId(id));
		final TextView text = row == null ? null : (TextView) row.findViewById(android.R.id.text1);
		if (text == null) {
			return null;
		}
		if (!items.isEmpty()) {
			// The description is shown only for the type row, and only when there is exactly one
			// description per type. Otherwise the raw item is shown.
			text.setText(type && mDescList.size() == items.size() ? mDescList.get(0) : items.get(0));
		}
		row.findViewById(UiUtils.getId("spr")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The labels are chosen again on each click, so entries added to the lists after
				// initView still appear in the dialog.
				final List<String> labels = type && mDescList.size() == items.size() ? mDescList : items;
				new AlertDialog.Builder(getActivity().mActivity).setItems(labels.toArray(new String[0]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// One helper serves both rows, and the flag decides which index
								// the chosen position updates. That position lines up with
								// mTypeList even when descriptions are shown, because both lists
								// then have the same size.
								if (type) {
									mTypeIndex = which;
								} else {
									mAmountIndex = which;
								}
								text.setText(labels.get(which));
							}
						}).show();
			}
		});
		return text;
	}

	/**
	 * Sets the row's "tv" label from the string resource and returns its "et" input. It returns
	 * null when the row is absent, and the pay click treats that as empty input.
	 */
	private EditText field(View root, String id, String label) {
		View row = root.findViewById(UiUtils.getId(id));
		if (row == null) {
			return null;
		}
		TextView tv = (TextView) row.findViewById(UiUtils.getId("tv"));
		if (tv != null) {
			tv.setText(UiUtils.getStringRes(label));
		}
		return (EditText) row.findViewById(UiUtils.getId("et"));
	}
}
