/*
 * Holds one transaction record read from a response. parseJson copies nine keys into public
 * fields, and getters, setters and toString expose them. The fields are public, so callers may
 * also read or write them directly without the accessors.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubHisSchema implements Serializable, ParseJson<SubHisSchema> {

    private static final long serialVersionUID = 2091551421312680277L;

    public String TransID;

    public String CPOprID;

    public String TransTime;

    public String CpName;

    public String WaresName;

    public String ChrPointName;

    /**
     * Stays 0 when the response omits Price, so 0 cannot be told apart from a missing value.
     */
    public int Price;

    public int PayAccount;

    public String AccountDesc;

    public SubHisSchema() {
        super();
    }

    public String getAccountDesc() {
        return AccountDesc;
    }

    public String getCPOprID() {
        return CPOprID;
    }

    public String getChrPointName() {
        return ChrPointName;
    }

    public String getCpName() {
        return CpName;
    }

    public int getPayAccount() {
        return PayAccount;
    }

    public int getPrice() {
        return Price;
    }

    public String getTransID() {
        return TransID;
    }

    public String getTransTime() {
        return TransTime;
    }

    public String getWaresName() {
        return WaresName;
    }

    @Override
    public SubHisSchema parseJson(JSONObject object) throws JSONException, ParseJsonException {

        // A null object is rejected with ParseJsonException before any field changes.
        if (object == null) {
            throw new ParseJsonException("JSONObject is null");
        }
        // Each key is read only when present and not JSON null. Absent keys keep the current
        // values, which on a fresh instance are null for strings and 0 for Price and PayAccount.
        if (!object.isNull("TransID")) {
            this.TransID = object.getString("TransID");
        }

        if (!object.isNull("CPOprID")) {
            this.CPOprID = object.getString("CPOprID");
        }

        if (!object.isNull("TransTime")) {
            this.TransTime = object.getString("TransTime");
        }

        if (!object.isNull("CpName")) {
            this.CpName = object.getString("CpName");
        }

        if (!object.isNull("WaresName")) {
            this.WaresName = object.getString("WaresName");
        }

        if (!object.isNull("ChrPointName")) {
            this.ChrPointName = object.getString("ChrPointName");
        }

        // getInt accepts a number or numeric string and otherwise throws JSONException, abandoning
        // the parse with the fields above already assigned.
        if (!object.isNull("Price")) {
            this.Price = object.getInt("Price");
        }

        if (!object.isNull("PayAccount")) {
            this.PayAccount = object.getInt("PayAccount");
        }

        if (!object.isNull("AccountDesc")) {
            this.AccountDesc = object.getString("AccountDesc");
        }

        // Returns this so parsing can be chained onto construction.
        return this;
    }

    public void setAccountDesc(String accountDesc) {
        AccountDesc = accountDesc;
    }

    public void setCPOprID(String cPOprID) {
        CPOprID = cPOprID;
    }

    public void setChrPointName(String chrPointName) {
        ChrPointName = chrPointName;
    }

    public void setCpName(String cpName) {
        CpName = cpName;
    }

    public void setPayAccount(int payAccount) {
        PayAccount = payAccount;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public void setTransID(String transID) {
        TransID = transID;
    }

    public void setTransTime(String transTime) {
        TransTime = transTime;
    }

    public void setWaresName(String waresName) {
        WaresName = waresName;
    }

    @Override
    public String toString() {
        // Includes all nine fields, in the same order that parseJson reads them.
        return "TransID:" + TransID + " CPOprID:" + CPOprID + " TransTime:" + TransTime + " CpName:" + CpName + " WaresName:" + WaresName
                + " ChrPointName:" + ChrPointName + " Price:" + Price + " PayAccount:" + PayAccount + " AccountDesc:" + AccountDesc;
    }


}
