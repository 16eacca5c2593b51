/*
 * Base class for the user-management network operations: each subclass implements open(context,
 * value, listener) to send one request and report the result through the listener. It also
 * provides two helpers that merge profile fields from a request or reply into the UserData stored
 * in shared preferences. The helpers return the merged object without saving it; the caller stores
 * it with SharedPreferencesUtils.setUserData. It further gives default bodies for optional entry
 * points that subclasses may override.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.User;
import com.selrelia.android.usermgr.bean.UserInfo;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public abstract class NetOperate {
	
	/**
	 * Plain holder of a type code, a URL and an id of any type; it has no behaviour of its own.
	 */
	public static class DownFileBean {
		public int type;
		public String mUrl;
		public Object id;
	}
	
	public NetOperate() {
	}
	
	/**
	 * Merges a User into the stored user data. It starts from the saved UserData, or a new one if
	 * none is saved; each field is replaced when the User's value is non-null and kept otherwise,
	 * with three exceptions below. user must not be null.
	 */
	protected UserMgrBean.UserData getDaoUser(Context context, User user) {
		UserMgrBean.UserData userdata = SharedPreferencesUtils.getUserData(context);
		if (userdata == null) {
			userdata = new UserMgrBean.UserData();
		}
		userdata.mAddress = (user.mAddress == null)? userdata.mAddress :user.mAddress;
		// Age also keeps its stored value when the new one is empty, so "" cannot clear it.
		userdata.mAge = (user.mAge == null || user.mAge.equals(""))? userdata.mAge : user.mAge;
		userdata.mBirthday = (user.mBirthDay == null)?userdata.mBirthday : user.mBirthDay;
		// City never keeps its stored value: a null mCityId clears it to the empty string.
		userdata.mCity = (user.mCityId == null)? "" : user.mCityId;
		userdata.mCompany = (user.mCompany == null) ? userdata.mCompany : user.mCompany;
		userdata.mEmail = (user.mEmail == null) ? userdata.mEmail : user.mEmail;
		userdata.mHobby = (user.mHobby == null) ? userdata.mHobby : user.mHobby;
		userdata.mIdNo = (user.mIdNo == null) ? userdata.mIdNo : user.mIdNo;
		userdata.mMobileNumber = (user.mMobileNo == null) ? userdata.mMobileNumber : user.mMobileNo;
		userdata.mName = (user.mName == null) ? userdata.mName : user.mName;
		userdata.mNickName = (user.mNickName == null) ? userdata.mNickName : user.mNickName;
		userdata.mOccupation = (user.mOccupation == null) ? userdata.mOccupation : user.mOccupation;
		userdata.mPosition = (user.mPosition == null) ? userdata.mPosition : user.mPosition;
		userdata.mPostCode = (user.mPostCode == null) ? userdata.mPostCode : user.mPostCode;
		userdata.mHeart = (user.mMood == null) ? userdata.mHeart : user.mMood;
		userdata.mIconUrl = (user.mIconUrl == null) ? userdata.mIconUrl : user.mIconUrl;
		// The large icon URL comes from mOnSelfData. Sex on the next line is replaced only when
		// non-empty: for example, stored "1" with new "" stays "1".
		userdata.mIconUrlBig = (user.mOnSelfData == null) ? userdata.mIconUrlBig : user.mOnSelfData;
		userdata.mSex = (!TextUtils.isEmpty(user.mSex)) ? user.mSex : userdata.mSex;
		userdata.mSchool = (user.mCollege == null) ? userdata.mSchool : user.mCollege;
		userdata.mVoiceUrl = (user.mVoiceUrl == null) ? userdata.mVoiceUrl : user.mVoiceUrl;
		userdata.mCompanyId = (user.mCompanyId == null) ? userdata.mCompanyId : user.mCompanyId;
		userdata.mCompanyName = (user.mCompanyName == null) ? userdata.mCompanyName : user.mCompanyName;
		userdata.mDepartment = (user.mDepartMent == null) ? userdata.mDepartment : user.mDepartMent;
		userdata.mRealName = (user.mUserName == null) ? userdata.mRealName : user.mUserName;
		return userdata;
	}
	
	/**
	 * Same merge as getDaoUser for the smaller set of fields a UserInfo carries. Each field here
	 * keeps its stored value when the new one is null, and sex also when it is empty. City, age
	 * and the contact fields are left untouched.
	 */
	protected UserMgrBean.UserData getDaoUserEx(Context context, UserInfo user) {
		UserMgrBean.UserData userdata = SharedPreferencesUtils.getUserData(context);
		if (userdata == null) {
			userdata = new UserMgrBean.UserData();
		}
		userdata.mCompany = (user.mCompany == null) ? userdata.mCompany : user.mCompany;
		userdata.mNickName = (user.mNickName == null) ? userdata.mNickName : user.mNickName;
		userdata.mHeart = (user.mMood == null) ? userdata.mHeart : user.mMood;
		userdata.mIconUrl = (user.mIconUrl == null) ? userdata.mIconUrl : user.mIconUrl;
		userdata.mIconUrlBig = (user.mOnSelfData == null) ? userdata.mIconUrlBig : user.mOnSelfData;
		userdata.mSex = (!TextUtils.isEmpty(user.mSex)) ? user.mSex : userdata.mSex;
		userdata.mSchool = (user.mCollege == null) ? userdata.mSchool : user.mCollege;
		userdata.mVoiceUrl = (user.mVoiceUrl == null) ? userdata.mVoiceUrl : user.mVoiceUrl;
		userdata.mCompanyId = (user.mCompId == null) ? userdata.mCompanyId : user.mCompId;
		userdata.mCompanyName = (user.mCompName == null) ? userdata.mCompanyName : user.mCompName;
		userdata.mDepartment = (user.mDepartment == null) ? userdata.mDepartment : user.mDepartment;
		// mJobNum is merged only here; getDaoUser does not set it.
		userdata.mJobNum = (user.mJobNum == null) ? userdata.mJobNum : user.mJobNum;
		userdata.mRealName = (user.mTrueName == null) ? userdata.mRealName : user.mTrueName;
		return userdata;
	}

	/**
	 * 获取返回值，返回boolean类型
	 */
	public boolean openBooleanRe(Context context, Object value) {
		// Default for operations that do not override it: always false.
		return false;
	}

	/**
	 * 开放接口，所有操作入口
	 */
	public abstract void open(Context context, Object value, UserMgringListener listener);
	
	/**
	 * The default does nothing, so calling this overload on a subclass that does not override it
	 * neither sends a request nor calls the listener.
	 */
	public void open(Context context, Object value, boolean isNetwork, boolean isLocal, UserMgringListener listener) {
		
	}
	
	/**
	 * 获取返回值，返回HashMap类型
	 */
	public HashMap<String, String> openRE(Context context, Object value, UserMgringListener listener) {
		// The default returns null, so callers must handle null from operations that do not
		// override it.
		return null;
	}
}
