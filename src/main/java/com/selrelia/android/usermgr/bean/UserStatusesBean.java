package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.protocol.Message;

import java.util.ArrayList;

/**
 * What StatusHandler reads from a status reply; StatusBean.parse copies it into a StatusBean.
 */
public class UserStatusesBean extends Message {
	public String mUserId;
	public String mFirstId;
	public String mLastId;
	public ArrayList<Status> mStatusList = new ArrayList<Status>();
}
