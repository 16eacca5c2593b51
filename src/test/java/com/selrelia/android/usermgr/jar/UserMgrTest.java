package com.selrelia.android.usermgr.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import stubs.usermgr.UserMgrServer;

/** The user manager's jobs through UserMgr, as the apps call it, against the user-manager stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserMgrTest {
	private static final String BUSINESS = "shop";
	private final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(10);
	private UserMgr userMgr;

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
	};

	@Before
	public void setUp() throws Exception {
		// The phone is on Wi-Fi (Robolectric's own active network has no type name).
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(wifi);
		UserMgrServer.start();
		userMgr = (UserMgr) UserMgr.getUserMgr(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private String next() throws InterruptedException {
		String answer = answers.poll(20, TimeUnit.SECONDS);
		return answer == null ? "none" : answer;
	}

	@Test
	public void registerLoginSessionAndLogout() throws Exception {
		userMgr.registerUser("alice", "secret", BUSINESS, callback);
		assertEquals("register:0:true", next());

		userMgr.Login("alice", "secret", BUSINESS, callback);
		assertEquals("login:0", next());
		assertTrue(userMgr.isCYUserExisted(RuntimeEnvironment.getApplication()));
		assertEquals("alice", userMgr.getUserInfoFromPrefrence().get("cynickname"));

		assertTrue(userMgr.LoginByCyAccount(BUSINESS, callback));
		assertEquals("session:0", next());

		userMgr.userLogOut(BUSINESS, callback);
		assertEquals("logout:0:true", next());
		assertTrue(!userMgr.isCYUserExisted(RuntimeEnvironment.getApplication()));
	}
}
