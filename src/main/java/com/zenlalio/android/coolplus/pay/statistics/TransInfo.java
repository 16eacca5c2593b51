/*
 * Holds one transaction record and turns it into JSON. msgtype is always written; every other
 * field is added only when it holds a value. Strings must be non-empty, localauth, authtype and
 * money must be above -1, and chargepoint, paytype and feetype must be above 0. The first three
 * ints start at -1 to mark unset, while the last three rely on the int default of 0.
 */
package com.zenlalio.android.coolplus.pay.statistics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransInfo extends BaseInfo {
/** 
 * Transaction log uploaded to the server (msgtype 3)
 */ 
	 
	private static final long serialVersionUID = 1434877269466955830L;
	 
	/**
	 * begtime is a "yyyy-MM-dd HH:mm:ss" string and transtime the elapsed seconds as text;
	 * TransInfoHelper.sendTransInfo fills both.
	 */
	public String waresid,transseq,appuseseq,begtime,transtime;
	 
	public String result,cltversion,clttype ;
	 
	/**
	 * -1 marks unset, so a real 0 is still sent.
	 */
	public int localauth = -1,authtype = -1,money = -1;
	 
	public String transid,imsi,nettype;
	 
	public String channelid;
	 
	/**
	 * For chargepoint, paytype and feetype, 0 means unset and is never sent.
	 */
	public int chargepoint; 
	
	public int paytype;
	
	public int feetype; 
 
	@Override
	public JSONObject getJSONObject() throws JSONException {
		
		JSONObject trans = new JSONObject();
		trans.put("msgtype", msgtype);  
		if(!TextUtils.isEmpty(terminalid))
		trans.put("terminalid", terminalid);
		if(!TextUtils.isEmpty(waresid))
		trans.put("waresid", waresid);
		if(!TextUtils.isEmpty(transseq))
		trans.put("transseq", transseq);
		if(!TextUtils.isEmpty(appuseseq))
		trans.put("appuseseq", appuseseq);
		if(!TextUtils.isEmpty(begtime))
		trans.put("begtime", begtime);
		if(!TextUtils.isEmpty(transtime))
		trans.put("transtime", transtime);
		if(!TextUtils.isEmpty(result))
		trans.put("result", result); 
		if(!TextUtils.isEmpty(cltversion))
		trans.put("cltversion", cltversion); 
		if(!TextUtils.isEmpty(clttype))
		trans.put("clttype", clttype); 
		if(authtype > -1)
		trans.put("authtype", authtype); 
		if(!TextUtils.isEmpty(transid))
		trans.put("transid", transid);
		if(!TextUtils.isEmpty(imsi))
		trans.put("imsi", imsi);
		if(!TextUtils.isEmpty(nettype))
		trans.put("nettype", nettype);
		if(money > -1)
		trans.put("money", money);
		if(!TextUtils.isEmpty(channelid))
		trans.put("channelid", channelid); 
		if(chargepoint > 0)
		trans.put("chargepoint", chargepoint);
		if(localauth > -1)
		trans.put("localauth", localauth);  
		if(paytype > 0)
		trans.put("paytype", paytype);
		if(feetype > 0)
		trans.put("feetype", feetype);
		
		return trans;
	}
 
}
