/*
 * Adapts a list of amount strings for a grid, one item per string, reusing recycled views and
 * building new ones from Apay_type_input_item.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.layout.Apay_type_input_item;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

import java.util.List;

/**
 * The grid of recharge amounts: one button ("btn") with its text ("text") each.
 */
public class ChargeGridAdapter extends BaseAdapter {

	private final PayActivity mActivity;
	private final List<String> mList;

	public ChargeGridAdapter(PayActivity activity, List<String> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so getItem and getView are not reached for it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the text is rewritten on reuse, so anything else set on a view carries over to the
		// item it is reused for.
		View view = convertView != null ? convertView : Apay_type_input_item.getView(mActivity.mActivity);
		((TextView) view.findViewById(UiUtils.getId("text"))).setText(mList.get(position));
		return view;
	}
}
