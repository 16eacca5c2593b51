/*
 * Wraps a list of SmsPaySchema and turns it into a JSONArray for a batch payment request, one
 * element per entry.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJsonArray;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 批量支付协议参数
 * 
 */
public class SmsPaySchemaList implements GetJsonArray, Serializable {


    private static final long serialVersionUID = 2348027474267553501L;


    /**
     * 支付列表
     */
    private List<SmsPaySchema> smsPaySchemaList;


    /**
     * Keeps the reference it is given rather than a copy, so later changes to that list appear in
     * getJsonArray.
     */
    public SmsPaySchemaList(List<SmsPaySchema> wlList) {
        this.smsPaySchemaList = wlList;
    }

    @Override
    public JSONArray getJsonArray() throws JSONException {
        JSONArray array = new JSONArray();
        // Order follows the list, and an empty list gives an empty array. A null list or a null
        // entry throws NullPointerException.
        for (SmsPaySchema wl : this.smsPaySchemaList) {
            array.put(wl.getJSONObject());
        }
        return array;
    }

    public List<SmsPaySchema> getSmsPaySchemaList() {
        return smsPaySchemaList;
    }

    public void setSmsPaySchemaList(List<SmsPaySchema> wlList) {
        this.smsPaySchemaList = wlList;
    }


}
