/*
 * Builds a request with command ID 516 whose body always carries StartSequence and RecordNum. Both
 * are 0 unless set through the two-argument constructor, the setters or the public fields.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChrHisMessageRequest extends BaseRequest {

	private static final long serialVersionUID = -7301559302388430367L;
	public int StartSequence;
	public int RecordNum;
	public GetChrHisMessageRequest(){
		this.CommandID = 516;
	}
	

	
	public GetChrHisMessageRequest( int startSequence, int recordNum){
		this.CommandID = 516;
		this.StartSequence = startSequence;
		this.RecordNum = recordNum;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// Both ints are written unconditionally, with no range check on either value.
		json.put("StartSequence", StartSequence);
		json.put("RecordNum", RecordNum);
		
		return json;
	}



	public int getRecordNum() {
		return RecordNum;
	}



	public int getStartSequence() {
		return StartSequence;
	}



	public void setRecordNum(int recordNum) {
		RecordNum = recordNum;
	}



	public void setStartSequence(int startSequence) {
		StartSequence = startSequence;
	}
	
}
