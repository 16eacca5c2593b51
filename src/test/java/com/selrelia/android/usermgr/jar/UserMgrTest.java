/*
 * Drives UserMgr end to end under Robolectric against the UserMgrServer started for each test,
 * calling its jobs the way an app does and checking each answer. Every answer arrives
 * asynchronously on one shared UserMgrCallback, which turns it into a short colon-joined string
 * and puts it on a bounded queue. next() takes these strings in arrival order. setUp fakes a Wi-Fi
 * connection, starts the server and then obtains UserMgr. Most tests first call signIn to register
 * and log in a new user, whose server id feeds the later calls. Verification codes come from the
 * server's lastCode, so many flows try an invented code first and then the issued one.
 */
package com.selrelia.android.usermgr.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import com.selrelia.android.usermgr.bean.LabelItem;
import com.selrelia.android.usermgr.bean.LabelUser;
import com.selrelia.android.usermgr.bean.ScoreTacticBean;
import com.selrelia.android.usermgr.client.bean.IDeviceInfo;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.client.bean.IUserFiendsInfos;
import com.selrelia.android.usermgr.client.bean.IUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserSettingInfo;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import stubs.server.StubServer;
import stubs.usermgr.UserMgrServer;

/** The user manager's jobs through UserMgr, as the apps call it, against the user-manager stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserMgrTest {
	/**
	 * The business name passed on every call that takes one, including the calls inside signIn.
	 */
	private static final String BUSINESS = "shop";
	/**
	 * Holds at most 10 answers, and add throws IllegalStateException when the queue is full. If
	 * more than 10 answers pile up without being taken by next(), the callback itself fails.
	 */
	private final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(10);
	private UserMgr userMgr;
	/**
	 * Supplies lastCode, the verification code the server most recently issued for a key.
	 * Depending on the flow, the key is a phone number, an email, a user name or a server id.
	 */
	private UserMgrServer server;

	/** Puts each answer of the user manager in the queue, as "call:code". */
	private final UserMgrCallback callback = new UserMgrCallback() {
		@Override
		public void actionRegisterUser(String cmd, boolean ret) {
			answers.add("register:" + cmd + ":" + ret);
		}

		@Override
		public void actionKyhLogin(String cmd) {
			answers.add("login:" + cmd);
		}

		@Override
		public void actionLoginByUIDAndSession(String cmd) {
			answers.add("session:" + cmd);
		}

		@Override
		public void actionLogOut(boolean ret, String reason) {
			answers.add("logout:" + reason + ":" + ret);
		}

		@Override
		public void actionEmailRegisterResult(String cmd, boolean ok) {
			answers.add("email:" + cmd + ":" + ok);
		}

		@Override
		public void actionEmailRegisterValidateResult(String cmd, boolean ok) {
			answers.add("validate:" + cmd + ":" + ok);
		}

		@Override
		public void actionEmailRegisterDoneResult(String cmd, boolean ok) {
			answers.add("account:" + cmd + ":" + ok);
		}

		@Override
		public void actionSendBindTelResult(String cmd, boolean ok) {
			answers.add("sendTel:" + cmd + ":" + ok);
		}

		@Override
		public void actionConBindTelCodeResult(String cmd, boolean ok) {
			answers.add("bindTel:" + cmd + ":" + ok);
		}

		@Override
		public void getLoginInspectCodeResult(String cmd) {
			answers.add("inspect:" + cmd);
		}

		@Override
		public void actionUnBindPhone(String cmd, boolean ok) {
			answers.add("unbindTel:" + cmd + ":" + ok);
		}

		@Override
		public void actionGetUserBindDevices(ILoginUserInfo info) {
			// Looks only at the first bound device and gives null when info is null. The tests
			// compare name=state, so a device switched from state 0 to 1 shows as "robolectric=0"
			// and then "robolectric=1".
			IDeviceInfo device = info == null ? null : info.getUserBindDeviceInfos().get(0);
			answers.add("devices:" + (device == null ? null : device.deviceName + "=" + device.state));
		}

		@Override
		public void actionStopOrActiveDevices(String cmd, boolean ok) {
			answers.add("device:" + cmd + ":" + ok);
		}

		@Override
		public void acitonQuickLoginResult(String type, String unActiveUid, String session, boolean ok) {
			// Records the type and unActiveUid but drops the session.
			answers.add("quick:" + type + ":" + unActiveUid + ":" + ok);
		}

		@Override
		public void actionQueryUserInfoByNickNameResult(IUserFiendsInfos info) {
			answers.add("found:" + (info == null ? null : info.getUserCyNickName()));
		}

		@Override
		public void actionUploadUserIcon(String cmd, boolean ok) {
			answers.add("icon:" + cmd + ":" + ok);
		}

		@Override
		public void actionUserFaceResult(InputStream face) {
			try {
				// Reads the whole stream as UTF-8 text, so the uploaded file's bytes come back as
				// the string the test wrote. A read error is still queued, as its message, so
				// next() gets exactly one answer either way.
				answers.add("face:" + (face == null ? null : new String(face.readAllBytes(), StandardCharsets.UTF_8)));
			} catch (IOException e) {
				answers.add("face:" + e);
			}
		}

		@Override
		public void actionOffLineRegister(String cmd, boolean ok) {
			answers.add("sms:" + cmd + ":" + ok);
		}

		@Override
		public void actionOffLineuserActive(String cmd, String desc, String email, boolean ok) {
			// desc and email are dropped; only cmd and ok are recorded.
			answers.add("active:" + cmd + ":" + ok);
		}

		@Override
		public void actionAlertUserLabelsResult(String cmd) {
			answers.add("labelled:" + cmd);
		}

		@Override
		public void getUserLabelsReslt(ArrayList<LabelItem> labels, String cmd) {
			StringBuilder names = new StringBuilder();
			// A null list would throw here, and then no answer would be queued.
			for (LabelItem label : labels) {
				names.append(label.labelName).append(' ');
			}
			// Names are joined with spaces and trimmed, so one label gives just its name and an
			// empty list leaves nothing after the last colon.
			answers.add("labels:" + cmd + ":" + names.toString().trim());
		}

		@Override
		public void getUserInfoByLabelNameReslt(ArrayList<LabelUser> users, String cmd) {
			// users.get(0) throws on an empty list, so this answer needs at least one user.
			answers.add("labelUsers:" + users.size() + ":" + users.get(0).mNickName);
		}

		@Override
		public void actionGetSmsChannleResult(String cmd, boolean ok) {
			answers.add("channel:" + cmd + ":" + ok);
		}

		@Override
		public void acitonSetUserSettingResult(String cmd, boolean ok) {
			answers.add("set:" + cmd + ":" + ok);
		}

		@Override
		public void acitonGetUserSettingResult(ILoginUserInfo info) {
			// Takes only the first setting. A null info or an empty list throws inside the
			// callback, nothing is queued, and next() returns "none" after its wait.
			IUserSettingInfo setting = info.getSettingInfos().get(0);
			answers.add("settings:" + setting.type + "=" + setting.value);
		}

		@Override
		public void checkUserSessionResult(boolean ok, String cmd) {
			answers.add("session check:" + cmd + ":" + ok);
		}

		@Override
		public void checkNetPwdResult(String cmd) {
			answers.add("password check:" + cmd);
		}

		@Override
		public void actionCheckUserAccountResult(boolean exists) {
			answers.add("exists:" + exists);
		}

		@Override
		public void actionUserFriendsResult(ILoginUserInfo info) {
			// Takes only the first friend's nickname, so the friends list must not be empty.
			answers.add("friends:" + info.getUserFriendsList().get(0).getUserCyNickName());
		}

		@Override
		public void actionBindSinaResult(String cmd, boolean ok, boolean emailExist) {
			// Records emailExist where other answers record ok, so the flag in a "sina:" answer is
			// emailExist.
			answers.add("sina:" + cmd + ":" + emailExist);
		}

		@Override
		public void actionGetThirdAccountResult(String cmd, boolean ok, ILoginUserInfo info) {
			answers.add("third:" + cmd + ":" + ok);
		}

		@Override
		public void actionGetPasswordResult(String cmd, boolean ok) {
			answers.add("recovery:" + cmd + ":" + ok);
		}

		@Override
		public void actionSetPwdCodeResult(String cmd, boolean ok) {
			answers.add("newPassword:" + cmd + ":" + ok);
		}

		@Override
		public void actionGetInfoByUidAndSessionResult(String cmd, HashMap<String, String> info) {
			// Takes serverid from the returned map, which otherVariousLogins compares with the id
			// from signIn.
			answers.add("session info:" + cmd + ":" + info.get("serverid"));
		}

		@Override
		public void actionUpdateInfoResult(String cmd, boolean ok) {
			answers.add("updated:" + cmd + ":" + ok);
		}

		@Override
		public void actionLoginUserBack(String cmd, boolean ok, boolean isHaveUC) {
			answers.add("im login:" + cmd + ":" + ok);
		}

		@Override
		public void modifyPrivatePasswordResult(String cmd) {
			answers.add("private:" + cmd);
		}

		@Override
		public void actionUpdateVersionResult(String cmd, boolean ok) {
			answers.add("version:" + cmd + ":" + ok);
		}

		@Override
		public void actionBindEmailResult(String cmd, boolean ok) {
			answers.add("bindEmail:" + cmd + ":" + ok);
		}

		@Override
		public void actionConBindEmailCodeResult(String cmd, boolean ok) {
			answers.add("emailCode:" + cmd + ":" + ok);
		}

		@Override
		public void actionSendActiveLinkResult(String cmd, boolean ok) {
			answers.add("activeLink:" + cmd + ":" + ok);
		}

		@Override
		public void actionConActiveCodeResult(String cmd, boolean ok) {
			answers.add("activeCode:" + cmd + ":" + ok);
		}

		@Override
		public void actionConCellCodeResult(String cmd, boolean ok) {
			answers.add("cellCode:" + cmd + ":" + ok);
		}

		@Override
		public void actionRegisterCellResult(String cmd, boolean ok) {
			answers.add("cell:" + cmd + ":" + ok);
		}

		@Override
		public void actionUploadUserVoice(String cmd, boolean ok) {
			answers.add("voice:" + cmd + ":" + ok);
		}

		@Override
		public void actionUserOnlyFriendsResult(IUserFiendsInfos friend) {
			answers.add("friend:" + friend.getUserCyNickName());
		}

		@Override
		public void actionModifyBindTelResult(String cmd) {
			answers.add("phone changed:" + cmd);
		}

		@Override
		public void queryDeviceLoginStateResult(String cmd, String state) {
			answers.add("device state:" + cmd + ":" + state);
		}

		@Override
		public void readyCreateUserIdCallBack(String cmd, ArrayList<IReadyUserItem> items) {
			answers.add("ready:" + cmd + ":" + items.size() + ":" + items.get(0).accountId);
		}

		@Override
		public void actionBindCompanyResult(String cmd, boolean ok) {
			answers.add("bindCompany:" + cmd + ":" + ok);
		}

		@Override
		public void actionConBindCompanyCodeResult(String cmd, boolean ok) {
			answers.add("companyCode:" + cmd + ":" + ok);
		}

		@Override
		public void actionDeleteUnvalidateBindCompanyResult(String cmd, boolean ok) {
			answers.add("dropCompany:" + cmd + ":" + ok);
		}

		@Override
		public void actionSetPasswordResult(String cmd, boolean ok) {
			answers.add("set password:" + cmd + ":" + ok);
		}

		@Override
		public void actionUnBindSinaResult(String cmd, boolean ok) {
			answers.add("unbind sina:" + cmd + ":" + ok);
		}

		@Override
		public void acitonGetLocalThirdAccountResult(ILoginUserInfo info) {
			answers.add("local third:" + info);
		}

		@Override
		public void actionPushSinaWeiboStatusResult(String cmd, boolean ok) {
			// Only ok is recorded; cmd is dropped.
			answers.add("post:" + ok);
		}

		@Override
		public void actionSendBindTelLoginActiveLinkResult(String cmd, boolean ok) {
			answers.add("telCode sent:" + cmd + ":" + ok);
		}

		@Override
		public void actionSendBindEmailAgainActiveLinkResult(String cmd, boolean ok) {
			answers.add("emailLink sent:" + cmd + ":" + ok);
		}

		@Override
		public void actionLoginForUpdate(String cmd, boolean ok, boolean isHaveUC) {
			answers.add("update login:" + cmd + ":" + ok);
		}

		@Override
		public void actionLoginChangePassword(String cmd, boolean ok) {
			answers.add("change login:" + cmd + ":" + ok);
		}

		@Override
		public void actionModNickNameResult(String cmd, boolean ret) {
			answers.add("nickname:" + cmd + ":" + ret);
		}

		@Override
		public void actionGetNetUserInfoResult(String cmd, IUserFiendsInfos info, boolean isHeader) {
			answers.add("info:" + cmd + ":" + (info == null ? null : info.getUserCyNickName()));
		}

		@Override
		public void actionCheckPassword(boolean isSuccess) {
			answers.add("check:" + isSuccess);
		}

		@Override
		public void actionUpdatePasswordResult(String cmd, boolean ret) {
			answers.add("password:" + cmd + ":" + ret);
		}

		@Override
		public void actionGetRuleOfScoreInfoResult(String cmd, ArrayList<ScoreTacticBean> rules, boolean ret) {
			// Reads the second rule, so at least two rules must come back.
			// scoreRulesChangesAndTotal expects two, with the second named share and an mIsNew of
			// 10.
			answers.add("rules:" + cmd + ":" + rules.size() + ":" + rules.get(1).mScoreName + "=" + rules.get(1).mIsNew);
		}

		@Override
		public void actionChangeUserScoreInfoResult(String cmd, String title, String score, String total, boolean ret) {
			// title and ret are not recorded, only the changed score and the total.
			answers.add("change:" + cmd + ":" + score + ":" + total);
		}

		@Override
		public void actionGetUserScoreInfoResult(String cmd, String score, String level, boolean ret) {
			answers.add("score:" + cmd + ":" + score + ":" + ret);
		}
	};

	/**
	 * Runs before each test, so every test starts on a fresh fake Wi-Fi connection, a new server
	 * and UserMgr.
	 */
	@Before
	public void setUp() throws Exception {
		// The phone is on Wi-Fi (Robolectric's own active network has no type name).
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Set by reflection because the shadow's newInstance factory takes no type name.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// The connection is installed on the application's ConnectivityManager before the server
		// starts and before UserMgr is obtained.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(wifi);
		server = UserMgrServer.start();
		userMgr = (UserMgr) UserMgr.getUserMgr(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// Stops the static server after every test, whether the test passed or failed.
		StubServer.stop();
	}

	private String next() throws InterruptedException {
		// Waits up to 20 seconds for the next answer. On timeout it returns "none", so
		// assertEquals shows a readable mismatch instead of a null.
		String answer = answers.poll(20, TimeUnit.SECONDS);
		return answer == null ? "none" : answer;
	}

	private String signIn(String name) throws InterruptedException {
		// Every user registered here gets the password "secret". Later tests rely on that when
		// they log in again or check the password.
		userMgr.registerUser(name, "secret", BUSINESS, callback);
		assertEquals("register:0:true", next());
		userMgr.Login(name, "secret", BUSINESS, callback);
		assertEquals("login:0", next());
		// The server id is read from the stored login preferences that the successful Login leaves
		// behind.
		return userMgr.getUserInfoFromPrefrence().get("serverid");
	}

	@Test
	public void registerLoginSessionAndLogout() throws Exception {
		signIn("alice");
		assertTrue(userMgr.isCYUserExisted(RuntimeEnvironment.getApplication()));
		assertEquals("alice", userMgr.getUserInfoFromPrefrence().get("cynickname"));

		// The session broadcast goes out before the answer, and only to receivers that hold the permission.
		Application app = RuntimeEnvironment.getApplication();
		final ArrayList<String> heard = new ArrayList<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getStringExtra("SESSION_ID"));
			}
		}, new IntentFilter("org.coolpadpn.client.INFO_NOTIFICATION_EX"));
		// The first session login runs before the permission is granted, so the receiver must
		// still hear nothing after the looper runs.
		assertTrue(userMgr.LoginByCyAccount(BUSINESS, callback));
		assertEquals("session:0", next());
		// Runs the main looper's queued work, so any broadcast sent is delivered before heard is
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals("[]", heard.toString());
		Shadows.shadowOf(app).grantPermissions(ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
		assertTrue(userMgr.LoginByCyAccount(BUSINESS, callback));
		assertEquals("session:0", next());
		ShadowLooper.idleMainLooper();
		// The broadcast carries the stored session value under SESSION_ID, exactly once.
		assertEquals("[" + userMgr.getUserInfoFromPrefrence().get("session") + "]", heard.toString());

		userMgr.userLogOut(BUSINESS, callback);
		assertEquals("logout:0:true", next());
		// The stored login is cleared just after the answer.
		for (int i = 0; i < 100 && userMgr.isCYUserExisted(app); i++) {
			// Polls at most 100 times at 50 ms, about 5 seconds, before the check below fails.
			Thread.sleep(50);
		}
		assertTrue(!userMgr.isCYUserExisted(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void registerByEmail() throws Exception {
		userMgr.emailRegister("fay@mail.example", BUSINESS, callback);
		assertEquals("email:0:true", next());
		userMgr.emailRegisterValidate("fay@mail.example", "000000", callback);
		// The invented code is refused with 1107 and false; the code the server issued then
		// passes.
		assertEquals("validate:1107:false", next());
		userMgr.emailRegisterValidate("fay@mail.example", server.lastCode("fay@mail.example"), callback);
		assertEquals("validate:0:true", next());

		userMgr.emailRegisterSetAccount("fay@mail.example", "pw", "Fay", callback);
		assertEquals("account:0:true", next());
		userMgr.Login("fay@mail.example", "pw", BUSINESS, callback);
		assertEquals("login:0", next());
	}

	@Test
	public void bindAndUnbindPhone() throws Exception {
		String serverId = signIn("gus");
		String phone = "13800000000";

		userMgr.sendBindTel(serverId, phone, null, callback);
		assertEquals("sendTel:0:true", next());
		userMgr.conBindTelCode(serverId, phone, "000000", callback);
		assertEquals("bindTel:1107:false", next());
		userMgr.conBindTelCode(serverId, phone, server.lastCode(phone), callback);
		assertEquals("bindTel:0:true", next());
		// Confirming the code also stores the number under bindTel in the login preferences.
		assertEquals(phone, userMgr.getUserInfoFromPrefrence().get("bindTel"));

		userMgr.unBindPhone(serverId, phone, callback);
		assertEquals("unbindTel:0:true", next());
		userMgr.unBindPhone(serverId, phone, callback);
		// A second unbind of the same number answers 1104 and false.
		assertEquals("a number no longer bound", "unbindTel:1104:false", next());
	}

	@Test
	public void smsCodeLogin() throws Exception {
		String serverId = signIn("lou");
		String phone = "13500000000";
		userMgr.sendBindTel(serverId, phone, null, callback);
		assertEquals("sendTel:0:true", next());
		userMgr.conBindTelCode(serverId, phone, server.lastCode(phone), callback);
		assertEquals("bindTel:0:true", next());

		userMgr.getLoginInspectCode(phone, callback);
		assertEquals("inspect:0", next());
		userMgr.loginByInspectCode(phone, "", BUSINESS, "000000", callback);
		assertEquals("im login:1107:false", next());
		userMgr.loginByInspectCode(phone, "", BUSINESS, server.lastCode(phone), callback);
		assertEquals("im login:0:true", next());
		// Logging in by SMS code lands on the same account that signIn created.
		assertEquals(serverId, userMgr.getUserInfoFromPrefrence().get("serverid"));
	}

	@Test
	public void devicesOneKeyLoginAndNicknameLookup() throws Exception {
		String serverId = signIn("hal");
		userMgr.getDeviceList(serverId, callback);
		assertEquals("devices:robolectric=0", next());
		// The device id is the one SystemUtils reports, so the test switches this very device and
		// its state goes from 0 to 1.
		String deviceId = SystemUtils.getPhoneImei(RuntimeEnvironment.getApplication());
		userMgr.stropOrActiveDevice(serverId, deviceId, "1", callback);
		assertEquals("device:0:true", next());
		userMgr.getDeviceList(serverId, callback);
		assertEquals("devices:robolectric=1", next());

		userMgr.queryUserInfoByNickName("hal", serverId, BUSINESS, callback);
		assertEquals("found:hal", next());

		userMgr.quickLogin("13900000000", callback);
		assertEquals("a new account for the phone", "quick:2:0:true", next());
		// The phone number that had no account becomes the stored userid.
		assertEquals("13900000000", userMgr.getUserInfoFromPrefrence().get("userid"));
	}

	@Test
	public void aNicknameWithAnAmpersandArrivesWhole() throws Exception {
		// Replaces the server for that host with a fixed reply, run through encode (gzip, then
		// Base64). The XML carries an &amp; entity that must reach the callback as a plain
		// ampersand.
		StubServer.register(exchange -> StubServer.send(exchange, 200, "application/octet-stream",
				encode("<Message><Body><RtnCode>0</RtnCode><User><NickName>Tom &amp; Jerry</NickName></User></Body></Message>")),
				"www.usercloud.example");
		userMgr.queryUserInfoByNickName("Tom & Jerry", "", BUSINESS, callback);
		assertEquals("found:Tom & Jerry", next());
	}

	@Test
	public void headIconUploadAndDownload() throws Exception {
		String serverId = signIn("ivy");
		// A temporary file with known text, so the face downloaded later can be compared as a
		// string.
		File icon = File.createTempFile("icon", ".jpg");
		Files.write(icon.toPath(), "picture".getBytes(StandardCharsets.UTF_8));

		userMgr.uploadUserIcon(serverId, icon.getPath(), callback);
		assertEquals("icon:0:true", next());
		userMgr.getUserFace(serverId, callback);
		assertEquals("face:picture", next());
	}

	@Test
	public void registerBySmsAndActivate() throws Exception {
		// The SMS goes out on another thread, so the loop below polls the shadow SmsManager for up
		// to about 5 seconds. If none arrives, sms stays null and the next assertion throws
		// NullPointerException.
		userMgr.offLineRegister(BUSINESS, callback);
		ShadowSmsManager.TextSmsParams sms = null;
		for (int i = 0; i < 100 && sms == null; i++) {
			Thread.sleep(50);
			sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		}
		assertEquals("10690000000000", sms.getDestinationAddress());
		// The message text must begin with this device's id followed by "@".
		assertTrue(sms.getText().startsWith(SystemUtils.getPhoneImei(RuntimeEnvironment.getApplication()) + "@"));
		// Fires the SMS's sent intent with RESULT_OK, and idling the main looper delivers it. The
		// test expects the sms answer only after that.
		sms.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals("sms:0:true", next());

		userMgr.offLineUserActive(BUSINESS, callback);
		// Activation answers type 2 and true, and leaves a stored user behind.
		assertEquals("active:2:true", next());
		assertTrue(userMgr.isCYUserExisted(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void labelsAndSmsChannel() throws Exception {
		String serverId = signIn("jon");
		userMgr.addUserLabel(BUSINESS, serverId, new ArrayList<String>(Arrays.asList("music", "art")), callback);
		// Adding two labels and then deleting one must leave only "art", which is the label later
		// looked up by name.
		assertEquals("labelled:0", next());
		userMgr.deleteUserLabel(BUSINESS, serverId, new ArrayList<String>(Arrays.asList("music")), callback);
		assertEquals("labelled:0", next());
		userMgr.getUserLabels(BUSINESS, serverId, callback);
		assertEquals("labels:0:art", next());
		userMgr.getInfoByLabelName(BUSINESS, "art", callback);
		assertEquals("labelUsers:1:jon", next());

		// Without a callback, getSmsChannelNum returns the stored number at once. With a callback
		// it asks the server, and the later null call returns the number the server gave.
		assertEquals("the default before the server tells", "10690000000000", userMgr.getSmsChannelNum(null));
		userMgr.getSmsChannelNum(callback);
		assertEquals("channel:0:true", next());
		assertEquals("10690000000001", userMgr.getSmsChannelNum(null));
	}

	@Test
	public void settingsAndChecks() throws Exception {
		String serverId = signIn("kim");
		// One theme setting wrapped in an ILoginUserInfo, which is the container that
		// setUserSettingInfos takes.
		IUserSettingInfo theme = new IUserSettingInfo();
		theme.type = "theme";
		theme.value = "dark";
		ILoginUserInfo settings = new ILoginUserInfo();
		settings.setSettingInfos(new ArrayList<IUserSettingInfo>(Arrays.asList(theme)));
		userMgr.setUserSettingInfos(serverId, BUSINESS, settings, callback);
		assertEquals("set:0:true", next());
		userMgr.getUserSettingInfos(serverId, BUSINESS, callback);
		assertEquals("settings:theme=dark", next());

		userMgr.checkUserSession(BUSINESS, callback);
		assertEquals("session check:0:true", next());
		userMgr.checkNetPassword(serverId, "wrong", BUSINESS, callback);
		// A wrong password answers 1105 and the registered "secret" answers 0.
		assertEquals("password check:1105", next());
		userMgr.checkNetPassword(serverId, "secret", BUSINESS, callback);
		assertEquals("password check:0", next());
	}

	@Test
	public void accountsFriendsAndSinaWeibo() throws Exception {
		String serverId = signIn("lee");
		userMgr.checkUserAccount(serverId, callback);
		assertEquals("exists:true", next());
		// An id with no account answers false.
		userMgr.checkUserAccount("nobody", callback);
		assertEquals("exists:false", next());
		userMgr.getUserFriendsInfos(new String[] { serverId }, BUSINESS, callback);
		assertEquals("friends:lee", next());

		userMgr.bindSinaAccount(serverId, "lee@weibo", "pw", callback);
		// This answer records emailExist, so the false here is that flag, not ok.
		assertEquals("the Weibo service is not reachable here", "sina:1151:false", next());
		userMgr.getUserThirdAccount(serverId, callback);
		assertEquals("third:0:true", next());
	}

	@Test
	public void forgottenPassword() throws Exception {
		signIn("may");
		// From here on, the reset code is keyed by the user name.
		userMgr.getUserPassword("may", "may@mail.example", BUSINESS, callback);
		assertEquals("recovery:0:true", next());
		userMgr.setPwdCode("may", "fresh", "000000", callback);
		assertEquals("newPassword:1107:false", next());
		userMgr.setPwdCode("may", "fresh", server.lastCode("may"), callback);
		assertEquals("newPassword:0:true", next());
		userMgr.Login("may", "fresh", BUSINESS, callback);
		assertEquals("login:0", next());
	}

	@Test
	public void otherLoginsAndProfileChanges() throws Exception {
		String serverId = signIn("ned");
		userMgr.getInfoByUIDAndSession(callback);
		// The map's serverid must equal the id that signIn returned.
		assertEquals("session info:0:" + serverId, next());
		userMgr.loginUserImBack("ned", "secret", BUSINESS, callback);
		assertEquals("im login:0:true", next());

		IUserInfo info = new IUserInfo();
		info.mCYNickName = "Ned";
		info.mood = "happy";
		userMgr.updateUserInfo(BUSINESS, serverId, info, callback);
		assertEquals("updated:0:true", next());
		userMgr.getUserNetInfo(serverId, callback);
		assertEquals("info:0:Ned", next());

		userMgr.modifyPrivatePassword(serverId, "1234", callback);
		assertEquals("private:0", next());
		userMgr.updateCurrentAppVersion(serverId, "2.0", BUSINESS, callback);
		assertEquals("version:0:true", next());
	}

	@Test
	public void changingTheMoodKeepsTheNickname() throws Exception {
		String serverId = signIn("uma");
		IUserInfo info = new IUserInfo();
		info.mood = "calm";
		// An IUserInfo with only mood set must not clear the nickname, so the registered name
		// still comes back.
		userMgr.updateUserInfo(BUSINESS, serverId, info, callback);
		assertEquals("updated:0:true", next());
		userMgr.getUserNetInfo(serverId, callback);
		assertEquals("info:0:uma", next());
	}

	@Test
	public void bindEmailAndActivateTheAccount() throws Exception {
		String serverId = signIn("oz");
		String email = "oz@mail.example";
		userMgr.bindEmail(serverId, email, callback);
		assertEquals("bindEmail:0:true", next());
		userMgr.conBindEmailCode(serverId, email, server.lastCode(email), callback);
		assertEquals("emailCode:0:true", next());
		assertEquals(email, userMgr.getUserInfoFromPrefrence().get("bindEmail"));
		userMgr.unBindEmail(serverId, email, callback);
		// unBindEmail answers through actionUnBindPhone, which is why its answer reads
		// "unbindTel".
		assertEquals("unbindTel:0:true", next());

		userMgr.sendAcitiveLink(serverId, callback);
		assertEquals("activeLink:0:true", next());
		// The activation code is keyed by the server id.
		userMgr.conAcitiveCode(serverId, server.lastCode(serverId), callback);
		assertEquals("activeCode:0:true", next());
	}

	@Test
	public void registerByPhone() throws Exception {
		String phone = "13700000000";
		userMgr.conCellCode(phone, "zh", callback);
		assertEquals("cellCode:0:true", next());
		userMgr.registerCell(phone, "000000", callback);
		assertEquals("cell:1107:false", next());
		userMgr.registerCell(phone, server.lastCode(phone), callback);
		assertEquals("cell:0:true", next());
		// The registered phone number is afterwards a known account.
		userMgr.checkUserAccount(phone, callback);
		assertEquals("exists:true", next());
	}

	@Test
	public void voiceFriendViewAndPhoneChange() throws Exception {
		String serverId = signIn("pat");
		File voice = File.createTempFile("voice", ".amr");
		Files.write(voice.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		userMgr.uploadUserVoice(serverId, voice.getPath(), 5, callback);
		assertEquals("voice:0:true", next());

		userMgr.getUserOnlyFriendInfos(serverId, callback);
		assertEquals("friend:pat", next());
		// The blocking variant returns the same friend directly instead of through the callback.
		assertEquals("pat", userMgr.getUserOnlyFriendInfosRE(serverId).getUserCyNickName());

		userMgr.sendModifyBindTel(serverId, "", "13600000000", "0", callback);
		assertEquals("phone changed:0", next());
	}

	@Test
	public void deviceLoginStateAndReadyIds() throws Exception {
		userMgr.QueryDeviceLoginState(callback);
		// Device state is 0 while no one is signed in; after signIn it becomes 1.
		assertEquals("device state:0:0", next());
		signIn("quinn");
		userMgr.QueryDeviceLoginState(callback);
		assertEquals("device state:0:1", next());

		IReadyUserItem item = new IReadyUserItem();
		item.accountId = "ray@mail.example";
		item.type = "1";
		userMgr.readyCreateUserId(new ArrayList<IReadyUserItem>(Arrays.asList(item)), callback);
		assertEquals("ready:0:1:ray@mail.example", next());
	}

	@Test
	public void companyAccount() throws Exception {
		String serverId = signIn("rob");
		String work = "rob@company.example";
		userMgr.bindCompany(serverId, work, callback);
		assertEquals("bindCompany:0:true", next());
		userMgr.conbindCompanyCode(serverId, work, server.lastCode(work), callback);
		assertEquals("companyCode:0:true", next());
		userMgr.deleteUnValidateCompanyInfo(serverId, callback);
		// This answer carries "ok" as its cmd rather than a numeric code.
		assertEquals("dropCompany:ok:true", next());

		userMgr.companyLogin("rob", "secret", BUSINESS, callback);
		assertEquals("login:0", next());
	}

	@Test
	public void otherPasswordLoginsAndWeiboAccounts() throws Exception {
		String serverId = signIn("sue");
		userMgr.setPassword(serverId, "plain", callback);
		assertEquals("set password:0:true", next());
		// Logs in with the MD5 of the password set just above, not with the plain text.
		userMgr.kyhLoginMd5Pwd("sue", EncryptUtils.getMD5String("plain"), BUSINESS, callback);
		assertEquals("login:0", next());
		userMgr.loginCYBack(BUSINESS, callback);
		assertEquals("no cloud-account app here", "login:1151", next());
		userMgr.LoginByNoAccount("sue", callback);
		// A login with a name and no password answers 1105.
		assertEquals("login:1105", next());

		userMgr.unBindSinaAccount(serverId, "sue@weibo", callback);
		assertEquals("unbind sina:0:true", next());
		userMgr.getUserLocalThirdAccount(serverId, callback);
		// A null info is recorded as the text "null".
		assertEquals("local third:null", next());
		userMgr.publishSinaWeiboStatus("hello", null, callback);
		assertEquals("post:false", next());
	}

	@Test
	public void resentCodesAndLoginsAgain() throws Exception {
		String serverId = signIn("tom");
		userMgr.sendBindTelLoginAcitiveCode(serverId, callback);
		assertEquals("telCode sent:0:true", next());
		userMgr.conBindTelLgoinAcitiveCode(serverId, server.lastCode(serverId), callback);
		// The confirmation answers through actionConBindTelCodeResult, so it reads "bindTel".
		assertEquals("bindTel:0:true", next());
		userMgr.sendBindEmailAgainAcitiveLink(serverId, callback);
		assertEquals("emailLink sent:0:true", next());

		userMgr.loginAagainForUpdate("tom", EncryptUtils.getMD5String("secret"), BUSINESS, callback);
		assertEquals("update login:0:true", next());
		userMgr.userLoginChangePassword(BUSINESS, "tom", "secret", callback);
		assertEquals("change login:0:true", next());
		userMgr.userLoginForSim("tom", "wrong", BUSINESS, callback);
		// userLoginForSim answers through actionLoginUserBack, so a wrong password reads "im
		// login" with 1105 and false.
		assertEquals("im login:1105:false", next());
	}

	@Test
	public void profileAndPassword() throws Exception {
		String serverId = signIn("erin");

		userMgr.modUserNickName(serverId, "Erin", callback);
		assertEquals("nickname:0:true", next());
		userMgr.getUserNetInfo(serverId, callback);
		assertEquals("info:0:Erin", next());

		userMgr.checkPassword("secret", callback);
		assertEquals("check:true", next());
		userMgr.updateUserPassword(serverId, "secret", "better", callback);
		assertEquals("password:0:true", next());
		// Only the new password logs in after updateUserPassword.
		userMgr.Login("erin", "better", BUSINESS, callback);
		assertEquals("login:0", next());
	}

	@Test
	public void scoreRulesChangesAndTotal() throws Exception {
		String serverId = signIn("bob");

		userMgr.getRuleOfScoreInfo(BUSINESS, serverId, "0", callback);
		assertEquals("rules:0:2:share=10", next());

		userMgr.changeUserScoreInfo("0", "share", serverId, BUSINESS, callback);
		// Applying share once to a new user gives 10 points and a total of 10.
		assertEquals("change:0:10:10", next());

		userMgr.getUserScoreInfo(serverId, BUSINESS, "0", callback);
		// The score that getUserScoreInfo reports matches the total from the change above.
		assertEquals("score:0:10:true", next());
	}

	@Test
	public void failuresReachTheCallback() throws Exception {
		signIn("carol");

		userMgr.Login("carol", "wrong", BUSINESS, callback);
		assertEquals("a failing RtnCode", "login:1105", next());

		userMgr.registerUser("carol", "other", BUSINESS, callback);
		// Registering a name that already exists answers 1102 and false.
		assertEquals("register:1102:false", next());

		StubServer.stop();
		// With the server stopped, the login cannot connect.
		userMgr.Login("carol", "secret", BUSINESS, callback);
		assertEquals("a network failure", "login:1151", next());

		// A server that accepts the login but names no session.
		StubServer.register(exchange -> StubServer.send(exchange, 200, "application/octet-stream",
				encode("<Message><Body><RtnCode>0</RtnCode></Body></Message>")), "www.usercloud.example");
		userMgr.Login("carol", "secret", BUSINESS, callback);
		// Accepting the login while leaving out the session fields gets the same 1151 as the
		// network failure.
		assertEquals("a missing field", "login:1151", next());
	}

	/**
	 * Builds a reply body as the tests send it: UTF-8 XML, gzip-compressed, then Base64-encoded
	 * bytes. Closing the gzip stream before toByteArray writes its trailer; without the close, the
	 * compressed data would be cut short.
	 */
	private static byte[] encode(String xml) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(xml.getBytes(StandardCharsets.UTF_8));
		gzip.close();
		return Base64.getEncoder().encode(bytes.toByteArray());
	}
}
