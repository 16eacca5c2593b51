/*
 * Stores the user-manager account state in one private SharedPreferences file and reads it back:
 * login session fields, bind info, bound devices, the user profile, SNS and Sina values, and
 * several URLs. Each low-level getter and setter opens the same file inside a lock on one shared
 * static object, so its reads or writes do not interleave with another such call in this class.
 * Most values are stored as plain strings, and the Sina id, token and secret are stored as Base64
 * text. Structured records are flattened into one string with the ",&@," field separator and the
 * ";&@;" record separator, and the matching getters split them back into UserMgrBean objects.
 * Composite helpers such as setBindCell, setBindEmail, removeBindDevice and initAllInfo work by
 * calling those getters and setters in sequence.
 */
package com.selrelia.android.usermgr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.provider.UserMgrBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * All members are static and no instance state is kept. The constants below are the keys it uses,
 * apart from the caller-supplied key in one getPreferenceLoginSession overload.
 */
public class ObjectSharedPreferencesUtils {
    
    /**
	 * 文件名
	 */
	private static final String PREFERENCE_FILE_NAME = "usermgr_Infos";
	
	/**
	 * 登陆的session
	 */
	private static final String PREFERENCE_KEY_LOGIN_SESSION = "user_login_session";
	
	/**
	 * 用户名
	 */
	private static final String PREFERENCE_KEY_NAME = "user_name";
	
	/**
	 * 用户服务器ID
	 */
	private static final String PREFERENCE_KEY_USER_SERVER = "user_server_id";
	
	/**
	 * 私有密码
	 */
	private static final String PREFERENCE_KEY_PRIVATE_PASSWORD = "private_password";
	
	/**
	 * 用户密码
	 */
	private static final String PREFERENCE_KEY_USER_PASSWORD = "user_password";
	
	/**
	 * 是否首次登陆
	 */
	private static final String PREFERENCE_KEY_USER_FIRST_LOGIN = "user_first_login";
	
	/**
	 * 注册类型
	 */
	private static final String PREFERENCE_KEY_USER_REGISTER_TYPE = "user_register_type";
	
	/**
	 * 剩余时间
	 */
	private static final String PREFERENCE_KEY_USER_REMAIN_TIME = "user_remain_time";
	
	/**
	 * 头像的URL
	 */
	private static final String PREFERENCE_KEY_URL_HEAD = "url_head";
	
	/**
	 * 一些URL
	 */
	private static final String PREFERENCE_KEY_URL = "url";
	/**
	 * Key for the socket address read by getSocketURL and written by setSocketURL.
	 */
	private static final String PREFERENCE_KEY_URL_SOCKET = "url_socket";
	
	/**
	 * 用户基本信息数据模型
	 */
	private static final String PREFERENCE_KEY_USER_INFO = "user_info_data";
	
	/**
	 * 用户绑定信息数据模型
	 */
	private static final String PREFERENCE_KEY_BIND_INFO = "user_bind_info";
	/**
	 * Key for the flattened list of bound devices, built by setBindDevices: records are joined
	 * with ";&@;" and each record's four fields with ",&@,".
	 */
	private static final String PREFERENCE_KEY_BIND_DEVICES = "user_bind_devices";
	
	/**
	 * 用户登陆成功时间
	 */
	private static final String PREFERENCE_KEY_USER_LOGIN_TIME = "user_login_time";
	
	/**
	 * 用户绑定SNS账号的账号
	 */
	private static final String PREFERENCE_KEY_USER_BIND_SNS_ACCOUNT = "user_bind_sns";
	/**
	 * Key for the SNS JID, stored unencoded by setSNSJid and set to an empty string by
	 * initAllInfo.
	 */
	private static final String PREFERENCE_KEY_USER_BIND_SNS_JID = "user_bind_sns_jid";
	
	/**
	 * 单点登陆类型
	 */
	private static final String PREFERENCE_KEY_QUICK_LOGIN = "user_quick_login";
	
	/**
	 * 用户注册或登录的类型
	 */
	private static final String PREFERENCE_KEY_REG_TYPE = "reg_type";
	
	/**
	 * 快速登陆的结果
	 */
	private static final String PREFERENCE_KEY_QUICK_LOGIN_RESULT = "user_quick_login_result";
	
	/**
	 * 备用字段1
	 */
	private static final String PREFERENCE_KEY_EXTEND1 = "user_extend1";

    /**
     * SINA登录用户id
     */
    private static final String PREFERENCE_KEY_SINA_ID = "sina_id";

    /**
     * SINA token
     */
    private static final String PREFERENCE_KEY_SINA_TOKEN = "sina_token";

    /**
     * SINA token Secret
     */
    private static final String PREFERENCE_KEY_SINA_TOKEN_SECRET = "sina_taken_secret";

    /**
     * SINA 账号
     */
    private static final String PREFERENCE_KEY_SINA_ACCOUNT = "sina_account";

	
	/**
	 * Shared monitor for the whole class: each getter and setter that touches the file takes it,
	 * so a multi-key write such as setPreferenceLoginSession is not interleaved with another
	 * method of this class. Java monitors are reentrant, which lets setUserData call getUserData
	 * while holding it.
	 */
	private static Object object = new Object();
	
	/**
	 * Blanks the four Sina keys. Each Sina setter turns an empty string into a stored empty string
	 * instead of Base64 text, so the Sina getters then return "" without decoding.
	 */
	public static void clearSinaInfo(Context context) {
        setSinaAccount(context,"");
        setSinaId(context,"");
        setSinaToken(context,"");
        setSinaTokenSecret(context,"");
	}
	
	/**
	 * 获得绑定设备信息列表
	 * @param context
	 * @return ArrayList<BindDevice>
	 */
	public static ArrayList<UserMgrBean.BindDevice> getBindDevices(Context context) {
		// A null context gives null, the same result as no stored devices or an unparsable value,
		// so callers cannot tell these cases apart.
		if (context == null) return null;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			String devices = sp.getString(PREFERENCE_KEY_BIND_DEVICES, "");
			if (TextUtils.isEmpty(devices)) return null;
			ArrayList<UserMgrBean.BindDevice> bindDevices = new ArrayList<UserMgrBean.BindDevice>();
			// Several records: setBindDevices writes the record separator only when it stores more
			// than one device.
			if (devices.contains(";&@;")) {
				String[] bindArr = devices.split(";&@;");
				if (bindArr != null) {
					for (int i=0; i<bindArr.length; i++) {
						String str = bindArr[i];
						// A record lacking the field separator is skipped without notice.
						if (str.contains(",&@,")) {
							String[] singleArr = str.split(",&@,");
							UserMgrBean.BindDevice bd = new UserMgrBean.BindDevice();
							// A record with fewer than four parts throws on indexing before add
							// runs, so it is dropped and parsing continues. String.split drops
							// trailing empty strings, so a record whose bind date is empty splits
							// into three parts and is dropped too.
							try {
								bd.mEsn = singleArr[0];
								bd.mName = singleArr[1];
								bd.mStatus = singleArr[2];
								bd.mBindDate = singleArr[3];
								bindDevices.add(bd);
							} catch (IndexOutOfBoundsException e) {}
						}
					}
					// The list can be empty when every record was skipped, which differs from the
					// null returned when nothing is stored.
					return bindDevices;
				}
				return null;
			}
			// Single record with the same four-field layout, but here a short record makes the
			// whole result null instead of an empty list.
			if (devices.contains(",&@,")) {
				String[] singleArr = devices.split(",&@,");
				UserMgrBean.BindDevice bd = new UserMgrBean.BindDevice();
				try {
					bd.mEsn = singleArr[0];
					bd.mName = singleArr[1];
					bd.mStatus = singleArr[2];
					bd.mBindDate = singleArr[3];
					bindDevices.add(bd);
					return bindDevices;
				} catch (IndexOutOfBoundsException e) {
					return null;
				}
			}
			// A non-empty value with neither separator is treated as nothing stored.
			return null;
		}
	}
	
	/**
	 * 获取绑定信息
	 * @param context
	 * @return BindInfo
	 */
	public static UserMgrBean.BindInfo getBindInfo(Context context) {
		if (context == null) return null;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			String userBind = sp.getString(PREFERENCE_KEY_BIND_INFO, "");
			if (TextUtils.isEmpty(userBind)) {
				return null;
			}
			UserMgrBean.BindInfo bindInfo = null;
			// setBindInfo appends ",&@," after each field plus a final Stop, so a value it wrote
			// always contains the separator and splits into five parts. For example,
			// "t,&@,1,&@,,&@,0,&@,Stop" gives t, 1, an empty string, 0 and Stop. The trailing Stop
			// keeps the empty email from being dropped as a trailing empty string.
			if (userBind.contains(",&@,")) {
				String[] bindUserArr = userBind.split(",&@,");
				try {
					if (bindUserArr != null) {
						bindInfo = new UserMgrBean.BindInfo();
						bindInfo.mUserBindTel = bindUserArr[0];
						bindInfo.mBindTelState = bindUserArr[1];
						bindInfo.mUserBindEmail = bindUserArr[2];
						bindInfo.mBindEmailState = bindUserArr[3];
					}
				} catch (IndexOutOfBoundsException e) {
					return null;
				}
			}
			// Null when the stored value has no separator.
			return bindInfo;
		}
	}
	
	/**
	 * 获取用户绑定SNS平台的ACCOUNT
	 * @param context
	 * @return String
	 */
	public static String getBindSnsAccount(Context context) {
		// Returns "" when the key was never written.
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getString(PREFERENCE_KEY_USER_BIND_SNS_ACCOUNT, "");
		}
	}
	
	/**
	 * 获得备用字段1中的数据
	 * @param context
	 * @return String
	 */
	public static String getExtend1(Context context) {
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getString(PREFERENCE_KEY_EXTEND1, "");
		}
	}
	
	/**
	 * 获取头像URL地址
	 * @param context
	 * @return String
	 */
	public static String getHeadURL(Context context) {
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getString(PREFERENCE_KEY_URL_HEAD, "");
		}
	}
	
	/**
	 * 获取用户登陆的信息，context为null时返回null，否则LoginInfo可能为空但不为null
	 * @param context
	 * @return LoginInfo
	 */
	public static LoginInfo getLoginInfo(Context context) {
		// For a non-null context this always yields an object. Each field falls back to "" when
		// its key is absent, so an unsaved login reads as all-empty strings.
		if (context == null) return null;
		LoginInfo loginInfo = new LoginInfo();
		// All eight keys are read under one lock, so they come from a single state written by
		// setPreferenceLoginSession's one commit.
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			String session = sp.getString(PREFERENCE_KEY_LOGIN_SESSION, "");
			String userId = sp.getString(PREFERENCE_KEY_NAME, "");
			String userServerId = sp.getString(PREFERENCE_KEY_USER_SERVER, "");
			String password = sp.getString(PREFERENCE_KEY_USER_PASSWORD, "");
			String firstLogin = sp.getString(PREFERENCE_KEY_USER_FIRST_LOGIN, "");
			String regType = sp.getString(PREFERENCE_KEY_USER_REGISTER_TYPE, "");
			String remainTime = sp.getString(PREFERENCE_KEY_USER_REMAIN_TIME, "");
			String loginTime = sp.getString(PREFERENCE_KEY_USER_LOGIN_TIME, "");
			loginInfo.mSession = session;
			loginInfo.mUserId = userId;
			loginInfo.mUserServerId = userServerId;
			loginInfo.mPassword = password;
			loginInfo.mFirstLogin = firstLogin;
			loginInfo.mRegisterType = regType;
			loginInfo.mRemainTime = remainTime;
			loginInfo.mLoginTime = loginTime;
		}
		return loginInfo;
	}
	
	/**
	 * For a non-null context this gives the same result as getLoginInfo: all eight login keys,
	 * each defaulting to "" when absent.
	 */
	public static LoginInfo getPreferenceLoginSession(Context context) {
        LoginInfo loginInfo = new LoginInfo();
        synchronized (object) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            String session = sp.getString(PREFERENCE_KEY_LOGIN_SESSION, "");
            String userId = sp.getString(PREFERENCE_KEY_NAME, "");
            String userServerId = sp.getString(PREFERENCE_KEY_USER_SERVER, "");
            String firstLogin = sp.getString(PREFERENCE_KEY_USER_FIRST_LOGIN, "");
            String regType = sp.getString(PREFERENCE_KEY_USER_REGISTER_TYPE, "");
            String remainTime = sp.getString(PREFERENCE_KEY_USER_REMAIN_TIME, "");
            String password = sp.getString(PREFERENCE_KEY_USER_PASSWORD, "");
            String loginTime = sp.getString(PREFERENCE_KEY_USER_LOGIN_TIME, "");
            loginInfo.mSession = session;
            loginInfo.mUserId = userId;
            loginInfo.mUserServerId = userServerId;
            loginInfo.mFirstLogin = firstLogin;
            loginInfo.mRegisterType = regType;
            loginInfo.mRemainTime = remainTime;
            loginInfo.mPassword = password;
            loginInfo.mLoginTime = loginTime;
        }
        return loginInfo;
    }
	
	/**
	 * Reads login fields only when the caller-named key in this same file holds a value that
	 * StringUtils.stringIsNull does not flag. Otherwise, or for a null context or key, an
	 * untouched new LoginInfo is returned.
	 */
	public static LoginInfo getPreferenceLoginSession(Context context, String key) {
        LoginInfo loginInfo = new LoginInfo();
        if (context == null || key == null) return loginInfo;
        synchronized (object) {
        	SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            String value = sp.getString(key, "");
            if(!StringUtils.stringIsNull(value)){
            	// Only six keys are copied here; the password and login time stay as a new
            	// LoginInfo leaves them.
            	String session = sp.getString(PREFERENCE_KEY_LOGIN_SESSION, "");
	            String userId = sp.getString(PREFERENCE_KEY_NAME, "");
	            String userServerId = sp.getString(PREFERENCE_KEY_USER_SERVER, "");
	            String firstLogin = sp.getString(PREFERENCE_KEY_USER_FIRST_LOGIN, "");
	            String regType = sp.getString(PREFERENCE_KEY_USER_REGISTER_TYPE, "");
	            String remainTime = sp.getString(PREFERENCE_KEY_USER_REMAIN_TIME, "");
	            loginInfo.mSession = session;
	            loginInfo.mUserId = userId;
	            loginInfo.mUserServerId = userServerId;
	            loginInfo.mFirstLogin = firstLogin;
	            loginInfo.mRegisterType = regType;
	            loginInfo.mRemainTime = remainTime;
            }
        }
        return loginInfo;
    }
	
	/**
	 * 获取私有密码
	 * @param context
	 * @return String
	 */
	public static String getPrivatePassword(Context context) {
		// Stored as given, without the Base64 step that the Sina id, token and secret get.
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getString(PREFERENCE_KEY_PRIVATE_PASSWORD, "");
		}
	}
	
	/**
	 * 获得单点登陆的结果
	 * @param context
	 * @return String
	 */
	public static String getQuickLoginResult(Context context) {
		// Returns "" when never set. Passing null to setQuickLoginResult removes the key through
		// putString, so this also returns "" afterwards.
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getString(PREFERENCE_KEY_QUICK_LOGIN_RESULT, "");
		}
	}
	
	/**
	 * 获得单点登陆类型
	 * @param context
	 * @return String
	 */
	public static String getQuickLoginType(Context context) {
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			// Defaults to "0" only when the key is absent; after initAllInfo stores "", this
			// returns "" instead.
			return sp.getString(PREFERENCE_KEY_QUICK_LOGIN, "0");
		}
	}
	
	/**
	 * 获得SNS用户的JID
	 * @param context
	 * @return String
	 */
	public static String getSNSJid(Context context) {
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			// Returns "" when the key is absent.
			return sp.getString(PREFERENCE_KEY_USER_BIND_SNS_JID, "");
		}
	}
    
	/**
	 * 获取用户新浪账户名
	 * @param context
	 * @return String
	 */
    public static String getSinaAccount(Context context) {
    	// The Sina account is stored plain, unlike the id, token and secret.
    	synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getString(PREFERENCE_KEY_SINA_ACCOUNT, "");
		}
    }

	/**
	 * 获取用户新浪ID
	 * @param context
	 * @return String
	 */
    public static String getSinaId(Context context) {
    	synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			String encode = sp.getString(PREFERENCE_KEY_SINA_ID, "");
			try {
			    if(!TextUtils.isEmpty(encode)) {
	                // The stored text is Base64 of the UTF-8 bytes written by setSinaId, and new
	                // String(bytes) turns the decoded bytes into text with the platform default
	                // charset. An empty value skips decoding and is returned as "".
	                encode = new String(Base64.decodeBase64(encode.getBytes("UTF-8")));
			    }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
			return encode;
		}
    }

    /**
     * 获取用户新浪令牌
     * @param context
     * @return String
     */
    public static String getSinaToken(Context context) {
    	synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			String encode = sp.getString(PREFERENCE_KEY_SINA_TOKEN, "");
            try {
                if(!TextUtils.isEmpty(encode)) {
                    // Same decode path as getSinaId: Base64 text back to bytes, then to a String;
                    // empty stays "".
                    encode = new String(Base64.decodeBase64(encode.getBytes("UTF-8")));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return encode;
        }
    }

    /**
     * 获取新浪登录用户token secret
     * @param context
     * @return
     */
    public static String getSinaTokenSecret(Context context) {
    	synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			String encode = sp.getString(PREFERENCE_KEY_SINA_TOKEN_SECRET, "");
            try {
                if(!TextUtils.isEmpty(encode)) {
                    // Same decode path as getSinaId, applied to the token secret key.
                    encode = new String(Base64.decodeBase64(encode.getBytes("UTF-8")));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return encode;
		}
    }
	
	/**
	 * 获得socket连接地址
	 * @param context
	 * @return String
	 */
	public static String getSocketURL(Context context) {
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getString(PREFERENCE_KEY_URL_SOCKET, "");
		}
	}
	
	/**
	 * 获得URL
	 * @param context
	 * @return String
	 */
	public static String getURL(Context context) {
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			return sp.getString(PREFERENCE_KEY_URL, "");
		}
	}
	
	/**
	 * 获取用户信息数据
	 * @param context
	 * @return UserData
	 */
	public static UserMgrBean.UserData getUserData(Context context) {
		if (context == null) return null;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			String userData = sp.getString(PREFERENCE_KEY_USER_INFO, "");
			if (TextUtils.isEmpty(userData)) return null;
			// setUserData writes 21 fields, each followed by ",&@,", and then Stop, so its output
			// splits into 22 parts. The indexes 0 to 20 below must follow the same order as that
			// writer.
			if (userData.contains(",&@,")) {
				try {
					UserMgrBean.UserData ud = new UserMgrBean.UserData();
					String[] userArr = userData.split(",&@,");
					ud.mUserId = userArr[0];
					ud.mMobileNumber = userArr[1];
					ud.mEmail = userArr[2];
					ud.mNickName = userArr[3];
					ud.mName = userArr[4];
					ud.mSex = userArr[5];
					ud.mBirthday = userArr[6];
					ud.mCity = userArr[7];
					ud.mIdNo = userArr[8];
					ud.mOccupation = userArr[9];
					ud.mAge = userArr[10];
					ud.mAddress = userArr[11];
					ud.mPostCode = userArr[12];
					ud.mCompany = userArr[13];
					ud.mHobby = userArr[14];
					ud.mPosition = userArr[15];
					ud.mIconUrl = userArr[16];
					ud.mHeadPicture = userArr[17];
					ud.mHeart = userArr[18];
					ud.mSchool = userArr[19];
					ud.mActivate = userArr[20];
					return ud;
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					return null;
				}
			}
			// A non-empty value without the separator is treated as no data.
			return null;
		}
	}
	
	/**
	 * 获取用户注册或登陆方式
	 * @param context
	 * @return String
	 */
	public static String getUserMgrRegType(Context context) {
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			// This key is separate from the register type read by getUserRegisterType; the two are
			// written by different setters.
			return sp.getString(PREFERENCE_KEY_REG_TYPE, "");
		}
	}
	
	/**
	 * 获取用户注册的类型
	 * @param context
	 * @return String
	 */
	public static String getUserRegisterType(Context context) {
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			// This is the same key that setPreferenceLoginSession writes and getLoginInfo reads as
			// mRegisterType, so setUserRegisterType and setPreferenceLoginSession both change what
			// this returns.
			return sp.getString(PREFERENCE_KEY_USER_REGISTER_TYPE, "");
		}
	}
	
	/**
	 * 初始化所有的信息
	 * @param context
	 */
	public static void initAllInfo(Context context) {
		// A fresh LoginInfo is written so that the eight login keys are overwritten.
		// setPreferenceLoginSession copies the stored register type into an empty mRegisterType,
		// so a fresh object with an empty type keeps the saved register type instead of clearing
		// it.
		LoginInfo loginInfo = new LoginInfo();
		setPreferenceLoginSession(context, loginInfo);
		setBindSnsAccount(context, "");
		setSNSJid(context, "");
		setPrivatePassword(context, "");
		// Stores "" rather than removing the key, so getQuickLoginType then returns "" and not its
		// "0" default.
		setQuickLoginType(context, "");
		// Null data makes each of these three setters store an empty string, which their getters
		// read back as null.
		setUserData(context, null);
		setBindInfo(context, null);
		setBindDevices(context, null);
        // The URL, head URL, socket URL, extend1, reg type and quick login result keys are not
        // touched by this reset.
        clearSinaInfo(context);
	}
	
	/**
	 * 移除绑定设备
	 * @param context
	 * @param removeDevice
	 */
	public static void removeBindDevice(Context context, UserMgrBean.BindDevice removeDevice) {
		// Requires a device with a non-empty ESN. Matching is by ESN only, and only the first
		// match is removed.
		if (removeDevice == null || TextUtils.isEmpty(removeDevice.mEsn)) return;
		ArrayList<UserMgrBean.BindDevice> bindDevices = ObjectSharedPreferencesUtils.getBindDevices(context);
		if (bindDevices != null) {
			for (UserMgrBean.BindDevice tempDevice : bindDevices) {
				if (tempDevice.mEsn.equals(removeDevice.mEsn)) {
					// The break right after remove is required: continuing the for-each over a
					// modified ArrayList would throw ConcurrentModificationException.
					bindDevices.remove(tempDevice);
					break;
				}
			}
		}
		// The list is written back even when nothing matched. An empty or null list is stored as
		// an empty string, so removing the last device clears the key.
		ObjectSharedPreferencesUtils.setBindDevices(context, bindDevices);
	}
	
	/**
	 * 设置绑定的手机账号
	 * @param context
	 * @param bindTel
	 */
	public static void setBindCell(Context context, UserMgrBean.BindInfo bindTel) {
		if (context == null) return;
		// Merges only the phone fields into the stored bind info and keeps the stored email
		// fields.
		UserMgrBean.BindInfo bindInfo = ObjectSharedPreferencesUtils.getBindInfo(context);
		if (bindInfo == null) {
			// With nothing stored, bindTel is saved whole, including any email fields it carries;
			// a null bindTel then stores an empty string.
			ObjectSharedPreferencesUtils.setBindInfo(context, bindTel);
		} else {
			if (bindTel == null) {
				// A null argument clears the phone and its state but leaves the email pair.
				bindInfo.mBindTelState = "";
				bindInfo.mUserBindTel = "";
			} else {
				bindInfo.mBindTelState = bindTel.mBindTelState;
				bindInfo.mUserBindTel = bindTel.mUserBindTel;
			}
			ObjectSharedPreferencesUtils.setBindInfo(context, bindInfo);
		}
	}
	
	/**
	 * 设置绑定设备
	 * @param context
	 * @param bindDevices
	 */
	public static void setBindDevices(Context context, ArrayList<UserMgrBean.BindDevice> bindDevices) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			// A null or empty list stores an empty string, which getBindDevices reads back as
			// null.
			if (context == null || bindDevices == null || bindDevices.size() == 0) {
				et.putString(PREFERENCE_KEY_BIND_DEVICES, "");
				et.commit();
				return;
			}
			// 循环设置数据
			String devices = "";
			for (int i=0; i<bindDevices.size(); i++) {
				UserMgrBean.BindDevice bindDevice = bindDevices.get(i);
				// Fields are joined by string concatenation, so a null field is written as the
				// text "null". Values must not contain either separator, or the fields shift on
				// read.
				String deviceStr = bindDevice.mEsn + ",&@,";
				deviceStr = deviceStr + bindDevice.mName + ",&@,";
				deviceStr = deviceStr + bindDevice.mStatus + ",&@,";
				deviceStr = deviceStr + bindDevice.mBindDate;
				// The record separator goes between records only, not after the last one. For two
				// devices the value is "e1,&@,n1,&@,s1,&@,d1;&@;e2,&@,n2,&@,s2,&@,d2". A single
				// device has no ";&@;" at all, which is how getBindDevices picks its branch.
				if (i == bindDevices.size()-1) {
					devices = devices + deviceStr;
				} else {
					devices = devices + deviceStr + ";&@;";
				}
			}
			et.putString(PREFERENCE_KEY_BIND_DEVICES, devices);
			et.commit();
		}
	}
	
	/**
	 * 设置绑定邮箱设备
	 * @param context
	 * @param bindEmail
	 */
	public static void setBindEmail(Context context, UserMgrBean.BindInfo bindEmail) {
		if (context == null) return;
		// Mirror of setBindCell for the email pair: the phone fields of the stored bind info are
		// kept.
		UserMgrBean.BindInfo bindInfo = ObjectSharedPreferencesUtils.getBindInfo(context);
		if (bindInfo == null) {
			// Nothing stored: bindEmail is saved whole, phone fields included.
			ObjectSharedPreferencesUtils.setBindInfo(context, bindEmail);
		} else {
			if (bindEmail == null) {
				// A null argument clears only the email and its state.
				bindInfo.mBindEmailState = "";
				bindInfo.mUserBindEmail = "";
			} else {
				bindInfo.mBindEmailState = bindEmail.mBindEmailState;
				bindInfo.mUserBindEmail = bindEmail.mUserBindEmail;
			}
			ObjectSharedPreferencesUtils.setBindInfo(context, bindInfo);
		}
	}
	
	/**
	 * 设置绑定信息
	 * @param context
	 * @param bindInfo
	 */
	public static void setBindInfo(Context context, UserMgrBean.BindInfo bindInfo) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			// Null stores an empty string, which getBindInfo reads as null.
			if (bindInfo == null) {
				et.putString(PREFERENCE_KEY_BIND_INFO, "");
				et.commit();
			} else {
				// Null fields become empty strings, so the text "null" is never written here. The
				// field order is tel, tel state, email, email state, then the Stop marker that
				// getBindInfo's five-part split relies on.
				String infoTemp = bindInfo.mUserBindTel == null ? "" : bindInfo.mUserBindTel;
				infoTemp = infoTemp + ",&@,";
				String bindTelState = bindInfo.mBindTelState == null ? "" : bindInfo.mBindTelState;
				infoTemp = infoTemp + bindTelState + ",&@,";
				String userBindEmail = bindInfo.mUserBindEmail == null ? "" : bindInfo.mUserBindEmail;
				infoTemp = infoTemp + userBindEmail + ",&@,";
				String bindEmailState = (bindInfo.mBindEmailState == null ? "" : bindInfo.mBindEmailState) + ",&@,";
				infoTemp = infoTemp + bindEmailState + "Stop";
				et.putString(PREFERENCE_KEY_BIND_INFO, infoTemp);
				et.commit();
			}
		}
	}
	
	/**
	 * 设置SNS绑定账号
	 * @param context
	 * @param snsAccount
	 */
	public static void setBindSnsAccount(Context context, String snsAccount) {
		// A null account is ignored, not stored, so the previous value stays.
		if (context == null || snsAccount == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putString(PREFERENCE_KEY_USER_BIND_SNS_ACCOUNT, snsAccount);
			et.commit();
		}
	}
	
	/**
	 * 设置备用字段1
	 * @param context
	 * @param extend1
	 */
	public static void setExtend1(Context context, String extend1) {
		// A null value is ignored, so the previous extend1 stays.
		if (context == null || extend1 == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putString(PREFERENCE_KEY_EXTEND1, extend1);
			et.commit();
		}
	}
	
	/**
	 * 设置用户头像URL地址
	 * @param context
	 * @param headUrl
	 */
	public static void setHeadURL(Context context, String headUrl) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			// A null URL is passed on to putString, which removes the key, so getHeadURL then
			// returns "".
			et.putString(PREFERENCE_KEY_URL_HEAD, headUrl);
			et.commit();
		}
	}
	
	/**
	 * 设置用户登陆信息
	 * @param context
	 * @param loginInfo
	 *
	 */
	public static boolean setPreferenceLoginSession(Context context, LoginInfo loginInfo) {
	    boolean result = false;
        // Returns false for a null context or info, otherwise the result of commit.
        if (context == null || loginInfo == null) return result;
        synchronized (object) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            String loginUserType = "";
            loginUserType = sp.getString(PREFERENCE_KEY_USER_REGISTER_TYPE, "");
            // An empty register type in the argument is filled from the stored one, and the
            // argument object itself is modified. Example: the stored type is "2" and the
            // argument's type is null, so "2" is written back and loginInfo.mRegisterType becomes
            // "2".
            if (TextUtils.isEmpty(loginInfo.mRegisterType)) {
                loginInfo.mRegisterType = loginUserType;
            }
            
            Editor et = sp.edit();
            // All eight keys go into one editor and one commit, so they are written together.
            et.putString(PREFERENCE_KEY_NAME, loginInfo.mUserId);
            et.putString(PREFERENCE_KEY_USER_SERVER, loginInfo.mUserServerId);
            et.putString(PREFERENCE_KEY_LOGIN_SESSION, loginInfo.mSession);
            et.putString(PREFERENCE_KEY_USER_PASSWORD, loginInfo.mPassword);
            et.putString(PREFERENCE_KEY_USER_FIRST_LOGIN, loginInfo.mFirstLogin);
            et.putString(PREFERENCE_KEY_USER_REGISTER_TYPE, loginInfo.mRegisterType);
            et.putString(PREFERENCE_KEY_USER_REMAIN_TIME, loginInfo.mRemainTime);
            et.putString(PREFERENCE_KEY_USER_LOGIN_TIME, loginInfo.mLoginTime);
            // commit writes synchronously and reports success, which is what the method returns.
            result = et.commit();
        }
        return result;
    }	
	
	/**
	 * 设置私有密码
	 * @param context
	 * @param privatePassword
	 */
	public static void setPrivatePassword(Context context, String privatePassword) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putString(PREFERENCE_KEY_PRIVATE_PASSWORD, privatePassword);
			et.commit();
		}
	}
	
	/**
	 * 设置单点登陆验证返回的结果
	 * @param context
	 * @param quickLoginResult
	 */
	public static void setQuickLoginResult(Context context, String quickLoginResult) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putString(PREFERENCE_KEY_QUICK_LOGIN_RESULT, quickLoginResult);
			et.commit();
		}
	}
	
	/**
	 * 设置单点登陆类型
	 * @param context
	 * @param quickType
	 */
	public static void setQuickLoginType(Context context, String quickType) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			// The value is stored as given; storing "" overrides the "0" default of
			// getQuickLoginType.
			et.putString(PREFERENCE_KEY_QUICK_LOGIN, quickType);
			et.commit();
		}
	}
	
	/**
	 * 设置SNS账号的JID
	 * @param context
	 * @param jid
	 */
	public static void setSNSJid(Context context, String jid) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putString(PREFERENCE_KEY_USER_BIND_SNS_JID, jid);
			et.commit();
		}
	}
	
    /**
     * 设置新浪账号名称
     * @param context
     * @param snsAccount
     */
    public static void setSinaAccount(Context context, String snsAccount) {
        if (context == null) return;
        synchronized (object) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            Editor et = sp.edit();
            // Stored plain with no encoding; null removes the key.
            et.putString(PREFERENCE_KEY_SINA_ACCOUNT, snsAccount);
            et.commit();
        }
    }
    
    
    /**
     * 设置新浪用户id
     * @param context
     * @param snsAccount
     */
    public static void setSinaId(Context context, String snsAccount) {
        if (context == null) return;
        String encodeStrng = "";
        // Null or empty input stores "" instead of Base64 text, and getSinaId returns that without
        // decoding.
        if(!TextUtils.isEmpty(snsAccount)) {
            try {
                // Base64 of the UTF-8 bytes, turned back into text as UTF-8; if the charset lookup
                // throws, "" is stored.
                encodeStrng = new String(Base64.encodeBase64(snsAccount.getBytes("UTF-8")),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        synchronized (object) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            Editor et = sp.edit();
            et.putString(PREFERENCE_KEY_SINA_ID, encodeStrng);
            et.commit();
        }
    }

    /**
     * 设置新浪用户token
     * @param context
     * @param snsAccount
     */
    public static void setSinaToken(Context context, String snsAccount) {
        if (context == null) return;
        String encodeStrng = "";
        if(!TextUtils.isEmpty(snsAccount)) {
            try {
                // Same encoding as setSinaId: Base64 of the UTF-8 bytes, with "" stored for empty
                // input.
                encodeStrng = new String(Base64.encodeBase64(snsAccount.getBytes("UTF-8")),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        synchronized (object) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            Editor et = sp.edit();
            et.putString(PREFERENCE_KEY_SINA_TOKEN, encodeStrng);
            et.commit();
        }
    }

    /**
     * 设置新浪用户token secret
     * @param context
     * @param key
     */
    public static void setSinaTokenSecret(Context context, String key) {
        if (context == null) return;
        String encodeStrng = "";
        if(!TextUtils.isEmpty(key)) {
            try {
                // Same encoding as setSinaId, written to the token secret key.
                encodeStrng = new String(Base64.encodeBase64(key.getBytes("UTF-8")),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        synchronized (object) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            Editor et = sp.edit();
            et.putString(PREFERENCE_KEY_SINA_TOKEN_SECRET, encodeStrng);
            et.commit();
        }
    }
    
	/**
	 * 设置socket地址
	 * @param context
	 * @param socketURL
	 */
	public static void setSocketURL(Context context, String socketURL) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			// Null is passed through to putString, which removes the key.
			et.putString(PREFERENCE_KEY_URL_SOCKET, socketURL);
			et.commit();
		}
	}
	
	/**
	 * 设置URL
	 * @param context
	 * @param url
	 */
	public static void setURL(Context context, String url) {
		// A null URL is ignored, keeping the old value.
		if (context == null || url == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putString(PREFERENCE_KEY_URL, url);
			et.commit();
		}
	}
	
	/**
	 * 设置用户信息
	 * @param context
	 * @param userData
	 */
	public static boolean setUserData(Context context, UserMgrBean.UserData userData) {
		boolean result = false;
		if (context == null) return result;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			// A null profile clears the stored record and returns false even though that write is
			// committed.
			if (context == null || userData == null) {
				et.putString(PREFERENCE_KEY_USER_INFO, "");
				et.commit();
				return result;
			}
			// Reads the current record under the same lock; Java monitors are reentrant, so this
			// nested synchronized call does not block.
			UserMgrBean.UserData uData = getUserData(context);
			
			// 用户数据合并
			UserMgrBean.UserData userDataTemp = new UserMgrBean.UserData();
			// Merge rule: a null field in the argument keeps the stored value, and any non-null
			// one, even "", replaces it. Example: with stored city "A", an argument with city null
			// and email "b" gives city "A" and email "b".
			if (uData != null) {
				userDataTemp.mUserId = userData.mUserId == null ? uData.mUserId : userData.mUserId;
				userDataTemp.mMobileNumber = userData.mMobileNumber == null ? uData.mMobileNumber : userData.mMobileNumber;
				userDataTemp.mEmail = userData.mEmail == null ? uData.mEmail : userData.mEmail;
				userDataTemp.mNickName = userData.mNickName == null ? uData.mNickName : userData.mNickName;
				userDataTemp.mName = userData.mName == null ? uData.mName : userData.mName;
				userDataTemp.mSex = userData.mSex == null ? uData.mSex : userData.mSex;
				userDataTemp.mBirthday = userData.mBirthday == null ? uData.mBirthday : userData.mBirthday;
				userDataTemp.mCity = userData.mCity == null ? uData.mCity : userData.mCity;
				userDataTemp.mIdNo = userData.mIdNo == null ? uData.mIdNo : userData.mIdNo;
				userDataTemp.mOccupation = userData.mOccupation == null ? uData.mOccupation : userData.mOccupation;
				userDataTemp.mAge = userData.mAge == null ? uData.mAge : userData.mAge;
				userDataTemp.mAddress = userData.mAddress == null ? uData.mAddress : userData.mAddress;
				userDataTemp.mPostCode = userData.mPostCode == null ? uData.mPostCode : userData.mPostCode;
				userDataTemp.mCompany = userData.mCompany == null ? uData.mCompany : userData.mCompany;
				userDataTemp.mHobby = userData.mHobby == null ? uData.mHobby : userData.mHobby;
				userDataTemp.mPosition = userData.mPosition == null ? uData.mPosition : userData.mPosition;
				userDataTemp.mIconUrl = userData.mIconUrl == null ? uData.mIconUrl : userData.mIconUrl;
				userDataTemp.mHeadPicture = userData.mHeadPicture == null ? uData.mHeadPicture : userData.mHeadPicture;
				userDataTemp.mHeart = userData.mHeart == null ? uData.mHeart : userData.mHeart;
				userDataTemp.mSchool = userData.mSchool == null ? uData.mSchool : userData.mSchool;
				userDataTemp.mActivate = userData.mActivate == null ? uData.mActivate : userData.mActivate;
			} else {
				// With no readable stored record, the argument is written as is, and its null
				// fields become empty strings below.
				userDataTemp = userData;
			}
			// The field order here must match the indexes in getUserData; a separator follows
			// every field, including the last.
			String userDataStr = userDataTemp.mUserId == null ? "" : userDataTemp.mUserId;
			userDataStr = userDataStr + ",&@,";
			String mobileNumber = userDataTemp.mMobileNumber == null ? "" : userDataTemp.mMobileNumber;
			userDataStr = userDataStr + mobileNumber + ",&@,";
			String email = userDataTemp.mEmail == null ? "" : userDataTemp.mEmail;
			userDataStr = userDataStr + email + ",&@,";
			String nickName = userDataTemp.mNickName == null ? "" : userDataTemp.mNickName;
			userDataStr = userDataStr + nickName + ",&@,";
			String name = userDataTemp.mName == null ? "" : userDataTemp.mName;
			userDataStr = userDataStr + name + ",&@,";
			String sex = userDataTemp.mSex == null ? "" : userDataTemp.mSex;
			userDataStr = userDataStr + sex + ",&@,";
			String birthDay = userDataTemp.mBirthday == null ? "" : userDataTemp.mBirthday;
			userDataStr = userDataStr + birthDay + ",&@,";
			String city = userDataTemp.mCity == null ? "" : userDataTemp.mCity;
			userDataStr = userDataStr + city + ",&@,";
			String idNo = userDataTemp.mIdNo == null ? "" : userDataTemp.mIdNo;
			userDataStr = userDataStr + idNo + ",&@,";
			String occupation = userDataTemp.mOccupation == null ? "" : userDataTemp.mOccupation;
			userDataStr = userDataStr + occupation + ",&@,";
			String age = userDataTemp.mAge == null ? "" : userDataTemp.mAge;
			userDataStr = userDataStr + age + ",&@,";
			String address = userDataTemp.mAddress == null ? "" : userDataTemp.mAddress;
			userDataStr = userDataStr + address + ",&@,";
			String postCode = userDataTemp.mPostCode == null ? "" : userDataTemp.mPostCode;
			userDataStr = userDataStr + postCode + ",&@,";
			String company = userDataTemp.mCompany == null ? "" : userDataTemp.mCompany;
			userDataStr = userDataStr + company + ",&@,";
			String hobby = userDataTemp.mHobby == null ? "" : userDataTemp.mHobby;
			userDataStr = userDataStr + hobby + ",&@,";
			String position = userDataTemp.mPosition == null ? "" : userDataTemp.mPosition;
			userDataStr = userDataStr + position + ",&@,";
			String iconUrl = userDataTemp.mIconUrl == null ? "" : userDataTemp.mIconUrl;
			userDataStr = userDataStr + iconUrl + ",&@,";
			String headPicture = userDataTemp.mHeadPicture == null ? "" : userDataTemp.mHeadPicture;
			userDataStr = userDataStr + headPicture + ",&@,";
			String heart = userDataTemp.mHeart == null ? "" : userDataTemp.mHeart;
			userDataStr = userDataStr + heart + ",&@,";
			String school = userDataTemp.mSchool == null ? "" : userDataTemp.mSchool;
			userDataStr = userDataStr + school + ",&@,";
			String activate = userDataTemp.mActivate == null ? "" : userDataTemp.mActivate;
			userDataStr = userDataStr + activate + ",&@,";
			// Stop closes the record, so trailing empty fields still split into their own parts.
			// Without it, an empty activate value would leave 20 parts and getUserData would
			// return null.
			userDataStr = userDataStr + "Stop";
			et.putString(PREFERENCE_KEY_USER_INFO, userDataStr);
			// Returns the commit result for a stored record.
			result = et.commit();
		}
		return result;
	}
	
	/**
	 * 设置用户注册或登陆方式
	 * @param context
	 * @param reqType 注册或登陆的方式
	 */
	public static void setUserMgrRegType(Context context, String reqType) {
		// An empty or null type is ignored, so the previous value stays.
		if (context == null || TextUtils.isEmpty(reqType)) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putString(PREFERENCE_KEY_REG_TYPE, reqType);
			et.commit();
		}
	}
	
	/**
	 * 设置用户非首次登陆，将首次登陆标记设置成0
	 * @param context
	 */
	public static void setUserNotIsFirstLogin(Context context) {
		if (context == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			// Stores the string "0" in the first-login key, so getLoginInfo then reports
			// mFirstLogin as "0".
			et.putString(PREFERENCE_KEY_USER_FIRST_LOGIN, "0");
			et.commit();
		}
	}
	
	/**
	 * 设置用户注册类型
	 * @param context
	 * @param registerType
	 */
	public static void setUserRegisterType(Context context, String registerType) {
		// Null is ignored. This writes the same key that setPreferenceLoginSession uses as the
		// fallback when the incoming register type is empty.
		if (context == null || registerType == null) return;
		synchronized (object) {
			SharedPreferences sp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putString(PREFERENCE_KEY_USER_REGISTER_TYPE, registerType);
			et.commit();
		}
	}
	
}
