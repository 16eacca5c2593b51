/*
 * Serializes one product's identifiers and pricing into a JSONObject for a request, taking values
 * from public fields the caller sets; there is no parsing direction.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSchema implements GetJson,Serializable {
    private static final long serialVersionUID = 1772507934390444279L;

    public String ProductID;
    
    public String ProductName;

    public int ChargePoint;

    public int FeeType;

    public int Price;

    public int OperType;

    public String CPID;

    public String APID;

    /**
     * CreateTime is not written by getJSONObject.
     */
    public String CreateTime;

    public ProductSchema() {
        super();
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject object = new JSONObject();
        // String fields are added only when non-null and non-empty, so a missing ID is omitted
        // rather than sent as an empty string.
        if (!TextUtils.isEmpty(this.CPID)) {
            object.put("CPID", this.CPID);
        }
        if (!TextUtils.isEmpty(this.APID)) {
            object.put("APID", this.APID);
        }
        if (!TextUtils.isEmpty(this.ProductID)) {
            object.put("ProductID", this.ProductID);
        }
        if (!TextUtils.isEmpty(this.ProductName)) {
            object.put("ProductName", this.ProductName);
        }
        // The int fields are always written, so an unset one goes out as 0.
        object.put("ChargePoint", this.ChargePoint);
        object.put("FeeType", this.FeeType);
        object.put("Price", this.Price);
        object.put("OperType", this.OperType);
        return object;
    }
}
