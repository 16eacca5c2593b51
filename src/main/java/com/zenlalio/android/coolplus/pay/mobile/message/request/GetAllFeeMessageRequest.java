/*
 * Builds a request with command ID 273 whose body carries WaresID, PriceVersion, IMSI and
 * ClientVersion. The single constructor supplies all four values, and setters can change them.
 * getJSONObject omits WaresID and IMSI when they are null or empty, but writes PriceVersion and
 * ClientVersion without that check.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllFeeMessageRequest extends BaseRequest {

	private static final long serialVersionUID = 1988396135212372600L;
	private String WaresID;
	private int PriceVersion;
	private String IMSI;
	private String ClientVersion;
	
	
	/**
	 * The only constructor; it sets CommandID itself and leaves MsgID and the other header fields
	 * at their BaseRequest defaults.
	 */
	public GetAllFeeMessageRequest(String waresID, int priceVersion, String imsi, String clientVersion){
		this.CommandID = 273;
		this.WaresID = waresID;
		this.PriceVersion = priceVersion;
		this.IMSI = imsi;
		this.ClientVersion = clientVersion;
		
	}

	public String getClientVersion() {
		return ClientVersion;
	}

	public String getIMSI() {
		return IMSI;
	}
	public int getPriceVersion() {
		return PriceVersion;
	}

	public String getWaresID() {
		return WaresID;
	}
	
	
	public void setClientVersion(String clientVersion) {
		ClientVersion = clientVersion;
	}

	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	public void setPriceVersion(int priceVersion) {
		PriceVersion = priceVersion;
	}

	public void setWaresID(String waresID) {
		WaresID = waresID;
	}
	
	@Override
	public JSONObject getJSONObject() throws JSONException {
		    /*{ 
		    WaresID		   :WaresID, 
		    IMSI           :IMSI,
          	PriceVersion   :PriceVersion, 
          	ClientVersion  :ClientVersion, 
            }
		  */
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(WaresID)){
			json.put("WaresID", WaresID);
		}
		if(!TextUtils.isEmpty(IMSI)){
			json.put("IMSI", IMSI);
		}
		
		
		// Always written, so a price version of 0 is sent as 0.
		json.put("PriceVersion", PriceVersion);

		// Put without an emptiness check: org.json removes the key when the value is null, so a
		// null version is left out while an empty string is sent as is.
		json.put("ClientVersion", ClientVersion);
		
		
		return json;
	}
	


}
