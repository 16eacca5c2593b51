package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the cashier's list adapters: the rows it shows (data) for a context.
 */
public abstract class ClientAdpater extends BaseAdapter {

	protected Context context;
	protected List<?> data;

	public ClientAdpater(Context context) {
		this.context = context;
	}

	public void setData(List<?> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
