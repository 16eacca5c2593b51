/*
 * Sends one text message and waits for its result by polling a status value in preferences instead
 * of using the broadcast result directly. sendSMS registers the receiver, shows a progress dialog,
 * hands the text to SMSManager with sent and delivered PendingIntents, then checks SMS_SEND_STATUS
 * at once and every 500 ms through the inner Handler. On success it resets the status, cleans up
 * and calls the subclass's onAfterHandler; on failure or timeout it shows an error dialog whose
 * confirm button does the cleanup.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.IHandler;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SMSManager;

public abstract class SendSMSHandler implements IHandler{

	private Activity mActivity;
	private String phoneNum;
	private String context;
	private SendSMSReceiver mReceiver;
	private IntentFilter mFilter;
	private PreferencesHelper mHelper;
	private ProgressDialog progressDialog;
	/**
	 * Number of delayed re-checks allowed before giving up: 20 checks at 500 ms each, so about 10
	 * seconds after the first check.
	 */
	private static final int SMS_RECEIVED_TIMES = 20;
	/**
	 * Values stored under the SMS_SEND_STATUS preference key; UNSEND is also the default when the
	 * key is missing.
	 */
	public static final int SMS_STATUS_UNSEND = 0;
	public static final int SMS_STATUS_SUCCESS =1;
	public static final int SMS_STATUS_FAIL =2;
	public  static final String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	public  static final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	public static final String SMS_SEND_STATUS = "SMS_SEND_STATUS";
	/**
	 * Remaining re-checks; reset to SMS_RECEIVED_TIMES on every sendSMS so a second send gets a
	 * full wait.
	 */
	private int times;

	public SendSMSHandler(Activity mActivity,String phoneNum,String context){
		this.mActivity = mActivity;
		this.phoneNum = phoneNum;
		this.context = context;
	}
	
	@Override
	public void handler() {
		sendSMS();	
	};

	/**
	 * Created with no Looper, so it runs on the thread that built this object; what == 1 repeats
	 * the status check.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				getFirstSMSSendStatus();
				break;
			}		
		}
	};
	
	/**
	 * mHelper must be set before the status check below reads it, and the receiver is registered
	 * before the message goes out so an early sent broadcast is not lost.
	 */
	public void sendSMS(){
		mHelper = new PreferencesHelper(mActivity);	
		mFilter = new IntentFilter(SMS_SEND_ACTIOIN);
		mReceiver = new SendSMSReceiver();
		times = SMS_RECEIVED_TIMES;
		mActivity.registerReceiver(mReceiver, mFilter);	
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage("正在发送短信中,请稍候...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		Intent sentIntent = new Intent(SMS_SEND_ACTIOIN);
		Intent deliverIntent = new Intent(SMS_DELIVERED_ACTION);
		// Both PendingIntents use request code 0 and no flags; their different actions keep them
		// apart.
		PendingIntent sentPI = PendingIntent.getBroadcast(mActivity.getApplicationContext(), 0, sentIntent, 0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(mActivity.getApplicationContext(), 0, deliverIntent, 0);
		SMSManager.sendTextMessage(phoneNum, null, context, sentPI, deliverPI);
		getFirstSMSSendStatus();
	}
	
	private void getFirstSMSSendStatus(){
		// Trace: times starts at 20 and each pending check decrements it, so the 21st check sees 0
		// and takes the failure branch.
		int statusNum = mHelper.getInt(SMS_SEND_STATUS, SMS_STATUS_UNSEND);
		LogUtil.e("ForgetPassWord", "getFirstSMSSendStatus()", " first sms send status ="+statusNum);
		if(statusNum == SMS_STATUS_SUCCESS){
			// The status is set back to UNSEND before the callback, so a later send does not read
			// this old success.
			mHelper.put(SMS_SEND_STATUS, SMS_STATUS_UNSEND);
			if(progressDialog!=null)
				progressDialog.dismiss();
			resetSmsSharedData();
			unregisterReceiver();;	
			onAfterHandler("", "");
		}else if(times == 0 || statusNum == SMS_STATUS_FAIL){			
			new MyMessageDialog(mActivity).setMessage(ResUtil.getInstance(
					mActivity).getString("pay_send_sms_fail_50"))
					.setCancelable(false)
					.setOnSureEvent(new MyClickListener() {

						@Override
						public void onDlgClick(View view) {
							if (progressDialog != null)
								progressDialog.dismiss();
							resetSmsSharedData();
							unregisterReceiver();
						}
					}).show();
		}else{
			handler.sendEmptyMessageDelayed(1, 500);
			times--;
		}
	}

	private void resetSmsSharedData() {
		mHelper.put(SMS_SEND_STATUS, SMS_STATUS_UNSEND);
	}

	private void unregisterReceiver() {
		// Runs once per sendSMS, on success or on failure confirm, matching the single register
		// call.
		mActivity.unregisterReceiver(mReceiver);
	}

	@Override
	public abstract void onAfterHandler(String msg, String phoneNum);
	
}
