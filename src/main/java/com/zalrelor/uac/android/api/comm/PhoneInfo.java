/*
 * Fetches a token owner's contact details with an HTTP GET and exposes the email and mobile fields
 * of the JSON reply. execute builds the query from the token's open id, app id and access token
 * and passes a listener to the transporter; the listener records the parsed reply and a result
 * code, which the getters and ok then read.
 */
package com.zalrelor.uac.android.api.comm;

import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfo {

	private static final String TAG = "PhoneInfo";
	
	private Token token = null;
	
	private JSONObject responseObject = null;
	
	/**
	 * Starts at -1. A transport failure stores its own code, and an error field in the reply is
	 * parsed as an int and stored here.
	 */
	private int rcode = -1;
	
	public PhoneInfo(Token token) {
		this.token = token;
	}
	
	public PhoneInfo execute() {
		String url = "https://usermgr.example/UserManage/get_contactinfo";
		
		StringBuffer urlBuffer = new StringBuffer(url);
		
		urlBuffer.append("?openid=").append(token.getOpenId())
			     .append("&appid=").append(token.getAppId())
			     .append("&access_token=").append(token.getAccessToken());
		
		HTTPTransporter request = HTTPTransporter.createTransporter();
		
		Map<String, String> requestProperties = new HashMap<String, String>();
		requestProperties.put("Accept-Encoding", "text/plain");
		
		// The getters see data only after this listener has stored responseObject.
		request.get(urlBuffer.toString(), requestProperties, new HTTPTransporter.OnRequestListener() {
			
			@Override
			public void onRequest(int rcode, byte[] response) {
				try {
					if(rcode == 0) {
						String body = new String(response, "UTF-8");
						responseObject = new JSONObject(body);
						
						if(responseObject != null && responseObject.has("error")) {
							Object error = responseObject.get("error");
							
							if(error != null) {
								PhoneInfo.this.rcode = Integer.parseInt((String)error);
							}
						}
					} else {
						PhoneInfo.this.rcode = rcode;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[rcode:" + PhoneInfo.this.rcode + "] get response failed(Exception)", e);
				}
			}
		});
		
		return this;
	}
	
	public String getEmail() {
		String email = null;
		
		// A missing field or a JSON error yields null.
		if(responseObject != null && responseObject.has("email")) {
			try	{
				email = responseObject.getString("email");
			} catch (JSONException e) {}
		}
		
		return email;
	}
	
	public String getPhone() {
		String phone = null;
		
		if(responseObject != null && responseObject.has("mobile")) {
			try	{
				phone = responseObject.getString("mobile");
			} catch (JSONException e) {}
		}
		
		return phone;
	}
	
	/**
	 * True only when rcode has been set to 0.
	 */
	public boolean ok() {
		return (rcode == 0);
	}
}
