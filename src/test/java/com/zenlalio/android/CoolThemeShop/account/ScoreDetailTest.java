package com.zenlalio.android.CoolThemeShop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.jar.UserMgr;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.zenlalio.android.CoolThemeShop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import stubs.usermgr.UserMgrServer;

/** The score screen of the shop's account: it shows the score and logs the user out of the user manager. */
@RunWith(RobolectricTestRunner.class)
public class ScoreDetailTest {
	private Application app;
	private UserMgr userMgr;

	/** A user signed in with the user manager, on Wi-Fi; the account helpers start anew. */
	@Before
	public void signIn() throws Exception {
		ReflectionHelpers.setStaticField(ZalreLorHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(ScoreManager.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		UserMgrServer.start().addAccount("uma", EncryptUtils.getMD5String("pw"));
		userMgr = (UserMgr) UserMgr.getUserMgr(app);
		final CountDownLatch loggedIn = new CountDownLatch(2);
		UserMgrCallback callback = new UserMgrCallback() {
			@Override
			public void actionKyhLogin(String cmd) {
				loggedIn.countDown();
			}

			@Override
			public void actionChangeUserScoreInfoResult(String cmd, String title, String score, String total, boolean ret) {
				loggedIn.countDown();
			}
		};
		userMgr.Login("uma", "pw", "shop", callback);
		for (int i = 0; i < 400 && userMgr.getUserInfoFromPrefrence() == null; i++) {
			Thread.sleep(50);
		}
		// The server holds a score for the user: a shared item's points.
		userMgr.changeUserScoreInfo("0", "share", userMgr.getUserInfoFromPrefrence().get("serverid"), "shop", callback);
		loggedIn.await(20, TimeUnit.SECONDS);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void syncsTheLoginStateAtStart() throws Exception {
		ZalreLorHelper helper = ZalreLorHelper.getInstance(app);
		for (int i = 0; i < 200 && helper.getState() == ZalreLorHelper.STATE_CHECKING; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The device's account provider answers the user manager's login: the shop's account is logged in.
		assertEquals(ZalreLorHelper.STATE_LOGINTED, helper.getState());
		assertEquals("uma", helper.getZalreLorInfo().userId);
	}

	@Test
	public void showsTheScoreAndLogsOut() throws Exception {
		ScoreDetail screen = Robolectric.buildActivity(ScoreDetail.class).setup().get();
		// The screen starts the shop's login sync and shows the score the server answers.
		TextView score = screen.findViewById(R.id.score);
		for (int i = 0; i < 200 && !score.getText().toString().equals("10"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("10", score.getText().toString());
		screen.findViewById(R.id.quit_login).performClick();
		for (int i = 0; i < 400 && (!screen.isFinishing() || userMgr.isCYUserExisted(app)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(true, screen.isFinishing());
		assertFalse(userMgr.isCYUserExisted(app));
	}
}
