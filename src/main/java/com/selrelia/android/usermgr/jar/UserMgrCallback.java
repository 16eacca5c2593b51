/*
 * Declares result hooks for account operations such as login, registration, binding, passwords,
 * scores, labels, friends and devices. Every method here has an empty body, so a subclass
 * overrides only the hooks it needs and any result it does not override is dropped without notice.
 * Most hooks share one shape: a String command or user id first, then a boolean outcome. A bean,
 * list, map or stream is added where the result carries data.
 */
package com.selrelia.android.usermgr.jar;

import com.selrelia.android.usermgr.bean.LabelItem;
import com.selrelia.android.usermgr.bean.LabelUser;
import com.selrelia.android.usermgr.bean.ScoreTacticBean;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.client.bean.IUserBindInfo;
import com.selrelia.android.usermgr.client.bean.IUserFiendsInfos;
import com.selrelia.android.usermgr.client.bean.IUserInspect;
import com.selrelia.android.usermgr.client.bean.IUserSetInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class is abstract but declares no abstract method, so it cannot be created with new
 * directly. A caller must supply a subclass, even an anonymous one that overrides nothing.
 */
public abstract class UserMgrCallback {

	/**
	 * Gets the command string together with an ArrayList of IReadyUserItem; the base version
	 * neither reads nor keeps the list.
	 */
	public void readyCreateUserIdCallBack(String cmd, ArrayList<IReadyUserItem> arraylist) {
		
	}
	// 返回标签的响应
	public void getUserLabelsReslt(ArrayList<LabelItem> label_list, String cmd) {
		
	}
	// 通过标签获取用户信息
	public void getUserInfoByLabelNameReslt(ArrayList<LabelUser> userLabelsList,
			String userId) {
		
	}

	// 本地信息获取相关
	public void actionGetWeiBoUserSetInfo(IUserSetInfo bean) {
		
	}

	// 设置本地用户基本信息
	public void actionSetWeiBoUserSetInfo(boolean isSet, String UserId) {
	};

	// 获取用户登录信息反馈
	public void actionGetUserLoginInfo(ILoginUserInfo bean) {
		
	}
	// 获取本地存储第三方账号信息反馈
	public void acitonGetLocalThirdAccountResult(ILoginUserInfo bean) {
		
	}

	// 获取设备登入状态
	public void queryDeviceLoginStateResult(String result, String desc) {
		
	}

	// 管理用户设备
	public void actionGetUserBindDevices(ILoginUserInfo bean) {

	}

	// 停用设备，或者是启动设备Result
	public void actionStopOrActiveDevices(String cmd, boolean ret) {

	}

	/**
	 * Carries only the command string and no success flag, so an override must tell outcomes apart
	 * from cmd alone.
	 */
	public void actionKyhLogin(String cmd) {

	}

	// 好友列表返回
	public void actionUserFriendsResult(ILoginUserInfo iLoginUserInfo) {

	}

	/**
	 * Unlike actionUserFriendsResult, which receives a whole ILoginUserInfo, this hook receives an
	 * IUserFiendsInfos.
	 */
	public void actionUserOnlyFriendsResult(IUserFiendsInfos onlyFriends) {

	}

	// 获取指定用户的信息
	public void actionGetNetUserInfoResult(String cmd, IUserFiendsInfos back,
			boolean isHeader) {

	}

	// 根据用户的会话登录用户
	public void actionLoginByUIDAndSession(String cmd) {

	}

	// 修改昵称结果
	public void actionModNickNameResult(String cmd, boolean ret) {

	}

	// 登录的结果通知
	public void actionLoginUserBack(String cmd, boolean ret, boolean isHaveUC) {

	}

	/**
	 * Reports a bare boolean with no command or user id, so an override cannot tell from the
	 * arguments which request it answers.
	 */
	public void actionUseActive(boolean ret) {

	}

	/**
	 * Like actionUseActive, only a boolean reaches the override.
	 */
	public void actionLoginAgainResult(boolean ret) {

	}

	// 上传用户的语音
	public void actionUploadUserVoice(String cmd, boolean ret) {

	}

	// 上传用户的头像
	public void actionUploadUserIcon(String cmd, boolean ret) {

	}

	// 下载用户头像的反馈
	public void actionUserFaceResult(InputStream input) {

	}

	// 是否需要更新信息(用户选择后，已经成功登录返回的结果)
	public void actionLoginForUpdate(String cmd, boolean ret, boolean isHaveUC) {

	}

	// 发送新浪账号的反馈
	public void actionLoginSinaResult(String uid, boolean isSucess,
			boolean isRelate) {

	}

	// 检查登录密码时候正确
	public void actionCheckPassword(boolean isSuccess) {

	}

	// 绑定邮箱的结果反馈
	public void actionBindEmailResult(String uid, boolean isSuccess) {

	}

	public void actionUnBindSinaResult(String cmd, boolean ret) {

	}

	/**
	 * The first parameter is named string; it comes with the list of IUserInspect items and the
	 * isRight flag.
	 */
	public void actionCheckUsersAccountResult(String string, ArrayList<IUserInspect> friends,
			boolean isRight) {

	}

	// 新浪微博分享的结果
	public void actionPushSinaWeiboStatusResult(String uid, boolean isSuccess) {

	}

	public void actionSendActiveLinkResult(String cmd, boolean ret) {

	}

	/**
	 * Unlike most hooks here, desc and email strings arrive between cmd and ret.
	 */
	public void actionOffLineuserActive(String cmd, String desc,String email,boolean ret) {

	}

	public void actionSendBindEmailAgainActiveLinkResult(String cmd, boolean ret) {

	}

	// 校验修改的邮箱
	public void actionEmailRegisterValidateResult(String name,
			boolean registerCaller) {

	}

	public void actionSendBindTelResult(String cmd, boolean ret) {

	}

	public void actionConActiveCodeResult(String cmd, boolean ret) {

	}

	public void actionCheckUserAccountResult(boolean ret) {

	}

	public void actionCheckSinaWeiboResult(String cmd, boolean ret) {

	}

	// 注册用户的反馈
	public void actionRegisterUser(String cmd, boolean ret) {

	}

	// 修改用户信息的反馈
	public void actionUpdateInfoResult(String cmd, boolean ret) {

	}

	// 邮箱注册发送邮件的反馈
	public void actionEmailRegisterResult(String registerCaller, boolean isOk) {

	}

	/**
	 * Same shape as actionEmailRegisterResult above, with a String named number instead of
	 * registerCaller.
	 */
	public void actionEmailRegisterDoneResult(String number, boolean isOk) {

	}

	// 修改绑定手机号的结果
	public void actionModifyBindTelResult(String loginCallbackFlag) {

	}

	/**
	 * Only the IUserBindInfo bean is passed; unless a subclass overrides this hook, the bind info
	 * is ignored.
	 */
	public void actionGetUserBindInfoResult(IUserBindInfo bindInfo) {

	}

	// 获取用户的积分接口
	public void actionGetUserScoreInfoResult(String cmd, String messageInfo,
			String isJifenUser, boolean ret) {

	}

	public void actionConCellCodeResult(String registerCallback, boolean ret) {

	}

	public void actionQueryUserInfoByNickNameResult(IUserFiendsInfos info) {

	}

	// 注册找回密码ID接口确认的结果
	public void actionGetPasswordResult(String cmd, boolean ret) {

	}

	// 设置用户的新密码反馈
	public void actionSetPasswordResult(String cmd, boolean ret) {

	}

	// 注册页面添加信息跳转
	public void actionLauchInfoActivity(String cmd, boolean ret, boolean newUid) {

	}

	// 获取验证码校验码的接口
	public void getLoginInspectCodeResult(String uid) {

	}

	// 检验用户的登入状态
	public void checkUserSessionResult(boolean res, String uid) {

	}

	// 设置临时密码的验证码的反馈
	public void actionSetPwdCodeResult(String cmd, boolean ret) {

	}

	public void actionGetSmsChannleResult(String cmd, boolean ret) {

	}
	
	/**
	 * score and totalScore arrive as strings, so an override that needs numbers must parse them
	 * itself and cope with non-numeric text.
	 */
	public void actionChangeUserScoreInfoResult(String cmd, String messageInfo,String score, String totalScore,boolean ret) {

	}
	
	//注销的消息触发
	public void actionLogOut(boolean ret,String reason) {
		
	}
	
	public void checkUserPwdSessionResult(String uid) {
		
	}
	
	/**
	 * The score rules come as a list of ScoreTacticBean together with cmd and ret.
	 */
	public void actionGetRuleOfScoreInfoResult(String cmd, ArrayList<ScoreTacticBean> arr,boolean ret) {
		
	}
	
	// 更改私密密码
	public void modifyPrivatePasswordResult(String uid){
		
	}
	
	// 更改密码的反馈
	public void actionUpdatePasswordResult(String uid, boolean result){
		
	}
	
	// 校验私密密码
	public void checkNetPwdResult(String uid){
		
	}
	
	public void actionUpdateVersionResult(String uid, boolean result){
		
	}

	/**
	 * The reply fields arrive as a HashMap of strings rather than as a typed bean.
	 */
	public void actionGetInfoByUidAndSessionResult(String uid, HashMap<String, String> back) {
		
	}
	
	//修改标签接口
	public void actionAlertUserLabelsResult(String uid) {
		
	}
	
	public void actionBindSinaResult(String cmd,boolean ret,boolean emailExist){
		
	}
	
	public void actionBindCompanyResult(String cmd,boolean ret){
		
	}
	
	//激活码Code重发返回
	public void actionConBindTelCodeResult(String cmd,boolean ret) {
		
	}

	public void actionUnBindPhone(String cmd,boolean isSuccess) {
		
	}
	
	/**
	 * Differs from acitonQuickLoginResult below: this hook passes unOnlyUid, while that one passes
	 * unActiveUid and a session string.
	 */
	public void actionQuickLoginByPhoneResult(String cmd,String unOnlyUid,boolean isSuccess) {
		
	}
	
	//填手机快捷登入
	public void acitonQuickLoginResult(String cmd,String unActiveUid,String session,boolean isSuccess) {
		
	}
	
	//删除未激活的单位
	public void actionDeleteUnvalidateBindCompanyResult(String cmd,boolean isOK) {
		
	}

	//绑定短信重发
	public  void actionConBindTelLoginCodeResult(String cmd,boolean isOk) {
		
	}
	
	public  void actionSetSinaPasswordResult(String cmd,boolean isOk) {
		
	}
	
	//绑定单位的重发
	public  void actionConBindCompanyCodeResult(String cmd,boolean isOk) {
		
	}
	
	public  void actionConBindEmailCodeResult(String cmd,boolean isOk) {
		
	}
	
	//绑定手机登入重发
	public void actionSendBindTelLoginActiveLinkResult(String cmd, boolean isOk) {
		
	}
	
	public void actionOffLineRegister(String cmd, boolean isOk) {
		
	}

	// 获取用户设置的反馈
	public void acitonGetUserSettingResult(ILoginUserInfo bean) {
		
	}

	// 设置用户设置的反馈
	public void acitonSetUserSettingResult(String cmd, boolean ret) {
		
	}

	// 获取第三方账号的反馈
	public void actionGetThirdAccountResult(String cmd, boolean ret, ILoginUserInfo bean) {
		
	}

	// 登录修改密码的反馈
	public void actionLoginChangePassword(String cmd, boolean ret) {
		
	}

	// 手机注册的反馈
	public void actionRegisterCellResult(String cmd, boolean ret) {
		
	}
}
