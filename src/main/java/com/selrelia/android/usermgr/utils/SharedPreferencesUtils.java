/*
 * Stores the user-centre state (login session, profile, bindings, bound devices, Sina credentials,
 * URLs, SIM numbers and status texts) as strings in the app-private SharedPreferences file
 * usermgr_Infos, plus a second file that holds only the status texts. Every method is static
 * synchronized, so they all share the class lock, and a method that calls another one re-enters
 * that lock. Records with several fields are flattened into one string: fields are joined by
 * ",&@,", most records end with "Stop", and getters split the string and read the fields back by
 * position. The profile and SIM setters read the stored record first and merge it with the new
 * one, and the three bind setters replace a single pair inside the stored bind record. initAllInfo
 * resets most of these keys through the same setters.
 */
package com.selrelia.android.usermgr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.provider.UserMgrBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用户中心业务信息使用SharedPreferences数据存储
 *
 */

public class SharedPreferencesUtils {

    //定义本地存储字段名称
    private static final String PREFERENCE_FILE_NAME = "usermgr_Infos";
    /**
     * Despite its name, this is a key inside the usermgr_Infos file, not a file name.
     * getAppVersionInfo and setAppVersionInfo store the version under it, with "-1" meaning no
     * version is saved.
     */
    private static final String PREFERENCE_APP_VERSION = "usermgr_app_version_Infos";
    //长连接URL地址存储
    private static final String PREFERENCE_KEY_URL_SOCKET = "url_socket";
    //文件服务器URL头存储
    private static final String PREFERENCE_KEY_URL_HEAD = "url_head";
    //文件服务器URL存储
    private static final String PREFERENCE_KEY_URL = "url";
    //登录用户名存储
    private static final String PREFERENCE_KEY_NAME = "user_name";
    //登录session存储
    private static final String PREFERENCE_KEY_LOGIN_SESSION = "user_login_session";
    //私有密码
    private static final String PREFERENCE_KEY_PRIVATE_PASSWORD = "private_password";
    //登录类型 一键登录或者其它登录
    private static final String PREFERENCE_KEY_QUICK_LOGIN = "user_quick_login";
    //用户登录密码
    private static final String PREFERENCE_KEY_USER_PASSWORD = "user_password";
    //用户用户信息
    private static final String PREFERENCE_KEY_USER_INFO = "user_info_data";
    //用户信息的绑定信息
    private static final String PREFERENCE_KEY_BIND_INFO = "user_bind_info";
    //用户的绑定设备列表
    private static final String PREFERENCE_KEY_BIND_DEVICES = "user_bind_devices";
    //一键登录的结果
    private static final String PREFERENCE_KEY_QUICK_LOGIN_RESULT = "user_quick_login_result";
    //用户绑定的SNS账号信息
    private static final String PREFERENCE_KEY_USER_BIND_SNS_ACCOUNT = "user_bind_sns";
    //用户绑定的SNS账号JID
    private static final String PREFERENCE_KEY_USER_BIND_SNS_JID = "user_bind_sns_jid";
    //用户扩展字段
    private static final String PREFERENCE_KEY_EXTEND1 = "user_extend1";
    //是否是新用户字段
    private static final String PREFERENCE_KEY_IS_NEW_USER = "is_new_user";
    /**
     * Key for the SMS channel address. setSmsChannleAddress turns null into "" before writing, so
     * that setter never removes this key.
     */
    private static final String PREFERENCE_KEY_IS_SMS_CHANNLE = "sms_channle_address";
    /**
     * Key for the user server id. setPreferenceLoginSession writes it together with the other
     * session fields, and all three session readers read it back.
     */
    private static final String PREFERENCE_KEY_USER_SERVER = "user_server_id";

    //用户注册类型
    private static final String PREFERENCE_KEY_USER_REGISTER_TYPE = "user_register_type";
    /**
     * Key used only by setUserMgrRegType and getUserMgrRegType. It is separate from
     * user_register_type, so saving or restoring a session never changes it.
     */
    private static final String PREFERENCE_KEY_REG_TYPE = "reg_type";
    /**
     * Key for the flattened SIM record that setPhoneSimNumber builds and getPhoneSimNumber parses.
     */
    private static final String PREFERENCE_KEY_SIM_NUMBER = "phone_sim_number";

    //用户是否第一次登录成功标志
    private static final String PREFERENCE_KEY_USER_FIRST_LOGIN = "user_first_login";
    //用户剩余提醒次数
    private static final String PREFERENCE_KEY_USER_REMAIN_TIME = "user_remain_time";
    /**
     * Key for the login time. getPreferenceLoginSession(Context, String) skips it, while the other
     * two session readers read it.
     */
    private static final String PREFERENCE_KEY_USER_LOGIN_TIME = "user_login_time";

    // 新浪的AccessToken和AccessTokenSecret
    private static final String PREFERENCE_KEY_SINA_TOKEN = "sina_token";
    /**
     * The token and the token secret are stored as Base64 text of their UTF-8 bytes and are
     * decoded again on read. An empty value is stored as "" without any encoding.
     */
    private static final String PREFERENCE_KEY_SINA_TOKEN_SECRET = "sina_taken_secret";
    /**
     * The Sina id makes the same Base64 round trip as the token, through setSinaId and getSinaId.
     */
    private static final String PREFERENCE_KEY_SINA_ID = "sina_id";
    /**
     * The Sina account is stored as plain text, with no encoding step on either side.
     */
    private static final String PREFERENCE_KEY_SINA_ACCOUNT = "sina_account";

    /**
     * Name of a second preferences file. It holds only the voice and head-icon status texts, each
     * under a key equal to its status type string.
     */
    private static final String PREFERENCE_FILE_STATU_TEXT = "statu_text";

    /**
     * Returns "" until a JID has been written. There is no null check before getSharedPreferences,
     * so this getter needs a non-null context.
     */
    public static synchronized String getSNSJid(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_USER_BIND_SNS_JID,"");
    }

    /**
     * 保存私有密码
     * @param context 上下文Context
     * @param value 私有密码
     * @return void
     */
    public static synchronized void setPrivatePassword(Context context,String value){
        // A null context skips the write without any error. A null value makes putString remove
        // the key, so getPrivatePassword then falls back to "".
        if (context != null){

            // Every setter in this class opens the file in MODE_PRIVATE and gets an editor that
            // collects changes until commit.
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_PRIVATE_PASSWORD,value);
            // commit writes synchronously and returns a success flag, which this setter drops, so
            // callers get no sign of a failed write.
            sharedEditor.commit();

        }
    }
    
    /**
     * 获取保存的私有密码
     * @param context 上下文Context
     * @return 私有密码
     */
    public static synchronized String getPrivatePassword(Context context){
        // Returns "" both when nothing was ever stored and after initAllInfo, so callers cannot
        // tell those two cases apart.
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_PRIVATE_PASSWORD,"");
    }

    /**
     * 保存用户登录类型
     * @param context 上下文Context
     * @param value 登录类型
     * @return void
     */
    public static synchronized void setQuickLoginType(Context context,String value){
        if (context != null ){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            // The value is stored as given. initAllInfo stores "" here, and after that
            // getQuickLoginType returns "" rather than its "0" default, because the key now
            // exists.
            sharedEditor.putString(PREFERENCE_KEY_QUICK_LOGIN,value);
            sharedEditor.commit();
        }
    }

    /**
     * 获取用户登录类型
     * @param context 上下文Context
     * @return 登录类型，未保存时为"0"
     */
    public static synchronized String getQuickLoginType(Context context){
        // The "0" default applies only while the key is absent. Once any value has been committed,
        // including "", that value is returned instead.
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_QUICK_LOGIN,"0");
    }

    /**
     * 保存用户信息
     * @param context 上下文Context
     * @param userData 用户详细信息封装类 {@link UserMgrBean.UserData}
     * @return 是否保存成功
     */
    public static synchronized boolean setUserData(Context context, UserMgrBean.UserData userData){
        // result stays false for a null context and on the clearing path, so true means a full
        // profile record was committed.
        boolean result = false;
        if (context != null ){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            // Inside the outer check the context test is always true, so the real choice is on
            // userData: null clears the stored record instead of merging.
            if (context != null && userData != null){

                //先获取本地存储用户信息
                UserMgrBean.UserData mUserData = getUserData(context);

                // The merge goes field by field. A null field in the new data keeps the stored
                // value, and any non-null value, including "", replaces it. Example: stored
                // nickname "Tom" with an incoming null nickname saves "Tom", while an incoming ""
                // saves an empty nickname.
                UserMgrBean.UserData userDataSave = new UserMgrBean.UserData();
                if (mUserData != null){
                    userDataSave.mUserId = userData.mUserId == null ? mUserData.mUserId : userData.mUserId;
                    userDataSave.mMobileNumber = userData.mMobileNumber == null ? mUserData.mMobileNumber : userData.mMobileNumber;
                    userDataSave.mEmail = userData.mEmail == null ? mUserData.mEmail : userData.mEmail;
                    userDataSave.mNickName = userData.mNickName == null ? mUserData.mNickName : userData.mNickName;
                    userDataSave.mName = userData.mName == null ? mUserData.mName : userData.mName;
                    userDataSave.mSex = userData.mSex == null ? mUserData.mSex : userData.mSex;
                    userDataSave.mBirthday = userData.mBirthday == null ? mUserData.mBirthday : userData.mBirthday;
                    userDataSave.mCity = userData.mCity == null ? mUserData.mCity : userData.mCity;
                    userDataSave.mIdNo = userData.mIdNo == null ? mUserData.mIdNo : userData.mIdNo;
                    userDataSave.mOccupation = userData.mOccupation == null ? mUserData.mOccupation : userData.mOccupation;
                    userDataSave.mAge = userData.mAge == null ? mUserData.mAge : userData.mAge;
                    userDataSave.mAddress = userData.mAddress == null ? mUserData.mAddress : userData.mAddress;
                    userDataSave.mPostCode = userData.mPostCode == null ? mUserData.mPostCode : userData.mPostCode;
                    userDataSave.mCompany = userData.mCompany == null ? mUserData.mCompany : userData.mCompany;
                    userDataSave.mHobby = userData.mHobby == null ? mUserData.mHobby : userData.mHobby;
                    userDataSave.mPosition = userData.mPosition == null ? mUserData.mPosition : userData.mPosition;
                    userDataSave.mIconUrl = userData.mIconUrl == null ? mUserData.mIconUrl : userData.mIconUrl;
                    userDataSave.mIconUrlBig = userData.mIconUrlBig == null ? mUserData.mIconUrlBig : userData.mIconUrlBig;
                    userDataSave.mHeadPicture = userData.mHeadPicture == null ? mUserData.mHeadPicture : userData.mHeadPicture;
                    userDataSave.mHeart = userData.mHeart == null ? mUserData.mHeart : userData.mHeart;
                    userDataSave.mSchool = userData.mSchool == null ? mUserData.mSchool : userData.mSchool;
                    userDataSave.mActivate = userData.mActivate == null ? mUserData.mActivate : userData.mActivate;
                    userDataSave.mVoiceUrl = userData.mVoiceUrl == null ? mUserData.mVoiceUrl : userData.mVoiceUrl;
                    userDataSave.mCompanyId = userData.mCompanyId == null ? mUserData.mCompanyId : userData.mCompanyId;
                    userDataSave.mCompanyName = userData.mCompanyName == null ? mUserData.mCompanyName : userData.mCompanyName;
                    userDataSave.mDepartment = userData.mDepartment == null ? mUserData.mDepartment : userData.mDepartment;
                    userDataSave.mJobNum = userData.mJobNum == null ? mUserData.mJobNum : userData.mJobNum;
                    userDataSave.mRealName = userData.mRealName == null ? mUserData.mRealName : userData.mRealName;
                }else {

                    // With no stored record, the caller's object is written directly and nothing
                    // is merged.
                    userDataSave = userData;
                }

                // Fields are written in a fixed order that getUserData reads back by index, so the
                // order here and the indices there must change together. Null fields become empty
                // segments, and no value may itself contain ",&@,", because fields are found only
                // by position.
                String temp = userDataSave.mUserId == null ? "" : userDataSave.mUserId;
                temp += ",&@,";
                temp += userDataSave.mMobileNumber == null ? "" : userDataSave.mMobileNumber;
                temp += ",&@,";
                temp += userDataSave.mEmail == null ? "" : userDataSave.mEmail;
                temp += ",&@,";
                temp += userDataSave.mNickName == null ? "" : userDataSave.mNickName;
                temp += ",&@,";
                temp += userDataSave.mName == null ? "" : userDataSave.mName;
                temp += ",&@,";
                temp += userDataSave.mSex == null ? "" : userDataSave.mSex;
                temp += ",&@,";
                temp += userDataSave.mBirthday == null ? "" : userDataSave.mBirthday;
                temp += ",&@,";
                temp += userDataSave.mCity == null ? "" : userDataSave.mCity;
                temp += ",&@,";
                temp += userDataSave.mIdNo == null ? "" : userDataSave.mIdNo;
                temp += ",&@,";
                temp += userDataSave.mOccupation == null ? "" : userDataSave.mOccupation;
                temp += ",&@,";
                temp += userDataSave.mAge == null ? "" : userDataSave.mAge;
                temp += ",&@,";
                temp += userDataSave.mAddress == null ? "" : userDataSave.mAddress;
                temp += ",&@,";
                temp += userDataSave.mPostCode == null ? "" : userDataSave.mPostCode;
                temp += ",&@,";
                temp += userDataSave.mCompany == null ? "" : userDataSave.mCompany;
                temp += ",&@,";
                temp += userDataSave.mHobby == null ? "" : userDataSave.mHobby;
                temp += ",&@,";
                temp += userDataSave.mPosition == null ? "" : userDataSave.mPosition;
                temp += ",&@,";
                temp += userDataSave.mIconUrl == null ? "" : userDataSave.mIconUrl;
                temp += ",&@,";
                // Index 17 when read back. mHeadPicture sits between mIconUrl and mHeart here,
                // while mIconUrlBig is written later, after mVoiceUrl.
                temp += userDataSave.mHeadPicture == null ? "" : userDataSave.mHeadPicture;
                temp += ",&@,";
                temp += userDataSave.mHeart == null ? "" : userDataSave.mHeart;
                temp += ",&@,";
                temp += userDataSave.mSchool == null ? "" : userDataSave.mSchool;
                temp += ",&@,";
                temp += userDataSave.mActivate == null ? "" : userDataSave.mActivate;
                temp += ",&@,";
                temp += userDataSave.mVoiceUrl == null ? "" : userDataSave.mVoiceUrl;
                temp += ",&@,";
                // Index 22 when read back. The five enterprise fields that follow take indices 23
                // to 27, and getUserData reads them only when present.
                temp += userDataSave.mIconUrlBig == null ? "" : userDataSave.mIconUrlBig;
                temp += ",&@,";
                temp += userDataSave.mCompanyId == null ? "" : userDataSave.mCompanyId;
                temp += ",&@,";
                temp += userDataSave.mCompanyName == null ? "" : userDataSave.mCompanyName;
                temp += ",&@,";
                temp += userDataSave.mDepartment == null ? "" : userDataSave.mDepartment;
                temp += ",&@,";
                temp += userDataSave.mJobNum == null ? "" : userDataSave.mJobNum;
                temp += ",&@,";
                temp += userDataSave.mRealName == null ? "" : userDataSave.mRealName;
                // A separator also follows the last field, so the terminator below becomes a
                // segment of its own.
                temp += ",&@,";

                // "Stop" keeps trailing empty fields: String.split discards trailing empty
                // strings, so a record ending in empty fields would otherwise split into fewer
                // parts. With it, the 28 fields plus Stop always split into 29 parts.
                temp += "Stop";
                sharedEditor.putString(PREFERENCE_KEY_USER_INFO,temp);
                // result now reflects whether commit succeeded in writing the record.
                result = sharedEditor.commit();
            }else {

                // Clearing writes "" instead of removing the key. getUserData treats an empty
                // string as no record and returns null.
                sharedEditor.putString(PREFERENCE_KEY_USER_INFO,"");
                sharedEditor.commit();
            }
        }
        return result;
    }

    /**
     * 获取用户信息
     * @param context 上下文Context
     * @return 用户详细信息封装类 {@link UserMgrBean.UserData}
     */
    public static synchronized UserMgrBean.UserData getUserData(Context context){
        // Returns null for a null context, an empty stored value, a value without the field
        // separator, or a record with too few parts.
        UserMgrBean.UserData userData = null;
        if (context != null ){
            String temp = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_USER_INFO,"");
            if (TextUtils.isEmpty(temp)){
                userData = null;
            }else {

                // A non-empty value without the separator is not in this format and gives null.
                if (temp.contains(",&@,")){

                    try {
                        userData = new UserMgrBean.UserData();
                        // split takes a regular expression, but ",&@," has no regex
                        // metacharacters, so it matches literally. A full record gives 29 parts,
                        // and index 28 ("Stop") is never read.
                        String[] userInfos = temp.split(",&@,");

                        // length is used only to decide which of the optional enterprise fields
                        // exist.
                        int length = 0;
                        if (userInfos != null){
                            length = userInfos.length;
                        }

                        // Indices 0 to 22 are required. A shorter array throws
                        // ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException,
                        // which the catch below handles. Empty segments come back as "", not null.
                        userData.mUserId = userInfos[0];
                        userData.mMobileNumber = userInfos[1];
                        userData.mEmail = userInfos[2];
                        userData.mNickName = userInfos[3];
                        userData.mName = userInfos[4];
                        userData.mSex = userInfos[5];
                        userData.mBirthday = userInfos[6];
                        userData.mCity = userInfos[7];
                        userData.mIdNo = userInfos[8];
                        userData.mOccupation = userInfos[9];
                        userData.mAge = userInfos[10];
                        userData.mAddress = userInfos[11];
                        userData.mPostCode = userInfos[12];
                        userData.mCompany = userInfos[13];
                        userData.mHobby = userInfos[14];
                        userData.mPosition = userInfos[15];
                        userData.mIconUrl = userInfos[16];
                        userData.mHeadPicture = userInfos[17];
                        userData.mHeart = userInfos[18];
                        userData.mSchool = userInfos[19];
                        userData.mActivate = userInfos[20];
                        userData.mVoiceUrl = userInfos[21];
                        userData.mIconUrlBig = userInfos[22];

                        // 企业用户相关字段，旧数据中可能不存在
                        if (length > 23) {
                            // Each enterprise field is assigned only if split produced its index;
                            // otherwise it keeps the default of a new UserData.
                            userData.mCompanyId = userInfos[23];
                        }

                        if (length > 24) {
                            userData.mCompanyName = userInfos[24];
                        }

                        if (length > 25) {
                            userData.mDepartment = userInfos[25];
                        }

                        if (length > 26) {
                            userData.mJobNum = userInfos[26];
                        }

                        if (length > 27) {
                            userData.mRealName = userInfos[27];
                        }

                    } catch (IndexOutOfBoundsException e) {
                        // A record that is too short prints the stack trace and gives null, so the
                        // next setUserData treats the save as a fresh record and does no merge.
                        e.printStackTrace();
                        userData = null;
                    }
                }else {
                    userData = null;
                }
            }
        }

        return userData;
    }

    /**
     * 保存用户信息绑定信息
     * @param context 上下文Context
     * @param bindInfo 用户绑定信息封装类 {@link UserMgrBean.BindInfo}
     * @return void
     */
    public static synchronized void setBindInfo(Context context, UserMgrBean.BindInfo bindInfo){
        if (context != null ){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            // A null bindInfo clears the record by writing "", and getBindInfo then returns null.
            if (bindInfo == null){
                sharedEditor.putString(PREFERENCE_KEY_BIND_INFO,"");
                sharedEditor.commit();
            }else {
                // Six fields are written in the order phone, phone state, email, email state,
                // company, company state, with each null written as an empty segment. A trailing
                // separator and Stop follow, so the record splits into seven parts and getBindInfo
                // reads indices 0 to 5.
                String temp = bindInfo.mUserBindTel == null ? "" : bindInfo.mUserBindTel;
                temp += ",&@,";
                temp += bindInfo.mBindTelState == null ? "" : bindInfo.mBindTelState;
                temp += ",&@,";
                temp += bindInfo.mUserBindEmail == null ? "" : bindInfo.mUserBindEmail;
                temp += ",&@,";
                temp += bindInfo.mBindEmailState == null ? "" : bindInfo.mBindEmailState;
                temp += ",&@,";
                temp += bindInfo.mUserBindCompany == null ? "" : bindInfo.mUserBindCompany;
                temp += ",&@,";
                temp += bindInfo.mBindCompanyState == null ? "" : bindInfo.mBindCompanyState;
                temp += ",&@,";
                // Stop keeps split from dropping empty trailing fields, for example the company
                // pair when no company is bound.
                temp += "Stop";
                sharedEditor.putString(PREFERENCE_KEY_BIND_INFO,temp);
                sharedEditor.commit();
            }

        }
    }

    /**
     * 获取保存的绑定信息
     * @param context 上下文Context
     * @return 用户绑定信息封装类 {@link UserMgrBean.BindInfo}
     */
    public static synchronized UserMgrBean.BindInfo getBindInfo(Context context){
        UserMgrBean.BindInfo bindInfo = null;
        if (context != null ){
            String temp = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_BIND_INFO,"");
            if (TextUtils.isEmpty(temp)){
                bindInfo = null;
            }else {
                if (temp.contains(",&@,")){
                    try {
                        String[] userInfos = temp.split(",&@,");
                        if (userInfos != null){
                            // 至少的6个参数+stop一个参数
                            bindInfo = new UserMgrBean.BindInfo();
                            // Indices 0 to 5 are read directly. A record with fewer than six
                            // fields throws into the catch and gives null.
                            bindInfo.mUserBindTel = userInfos[0];
                            bindInfo.mBindTelState = userInfos[1];
                            bindInfo.mUserBindEmail = userInfos[2];
                            bindInfo.mBindEmailState = userInfos[3];
                            bindInfo.mUserBindCompany = userInfos[4];
                            bindInfo.mBindCompanyState = userInfos[5];
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // Unlike getUserData, this failure is not printed; the method just returns
                        // null.
                        bindInfo = null;
                    }
                }else {
                    bindInfo = null;
                }
            }

        }
        return bindInfo;
    }

    /**
     * 保存用户登录信息
     * @param context 上下文Context
     * @param sessionInfo 登录信息封装类 {@link LoginInfo}
     * @return 是否保存成功
     */
    public static synchronized boolean setPreferenceLoginSession(Context context, LoginInfo sessionInfo) {
        // result is false only for a null context or a failed commit.
        boolean result = false;
        if (context != null ){
            if (sessionInfo == null){
                // A null argument is replaced by a fresh LoginInfo, so the writes below still run
                // with that object's default field values.
                sessionInfo = new LoginInfo();
            }

            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            // 未指定注册类型时沿用已保存的注册类型
            String regType =  preferences.getString(PREFERENCE_KEY_USER_REGISTER_TYPE,"");
            // Example: stored register type "2" and an incoming empty mRegisterType save "2"
            // again. So a session with no register type keeps the stored one instead of clearing
            // it. This also writes into the caller's object.
            if(TextUtils.isEmpty(sessionInfo.mRegisterType)){
                sessionInfo.mRegisterType = regType;
            }

            SharedPreferences.Editor sharedEditor = preferences.edit();
            // All eight keys go through one editor and one commit, so they are written together. A
            // null field value removes its key, and later reads then return the "" default.
            sharedEditor.putString(PREFERENCE_KEY_NAME,sessionInfo.mUserId);
            sharedEditor.putString(PREFERENCE_KEY_USER_SERVER,sessionInfo.mUserServerId);
            sharedEditor.putString(PREFERENCE_KEY_LOGIN_SESSION,sessionInfo.mSession);
            sharedEditor.putString(PREFERENCE_KEY_USER_PASSWORD,sessionInfo.mPassword);
            sharedEditor.putString(PREFERENCE_KEY_USER_FIRST_LOGIN,sessionInfo.mFirstLogin);
            sharedEditor.putString(PREFERENCE_KEY_USER_REGISTER_TYPE,sessionInfo.mRegisterType);
            sharedEditor.putString(PREFERENCE_KEY_USER_REMAIN_TIME,sessionInfo.mRemainTime);
            sharedEditor.putString(PREFERENCE_KEY_USER_LOGIN_TIME,sessionInfo.mLoginTime);
            result = sharedEditor.commit();
            // The backup call runs after the commit whatever its result, and receives the same
            // sessionInfo, including any register type filled in above.
            UserMgrSpUtils.setUserMgrBak(context, sessionInfo);
        }
        return result;

    }

    /**
     * 获取已经保存的登录的session信息
     * @param context 上下文Context
     * @return 登录信息封装类 {@link LoginInfo}
     */
    public static synchronized LoginInfo getPreferenceLoginSession(Context context) {
        // Needs a non-null context, because nothing guards the getSharedPreferences call. Each
        // missing key comes back as "".
        LoginInfo sessionInfo = new LoginInfo();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
        String session  = preferences.getString(PREFERENCE_KEY_LOGIN_SESSION,"");
        String userId = preferences.getString(PREFERENCE_KEY_NAME,"");
        String userServerId = preferences.getString(PREFERENCE_KEY_USER_SERVER,"");
        String firstLoin = preferences.getString(PREFERENCE_KEY_USER_FIRST_LOGIN,"");
        String resigterType = preferences.getString(PREFERENCE_KEY_USER_REGISTER_TYPE,"");
        String remainTime = preferences.getString(PREFERENCE_KEY_USER_REMAIN_TIME,"");
        String password = preferences.getString(PREFERENCE_KEY_USER_PASSWORD,"");
        String logintime = preferences.getString(PREFERENCE_KEY_USER_LOGIN_TIME,"");

        sessionInfo.mSession = session;
        sessionInfo.mUserId = userId;
        sessionInfo.mUserServerId = userServerId;
        sessionInfo.mFirstLogin = firstLoin;
        sessionInfo.mRegisterType = resigterType;
        sessionInfo.mRemainTime = remainTime;
        sessionInfo.mPassword = password;
        sessionInfo.mLoginTime = logintime;
        return sessionInfo;
    }

    /**
     * 指定的key有保存值时获取已经保存的登录的session信息（不含密码和登录时间）
     * @param context 上下文Context
     * @param key 需要检查的存储字段
     * @return 登录信息封装类 {@link LoginInfo}
     */
    public static synchronized LoginInfo getPreferenceLoginSession(Context context, String key) {
        // An object is returned in every case. When context or key is null, or
        // StringUtils.stringIsNull judges the stored value at key as null, the object keeps
        // LoginInfo's own defaults. key is a raw key name inside usermgr_Infos.
        LoginInfo sessionInfo = new LoginInfo();
        if (context != null && key != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            if (!StringUtils.stringIsNull(preferences.getString(key,""))){
                // Password and login time are not read here, so those two fields keep their
                // LoginInfo defaults even when the rest are filled.
                String session  = preferences.getString(PREFERENCE_KEY_LOGIN_SESSION,"");
                String userId = preferences.getString(PREFERENCE_KEY_NAME,"");
                String userServerId = preferences.getString(PREFERENCE_KEY_USER_SERVER,"");
                String firstLoin = preferences.getString(PREFERENCE_KEY_USER_FIRST_LOGIN,"");
                String resigterType = preferences.getString(PREFERENCE_KEY_USER_REGISTER_TYPE,"");
                String remainTime = preferences.getString(PREFERENCE_KEY_USER_REMAIN_TIME,"");

                sessionInfo.mSession = session;
                sessionInfo.mUserId = userId;
                sessionInfo.mUserServerId = userServerId;
                sessionInfo.mFirstLogin = firstLoin;
                sessionInfo.mRegisterType = resigterType;
                sessionInfo.mRemainTime = remainTime;
            }
        }
        return sessionInfo;
    }

    /**
     * 获取已经保存的登录信息
     * @param context 上下文Context
     * @return 登录信息封装类 {@link LoginInfo}，context为空时返回null
     */
    public static synchronized LoginInfo getLoginInfo(Context context) {
        // Reads the same eight fields as getPreferenceLoginSession(Context), but a null context
        // returns null instead of reaching getSharedPreferences.
        LoginInfo loginInfo = null;
        if (context != null ){
            loginInfo = new LoginInfo();
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            String session  = preferences.getString(PREFERENCE_KEY_LOGIN_SESSION,"");
            String userId = preferences.getString(PREFERENCE_KEY_NAME,"");
            String userServerId = preferences.getString(PREFERENCE_KEY_USER_SERVER,"");
            String password = preferences.getString(PREFERENCE_KEY_USER_PASSWORD,"");
            String firstLoin = preferences.getString(PREFERENCE_KEY_USER_FIRST_LOGIN,"");
            String resigterType = preferences.getString(PREFERENCE_KEY_USER_REGISTER_TYPE,"");
            String remainTime = preferences.getString(PREFERENCE_KEY_USER_REMAIN_TIME,"");
            String logintime = preferences.getString(PREFERENCE_KEY_USER_LOGIN_TIME,"");

            loginInfo.mSession = session;
            loginInfo.mUserId = userId;
            loginInfo.mUserServerId = userServerId;
            loginInfo.mPassword = password;
            loginInfo.mFirstLogin = firstLoin;
            loginInfo.mRegisterType = resigterType;
            loginInfo.mRemainTime = remainTime;
            loginInfo.mLoginTime = logintime;
        }
        return loginInfo;
    }

    /**
     * 保存用户注册类型
     * @param context 上下文Context
     * @param registerType 注册类型
     */
    public static synchronized void setUserRegisterType(Context context,String registerType){
        // A null type is ignored and leaves the old value in place, while "" is stored.
        // setPreferenceLoginSession reads this same key to fill a session that has no register
        // type.
        if (context != null && registerType != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_USER_REGISTER_TYPE, registerType);
            sharedEditor.commit();
        }
    }

    /**
     * 获取用户注册类型
     * @param context 上下文Context
     * @return String 注册类型
     */
    public static synchronized String getUserRegisterType(Context context) {
        // Returns "" when unset. Needs a non-null context.
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_USER_REGISTER_TYPE,"");
    }

    /**
     * 保存用户中心注册类型，空值不保存
     * @param context 上下文Context
     * @param regType 注册类型
     */
    public static synchronized void setUserMgrRegType(Context context,String regType){
        // Both null and "" are ignored, so only a non-empty value can replace this key.
        // initAllInfo does not touch it either.
        if (context != null && !TextUtils.isEmpty(regType)){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_REG_TYPE, regType);
            sharedEditor.commit();
        }
    }

    /**
     * 获取用户中心注册类型
     * @param context 上下文Context
     * @return String 注册类型
     */
    public static synchronized String getUserMgrRegType(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_REG_TYPE,"");
    }

    /**
     * 标记用户已不是第一次登录
     * @param context 上下文Context
     */
    public static synchronized void setUserNotIsFirstLogin(Context context){
        if (context != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            // Stores "0" under the key that setPreferenceLoginSession fills from mFirstLogin, so
            // the next session save overwrites this flag with whatever the session carries.
            sharedEditor.putString(PREFERENCE_KEY_USER_FIRST_LOGIN, "0");
            sharedEditor.commit();
        }
    }

    /**
     * 保存新的连接URL的地址
     * @param context
     * @param url
     */
    public static synchronized void setSocketURL(Context context,String url){
        if (context != null ){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            // url is not checked for null here: a null url removes the key, and getSocketURL then
            // returns "".
            sharedEditor.putString(PREFERENCE_KEY_URL_SOCKET, url);
            sharedEditor.commit();
        }
    }

    /**
     * 保存新的URL的地址
     * @param context
     * @param url
     */
    public static synchronized void setURL(Context context,String url){
        // Unlike setSocketURL and setHeadURL, a null url is ignored here and the previous URL
        // stays stored.
        if (context != null && url != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_URL, url);
            sharedEditor.commit();
        }
    }

    /**
     * 保存新的头像访问URL
     * @param context
     * @param url
     */
    public static synchronized void setHeadURL(Context context,String url){
        if (context != null ){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            // A null url removes the key, so getHeadURL returns "".
            sharedEditor.putString(PREFERENCE_KEY_URL_HEAD, url);
            sharedEditor.commit();
        }
    }

    /**
     * 获取连接长连接的URL地址
     * @param context
     * @return String URL地址
     */
    public static synchronized String getSocketURL(Context context) {
        // All three URL getters return "" when nothing is stored and need a non-null context.
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_URL_SOCKET,"");
    }

    /**
     * 获取文件服务器的URL地址
     * @param context
     * @return String URL地址
     */
    public static synchronized String getURL(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_URL,"");
    }

    /**
     * 获取文件服务器的头像访问的URL地址
     * @param context
     * @return String URL地址
     */
    public static synchronized String getHeadURL(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_URL_HEAD,"");
    }

    /**
     * 保存一键登录的结果
     * @param context 上下文Context
     * @param quickLoginResult 一键登录的结果
     * @return void
     */
    public static synchronized void setQuickLoginResult(Context context, String quickLoginResult){
        if (context != null ){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            // A null result removes the key, and getQuickLoginResult then returns "". initAllInfo
            // does not reset this key.
            sharedEditor.putString(PREFERENCE_KEY_QUICK_LOGIN_RESULT,quickLoginResult);
            sharedEditor.commit();
        }
    }

    /**
     * 获取一键登录的结果
     * @param context 上下文Context
     * @return String 一键登录的结果
     */
    public static synchronized String getQuickLoginResult(Context context){
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_QUICK_LOGIN_RESULT,"");
    }

    /**
     * 保存用户的当前绑定设备信息
     * @param context 上下文Context
     * @param bindDeviceList 用户的当前绑定设备列表{@link UserMgrBean.BindDevice}
     * @return void
     */
    public static synchronized void setBindDevices(Context context, ArrayList<UserMgrBean.BindDevice> bindDeviceList){
            // context is used here, before the condition below tests it, so callers must pass a
            // non-null context.
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
        // A null or empty list clears the key to "", which getBindDevices reports as null rather
        // than an empty list.
        if (context != null && bindDeviceList != null && bindDeviceList.size() != 0){

            // Example with two devices:
            // "e1,&@,n1,&@,s1,&@,d1,&@,t1;&@;e2,&@,n2,&@,s2,&@,d2,&@,t2". Fields are joined by
            // ",&@," and devices by ";&@;", and unlike the other records there is no Stop
            // terminator.
            String value = "";
            for (int i = 0;i<bindDeviceList.size();i++){
                UserMgrBean.BindDevice bindDevice = bindDeviceList.get(i);
                // String concatenation turns a null field into the text "null", and that text is
                // what getBindDevices later reads back as the field value.
                String temp = bindDevice.mEsn;
                temp += ",&@,";
                temp += bindDevice.mName;
                temp += ",&@,";
                temp += bindDevice.mStatus;
                temp += ",&@,";
                temp += bindDevice.mBindDate;
                temp += ",&@,";
                temp += bindDevice.mType;
                // The device separator goes only between entries, so a single device gives a value
                // without ";&@;", which getBindDevices parses in a separate branch.
                if (i == bindDeviceList.size() - 1){
                    value += temp;
                }else {
                    value += temp;
                    value += ";&@;";
                }
            }
            sharedEditor.putString(PREFERENCE_KEY_BIND_DEVICES,value);
            sharedEditor.commit();
        }else {

            sharedEditor.putString(PREFERENCE_KEY_BIND_DEVICES,"");
            sharedEditor.commit();
        }
    }

    /**
     * 获取用户的当前绑定设备信息
     * @param context 上下文Context
     * @return 用户的当前绑定设备列表{@link UserMgrBean.BindDevice}
     */
    public static synchronized ArrayList<UserMgrBean.BindDevice> getBindDevices(Context context){

        // Returns null when nothing is stored. Otherwise it builds a list with one of two parsing
        // branches, chosen by whether the device separator appears.
        ArrayList<UserMgrBean.BindDevice> bindDeviceList = null;
        if (context != null ){
            String value = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_BIND_DEVICES,"");
            if (TextUtils.isEmpty(value)){
                bindDeviceList = null;
            }else {
                bindDeviceList = new ArrayList<UserMgrBean.BindDevice>();
                // Several devices: each entry is split on its own, and an entry without the field
                // separator or with fewer than five fields is skipped. The list can therefore come
                // back shorter than what was saved, or empty.
                if (value.contains(";&@;")){

                    String[] bindDlis = value.split(";&@;");
                    if (bindDlis != null){

                        for (int i=0;i<bindDlis.length;i++){
                            String li = bindDlis[i];
                            if (li.contains(",&@,")){

                                String[] bindDs = li.split(",&@,");
                                UserMgrBean.BindDevice bindDevice = new UserMgrBean.BindDevice();
                                try {
                                    bindDevice.mEsn = bindDs[0];
                                    bindDevice.mName = bindDs[1];
                                    bindDevice.mStatus = bindDs[2];
                                    bindDevice.mBindDate = bindDs[3];
                                    bindDevice.mType = bindDs[4];
                                    // The device is added only after all five fields were read, so
                                    // a short entry never enters the list half-filled.
                                    bindDeviceList.add(bindDevice);
                                } catch (IndexOutOfBoundsException e) {

                                }
                            }
                        }
                    }
                }else if (value.contains(",&@,")){

                    // Single device: a short record makes the whole result null, not an empty
                    // list.
                    String[] bindDs = value.split(",&@,");
                    UserMgrBean.BindDevice bindDevice = new UserMgrBean.BindDevice();
                    try {
                        bindDevice.mEsn = bindDs[0];
                        bindDevice.mName = bindDs[1];
                        bindDevice.mStatus = bindDs[2];
                        bindDevice.mBindDate = bindDs[3];
                        bindDevice.mType = bindDs[4];
                        bindDeviceList.add(bindDevice);
                    } catch (IndexOutOfBoundsException e) {
                        bindDeviceList = null;
                    }
                }else {
                    // A non-empty value with neither separator is not in this format and gives
                    // null.
                    bindDeviceList = null;
                }
            }
        }

        return bindDeviceList;
    }

    /**
     * 移除一条绑定的设备信息
     * @param context 上下文Context
     * @param rBindDevice 需要移除的Device {@link UserMgrBean.BindDevice}
     * @return void
     */
    public static synchronized void removeBindDevice(Context context,UserMgrBean.BindDevice rBindDevice){

        // Nothing happens unless the device to remove has a non-empty mEsn. Devices are matched by
        // mEsn alone.
        if (rBindDevice != null && !TextUtils.isEmpty(rBindDevice.mEsn)){

            ArrayList<UserMgrBean.BindDevice> bindDevices = getBindDevices(context);

            if (bindDevices != null){
                Iterator<UserMgrBean.BindDevice> iterator = bindDevices.iterator();

                while(iterator.hasNext()){
                    UserMgrBean.BindDevice bindDevice = iterator.next();
                    // A stored mEsn is a split segment and so is never null. Only the first
                    // matching device is removed.
                    if (bindDevice.mEsn.equals(rBindDevice.mEsn)){
                        // The list is changed directly during iteration, and the loop breaks at
                        // once. Calling iterator.next after such a change would throw
                        // ConcurrentModificationException.
                        bindDevices.remove(bindDevice);
                        break;
                    }
                }
            }
            // The list is written back even when nothing matched or nothing was stored. A list
            // emptied by the removal, or a null list, clears the key to "".
            setBindDevices(context,bindDevices);
        }
    }

    /**
     * 保存新绑定的手机号码
     * @param context 上下文Context
     * @param bindInfo 用户绑定信息封装类 {@link UserMgrBean.BindInfo}
     * @return void
     */
    public static synchronized void setBindCell(Context context , UserMgrBean.BindInfo bindInfo){

        if (context != null){

            // Read-modify-write of only the phone pair: with a stored record, the email and
            // company pairs are kept. With no stored record, the given object is written whole,
            // including its other fields, and a null argument clears the record.
            UserMgrBean.BindInfo currentBindInfo = getBindInfo(context);

            if (currentBindInfo == null){
                setBindInfo(context,bindInfo);
            }else {

                // A null argument clears just the phone pair to empty strings and keeps the rest.
                if (bindInfo == null){
                    currentBindInfo.mUserBindTel = "";
                    currentBindInfo.mBindTelState = "";
                }else {
                    currentBindInfo.mUserBindTel = bindInfo.mUserBindTel;
                    currentBindInfo.mBindTelState = bindInfo.mBindTelState;
                }
                setBindInfo(context,currentBindInfo);
            }
        }
    }

    /**
     * 保存新绑定的邮箱账号
     * @param context 上下文Context
     * @param bindInfo 用户绑定信息封装类 {@link UserMgrBean.BindInfo}
     * @return void
     */
    public static synchronized void setBindEmail(Context context , UserMgrBean.BindInfo bindInfo){

        if (context != null){

            // Same pattern as setBindCell, applied to the email pair.
            UserMgrBean.BindInfo currentBindInfo = getBindInfo(context);

            if (currentBindInfo == null){
                setBindInfo(context,bindInfo);
            }else {
                if (bindInfo == null){
                    currentBindInfo.mUserBindEmail = "";
                    currentBindInfo.mBindEmailState = "";
                }else {
                    currentBindInfo.mUserBindEmail = bindInfo.mUserBindEmail;
                    currentBindInfo.mBindEmailState = bindInfo.mBindEmailState;
                }
                setBindInfo(context,currentBindInfo);
            }
        }
    }

    /**
     * 保存新绑定的企业账号
     * @param context 上下文Context
     * @param bindInfo 用户绑定信息封装类 {@link UserMgrBean.BindInfo}
     * @return void
     */
    public static synchronized void setBindCompany(Context context , UserMgrBean.BindInfo bindInfo){

        if (context != null){

            // Same pattern as setBindCell, applied to the company pair.
            UserMgrBean.BindInfo currentBindInfo = getBindInfo(context);

            if (currentBindInfo == null){
                setBindInfo(context,bindInfo);
            }else {
                if (bindInfo == null){
                    currentBindInfo.mUserBindCompany = "";
                    currentBindInfo.mBindCompanyState = "";
                }else {
                    currentBindInfo.mUserBindCompany = bindInfo.mUserBindCompany;
                    currentBindInfo.mBindCompanyState = bindInfo.mBindCompanyState;
                }
                setBindInfo(context,currentBindInfo);
            }
        }
    }

    /**
     * 初始化和还原所有信息到初始值
     * @param context
     */
    public static synchronized void initAllInfo(Context context){
        // Each step takes the class lock again, which Java allows because the monitor is
        // reentrant. The steps write separate keys, so their order does not matter. reg_type, the
        // URLs, the app version, extend1, the quick-login result and the status texts are not
        // reset here.
        setPreferenceLoginSession(context,new LoginInfo());
        setBindSnsAccount(context,"");
        setSNSJid(context,"");
        setPrivatePassword(context,"");
        // After this call getQuickLoginType returns "" rather than "0", because the key now exists
        // with an empty value.
        setQuickLoginType(context,"");
        // A null user data writes "" and returns false, and this caller ignores the result.
        setUserData(context,null);
        setBindInfo(context,null);
        setBindDevices(context,null);
        clearSinaInfo(context);
        setIsNewUser(context,"");
        setSmsChannleAddress(context,"");
        // Null SIM info clears the SIM record to "".
        setPhoneSimNumber(context, null);
    }

    /**
     * 保存新浪的Token
     * @param context 上下文Context
     * @param token oauth授权的token
     * @return void
     */
    @SuppressWarnings("deprecation")
    public static synchronized void setSinaToken(Context context, String token){
        if (context != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();

            // tmp stays "" for an empty token, and also if encoding throws. UTF-8 is a charset
            // every Java platform must support, so the catch is not expected to run.
            String tmp = "";
            if (!TextUtils.isEmpty(token)) {
                try {
                    // 编码一次
                    tmp = new String(Base64.encodeBase64(token.getBytes("UTF-8")),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            sharedEditor.putString(PREFERENCE_KEY_SINA_TOKEN, tmp);
            sharedEditor.commit();
        }
    }
    
    /**
     * Reverses setSinaToken: the stored text is Base64-decoded, and the bytes become a String in
     * the platform default charset. Empty stored text is returned as "" without decoding. Needs a
     * non-null context.
     */
    @SuppressWarnings("deprecation")
	public static synchronized String getSinaToken(Context context){
        String scretToken = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE)
                         .getString(PREFERENCE_KEY_SINA_TOKEN,"");
        
        try {
			if (!TextUtils.isEmpty(scretToken)) {
				// 解码一次
				scretToken = new String(Base64.decodeBase64(scretToken.getBytes("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return scretToken;
    }
    
    
    /**
     * Same encoding path as setSinaToken, stored under the token-secret key.
     */
    @SuppressWarnings("deprecation")
	public static synchronized void setSinaTokenSecret(Context context, String tokenSecret) {
        if (context != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();

            String tmp = "";
            if (!TextUtils.isEmpty(tokenSecret)) {
                try {
                    // 编码一次
                    tmp = new String(Base64.encodeBase64(tokenSecret.getBytes("UTF-8")),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            sharedEditor.putString(PREFERENCE_KEY_SINA_TOKEN_SECRET, tmp);
            sharedEditor.commit();
        }
    }
    
    
    /**
     * Same decoding path as getSinaToken, applied to the token secret.
     */
    @SuppressWarnings("deprecation")
	public static synchronized String getSinaTokenSecret(Context context){
        String scretToken = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE)
                         .getString(PREFERENCE_KEY_SINA_TOKEN_SECRET,"");
        
        try {
			if (!TextUtils.isEmpty(scretToken)) {
				// 解码一次
				scretToken = new String(Base64.decodeBase64(scretToken.getBytes("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return scretToken;
    }

    /**
     * 保存当前绑定的SNS账号
     * @param context 上下文Context
     * @param bindSnsAccount
     * @return void
     */
    public static synchronized void setBindSnsAccount(Context context, String bindSnsAccount) {
        // A null account is ignored and keeps the old value, while "" clears it. initAllInfo uses
        // "".
        if (context != null && bindSnsAccount != null ) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_USER_BIND_SNS_ACCOUNT, bindSnsAccount);
            sharedEditor.commit();
        }
    }

    /**
     * 保存新绑定的JID号码
     * @param context 上下文Context
     * @param jid Jid账户
     * @return void
     */
    public static synchronized void setSNSJid(Context context , String jid){

        // A null jid removes the key, and getSNSJid then returns "".
        if (context != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_USER_BIND_SNS_JID,jid);
            sharedEditor.commit();
        }
    }

    /**
     * 获取当前绑定的SNS号码
     * @param context 上下文Context
     * @return String SNS号码
     */
    public static synchronized String getBindSnsAccount(Context context) {
        // Returns "" when unset. Needs a non-null context.
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_USER_BIND_SNS_ACCOUNT,"");
    }

    /**
     * 保存新的扩展信息
     * @param context
     * @param extend
     */
    public static synchronized void setExtend1(Context context,String extend){
        // A null value is ignored, so extend1 keeps its old value. initAllInfo never resets this
        // key.
        if (context != null && extend != null ){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_EXTEND1, extend);
            sharedEditor.commit();
        }
    }

    /**
     * 获取扩展信息
     * @param context
     * @return String 扩展信息
     */
    public static synchronized String getExtend1(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_EXTEND1,"");
    }

    /**
     * 保存新的是否是新用户信息
     * @param context
     * @param extend
     */
    public static synchronized void setIsNewUser(Context context,String extend){
        if (context != null){
            // Null is stored as "", so this setter always keeps the key rather than removing it.
            if (extend == null){
                extend = "";
            }
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_IS_NEW_USER, extend);
            sharedEditor.commit();
        }
    }

    /**
     * 获取是否是新用户信息
     * @param context
     * @return String 是否是新用户
     */
    public static synchronized String getIsNewUser(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_IS_NEW_USER,"");
    }

    /**
     * 保存新的渠道短信接收号码
     * @param context
     * @param smsChannleAddress
     */
    public static synchronized void setSmsChannleAddress(Context context,String smsChannleAddress){
        if (context != null){
            // Same null-to-empty rule as setIsNewUser, so getSmsChannleAddress returns "" after a
            // null is saved.
            if (smsChannleAddress == null){
                smsChannleAddress = "";
            }
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_IS_SMS_CHANNLE, smsChannleAddress);
            sharedEditor.commit();
        }
    }

    /**
     * 获取渠道短信接收号码
     * @param context
     * @return String smsChannleAddress 地址
     */
    public static synchronized String getSmsChannleAddress(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE).getString(PREFERENCE_KEY_IS_SMS_CHANNLE,"");
    }

    /**
     * 保存语音或头像的状态文字，其它类型不保存
     * @param context
     * @param type
     * @param text
     */
    public static synchronized void setStatuText(Context context, String type, String text){
        // Writes only for the two status types defined in ConstantUtils. Any other type, or a null
        // type, is ignored without error. A null text removes that type's key.
        if (context != null && type != null){

            if (type.equals(ConstantUtils.TEXT_STATUS_VOICE) || type.equals(ConstantUtils.TEXT_STATUS_HEADICON)){

                // Uses the separate statu_text file keyed by the type string. None of the setters
                // in this class that initAllInfo calls write to this file, so these texts survive
                // a reset.
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_STATU_TEXT,Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedEditor = preferences.edit();
                sharedEditor.putString(type,text);
                sharedEditor.commit();
            }

        }
    }

    /**
     * 获取语音或头像的状态文字，其它类型返回空字符串
     * @param context
     * @param type
     * @return
     */
    public static synchronized String getStatuText(Context context, String type){

        // A null type returns "" without touching context. Any type other than the two accepted
        // ones also returns "".
        String temp = "";
        if (type != null){

            if (type.equals(ConstantUtils.TEXT_STATUS_VOICE) || type.equals(ConstantUtils.TEXT_STATUS_HEADICON)){

                temp = context.getSharedPreferences(PREFERENCE_FILE_STATU_TEXT,Context.MODE_PRIVATE).getString(type,"");
            }else {
                temp = "";
            }
        }

        return temp;
    }

    /**
     * Same Base64 decoding as getSinaToken, applied to the id. Needs a non-null context.
     */
    public static synchronized String getSinaId(Context context){
        String sinaId = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE)
                         .getString(PREFERENCE_KEY_SINA_ID,"");

		try {
			if (!TextUtils.isEmpty(sinaId)) {
				// 解码一次
				sinaId = new String(Base64.decodeBase64(sinaId.getBytes("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return sinaId;
    }

    /**
     * Encodes like setSinaToken, because getSinaId always decodes what it reads from this key.
     */
    @SuppressWarnings("deprecation")
	public static synchronized void setSinaId(Context context, String sinaId) {
        if (context != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();

            String tmp = "";
            if (!TextUtils.isEmpty(sinaId)) {
                try {
                    // 编码一次
                    tmp = new String(Base64.encodeBase64(sinaId.getBytes("UTF-8")),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            sharedEditor.putString(PREFERENCE_KEY_SINA_ID, tmp);
            sharedEditor.commit();
        }
    }

    /**
     * Returns the plain stored text, with no Base64 step, unlike the id and the tokens.
     */
    public static synchronized String getSinaAccount(Context context){
        return context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE)
                         .getString(PREFERENCE_KEY_SINA_ACCOUNT,"");
    }

    /**
     * A null account removes the key. clearSinaInfo passes "" instead, which keeps the key with an
     * empty value.
     */
    public static synchronized void setSinaAccount(Context context, String sinaAccount) {
        if (context != null){
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            sharedEditor.putString(PREFERENCE_KEY_SINA_ACCOUNT, sinaAccount);
            sharedEditor.commit();
        }
    }

    // APP Version Info Start
    /**
     * 获取保存的应用版本信息
     * @param context
     * @return 版本信息，未保存时为"-1"
     */
    public static synchronized String getAppVersionInfo(Context context){

        // Returns null only for a null context. Otherwise "-1" means no version was saved.
        String appVersion = null;
        if (context != null) {

            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);

            appVersion = preferences.getString(PREFERENCE_APP_VERSION, "-1");
        }
        return appVersion;
    }

    /**
     * 保存应用版本信息，空值保存为"-1"
     * @param context
     * @param appVersionInfo
     */
    public static synchronized void setAppVersionInfo(Context context,String appVersionInfo){

        String saveValue = null;
        if (context != null) {

            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            // Example: null or "" is saved as "-1", the same value the getter returns for a
            // missing key, so a cleared version and one never set look the same.
            if (TextUtils.isEmpty(appVersionInfo)) {
                saveValue = "-1";
            } else {
                saveValue = appVersionInfo;
            }

            sharedEditor.putString(PREFERENCE_APP_VERSION, saveValue);
            sharedEditor.commit();
        }
    }

    /**
     * 清除保存的新浪账号信息
     * @param context 上下文Context
     * @return void
     */
    @SuppressWarnings("deprecation")
    public static synchronized void clearSinaInfo(Context context){
        // Four separate writes, each with its own commit and each taking the class lock again. A
        // failure in one does not stop the others.
        setSinaAccount(context,"");
        setSinaId(context,"");
        setSinaToken(context,"");
        setSinaTokenSecret(context,"");
    }
    
    /**
     * 保存当前的SIM卡信息
     * @param context
     * @param simNumberInfo
     */
    public static synchronized boolean setPhoneSimNumber(Context context, SimNumberInfo simNumberInfo) {
    	// Returns false for a null context, a null argument or a failed commit.
    	boolean result = false;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedEditor = preferences.edit();
            if(context != null && simNumberInfo != null){
            	
                // Same merge rule as setUserData: a null field keeps the stored value, and
                // anything else replaces it.
                SimNumberInfo storeSimNumberInfo = getPhoneSimNumber(context);
        		SimNumberInfo savePhoneSimNumberInfo = new SimNumberInfo();
            	if(storeSimNumberInfo != null){
            		savePhoneSimNumberInfo.isSimCardChanged = simNumberInfo.isSimCardChanged == null ? storeSimNumberInfo.isSimCardChanged : simNumberInfo.isSimCardChanged;
            		savePhoneSimNumberInfo.sim1Number = simNumberInfo.sim1Number == null ? storeSimNumberInfo.sim1Number : simNumberInfo.sim1Number;
            		savePhoneSimNumberInfo.sim2Number = simNumberInfo.sim2Number == null ? storeSimNumberInfo.sim2Number : simNumberInfo.sim2Number;
            	}else{
            		// With no readable stored record, the argument object is written as given.
            		savePhoneSimNumberInfo = simNumberInfo;
            	}
            	
                // isSimCardChanged is added without a null check, so a null becomes the text
                // "null", while the two numbers fall back to empty segments.
                String temp = savePhoneSimNumberInfo.isSimCardChanged;
                temp += ",&@,";
                temp += savePhoneSimNumberInfo.sim1Number == null ? "" : savePhoneSimNumberInfo.sim1Number;
                temp += ",&@,";
                temp += savePhoneSimNumberInfo.sim2Number == null ? "" : savePhoneSimNumberInfo.sim2Number;
                temp += ",&@,";
                // The record ends with an empty fourth segment and Stop, for example
                // "1,&@,138,&@,,&@,,&@,Stop", which splits into five parts: "1", "138", "", "" and
                // "Stop". Stop keeps those empty segments from being dropped by split.
                temp += ",&@,";
                temp += "Stop";
                sharedEditor.putString(PREFERENCE_KEY_SIM_NUMBER, temp);
                result = sharedEditor.commit();
            }else{
            	// A null argument clears the SIM record to "", and getPhoneSimNumber then returns
            	// null.
            	sharedEditor.putString(PREFERENCE_KEY_SIM_NUMBER, "");
            	sharedEditor.commit();
            }
        }
        return result;
    }
    
    /**
     * 获取当前保存的SIM卡信息
     * @param context
     * @return
     */
    public static synchronized SimNumberInfo getPhoneSimNumber(Context context) {
    	 // Returns null for a null context, an empty value, or a value without the separator.
    	 SimNumberInfo simNumberInfo = null;
    	if (context != null) {
    		
    		String temp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).getString(PREFERENCE_KEY_SIM_NUMBER, "");
    		
    		if(TextUtils.isEmpty(temp)) {
    			simNumberInfo = null;
    		} else {
            	if(temp.contains(",&@,")) {
            		try {
            			simNumberInfo = new SimNumberInfo();
            			// Only the first three parts are read, each guarded by length. The empty
            			// fourth segment and Stop are ignored.
            			String[] floatInfos = temp.split(",&@,");
            			int length = 0;
            			if(floatInfos != null){
            				length = floatInfos.length;
            			}
            			if(length > 0) {
            				simNumberInfo.isSimCardChanged = floatInfos[0];
                        }
            			if(length > 1){
            				simNumberInfo.sim1Number = floatInfos[1];
            			}
            			
            			if(length > 2){
            				simNumberInfo.sim2Number = floatInfos[2];
            			}
            		} catch(IndexOutOfBoundsException e) {
            			e.printStackTrace();
            			simNumberInfo = null;
            		}
            	} else {
            		simNumberInfo = null;
            	}
    		}
    	}
        return simNumberInfo;
    }

}
