/*
 * List adapter for charge query records: it reports the size of the inherited data list and maps
 * single-letter status codes to display labels.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QuerChargeAdapter extends ClientAdpater {

	public QuerChargeAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (data == null || data.size() == 0) {
			return 0;
		} else {
			return data.size();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are not inflated here; the recycled view passed in is returned unchanged, null when
		// there is none.
		return convertView;
	}

	/**
	 * "S" gives success, "F" failure and "W" not yet credited; any other code, null included,
	 * gives the no-reply label.
	 */
	public String getStatus(String status) {
		if ("S".equals(status)) {
			return "成功";
		} else if ("F".equals(status)) {
			return "失败";
		} else if ("W".equals(status)) {
			return "未到账";
		} else {
			return "没返回";
		}
	}

	/**
	 * Holds the text views of one row.
	 */
	public final class ViewHolder {

		public TextView num;
		public TextView date;
		public TextView name;
		public TextView status;
		public TextView time;
	}

}
