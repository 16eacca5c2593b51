package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;

/**
 * Receives the sent report of the premium SMS and keeps it for HuaJianPayHandler, which polls it.
 */
public class HuaJianSendReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (HuaJianPayHandler.HUAJIAN_SMS_SEND_ACTIOIN.equals(intent.getAction())) {
			int status = getResultCode() == Activity.RESULT_OK ? HuaJianPayHandler.HUAJIAN_SMS_STATUS_SUCCESS
					: HuaJianPayHandler.HUAJIAN_SMS_STATUS_FAIL;
			new PreferencesHelper(context).put(HuaJianPayHandler.HUAJIAN_SMS_SEND_STATUS, status);
		}
	}
}
