package com.selrelia.android.usermgr.utils;

/**
 * The phone's SIM numbers as stored under phone_sim_number, and whether the SIM card changed.
 */
public class SimNumberInfo {
	public String isSimCardChanged;
	public String sim1Number;
	public String sim2Number;
}
