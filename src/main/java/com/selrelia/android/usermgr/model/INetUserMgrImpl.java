/*
 * Gives one shared entry point for user-account requests: sign-up, logins, password and
 * private-password changes, email, phone and third-party binding, activation links, settings,
 * labels, scores, devices and file uploads. getInstance must run first, because it stores the
 * Android context in a static field that every request method reads, and it loads or saves the
 * server address. Most methods create a new operation object, put their inputs on it or in a
 * string map, wrap it in a RequestContext and call open, which reports to the UserMgringListener.
 * A few call the operation directly and return the result at once: quickLoginRE, the one-argument
 * getOnlyFriendData and getInfoByUidAndSession.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.KyhQuickLoginBean;
import com.selrelia.android.usermgr.bean.LoginByContentBean;
import com.selrelia.android.usermgr.bean.LoginByUidAndSesIdBean;
import com.selrelia.android.usermgr.bean.LoginReqBean;
import com.selrelia.android.usermgr.bean.LogoutReqBean;
import com.selrelia.android.usermgr.bean.ModPasswordReqBean;
import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.bean.PropertyItem;
import com.selrelia.android.usermgr.bean.QuickLoginBean;
import com.selrelia.android.usermgr.bean.RegisterReqBean;
import com.selrelia.android.usermgr.bean.UpdateUserInfoBean;
import com.selrelia.android.usermgr.bean.UpdateUserVersionBean;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.client.bean.IUserSetItem;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class INetUserMgrImpl implements INetUserMgr {
	
	/**
	 * Public tag string for this class; no method here reads it.
	 */
	public static final String LOG_NAME = "INetUserMgrImpl";

    public static final String SERVER_URL = "http://203.0.113.10/UserManage/ITEM/ServerItem_ch.txt";

    /**
     * Not final, so getInstance can overwrite it with the address saved in preferences; any code
     * reading this public field sees the value from the latest getInstance call.
     */
    public static String  SERVER_URL_KEY_WORD      = "http://www.usercloud.example/UserManage/usermgrnewprofilter/";

    public static final String  SERVER_URL_KEY_HEAD_FILE_WORD  = "file.usercloud.example";
    /**
     * Public and not final, so other code can replace this upload address at run time.
     */
    public static String  SERVER_UPLOAD_FILE_WORD  = "http://192.168.28.21:8080/UserManage/usermgruploadfilter/";

    /**
     * Static, so all callers share one context; each getInstance call replaces it, and the last
     * caller's context is used by every later request. Until getInstance has run it is null, and
     * the request methods pass that null on.
     */
    private static Context mContext;
	/**
	 * Created eagerly when the class loads, so getInstance hands back this same object every time
	 * and never builds a new one.
	 */
	private final static INetUserMgrImpl MNETUSERMGR = new INetUserMgrImpl();

	/**
	 * Stores the context for later requests, then syncs SERVER_URL_KEY_WORD with preferences. On a
	 * first run the saved address is empty, so the default is written to the field and saved. On
	 * later runs the saved value is read into the field, so an address stored earlier outlives app
	 * restarts.
	 */
	public static INetUserMgrImpl getInstance(Context context) {
		mContext = context;

		// Use the server address saved in preferences, or save the default one
		if(TextUtils.isEmpty(SharedPreferencesUtils.getURL(context))) {
			SERVER_URL_KEY_WORD = "http://www.usercloud.example/UserManage/usermgrnewprofilter/";
			SharedPreferencesUtils.setURL(context, SERVER_URL_KEY_WORD);
		} else {
			// getURL is read a second time here rather than reusing the value tested above; both
			// reads come from the same preference.
			SERVER_URL_KEY_WORD = SharedPreferencesUtils.getURL(context);
		}
		return MNETUSERMGR;
	}

	/**
	 * Has an empty body: nothing is released or reset and businessId is ignored, so the singleton
	 * and its static context stay as they were.
	 */
	@Override
	public void uninit(String businessId) {
	}

	/**
	 * Asynchronous variant: the map holding BusinessID and PhoneNum goes through RequestContext,
	 * and the result comes back later through the caller's listener.
	 */
	@Override
	public void quickLogin(String businessId, String phoneNum,
			UserMgringListener listener) {
		final QuickLoginOperate operate = new QuickLoginOperate();
		final RequestContext requestContext = new RequestContext(operate);

		HashMap<String, String> args = new HashMap<String, String>();
		args.put("BusinessID", businessId);
		args.put("PhoneNum", phoneNum);
		requestContext.open(mContext, args, listener);
	}

	/**
	 * Blocking variant of quickLogin: openRE runs the operation and returns its result map
	 * directly to the caller. The anonymous listener only forwards to the base quickLoginListener,
	 * so callers get no callback of their own.
	 */
	@Override
	public HashMap<String, String> quickLoginRE(String businessId, String phoneNum) {
		final QuickLoginOperate operate = new QuickLoginOperate();
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("BusinessID", businessId);
		args.put("PhoneNum", phoneNum);
		return operate.openRE(mContext, args, new UserMgringListener() {
			@Override
			public void quickLoginListener(UserMgrException e, String userId, String session) {
				super.quickLoginListener(e, userId, session);
			}
		});
	}

	@Override
	public void companyLogin(QuickLoginBean loginBean,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new CompanyQuickLoginOperate());
		context.open(mContext, loginBean, listener);
	}

    /**
     * Same request as kyhLogin, except isUpdate is set to true on the operation before opening;
     * the bean is passed through unchanged.
     */
    @Override
    public void kyhLoginByMd5Pwd(KyhQuickLoginBean kyhBean,
                          UserMgringListener listener) {
        KyhQuickLoginOperate operate = new KyhQuickLoginOperate();
		operate.isUpdate = true;
        RequestContext context = new RequestContext(operate);
        context.open(mContext, kyhBean, listener);
    }
	@Override
	public void kyhLogin(KyhQuickLoginBean kyhBean,
			UserMgringListener listener) {
        KyhQuickLoginOperate operate = new KyhQuickLoginOperate();
        RequestContext context = new RequestContext(operate);
        context.open(mContext, kyhBean, listener);
	}
	
	/**
	 * One of five senders built on SendAuthCodeOperate with the same ProtocolCode. They differ
	 * only in mActiveType: "0" here, "2" for the phone variant, "3" for email registration, "1"
	 * for binding an email and "10" for a company binding. The email variants also set
	 * operate.email.
	 */
	@Override
	public void sendAuthCode(String userId, String authCode,
			UserMgringListener listener) {
		SendAuthCodeOperate operate = new SendAuthCodeOperate();
		operate.mActiveType = "0";
		RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("AuthCode", authCode);
		map.put("ProtocolCode", "0067");
		context.open(mContext, map, listener);
	}
	
	@Override
	public void sendAuthBindTelCode(String userId, String authCode,
			UserMgringListener listener) {
		SendAuthCodeOperate operate = new SendAuthCodeOperate();
		operate.mActiveType = "2";
		RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("AuthCode", authCode);
		map.put("ProtocolCode", "0067");
		context.open(mContext, map, listener);
	}

	/**
	 * activateType is turned into text with String.valueOf, so 1 becomes "1". Unlike the
	 * fixed-type link methods below, no ProtocolCode entry is added to the map.
	 */
	@Override
	public void getActivateLink(String userId, int activateType,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new GetActivateLinkOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ActivateType", String.valueOf(activateType));
		context.open(mContext, map, listener);
	}

	/**
	 * getAccountActivateLink and getAccountStopActivateLink share GetActivateLinkOperate and
	 * differ only in ActivateType ("0" or "1") and the ProtocolCode sent with it.
	 */
	@Override
	public void getAccountActivateLink(String userId,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new GetActivateLinkOperate());
		HashMap<String ,String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ActivateType", "0");
		map.put("ProtocolCode", "0017");
		context.open(mContext, map, listener);
	}

	@Override
	public void getAccountStopActivateLink(String userId,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new GetActivateLinkOperate());
		HashMap<String ,String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ActivateType", "1");
		map.put("ProtocolCode", "0047");
		context.open(mContext, map, listener);
	}

	/**
	 * activateType must be non-null, because equals is called on it directly. With "2" the call is
	 * handed to getPasswordGetbackLink, which sends ActivateType "2" with its own ProtocolCode.
	 * Any other value, for example "1", sends ActivateType "3" for cid instead.
	 */
	@Override
	public void getPasswordLink(String cid, String activateType, UserMgringListener listener) {
		if (activateType.equals("2")) {
			getPasswordGetbackLink(cid, listener);
		}else {
			LogUtils.v("TTT", "userId__" + cid);
			RequestContext context = new RequestContext(new GetActivateLinkOperate());
			HashMap<String ,String> map = new HashMap<String, String>();
			map.put("UserID", cid);
			map.put("ActivateType", "3");
			map.put("ProtocolCode", "0017");
			context.open(mContext, map, listener);
		}
	}

	@Override
	public void getPasswordGetbackLink(String userId,
			UserMgringListener listener) {
		LogUtils.v("TTT", "userId__" + userId);
		RequestContext context = new RequestContext(new GetActivateLinkOperate());
		HashMap<String ,String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ActivateType", "2");
		map.put("ProtocolCode", "0021");
		context.open(mContext, map, listener);
	}
	
	/**
	 * A null bean sends nothing and never calls the listener. Otherwise mType is set to "1" on the
	 * caller's own bean before sending, so the caller sees that change afterwards.
	 */
	@Override
	public void modifyPassword(ModPasswordReqBean passwordReqBean,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new ModifyPasswordOperate());
		if(passwordReqBean != null){
			passwordReqBean.mType = "1";
			context.open(mContext, passwordReqBean, listener);
		}
		
	}

	/**
	 * Shares ModifyPasswordOperate with modifyPassword but marks the caller's bean with mType "0".
	 * A null bean likewise sends nothing and never calls the listener.
	 */
	@Override
	public void setPassword(ModPasswordReqBean passwordReqBean,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new ModifyPasswordOperate());
		if(passwordReqBean != null){
			passwordReqBean.mType = "0";
			context.open(mContext, passwordReqBean, listener);
		}
	}

	/**
	 * All four values travel in the request map; the operation object gets no extra fields.
	 */
	@Override
	public void setPwdCode(String userId, String password, String inspectCode,
			UserMgringListener listener) {
		SetPwdCodeOperate operate = new SetPwdCodeOperate();
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ProtocolCode", "0077");
		map.put("Password", password);
		map.put("InspectCode", inspectCode);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
	}
	
	/**
	 * Requires a saved login with a non-empty server user id and a non-null privatePassword. If
	 * any is missing the method returns silently and the listener is never called. The operation's
	 * userId comes from the saved login, while the map's UserID is the userId argument; the
	 * Session entry is also taken from the saved login.
	 */
	@Override
	public void modifyPrivatePassword(String userId, String privatePassword, UserMgringListener listener) {
		ModifyPrivatePasswordOperate privateOperate = new ModifyPrivatePasswordOperate();
		LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(mContext);
		if(loginInfo != null && !TextUtils.isEmpty(loginInfo.mUserServerId) && privatePassword != null){
			privateOperate.userId = loginInfo.mUserServerId;
			privateOperate.privatePassword = privatePassword;
			RequestContext context = new RequestContext(privateOperate);
			HashMap<String ,String> map = new HashMap<String, String>();
			map.put("UserID", userId);
			map.put("Session", loginInfo.mSession);
			map.put("ProtocolCode", "0025");
			context.open(mContext, map, listener);
		}
	}

	@Override
	public void modifyUserInfo(ModUserInfoReqBean modUserInfo,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new ModifyUserInfoOperate());
		context.open(mContext, modUserInfo, listener);
	}

	/**
	 * Sends through BindEmailOperate with mTypeString "3", the same value sendEamilRegisterAuth
	 * uses with EmailRegisterOperate. email and userId ride on the operation, and the map carries
	 * only UserID and ProtocolCode.
	 */
	@Override
	public void modifyBindCompanyAuth(String userId, String email,
			UserMgringListener listener) {
		BindEmailOperate operate = new BindEmailOperate();
		operate.email = email;
		operate.userId = userId;
		operate.mTypeString = "3";
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ProtocolCode", "0083");
		RequestContext requestContext = new RequestContext(operate);
		requestContext.open(mContext, map, listener);
	}
	
	/**
	 * The arguments are moved into differently named fields: changeDesc goes into mType and
	 * changeScore into mScoreWay. The map carries only ProtocolCode and UserGid.
	 */
	@Override
	public void changeUserScoreInfo(String businessId, String gid,
			String changeScore, String changeDesc, UserMgringListener listener) {
		ChangeUserScoreInfoOperate operate = new ChangeUserScoreInfoOperate();
		operate.mBusinessID = businessId;
		operate.mType = changeDesc;
		operate.mScoreWay = changeScore;
		Map<String,String > map = new HashMap<String,String>();
		map.put("ProtocolCode", "0243");
		map.put("UserGid", gid);
		RequestContext requestContext = new RequestContext(operate);
		requestContext.open(mContext, map, listener);
	}

	/**
	 * Only businessId is handed to open; the self flag is not read.
	 */
	@Override
	public void getUserInfo(String businessId,boolean self,UserMgringListener listener) {
		GetUserInfoOperate userInfoOperate = new GetUserInfoOperate();
		RequestContext context = new RequestContext(userInfoOperate);
		context.open(mContext, businessId, listener);
	}

	/**
	 * userId goes to the operation's constructor, and the list of business ids is the request
	 * argument.
	 */
	@Override
	public void getFriendsData(ArrayList<String> businessIds, String userId,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new GetFriendDataOperate(userId));
		context.open(mContext, businessIds, listener);
	}

	/**
	 * The registration type is set on the operation before it is wrapped, and the bean is sent as
	 * given.
	 */
	@Override
	public void registerUser(RegisterReqBean registerBean, String registType,
			UserMgringListener listener) {
		RegisterOperate operate = new RegisterOperate();
		operate.setRegistType(registType);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, registerBean, listener);
	}

	@Override
	public void modifyUserSingleInfo(UpdateUserInfoBean bean,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new ModifyUserSingleInfoOperate());
		context.open(mContext, bean, listener);
	}

	/**
	 * bindCellphone, getLoginInspectCode and bindCellphoneInspectCode all use
	 * BindCellphoneOperate. They are told apart by ProtocolCode and by which keys are present:
	 * UserID, PhoneNum and InspectCode.
	 */
	@Override
	public void bindCellphone(String userId, String PhoneNum,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new BindCellphoneOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("PhoneNum", PhoneNum);
		map.put("ProtocolCode", "0033");
		context.open(mContext, map, listener);
	}

	/**
	 * Blocking call: openRE1 is given a null listener and its map is returned straight away. The
	 * overload taking a listener sends the same URL asynchronously.
	 */
	@Override
	public HashMap<String, Object> getOnlyFriendData(String urlString) {
		GetFriendInfoOperate friendOperate = new GetFriendInfoOperate();
		return friendOperate.openRE1(mContext, urlString, null);
	}

	/**
	 * Uses the five-argument open, which carries isSaveVer and bindPhone along with the bean.
	 */
	@Override
	public void login(LoginReqBean loginBean, boolean isSaveVer,
			boolean bindPhone, UserMgringListener listener) {
		RequestContext context = new RequestContext(new LoginOperate());
		context.open(mContext, loginBean, isSaveVer,bindPhone, listener);
	}

	/**
	 * Same as login, except isUpdate is set on the operation first.
	 */
	@Override
	public void loginForUpdate(LoginReqBean loginBean, boolean isSaveVer, boolean bindPhone, UserMgringListener listener) {
		LoginOperate operate = new LoginOperate();
		operate.isUpdate = true;
		RequestContext context = new RequestContext(operate);
		context.open(mContext, loginBean, isSaveVer,bindPhone, listener);
	}

	@Override
	public void QueryDeviceLoginState(UserMgringListener listener) {
		QueryDeviceLoginStateOperate operate = new QueryDeviceLoginStateOperate();
		RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("ProtocolCode", "0203");
		context.open(mContext, map, listener);
	}

	/**
	 * A new LogoutReqBean is filled with only the business id before sending.
	 */
	@Override
	public void logout(String businessId,UserMgringListener listener) {
		RequestContext context = new RequestContext(new LogoutOperate());
		LogoutReqBean bean = new LogoutReqBean();
		bean.mBusinessID = businessId;
		context.open(mContext, bean, listener);
	}

	/**
	 * getUserSettingInfos and setUserSettingInfos send the same UserID and PropertyType and differ
	 * in ProtocolCode. The setter also carries the settings on the operation, not in the map.
	 */
	@Override
	public void getUserSettingInfos(String businessId, String userId,
			UserMgringListener listener) {
		GetSettingInfoOperate operate = new GetSettingInfoOperate();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ProtocolCode", "0089");
		map.put("PropertyType", "0");
		map.put("UserID", userId);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
		
	}

	@Override
	public void setUserSettingInfos(String businessId, String userId,
			ILoginUserInfo userInfo, UserMgringListener listener) {
		SetSettingInfoOperate operate = new SetSettingInfoOperate();
		// With a null userInfo the operation's infos field is left at its default and the request
		// is still sent.
		if(userInfo != null){
			operate.infos = userInfo.getSettingInfos();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ProtocolCode", "0091");
		map.put("PropertyType", "0");
		map.put("UserID", userId);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
		
	}

	@Override
	public void sendEamilRegisterValidate(String businessId, String authCode, String userid,
			UserMgringListener listener) {
		SendAuthCodeOperate operate = new SendAuthCodeOperate();
		operate.mActiveType = "3";
		RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userid);
		map.put("AuthCode", authCode);
		map.put("ProtocolCode", "0067");
		context.open(mContext, map, listener);
	}

	/**
	 * Sets the same operation fields as the bind-email senders but uses EmailRegisterOperate, with
	 * mTypeString "3".
	 */
	@Override
	public void sendEamilRegisterAuth(String userId, String email,
			UserMgringListener listener) {
		EmailRegisterOperate operate = new EmailRegisterOperate();
		operate.email = email;
		operate.userId = userId;
		operate.mTypeString = "3";
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ProtocolCode", "0083");
		RequestContext requestContext = new RequestContext(operate);
		requestContext.open(mContext, map, listener);
	}

	@Override
	public void sendBindEmailAuthCode(String userId, String authCode,
			String newEmail, UserMgringListener listener) {
		SendAuthCodeOperate operate = new SendAuthCodeOperate();
		operate.mActiveType = "1";
		operate.email = newEmail;
		RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("AuthCode", authCode);
		map.put("ProtocolCode", "0067");
		context.open(mContext, map, listener);	
	}

	@Override
	public void sendBindCompanyAuthCode(String userId, String authCode,
			String email, UserMgringListener listener) {
		SendAuthCodeOperate operate = new SendAuthCodeOperate();
		operate.mActiveType = "10";
		operate.email = email;
		RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("AuthCode", authCode);
		map.put("ProtocolCode", "0067");
		context.open(mContext, map, listener);
	}

	
	/**
	 * sendBindEmail and sendModifyBindEmail use BindEmailOperate with mTypeString "0" and "1".
	 * sendBindCompanyAuth uses BindCompanyOperate with "2". All send the same UserID and
	 * ProtocolCode map.
	 */
	@Override
	public void sendBindEmail(String userId, String email,
			UserMgringListener listener) {
		BindEmailOperate operate = new BindEmailOperate();
		operate.email = email;
		operate.userId = userId;
		operate.mTypeString = "0";
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ProtocolCode", "0083");
		RequestContext requestContext = new RequestContext(operate);
		requestContext.open(mContext, map, listener);	
	}

	@Override
	public void sendBindCompanyAuth(String userId, String email,
			UserMgringListener listener) {
		BindCompanyOperate operate = new BindCompanyOperate();
		operate.email = email;
		operate.userId = userId;
		operate.mTypeString = "2";
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ProtocolCode", "0083");
		RequestContext requestContext = new RequestContext(operate);
		requestContext.open(mContext, map, listener);
	}

	public void sendModifyBindEmail(String userId,
			String email, UserMgringListener listener) {
		BindEmailOperate operate = new BindEmailOperate();
		operate.email = email;
		operate.userId = userId;
		operate.mTypeString = "1";
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ProtocolCode", "0083");
		RequestContext requestContext = new RequestContext(operate);
		requestContext.open(mContext, map, listener);	
	}

	/**
	 * The previous number is sent under the key OLD_PHONE, next to the new PhoneNum; no
	 * ProtocolCode is added here.
	 */
	@Override
	public void sendModifyCellphone(String userId, String phoneNum, String oldPhone,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new ModifyCellphoneOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("PhoneNum", phoneNum);
		map.put("OLD_PHONE", oldPhone);
		context.open(mContext, map, listener);
	}

	@Override
	public void getLoginInspectCode(String cellPhone,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new BindCellphoneOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("PhoneNum", cellPhone);
		map.put("ProtocolCode", "0057");
		context.open(mContext, map, listener);
	}

	@Override
	public void bindCellphoneInspectCode(String userId,
			String phoneNum, String authCode,UserMgringListener listener) {
		RequestContext context = new RequestContext(new BindCellphoneOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("PhoneNum", phoneNum);
		map.put("InspectCode", authCode);
		map.put("ProtocolCode", "0051");
		context.open(mContext, map, listener);
	}

	/**
	 * accountType travels in the map next to the phone number and ProtocolCode.
	 */
	@Override
	public void unBindPhone(String userId, String cellPhone,String accountType,
			UserMgringListener listener) {
		UnBindCellphoneOperate operate = new UnBindCellphoneOperate();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("PhoneNum", cellPhone);
		map.put("ProtocolCode", "0055");
		map.put("AccountType", accountType);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
	}

	/**
	 * The argument names don't line up with the keys. account goes to ThirdPartyID, type to
	 * ThirdPartyUserName and snsAccountType to ThirdPartyType.
	 */
	@Override
	public void bindSnsAccount(String userId,
			String account, String snsAccountType, String type,
			String password, UserMgringListener listener) {
		BindSNSAccountOperate operate = new BindSNSAccountOperate();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ThirdPartyID", account);
		map.put("ThirdPartyUserName", type);
		map.put("ThirdPartyType", snsAccountType);
		map.put("UserID", userId);
		map.put("ThirdPartyPassword", password);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
	}
	/**
	 * The map carries only the three third-party entries; userId is not added.
	 */
	@Override
	public void unBindSnsAccount(String userId, String thirdAccountId,
			String thirdType, String thirdAccountName,
			UserMgringListener listener) {
		UnBindSNSAccountOperate operate = new UnBindSNSAccountOperate();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ThirdPartyID", thirdAccountId);
		map.put("ThirdPartyUserName", thirdAccountName);
		map.put("ThirdPartyType", thirdType);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
	
	}

	@Override
	public void getUserThirdAccount(String userId,
			UserMgringListener listener) {
		GetUserThirdAccountOperate operate = new GetUserThirdAccountOperate();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
	}

	/**
	 * The operation gets an empty string as its request argument and no other input.
	 */
	@Override
	public void getSmsChannelNum(UserMgringListener listener) {
		GetSmsChannleAdressOperate operate = new GetSmsChannleAdressOperate();
		RequestContext context = new RequestContext(operate);
		context.open(mContext, "", listener);

	}

	@Override
	public void loginByUidAndSession(LoginByUidAndSesIdBean loginBean,
			UserMgringListener listener) {
		LoginByUidAndSesIdOperate operate = new LoginByUidAndSesIdOperate();
		RequestContext context = new RequestContext(operate);
		context.open(mContext, loginBean, listener);
	}

	/**
	 * Runs the operation on the calling thread and returns its boolean. The listener argument is
	 * ignored, so no callback is made.
	 */
	@Override
	public boolean getInfoByUidAndSession(LoginByUidAndSesIdBean loginBean,
			UserMgringListener listener) {
		LoginByUidAndSesIdOperate operate = new LoginByUidAndSesIdOperate();
		return operate.openBooleanRe(mContext, loginBean);
	}

	/**
	 * Business id and SMS text are packed into a new LoginByContentBean for the request.
	 */
	@Override
	public void offLineUserActive(String businessId, String smsContent,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new OffLineUserOperate());
		LoginByContentBean bean = new LoginByContentBean();
		bean.mBusinessId = businessId;
		bean.mSmsContent = smsContent;
		context.open(mContext, bean, listener);
	}
    @Override
    public void getOnlyFriendData(String urlString,UserMgringListener listener) {
        GetFriendInfoOperate friendOperate = new GetFriendInfoOperate();
        RequestContext context = new RequestContext(friendOperate);
        context.open(mContext, urlString, listener);
    }
	
    @Override
    public void getUserLabel(String businessId, String userId,
    		UserMgringListener listener) {
    	RequestContext context = new RequestContext(new GetUserLabelOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("BusinessID", businessId);
		context.open(mContext, map, listener);
    }
    
    /**
     * The labels list goes onto the operation as it is, not into the map. Type travels in the map
     * with UserID and BusinessID.
     */
    @Override
    public void alertUserLabel(String businessId, String userId, String type, ArrayList<String> labels,
    		UserMgringListener listener) {
    	final AlterUserLabelOperate operate = new AlterUserLabelOperate();
    	operate.labels = labels;
		final RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("BusinessID", businessId);
		map.put("Type", type);
		context.open(mContext, map, listener);
    }

	/**
	 * The cellphone argument is sent under the UserID key.
	 */
	@Override
	public void modUserNickName(String cellphone, String nickName,
			UserMgringListener listener) {
		ModUserNickNameOperate operate = new ModUserNickNameOperate();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserID", cellphone);
		map.put("NickName", nickName);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
	}

	/**
	 * The request argument is a two-slot array of user id and property name, in that order. The
	 * business id goes onto the operation.
	 */
	@Override
	public void getSetInfo(String businessId, String userId,
			String propertyName, UserMgringListener listener) {
		final GetSetInfoOperate operate = new GetSetInfoOperate();
		operate.mBusinessId = businessId;

		final RequestContext context = new RequestContext(operate);
		String[] ss = new String[2];
		ss[0] = userId;
		ss[1] = propertyName;

		context.open(mContext, ss, listener);
	}

	/**
	 * Packs a four-slot array of userId, propertyName, StartTime and EndTime. A null hashMap gives
	 * empty strings for the two times. A map missing a key yields null in that slot:
	 * {StartTime=08:00} gives ss[3] = null. The settings list becomes PropertyItem objects, and a
	 * null list gives an empty one.
	 */
	@Override
	public void setSettingInfo(String businessId, String userId,
			String propertyName, HashMap<String, String> hashMap,
			ArrayList<IUserSetItem> arrayList, UserMgringListener listener) {
		final SetSetInfoOperate operate = new SetSetInfoOperate();
		operate.mBusinessId = businessId;

		final RequestContext context = new RequestContext(operate);
		String[] ss;
		try {
			ss = new String[4];
			if (hashMap == null) {
				ss[0] = userId;
				ss[1] = propertyName;
				ss[2] = "";
				ss[3] = "";
			} else {
				ss[0] = userId;
				ss[1] = propertyName;
				ss[2] = hashMap.get("StartTime");
				ss[3] = hashMap.get("EndTime");
			}

		} catch (Exception e) {
			ss = new String[4];
			ss[0] = userId;
			ss[1] = propertyName;
			ss[2] = "";
			ss[3] = "";
		}
		ArrayList<PropertyItem> propertyItemList = new ArrayList<PropertyItem>();
		PropertyItem item;
		if (arrayList != null) {
			for (IUserSetItem iUserSetItem : arrayList) {
				item = new PropertyItem();
				item.mPropertyName = iUserSetItem.mType;
				item.mPropertyValue = iUserSetItem.mValue;
				propertyItemList.add(item);
			}
		}
		operate.items = propertyItemList;
		context.open(mContext, ss, listener);
	}

	/**
	 * Shares LoginSNSAccountOperate with loginSnsAccount. Here HandleStep is "2" and the new
	 * password goes in the map. The device private password comes from SystemUtils in both
	 * methods.
	 */
	@Override
	public void setSnsAccountPassword(String businessId, String userId,
			String accountId, String newPassword, String type,
			String accountName, UserMgringListener listener) {
		LoginSNSAccountOperate operate = new LoginSNSAccountOperate();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ThirdPartyID", accountId);
		map.put("ThirdPartyUserName", accountName);
		map.put("ThirdPartyType", type);
		map.put("UserID", userId);
		map.put("BusinessID", businessId);
		map.put("PrivatePassword", SystemUtils.getPhonePrivatePassword(mContext));
		map.put("HandleStep", "2"); // 1为登陆第三方帐号,2 修改密码
		map.put("NewPassword", newPassword);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
		
	}

	/**
	 * HandleStep is "1", NewPassword is sent empty, and the account password is kept on the
	 * operation instead of in the map.
	 */
	@Override
	public void loginSnsAccount(String businessId, String userId,
			String accountId, String password, String type, String accountName,
			UserMgringListener listener) {
		LoginSNSAccountOperate operate = new LoginSNSAccountOperate();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ThirdPartyID", accountId);
		map.put("ThirdPartyUserName", accountName);
		map.put("ThirdPartyType", type);
		map.put("UserID", userId);
		map.put("BusinessID", businessId);
		map.put("PrivatePassword", SystemUtils.getPhonePrivatePassword(mContext));
		map.put("HandleStep", "1"); // 1为登陆第三方帐号,2 修改密码
		map.put("NewPassword", "");
		operate.password = password;
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
	}

	/**
	 * userId is stored on the operation and is also the request argument; the code goes onto the
	 * operation only.
	 */
	@Override
	public void conCellActiveCode(String userId, String codeString,
			UserMgringListener listener) {
		SendCellCodeConOperate operate = new SendCellCodeConOperate();
		operate.userId = userId;
		operate.codeString = codeString;
		RequestContext context = new RequestContext(operate);
		context.open(mContext, userId, listener);
	}

	/**
	 * businessId, type and userId all go onto the operation. The map carries only the
	 * ProtocolCode.
	 */
	@Override
	public void getUserScoreInfo(String businessId, String userId, String type, UserMgringListener listener) {
		GetUserScoreInfoOperate operate = new GetUserScoreInfoOperate();
		operate.bussniessId = businessId;
		operate.type = type;
		operate.userId = userId;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ProtocolCode", "0241");
		RequestContext requestContext = new RequestContext(operate);
		requestContext.open(mContext, map, listener);
	}
	
	/**
	 * The smsCid argument is stored in the operation's mType field, and gid travels in the map as
	 * UserGid.
	 */
	@Override
	public void getRuleOfSocreInfo(String businessId, String gid,
			String smsCid, UserMgringListener listener) {
		GetRuleOfScoreInfoOperate operate = new GetRuleOfScoreInfoOperate();
		operate.mBusinessID = businessId;
		operate.mType = smsCid;
		Map<String,String> map = new HashMap<String,String>();
		map.put("ProtocolCode", "0245");
		map.put("UserGid", gid);
		RequestContext context = new RequestContext(operate);
		context.open(mContext, map, listener);
	}

	/**
	 * The nickname is the request argument, and cid and groupType go onto the operation.
	 */
	@Override
	public void queryUserInfoByNickName(String nickName, String cid, String groupType,
			UserMgringListener listener) {
		QueryUserInfoByNickNameOperate operate = new QueryUserInfoByNickNameOperate();
		operate.mCid = cid;
		operate.mGroupType = groupType;
		RequestContext context = new RequestContext(operate);
		context.open(mContext, nickName, listener);
	}

	/**
	 * disableDevices and stopOrActiveDevice share DisableDeviceOperate; only the second adds a
	 * Type entry.
	 */
	@Override
	public void disableDevices(String userId, String deviceId,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new DisableDeviceOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("DeviceId", deviceId);
		context.open(mContext, map, listener);
	}

	@Override
	public void stopOrActiveDevice(String userId, String deviceId, String type,
			UserMgringListener listener) {
		RequestContext context = new RequestContext(new DisableDeviceOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("DeviceId", deviceId);
		map.put("Type", type);
		context.open(mContext, map, listener);
	}

    @Override
    public void getDevices(String userId, UserMgringListener listener) {
        RequestContext context = new RequestContext(new GetDevicesOperate());
        HashMap<String ,String > map = new HashMap<String, String>();
        map.put("UserID", userId);
        context.open(mContext, map, listener);
    }

    /**
     * The business id is sent under the key Business, not BusinessID, as in checkUserPwdSession
     * and checkNetPwd.
     */
    @Override
	public void checkUserSession(String businessId,
			UserMgringListener listener) {
    	CheckUserSessionOperate operate = new CheckUserSessionOperate();
    	RequestContext context = new RequestContext(operate);
    	HashMap<String ,String > map = new HashMap<String, String>();
    	map.put("Business", businessId);
    	map.put("ProtocolCode", "0603");
    	context.open(mContext, map, listener);
	}

	/**
	 * checkUserPwdSession and checkNetPwd share the operation and ProtocolCode. Type "0" sends no
	 * credentials, while Type "1" in checkNetPwd adds UserID and Password.
	 */
	@Override
	public void checkUserPwdSession(String businessId, UserMgringListener listener) {
		CheckUserPwdSessionOperate operate = new CheckUserPwdSessionOperate();
    	RequestContext context = new RequestContext(operate);
    	HashMap<String ,String > map = new HashMap<String, String>();
    	map.put("Business", businessId);
    	map.put("ProtocolCode", "0605");
		map.put("Type", "0");
    	context.open(mContext, map, listener);
	}

	@Override
	public void checkNetPwd(String businessId, String userId, String pwd, UserMgringListener listener) {
		CheckUserPwdSessionOperate operate = new CheckUserPwdSessionOperate();
    	RequestContext context = new RequestContext(operate);
    	HashMap<String ,String > map = new HashMap<String, String>();
    	map.put("Business", businessId);
    	map.put("ProtocolCode", "0605");
		map.put("Type", "1");
		map.put("UserID", userId);
		map.put("Password", pwd);
    	context.open(mContext, map, listener);
	}
	
	@Override
	public void getUserInfoByLabelName(String businessId, String labelName, UserMgringListener listener) {
		GetInfoByLabelNameOperate operate = new GetInfoByLabelNameOperate();
		RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("LabelName", labelName);
		map.put("BusinessID", businessId);
		context.open(mContext, map, listener);
	}

	@Override
	public void registerCell(String phoneNum, UserMgringListener listener) {
		RegisterCellOperate operate = new RegisterCellOperate();
		RequestContext context = new RequestContext(operate);
		context.open(mContext, phoneNum, listener);
	}

	/**
	 * The image path string is the request argument; reading and uploading the file happen inside
	 * UploadUserIconOperate.
	 */
	@Override
	public void uploadUserIcon(String imagePath, UserMgringListener listener) {
		RequestContext context = new RequestContext(new UploadUserIconOperate());
		context.open(mContext, imagePath, listener);
	}

	/**
	 * Duration is turned into text, so 15 seconds is sent as "15" under the key second, next to
	 * path.
	 */
	@Override
	public void uploadUserVoice(String voicePath, int seconds, UserMgringListener listener) {
		RequestContext context = new RequestContext(new UploadUserVoiceOperate());
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("path", voicePath);
		map.put("second", String.valueOf(seconds));
		context.open(mContext, map, listener);
	}

	@Override
	public void getUserBind(String userId, UserMgringListener listener) {
        GetUserBindOperate bindOperate = new GetUserBindOperate();
        HashMap<String ,String > map = new HashMap<String, String>();
        map.put("UserID", userId);
        map.put("ProtocolCode", "0079");
        RequestContext contenxt = new RequestContext(bindOperate);
        contenxt.open(mContext, map, listener);
	}

	/**
	 * These three resend methods share GetActivateLinkOperate and one ProtocolCode. They use
	 * ActivateType "4", "6" and "5" for email, company and phone.
	 */
	@Override
	public void sendBindEmailAgainActivateLink(String userId, UserMgringListener listener) {
		RequestContext context = new RequestContext(new GetActivateLinkOperate());
		HashMap<String ,String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ActivateType", "4");
		map.put("ProtocolCode", "0017");
		context.open(mContext, map, listener);
	}

	@Override
	public void sendBindCompanyAgainActivateLink(String userId, UserMgringListener listener) {
		RequestContext context = new RequestContext(new GetActivateLinkOperate());
		HashMap<String ,String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ActivateType", "6");
		map.put("ProtocolCode", "0017");
		context.open(mContext, map, listener);
	}

	@Override
	public void sendBindTelAgainActivateCode(String userId, UserMgringListener listener) {
		RequestContext context = new RequestContext(new GetActivateLinkOperate());
		HashMap<String ,String> map = new HashMap<String, String>();
		map.put("UserID", userId);
		map.put("ActivateType", "5");
		map.put("ProtocolCode", "0017");
		context.open(mContext, map, listener);
	}

	@Override
	public void readyCreateUserId(ArrayList<IReadyUserItem> readyUserIds, UserMgringListener listener) {
		ReadyToCreateIdOperate readyCreateOperate = new ReadyToCreateIdOperate();

		RequestContext context = new RequestContext(readyCreateOperate);

		context.open(mContext, readyUserIds, listener);
	}

	@Override
	public void validateUsers(ArrayList<String > users, UserMgringListener listener) {
		ValidateManyUserOperate operate = new ValidateManyUserOperate();

		RequestContext context = new RequestContext(operate);
		context.open(mContext, users, listener);
	}

	/**
	 * A null bean sends nothing and the listener is never called; the RequestContext built above
	 * is then simply discarded.
	 */
	@Override
	public void updateAppVersion(UpdateUserVersionBean userBean, UserMgringListener listener) {
		RequestContext context = new RequestContext(new UpdateVersionOperate());
		if (null!= userBean){
			context.open(mContext, userBean, listener);
		}
	}

	/**
	 * Nickname, password and account go onto the operation with a fixed business id of "0001". The
	 * map carries only the ProtocolCode.
	 */
	@Override
	public void sendEamilRegisterDone(String nickName,
			String password, String account, UserMgringListener listener) {
		SendEmailRegistDoneOperate operate = new SendEmailRegistDoneOperate();
		operate.mNickName = nickName;
		operate.mPassWord = password;
		operate.mAccount = account;
		operate.mBusinessId = "0001";
		RequestContext context = new RequestContext(operate);
		HashMap<String ,String > map = new HashMap<String, String>();
		map.put("ProtocolCode", "0239");
		context.open(mContext, map, listener);
	}
	
}
