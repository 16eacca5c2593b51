/*
 * Holds one subscription entry read by parseJson, which copies eleven keys into public fields, and
 * renders them all through toString for logs.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionSchema implements Serializable, ParseJson<SubscriptionSchema> {

    private static final long serialVersionUID = 6990770128253164205L;

    public String WaresID;

    public String WaresName;

    public int ProductType;

    public int ChargePoint;

    public String ChrPointName;

    public int FeeType;

    public String FeeTip;

    public int LeftCount;

    public String BeginTime;

    public String EndTime;

    /**
     * Status, BeginTime and EndTime are kept as the raw strings from the response; no date or
     * status parsing happens here.
     */
    public String Status;

    public SubscriptionSchema() {
        super();
    }

    @Override
    public SubscriptionSchema parseJson(JSONObject object) throws JSONException, ParseJsonException {
        // A null object is rejected with ParseJsonException before any field changes.
        if (object == null) {
            throw new ParseJsonException("JSONObject is null");
        }
        // Absent or JSON-null keys leave the field as it was. On a fresh instance the strings stay
        // null, and ProductType, ChargePoint, FeeType and LeftCount stay 0.
        if (!object.isNull("WaresID")) {
            this.WaresID = object.getString("WaresID");
        }
        if (!object.isNull("WaresName")) {
            this.WaresName = object.getString("WaresName");
        }
        if (!object.isNull("ProductType")) {
            // A non-numeric value for an int key makes getInt throw JSONException, leaving the
            // fields read before it already assigned.
            this.ProductType = object.getInt("ProductType");
        }
        if (!object.isNull("ChargePoint")) {
            this.ChargePoint = object.getInt("ChargePoint");
        }
        if (!object.isNull("ChrPointName")) {
            this.ChrPointName = object.getString("ChrPointName");
        }
        if (!object.isNull("FeeType")) {
            this.FeeType = object.getInt("FeeType");
        }
        if (!object.isNull("FeeTip")) {
            this.FeeTip = object.getString("FeeTip");
        }
        if (!object.isNull("LeftCount")) {
            this.LeftCount = object.getInt("LeftCount");
        }
        if (!object.isNull("BeginTime")) {
            this.BeginTime = object.getString("BeginTime");
        }
        if (!object.isNull("EndTime")) {
            this.EndTime = object.getString("EndTime");
        }
        if (!object.isNull("Status")) {
            this.Status = object.getString("Status");
        }
        // Returns this so a new instance can be created and parsed in one expression.
        return this;
    }

    @Override
    public String toString() {
        return "WaresID:" + WaresID + " WaresName:" + WaresName + " ProductType:" + ProductType + " ChargePoint:" + ChargePoint
                + " ChrPointName:" + ChrPointName + " FeeType:" + FeeType + " FeeTip:" + FeeTip + " LeftCount:" + LeftCount + " BeginTime:"
                + BeginTime + " EndTime:" + EndTime + " Status:" + Status;
    }

}
