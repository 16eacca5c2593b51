/*
 * Holds one contacts settings row for an account (name, type, ungrouped-visible flag, sync flag
 * and row id) and turns it into ContentValues for a provider write. It supports Java serialization
 * only and has no Parcel methods.
 */
package com.selrelia.android.usermgr.client.bean;

import android.accounts.Account;
import android.content.ContentValues;

import java.io.Serializable;

public class ContactsSettingsBean implements Serializable {
	private static final long serialVersionUID = 5385115708716445071L;

	/**
	 * Row id; it is never set by the constructors and is left out of toContentValues.
	 */
	private long _id;
	
	private String acccountName;
	
	private String accountType;
	
	private int ungroupVisibile;
	
	private int shouldSync;

	public ContactsSettingsBean() {

	}

	public ContactsSettingsBean(String name, String type, int visibile) {
		setAcccountName(name);
		setAccountType(type);
		setUngroupVisibile(visibile);
	}

	/**
	 * Copies name and type straight from the Account, so a null account throws
	 * NullPointerException. Both _id and shouldSync stay 0.
	 */
	public ContactsSettingsBean(Account account, int visibile) {
		setAcccountName(account.name);
		setAccountType(account.type);
		setUngroupVisibile(visibile);
	}

	public String getAcccountName() {
		return acccountName;
	}

	public String getAccountType() {
		return accountType;
	}

	public long getId() {
		return _id;
	}

	public int getShouldSync() {
		return shouldSync;
	}

	public int getUngroupVisibile() {
		return ungroupVisibile;
	}

	public void setAcccountName(String acccountName) {
		this.acccountName = acccountName;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setId(long _id) {
		this._id = _id;
	}

	public void setShouldSync(int shouldSync) {
		this.shouldSync = shouldSync;
	}

	public void setUngroupVisibile(int ungroupVisibile) {
		this.ungroupVisibile = ungroupVisibile;
	}

	/**
	 * Puts only name, type and the ungrouped-visible flag, under keys that match the contacts
	 * provider's settings columns. A caller that needs shouldSync in the write must add it itself.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("account_name", acccountName);
		cv.put("account_type", accountType);
		cv.put("ungrouped_visible", ungroupVisibile);
		return cv;
	}
}
