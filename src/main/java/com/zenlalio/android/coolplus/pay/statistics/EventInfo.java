/*
 * Turns one event report into JSON. getJSONObject always writes msgtype and terminalid, and adds
 * transseq, waresid, eventnum and eventlist only when they hold values. The eventlist array comes
 * from getJsonArray, which appends each EventSchema's own JSON in list order. toString returns
 * that JSON text, or an empty string when building it throws.
 */
package com.zenlalio.android.coolplus.pay.statistics;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
msgtype  int     消息编码 ： 
						 3终端使用信息
						 4节点信息	
terminalid  String 终端唯一标识符
eventnum    int    节点数
waresid     String 应用标识
eventlist   JSONArray 节点信息
 */
class EventInfo extends BaseInfo { 

	private static final long serialVersionUID = -6481535691241814478L;
	
	/**
	 * -1 marks unset; zero and negative counts are left out of the JSON.
	 */
	public int eventnum = -1;
	
	public String transseq;
	
	public String waresid;
	 
	public ArrayList<EventSchema> eventlist;

	@Override
	JSONObject getJSONObject() throws JSONException {
		
		JSONObject eventjson = new JSONObject();
		eventjson.put("msgtype", msgtype);
		eventjson.put("terminalid", terminalid);
		if(!TextUtils.isEmpty(transseq))
		eventjson.put("transseq", transseq);
		if(!TextUtils.isEmpty(waresid))
		eventjson.put("waresid", waresid);
		if(eventnum > 0)
		eventjson.put("eventnum", eventnum);
		// A null or empty list omits the key instead of sending an empty array.
		if(eventlist != null && !eventlist.isEmpty()) {
		JSONArray jsonArray = getJsonArray();
		eventjson.put("eventlist", jsonArray);
		}
 
		return eventjson;
	}

	JSONArray getJsonArray() throws JSONException {
		
		JSONArray eventArray = new JSONArray();
		if(eventlist != null) {
			for(EventSchema event : eventlist) { 
				JSONObject eventJSON = event.getJSONObject();
				eventArray.put(eventJSON);
			}
		}
		return eventArray;
	}
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		try {
			JSONObject event = getJSONObject();
			sb.append(event.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
