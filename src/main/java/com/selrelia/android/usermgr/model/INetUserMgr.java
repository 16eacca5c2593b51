/*
 * Declares the user manager's server operations: logins in several forms, registration,
 * verification codes and links, passwords, profile and settings, phone, email and SNS bindings,
 * scores, labels, devices and file uploads. Most calls return void and deliver their outcome to
 * the UserMgringListener they are given, so results arrive through that listener. quickLoginRE,
 * one getOnlyFriendData overload and getInfoByUidAndSession return data to the caller instead.
 */
package com.selrelia.android.usermgr.model;

import com.selrelia.android.usermgr.bean.KyhQuickLoginBean;
import com.selrelia.android.usermgr.bean.LoginByUidAndSesIdBean;
import com.selrelia.android.usermgr.bean.LoginReqBean;
import com.selrelia.android.usermgr.bean.ModPasswordReqBean;
import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.bean.QuickLoginBean;
import com.selrelia.android.usermgr.bean.RegisterReqBean;
import com.selrelia.android.usermgr.bean.UpdateUserInfoBean;
import com.selrelia.android.usermgr.bean.UpdateUserVersionBean;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.client.bean.IUserSetItem;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user manager's server calls; INetUserMgrImpl runs each one through its NetOperate.
 */
public interface INetUserMgr {
	/**
	 * This is the only call that takes neither a listener nor returns a value, so its outcome
	 * reaches the caller by no route.
	 */
	void uninit(String businessId);

	/**
	 * Paired with quickLoginRE below, which takes the same arguments. This form reports through
	 * the listener, while quickLoginRE returns a string map directly.
	 */
	void quickLogin(String businessId, String phoneNum, UserMgringListener listener);

	HashMap<String, String> quickLoginRE(String businessId, String phoneNum);

	/**
	 * companyLogin, kyhLoginByMd5Pwd and kyhLogin take their login data as request beans rather
	 * than separate strings. The two kyh calls share the KyhQuickLoginBean type.
	 */
	void companyLogin(QuickLoginBean loginBean, UserMgringListener listener);

	void kyhLoginByMd5Pwd(KyhQuickLoginBean kyhBean, UserMgringListener listener);

	void kyhLogin(KyhQuickLoginBean kyhBean, UserMgringListener listener);

	void sendAuthCode(String userId, String authCode, UserMgringListener listener);

	void sendAuthBindTelCode(String userId, String authCode, UserMgringListener listener);

	/**
	 * activateType is an int here, while getPasswordLink takes its activateType as a String.
	 */
	void getActivateLink(String userId, int activateType, UserMgringListener listener);

	void getAccountActivateLink(String userId, UserMgringListener listener);

	void getAccountStopActivateLink(String userId, UserMgringListener listener);

	void getPasswordLink(String cid, String activateType, UserMgringListener listener);

	void getPasswordGetbackLink(String userId, UserMgringListener listener);

	/**
	 * modifyPassword and setPassword take the same ModPasswordReqBean. setPwdCode instead passes
	 * the user id, password and inspect code as separate strings.
	 */
	void modifyPassword(ModPasswordReqBean passwordReqBean, UserMgringListener listener);

	void setPassword(ModPasswordReqBean passwordReqBean, UserMgringListener listener);

	void setPwdCode(String userId, String password, String inspectCode, UserMgringListener listener);

	void modifyPrivatePassword(String userId, String privatePassword, UserMgringListener listener);

	void modifyUserInfo(ModUserInfoReqBean modUserInfo, UserMgringListener listener);

	void modifyBindCompanyAuth(String userId, String email, UserMgringListener listener);

	void changeUserScoreInfo(String businessId, String gid, String changeScore, String changeDesc, UserMgringListener listener);

	void getUserInfo(String businessId,boolean self,UserMgringListener listener);

	/**
	 * Takes a list of business ids with a single user id, unlike the single-id calls around it.
	 */
	void getFriendsData(ArrayList<String> businessIds, String userId, UserMgringListener listener);

	void registerUser(RegisterReqBean registerBean, String registType, UserMgringListener listener);

	void modifyUserSingleInfo(UpdateUserInfoBean bean, UserMgringListener listener);

	void bindCellphone(String userId, String PhoneNum, UserMgringListener listener);

	/**
	 * Overloaded by getOnlyFriendData(String, UserMgringListener) further down. This form returns
	 * a map of Object values to the caller; the other reports through the listener.
	 */
	HashMap<String, Object> getOnlyFriendData(String urlString);

	/**
	 * login and loginForUpdate share one parameter list: the request bean, the flags isSaveVer and
	 * bindPhone, and the listener.
	 */
	void login(LoginReqBean loginBean, boolean isSaveVer, boolean bindPhone, UserMgringListener listener);

	void loginForUpdate(LoginReqBean loginBean, boolean isSaveVer, boolean bindPhone, UserMgringListener listener);

	/**
	 * Takes nothing but the listener, as getSmsChannelNum does.
	 */
	void QueryDeviceLoginState(UserMgringListener listener);

	void logout(String businessId,UserMgringListener listener);

	void getUserSettingInfos(String businessId, String userId, UserMgringListener listener);

	void setUserSettingInfos(String businessId, String userId, ILoginUserInfo userInfo, UserMgringListener listener);

	void sendEamilRegisterValidate(String businessId, String authCode, String userid, UserMgringListener listener);

	void sendEamilRegisterAuth(String userId, String email, UserMgringListener listener);

	void sendBindEmailAuthCode(String userId, String authCode, String newEmail, UserMgringListener listener);

	void sendBindCompanyAuthCode(String userId, String authCode, String email, UserMgringListener listener);

	void sendBindEmail(String userId, String email, UserMgringListener listener);

	void sendBindCompanyAuth(String userId, String email, UserMgringListener listener);

	void sendModifyCellphone(String userId, String phoneNum, String oldPhone, UserMgringListener listener);

	void getLoginInspectCode(String cellPhone, UserMgringListener listener);

	void bindCellphoneInspectCode(String userId, String phoneNum, String authCode,UserMgringListener listener);

	void unBindPhone(String userId, String cellPhone,String accountType, UserMgringListener listener);

	/**
	 * bindSnsAccount passes an account type, a separate type string and a password.
	 * unBindSnsAccount names the account by third-party id, type and name instead.
	 */
	void bindSnsAccount(String userId, String account, String snsAccountType, String type, String password, UserMgringListener listener);

	void unBindSnsAccount(String userId, String thirdAccountId, String thirdType, String thirdAccountName, UserMgringListener listener);

	void getUserThirdAccount(String userId, UserMgringListener listener);

	void getSmsChannelNum(UserMgringListener listener);

	/**
	 * loginByUidAndSession reports only through the listener. getInfoByUidAndSession takes the
	 * same arguments and also returns a boolean, making it the one call that gives both.
	 */
	void loginByUidAndSession(LoginByUidAndSesIdBean loginBean, UserMgringListener listener);

	boolean getInfoByUidAndSession(LoginByUidAndSesIdBean loginBean, UserMgringListener listener);

	void offLineUserActive(String businessId, String smsContent, UserMgringListener listener);

	void getOnlyFriendData(String urlString,UserMgringListener listener);

	void getUserLabel(String businessId, String userId, UserMgringListener listener);

	void alertUserLabel(String businessId, String userId, String type, ArrayList<String> labels, UserMgringListener listener);

	void modUserNickName(String cellphone, String nickName, UserMgringListener listener);

	void getSetInfo(String businessId, String userId, String propertyName, UserMgringListener listener);

	/**
	 * Carries settings both as a string map and as a list of IUserSetItem. It names the property
	 * by propertyName, as getSetInfo above does.
	 */
	void setSettingInfo(String businessId, String userId, String propertyName, HashMap<String, String> hashMap, ArrayList<IUserSetItem> arrayList, UserMgringListener listener);

	/**
	 * setSnsAccountPassword and loginSnsAccount take the same six strings in the same order, with
	 * newPassword in the place of password. Their names match the callback-map keys that
	 * SinaSetPasswordResult and SinaLoginUserInfoResult look up.
	 */
	void setSnsAccountPassword(String businessId, String userId, String accountId, String newPassword, String type, String accountName, UserMgringListener listener);

	void loginSnsAccount(String businessId, String userId, String accountId, String password, String type, String accountName, UserMgringListener listener);

	void conCellActiveCode(String userId, String codeString, UserMgringListener listener);

	void getUserScoreInfo(String businessId, String userId, String type, UserMgringListener listener);

	void getRuleOfSocreInfo(String businessId, String gid, String smsCid, UserMgringListener listener);

	void queryUserInfoByNickName(String nickName, String cid, String groupType, UserMgringListener listener);

	void disableDevices(String userId, String deviceId, UserMgringListener listener);

	void stopOrActiveDevice(String userId, String deviceId, String type, UserMgringListener listener);

	void getDevices(String userId, UserMgringListener listener);

	void checkUserSession(String businessId, UserMgringListener listener);

	void checkUserPwdSession(String businessId, UserMgringListener listener);

	void checkNetPwd(String businessId, String userId, String pwd, UserMgringListener listener);

	void getUserInfoByLabelName(String businessId, String labelName, UserMgringListener listener);

	void registerCell(String phoneNum, UserMgringListener listener);

	/**
	 * uploadUserIcon and uploadUserVoice each take a local file path; the voice call also takes an
	 * int seconds.
	 */
	void uploadUserIcon(String imagePath, UserMgringListener listener);

	void uploadUserVoice(String voicePath, int seconds, UserMgringListener listener);

	void getUserBind(String userId, UserMgringListener listener);

	void sendBindEmailAgainActivateLink(String userId, UserMgringListener listener);

	void sendBindCompanyAgainActivateLink(String userId, UserMgringListener listener);

	void sendBindTelAgainActivateCode(String userId, UserMgringListener listener);

	/**
	 * Takes a list of IReadyUserItem entries, while validateUsers below takes a list of plain
	 * strings.
	 */
	void readyCreateUserId(ArrayList<IReadyUserItem> readyUserIds, UserMgringListener listener);

	void validateUsers(ArrayList<String > users, UserMgringListener listener);

	void updateAppVersion(UpdateUserVersionBean userBean, UserMgringListener listener);

	void sendEamilRegisterDone(String nickName, String password, String account, UserMgringListener listener);
}

