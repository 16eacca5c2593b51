/*
 * Gives callers of the user-management layer one callback object whose methods all default to
 * doing nothing, so a subclass overrides only the results it cares about. Every callback takes a
 * UserMgrException, and some also carry result data such as a nickname, login info, user lists,
 * labels, score values, a type code or a file path. The class holds no state and calls nothing
 * itself; whoever holds an instance decides when, and on which thread, each method runs.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.bean.LabelItem;
import com.selrelia.android.usermgr.bean.LabelUser;
import com.selrelia.android.usermgr.bean.ScoreTacticBean;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.client.bean.IUserBindInfo;
import com.selrelia.android.usermgr.client.bean.IUserFiendsInfos;
import com.selrelia.android.usermgr.client.bean.IUserSetInfo;
import com.selrelia.android.usermgr.exception.UserMgrException;

import java.util.ArrayList;
import java.util.HashMap;


public abstract class UserMgringListener {
	public void cancelOrderedBusinessByIdListener(UserMgrException exception) {
	}

	public void orderBusinessListener(UserMgrException exception) {
	}

	public void getBusinessOrderedRecordsListener(UserMgrException exception) {
	}
	/**
	 * Here the extra value follows the exception, while in the label, friends and user-info
	 * callbacks further down the data comes first.
	 */
	public void loginListener(UserMgrException exception,String nickname) {
	}

	/**
	 * Names that start with a capital, like this one, CheckUserPwdSessionListener and
	 * SetPwdCodeListener, must be matched in the same case by overriding methods.
	 */
	public void CheckUserSessionListener(UserMgrException exception) {
	}
	
	public void emailRegisterListener(UserMgrException exception) {
	}
	
	public void getActivateLinkListener(UserMgrException exception) {
	}
	
	/**
	 * The fully qualified parameter type is the same UserMgrException imported above, so an
	 * override may use the short name.
	 */
	public void CheckUserPwdSessionListener(com.selrelia.android.usermgr.exception.UserMgrException exception) {
	}
	
	public void modifyPasswordListener(UserMgrException exception) {
	}
	
	public void modifyCellphoneListener(UserMgrException exception) {
	}
	
	public void getUserInfoListener(UserMgrException exception) {
	}
	
	public void loginByUIDAndSessionListener(UserMgrException exception) {
	}
	
	public void modifyUserInfoListener(UserMgrException exception) {
	}
	
	public void logoutListener(UserMgrException exception) {
	}
	
	public void modifyPrivatePasswordListener(UserMgrException exception) {
	}
	
	public void getAuthorizedUserListener(UserMgrException exception) {
	}
	
	public void stopOrActiveDeviceListener(UserMgrException exception) {
	}
	
	public void disableDeviceListener(UserMgrException exception) {
	}
	
	public void cancelAccountAuthorityListener(UserMgrException exception) {
	}
	
	public void checkfunctionPowerListener(UserMgrException exception) {
	}

	public void getPowerListOfBusinessListener(UserMgrException exception) {
	}
	
	public void getAuthorityBusinessListListener(UserMgrException exception) {
	}
	
	public void getCoolwinAllBusinessListener(UserMgrException exception) {
	}
	
	public void getBusinessUsedRecordsListener(UserMgrException exception) {
	}
	
	public void getCoolWinRecommendationListener(UserMgrException exception) {
	}
	/**
	 * The login info comes second here, while getFriendsListener, getUserInspect and
	 * getSettingInfoListener take it first.
	 */
	public void getThirdAccountListener(UserMgrException exception,ILoginUserInfo mLoginUserInfo) {
	}
	public void updateVersionListener(UserMgrException exception) {
	}
	public void unBindPhoneListener(UserMgrException exception) {
	}
	public void getUserInfoByLabelNameListener(ArrayList<LabelUser> labels,UserMgrException exception) {
	}
	public void getFriendsListener(ILoginUserInfo loginUser,UserMgrException exception) {
	}
	public void getOnlyFriendsListener(IUserFiendsInfos user,UserMgrException exception) {
	}
	public void kyhLoginListener(UserMgrException exception) {
	}
	/**
	 * This and updateUserVoiceListener both pass an int isLogin after the exception.
	 */
	public void updateUserIconListener(UserMgrException exception,
			int isLogin) {  
	}
	public void updateUserVoiceListener(UserMgrException exception,
			int isLogin) {  
	}
	public void sendAuthCodeListener(UserMgrException exception) {
	}
	public void registerCellListener(UserMgrException exception) {
	}
	/**
	 * The uid and token arrive as plain strings after the exception, with nothing checked here.
	 */
	public void quickLoginListener(UserMgrException exception,
			String uid, String token) {
	}
	public void queryUserInfoByNickNameListener(IUserFiendsInfos user,UserMgrException exception) {
	}
	public void bindCellphoneListener(UserMgrException exception) {
	}
	public void synchronizationUserInfoListener(UserMgrException exception) {
	}
	public void sendCellCodeListener(UserMgrException exception) {
	}
	public void getSystemMessageListener(UserMgrException exception) {
	}
	/**
	 * The items list is the second parameter, after the exception.
	 */
	public void readyCreateIdListener(UserMgrException exception, ArrayList<IReadyUserItem> items) {
	}
	/**
	 * uploadFileListener and downloadFileListener both take an int type; only the download
	 * callback also gives a file path.
	 */
	public void uploadFileListener(UserMgrException exception, int type) {
		
	}
	public void downloadFileListener(UserMgrException exception, int type, String filePath) {

	}
	public void alertUserLabelListener(UserMgrException exception) {
	}
	public void SetPwdCodeListener(UserMgrException exception) {
	}
	public void getUserDynamicListener(UserMgrException exception) {
	}
	/**
	 * All three score values arrive as strings, so any numeric use needs parsing by the override.
	 */
	public void changeUserScoreInfoListener(UserMgrException exception,
			  String uid,String score,String number) {
	}
	public void getUserScoreInfoListener(UserMgrException exception,String xb,String appScore) {
	}
	public void getRuleOfSocreInfoListener(UserMgrException exception,ArrayList<ScoreTacticBean> result) {
	}
	public void getUserGradeListener(UserMgrException exception) {
	}
	public void modNickNameListener(UserMgrException exception) {
	}
	public void bindEmailListener(UserMgrException exception) {
	}
	public void bindSNSAccountListener(UserMgrException exception) {
	}
	public void bindCompanyListener(UserMgrException exception) {
	}
	public void loginSNSAccountListener(UserMgrException exception) {
	}
	public void getUserLabelListener(ArrayList<LabelItem> list,UserMgrException exception) {
	}
	public void registerListener(UserMgrException exception) {
	}
	public void getDevicesListener(UserMgrException exception) {
	}
	public void queryDeviceLoginStateListener(UserMgrException exception,String type) {
	}
	public void getApplicationListListener(UserMgrException exception) {
	}
	public void getApplicationDetailByIdListener(UserMgrException exception) {
	}
	public void downloadApplicationByIdListener(UserMgrException exception) {
	}
	public void getOrderedFunctionListByIdListener(UserMgrException exception) {
	}
	public void orderFunctionByIdListener(UserMgrException exception) {
	}
	public void cancelOrderedFuctionByIdListener(UserMgrException exception) {
	}
	public void getUsedApplicationByIdListener(UserMgrException exception) {
	}
	public void getSmsChannleAddressListener(UserMgrException exception) {
	}
	/**
	 * Named without the Listener suffix, like getUserInspect and updateFileInfo; overrides must
	 * use these names as written, and this one also receives a map of string pairs.
	 */
	public void sendOffLineuserActive(UserMgrException exception,HashMap<String,String> hashMap) {
	}
	public void getDynamicListener(UserMgrException exception) {
	}
	public void addDynamicListener(UserMgrException exception) {
	}
	public void getUserInspect(ILoginUserInfo loginuserinfo,UserMgrException exception) {
		
	}
	public void getSettingInfoListener(ILoginUserInfo loginuserinfo,UserMgrException exception) {
		
	}
	/**
	 * The exception comes first here but last in getUserBindListener below; both orders appear in
	 * this class, so check each signature when overriding.
	 */
	public void getUserSetInfoListener(UserMgrException exception,IUserSetInfo setInfo) {
		
	}
	public void setSettingInfoListener(UserMgrException exception) {
		
	}
	public void getUserBindListener(IUserBindInfo bind,UserMgrException exception) {
		
	}
	public void setUserSetInfoListener(UserMgrException exception) {
		
	}
	public void addUseRecordListener(UserMgrException exception) {
	}
	public void updateFileInfo(UserMgrException exception,String resultInfo) {

	}
}
