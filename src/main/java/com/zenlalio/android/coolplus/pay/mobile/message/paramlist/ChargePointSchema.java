/*
 * Turns one charge-point JSON object into public fields plus a nested list of FeeinfoSchema
 * entries. parseJson fills this same instance and returns it, so a caller can write new
 * ChargePointSchema().parseJson(obj). For the array under "FeeinfoList", parseJson hands off to
 * parseFeeinfoListJsonArray, which parses each element with FeeinfoSchema.parseJson. A scalar key
 * that is missing or JSON null is skipped, so the field keeps its previous value (0 or null on a
 * fresh object). Getters, setters and toString expose the parsed state.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargePointSchema implements Serializable, ParseJson<ChargePointSchema> {
    
    private static final long serialVersionUID = -241879347619079564L;
    
    /**
     * Read straight from JSON and never compared with the real size of FeeinfoList, so the two can
     * disagree.
     */
    public int FeeinfoNum;
    
    public String ChargePointName;
    
    public int ChargePoint;
    
    /**
     * Stays null unless the "FeeinfoList" key is present, so readers must allow for null as well
     * as an empty list.
     */
    public ArrayList<FeeinfoSchema> FeeinfoList;
    
    public int getChargePoint() {
        return ChargePoint;
    }
    
    public String getChargePointName() {
        return ChargePointName;
    }
    
    public ArrayList<FeeinfoSchema> getFeeinfoList() {
        return FeeinfoList;
    }
    
    public int getFeeinfoNum() {
        return FeeinfoNum;
    }
    
    // 解析FeeinfoList对象
    public ArrayList<FeeinfoSchema> parseFeeinfoListJsonArray(JSONArray jsonArray) throws ParseJsonException,
            JSONException {
        // Builds a fresh list holding one FeeinfoSchema per array element, in array order. For
        // example, a three-element array gives a list of size 3, and an empty array gives an empty
        // list. A null array throws ParseJsonException instead of returning null.
        ArrayList<FeeinfoSchema> feeList = null;
        if (jsonArray != null) {
            FeeinfoSchema feeinfoSchema = null;
            feeList = new ArrayList<FeeinfoSchema>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                feeinfoSchema = new FeeinfoSchema();
                // If an element is not a JSON object, getJSONObject throws JSONException, and that
                // stops the whole parse partway through.
                feeinfoSchema.parseJson(jsonArray.getJSONObject(i));
                feeList.add(feeinfoSchema);
            }
        } else {
            throw new ParseJsonException("JSONArray is null");
        }
        return feeList;
    }
    
    @Override
    public ChargePointSchema parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("ChargePointName")) {
                this.ChargePointName = jsonObject.getString("ChargePointName");
            }
            
            if (!jsonObject.isNull("FeeinfoNum")) {
                this.FeeinfoNum = jsonObject.getInt("FeeinfoNum");
            }
            
            if (!jsonObject.isNull("ChargePoint")) {
                this.ChargePoint = jsonObject.getInt("ChargePoint");
            }
            
            // The test here is has, not isNull, so when the key exists its value must be an array:
            // getJSONArray throws JSONException for any other value.
            if (jsonObject.has("FeeinfoList")) {
                this.FeeinfoList = parseFeeinfoListJsonArray(jsonObject.getJSONArray("FeeinfoList"));
            }
        } else {
            throw new ParseJsonException("JSONObject is null");
        }
        return this;
    }
    
    public void setChargePoint(int ChargePoint) {
        this.ChargePoint = ChargePoint;
    }
    
    public void setChargePointName(String ChargePointName) {
        this.ChargePointName = ChargePointName;
    }
    
    public void setFeeinfoList(ArrayList<FeeinfoSchema> FeeinfoList) {
        this.FeeinfoList = FeeinfoList;
    }
    
    public void setFeeinfoNum(int FeeinfoNum) {
        this.FeeinfoNum = FeeinfoNum;
    }
    
    @Override
    public String toString() {
        String s = "";
        s += "FeeinfoNum:" + FeeinfoNum;
        s += "ChargePointName:" + ChargePointName;
        s += "ChargePoint:" + ChargePoint;
        // The list is rendered through ToolUtils.hashListToString, not by joining each element's
        // toString here.
        s += " FeeinfoList:" + ToolUtils.hashListToString(FeeinfoList);
        return s;
    }
    
}
