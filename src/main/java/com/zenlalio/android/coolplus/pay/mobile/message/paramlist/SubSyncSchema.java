/*
 * Builds the JSONObject for a request that syncs an order relation, from public fields the caller
 * sets directly; the class has no getters or setters.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步订购关系所需参数
 */
public class SubSyncSchema implements GetJson,Serializable {

    private static final long serialVersionUID = -3445929110350258425L;

    public String TransTime;

    public String WaresID;
    
    public String FeeID;

    public String TransID;

    public String PayTransID;

    public String ACID;

    public String CPOrderID;

    public int Price;

    public int PayAccount;

    public int ChargePoint;

    public int Quantity;

    public SubSyncSchema() {
        super();
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        // The seven string fields are sent only when non-null and non-empty.
        if (!TextUtils.isEmpty(this.TransTime)) {
            object.put("TransTime", this.TransTime);
        }

        if (!TextUtils.isEmpty(this.WaresID)) {
            object.put("WaresID", this.WaresID);
        }
        
        if (!TextUtils.isEmpty(this.FeeID)) {
            object.put("FeeID", this.FeeID);
        }

        if (!TextUtils.isEmpty(this.TransID)) {
            object.put("TransID", this.TransID);
        }

        if (!TextUtils.isEmpty(this.PayTransID)) {
            object.put("PayTransID", this.PayTransID);
        }

        if (!TextUtils.isEmpty(this.ACID)) {
            object.put("ACID", this.ACID);
        }

        if (!TextUtils.isEmpty(this.CPOrderID)) {
            object.put("CPOrderID", this.CPOrderID);
        }

        // The four int fields are always sent, so an unset Quantity or Price goes out as 0.
        object.put("Price", this.Price);
        object.put("PayAccount", this.PayAccount);
        object.put("ChargePoint", this.ChargePoint);
        object.put("Quantity", this.Quantity);

        return object;
    }
}
