/*
 * Holds one package description (id, name, detail), all strings, copied by parseJson from "PkgID",
 * "PkgName" and "PkgDetail" when those keys are present and not null. parseJson fills this
 * instance and returns it, and throws ParseJsonException for a null object.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageSchema implements Serializable, ParseJson<PackageSchema> {
    
    /**
     * Shares its value with the two help schema classes. Serialization also matches on class name,
     * so the classes do not clash.
     */
    private static final long serialVersionUID = -5251607338972821094L;
    public String PkgID;
    
    public String PkgName;
    
    public String PkgDetail;
    
    public String getPkgDetail() {
        return PkgDetail;
    }
    
    public String getPkgID() {
        return PkgID;
    }
    
    public String getPkgName() {
        return PkgName;
    }
    
    @Override
    public PackageSchema parseJson(JSONObject jsonObject) throws JSONException, ParseJsonException {
        if (jsonObject != null) {
            if (!jsonObject.isNull("PkgID")) {
                // getString turns a numeric JSON value into its text form, so an id sent as a
                // number still parses.
                this.PkgID = jsonObject.getString("PkgID");
            }
            
            if (!jsonObject.isNull("PkgName")) {
                this.PkgName = jsonObject.getString("PkgName");
            }
            
            if (!jsonObject.isNull("PkgDetail")) {
                this.PkgDetail = jsonObject.getString("PkgDetail");
            }
            
        } else {
            
            throw new ParseJsonException("JSONObject is null");
        }
        return this;
    }
    
    public void setPkgDetail(String PkgDetail) {
        this.PkgDetail = PkgDetail;
    }
    
    public void setPkgID(String PkgID) {
        this.PkgID = PkgID;
    }
    
    public void setPkgName(String PkgName) {
        this.PkgName = PkgName;
    }
    
    @Override
    public String toString() {
        // There is no space before "PkgName:", so the first two fields run together in the output.
        String s = "";
        s += "PkgID:" + PkgID;
        s += "PkgName:" + PkgName;
        s += " PkgDetail:" + PkgDetail;
        return s;
    }
    
}
