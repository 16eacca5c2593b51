/*
 * Listens for four result broadcasts from the push service: register, unregister, connection
 * change and connection query. Each broadcast carries a jsonString extra whose result flag goes to
 * the matching method of CpushManager's callback. The constructor only builds the filter. register
 * must be called before any of these broadcasts can arrive, and unRegister releases the receiver;
 * both use the context kept at construction.
 */
package com.zenlalio.android.cpush.clientapi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlalio.android.cpush.clientapi.CpushManager;
import com.zenlalio.android.cpush.clientapi.helper.LogHelper;

import org.json.JSONObject;

public class RegisterReturnReceiver extends BroadcastReceiver {
	private Context context;
	private IntentFilter pushFilter;
	/**
	 * The stored context is the one register and unRegister act on, which keeps registration and
	 * removal on the same context.
	 */
	public RegisterReturnReceiver(Context context){
		this.context=context;
		pushFilter=new IntentFilter(); 
		pushFilter.addAction("com.zenlalio.android.cpush.action.register.return"); 
		pushFilter.addAction("com.zenlalio.android.cpush.action.unregister.return"); 
		pushFilter.addAction("com.zenlalio.android.cpush.action.connect.changed"); 
		pushFilter.addAction("com.zenlalio.android.cpush.action.isconnect.return"); 
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any failure is caught and the broadcast is dropped, such as a null extra, malformed JSON
		// or a missing callback.
		try{
			String action = intent.getAction();
			String json = intent.getStringExtra("jsonString");
			LogHelper.si("CpushClient_API", "CPushReceiver onReceive intentAction:"+intent.getAction()+" json:"+json);
			JSONObject jsObj = new JSONObject(json);
			// optBoolean gives false when the key is missing or not a boolean, so a reply without
			// result reads as a failure.
			boolean result=jsObj.optBoolean("result");
			if("com.zenlalio.android.cpush.action.register.return".equalsIgnoreCase(action)){
				CpushManager.getInstance(context).callback.registerResult(result);
			}else if("com.zenlalio.android.cpush.action.unregister.return".equalsIgnoreCase(action)){
				CpushManager.getInstance(context).callback.unRegisterResult(result);
			}else if("com.zenlalio.android.cpush.action.connect.changed".equalsIgnoreCase(action)){
				CpushManager.getInstance(context).callback.connectChanged(result);
			}else if("com.zenlalio.android.cpush.action.isconnect.return".equalsIgnoreCase(action)){
				CpushManager.getInstance(context).callback.connectChanged(result);
			}
			
		}catch(Exception e){
			
		}
	}	
	
	public void register(){
		if(context!=null&&pushFilter!=null){
			// The push service is another program: on API 33+ the receiver must say it takes its broadcasts.
			if (android.os.Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(this, pushFilter, Context.RECEIVER_EXPORTED);
			} else {
				context.registerReceiver(this, pushFilter);
			}
		}
	}
	public void unRegister(){
		if(context!=null&&pushFilter!=null){
			context.unregisterReceiver(this);
		}
	}

}
