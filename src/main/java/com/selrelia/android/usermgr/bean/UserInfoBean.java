/*
 * Plain holder for one user record. It has public fields and a getter and setter pair for each,
 * and no method does more than read or write a single field. Unlike the message beans it extends
 * nothing and is not Serializable.
 */
package com.selrelia.android.usermgr.bean;

public class UserInfoBean {
	
	/**
	 * Read and written through getID and setID.
	 */
	public long ID;
	/**
	 * Starts as an empty string rather than null.
	 */
	public String uid = "";
	public String bindEmail;
	public String departMent;
	public String email;
	/**
	 * Starts as "0" until setIsBind replaces it.
	 */
	public String isBind = "0";
	public String jobNum;
	public String name;
	public String phoneNum;
	/**
	 * Starts at 0.
	 */
	public long time = 0;
	/**
	 * Starts as "0", like isBind.
	 */
	public String type = "0";
	
	public UserInfoBean(){};

    public String getBindEmail() {
        return bindEmail;
    }

    public String getDepartMent() {
        return departMent;
    }

    public String getEmail() {
        return email;
    }

    public long getID() {
        return ID;
    }

    public String getIsBind() {
        return isBind;
    }

    public String getJobNum() {
        return jobNum;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setDepartMent(String departMent) {
        this.departMent = departMent;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setID(long iD) {
        ID = iD;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
	
}
