/*
 * Plain holder for four string values (lastno, msisdn, bankname, bindid) with matching getters and
 * setters. Unlike the schema classes beside it, it has no JSON parsing and does not implement
 * Serializable.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

public class FastPayBean {
    
    /**
     * Fields are public and never validated, so any value, null included, can be stored.
     */
    public String lastno;
    public String msisdn;
    public String bankname;
    public String bindid;
    
    public String getBankname() {
        return bankname;
    }
    
    public String getBindid() {
        return bindid;
    }
    
    public String getLastno() {
        return lastno;
    }
    
    public String getMsisdn() {
        return msisdn;
    }
    
    public void setBankname(String bankname) {
        this.bankname = bankname;
    }
    
    public void setBindid(String bindid) {
        this.bindid = bindid;
    }
    
    public void setLastno(String lastno) {
        this.lastno = lastno;
    }
    
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
    
}
