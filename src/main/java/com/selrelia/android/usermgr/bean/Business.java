package com.selrelia.android.usermgr.bean;

import java.util.ArrayList;

/**
 * An item of a protocol reply (read by FunctionRegisterHandler).
 */
public class Business {
	public String mBusinessID;
	public String mName;
	public String mIconUrl;
	public String mDescription;
	public ArrayList<Function> mFunctions = new ArrayList<Function>();
}
