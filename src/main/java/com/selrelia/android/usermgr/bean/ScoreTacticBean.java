package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by GetScoreWayInfoHandler).
 */
public class ScoreTacticBean {
	public String mCurrentScore;
	public String mIsFinish;
	public String mScoreName;
	public String mIsNew;
	public String mScoreTransName;
	public String mLimitScore;
}
