/*
 * Models a help entry: a title, a detail text, a declared count and a nested list of
 * HelpinfoSchema2 sub-entries. parseJson copies the scalar keys when they are present and not
 * null, then builds the list through parseHelpinfo2ListJsonArray, which calls
 * HelpinfoSchema2.parseJson for each element. It fills this instance, returns it, and throws
 * ParseJsonException for a null object. isExtends is never set by parsing and starts out false.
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

public class HelpinfoSchema implements Serializable, ParseJson<HelpinfoSchema> {
    
    private static final long serialVersionUID = -5251607338972821094L;
    public String HelpTitle;
    
    public String HelpDetail;
    
    /**
     * Taken from JSON as it stands and never compared with the size of HelpinfoList.
     */
    public int HelpinfoNum;
    
    /**
     * Null until a "HelpinfoList" key is parsed.
     */
    public ArrayList<HelpinfoSchema2> HelpinfoList;
    
    /**
     * Not read from JSON and not printed by toString. It is a non-transient field, so it does
     * travel with Java serialization.
     */
    public boolean isExtends = false;
    
    public String getHelpDetail() {
        return HelpDetail;
    }
    
    public String getHelpTitle() {
        return HelpTitle;
    }
    
    // 解析HelpinfoList的json数组
    public ArrayList<HelpinfoSchema2> parseHelpinfo2ListJsonArray(JSONArray jsonArray) throws ParseJsonException,
            JSONException {
        // Returns a new list with one HelpinfoSchema2 per array element, in order. An empty array
        // gives an empty list, and a null array throws ParseJsonException.
        ArrayList<HelpinfoSchema2> helpinfoSchemaList = null;
        if (jsonArray != null) {
            HelpinfoSchema2 helpinfoSchema2 = null;
            helpinfoSchemaList = new ArrayList<HelpinfoSchema2>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                helpinfoSchema2 = new HelpinfoSchema2();
                // A non-object element makes getJSONObject throw JSONException, which ends the
                // whole parse.
                helpinfoSchema2.parseJson(jsonArray.getJSONObject(i));
                helpinfoSchemaList.add(helpinfoSchema2);
            }
        } else {
            throw new ParseJsonException("JSONArray is null");
        }
        return helpinfoSchemaList;
    }
    
    @Override
    public HelpinfoSchema parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("HelpTitle")) {
                this.HelpTitle = jsonObject.getString("HelpTitle");
            }
            
            if (!jsonObject.isNull("HelpDetail")) {
                this.HelpDetail = jsonObject.getString("HelpDetail");
            }
            
            if (!jsonObject.isNull("HelpinfoNum")) {
                this.HelpinfoNum = jsonObject.getInt("HelpinfoNum");
            }
            
            // Uses has instead of isNull, so a key that is present must hold an array, or
            // getJSONArray throws JSONException.
            if (jsonObject.has("HelpinfoList")) {
                this.HelpinfoList = parseHelpinfo2ListJsonArray(jsonObject.getJSONArray("HelpinfoList"));
            }
            
        } else {
            
            throw new ParseJsonException("JSONObject is null");
        }
        return this;
    }
    
    public void setHelpDetail(String HelpDetail) {
        this.HelpDetail = HelpDetail;
    }
    
    public void setHelpTitle(String HelpTitle) {
        this.HelpTitle = HelpTitle;
    }
    
    @Override
    public String toString() {
        String s = "";
        s += "HelpTitle:" + HelpTitle;
        s += " HelpDetail:" + HelpDetail;
        s += " HelpinfoNum:" + HelpinfoNum;
        // The nested list is formatted by ToolUtils.hashListToString.
        s += " HelpinfoList:" + ToolUtils.hashListToString(HelpinfoList);
        return s;
    }
    
}
