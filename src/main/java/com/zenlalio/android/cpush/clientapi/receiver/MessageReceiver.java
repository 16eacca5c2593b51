/*
 * Receives push broadcasts and reads their jsonString extra. It logs the extra with the intent
 * action, then hands the raw string to the receivePush method of the callback held by the
 * CpushManager instance. With no manager or no callback, it only logs an error.
 */
package com.zenlalio.android.cpush.clientapi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.cpush.clientapi.CpushManager;
import com.zenlalio.android.cpush.clientapi.helper.LogHelper;

public class MessageReceiver extends BroadcastReceiver{
	
	public MessageReceiver(){
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("jsonString");
		LogHelper.si("CpushClient_API", "CPushReceiver onReceive intentAction:"+intent.getAction()+" json:"+msg);
		  // The string is passed on unparsed, so a missing extra reaches receivePush as null.
		  if(CpushManager.getInstance(context)!=null&&CpushManager.getInstance(context).callback!=null){
			  CpushManager.getInstance(context).callback.receivePush(msg);
		  }else{
			LogHelper.se("CpushClient_API", "CPushReceiver onReceive callback is null");
		}
	}
}
