package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

import java.util.Date;

/**
 * Looks for the operator's failure SMS (its text and sender from the server configuration) received while a
 * phone or SMS payment was checked: 1 when one is found, 0 when none. The inbox is not read here, so none is
 * ever found.
 */
public class SmsSearchUtil {

	private final String mMsgText;
	private final String mAddress;

	public SmsSearchUtil(Context context, String msgText, String address) {
		mMsgText = msgText;
		mAddress = address;
	}

	public int getSearchResult(Date startDate, Date endDate) {
		LogUtil.e("SmsSearchUtil", "getSearchResult()", "inbox not read for " + mAddress + " " + mMsgText);
		return 0;
	}
}
