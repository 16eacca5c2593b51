/*
 * Runs a full login through UserMgrService against a local stub server. It first fakes a connected
 * Wi-Fi network and registers an account on UserMgrServer with an MD5 of its password. It then
 * binds the service and calls login with a callback that pushes each result code into a queue. The
 * service is expected to start LoginActivity, which the test builds from the captured intent,
 * fills in by child position and submits. The last check reads the stored profile back through
 * SurfaceInterface.
 */
package com.zenlalio.android.netusermgr.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrelia.android.usermgr.code.EncryptUtils;
import com.zenlalio.android.netusermgr.activity.LoginActivity;
import com.zenlalio.android.netusermgr.beans.AuthenticRespondBean;
import com.zenlalio.android.netusermgr.beans.LoginRequestBean;
import com.zenlalio.android.netusermgr.operation.SurfaceInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import stubs.server.StubServer;
import stubs.usermgr.UserMgrServer;

/** An app binds the login service, logs in through its login window and hears the result and the user's profile. */
@RunWith(RobolectricTestRunner.class)
public class UserMgrServiceTest {
	@After
	public void tearDown() {
		// Stops the stub server after each test, including a failed one, so the next test can
		// start it again.
		StubServer.stop();
	}

	@Test
	public void loginThroughTheServiceWindow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// ShadowNetworkInfo.newInstance takes no type name, so the field is set directly for code
		// that reads getTypeName.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		// The account holds the password already hashed by EncryptUtils, while the form later
		// types the plain text.
		UserMgrServer.start().addAccount("dora", EncryptUtils.getMD5String("pw"));

		UserMgrService service = Robolectric.buildService(UserMgrService.class).create().get();
		IBinder binder = service.onBind(new Intent("com.zenlalio.android.netusermgr.service"));
		// A capacity of 5 leaves room beyond the two results read here; add would throw
		// IllegalStateException if the queue filled unread.
		final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(5);
		INetUserMgrBinder.Stub.asInterface(binder).login(
				new LoginRequestBean("shop", LoginRequestBean.LoginStyle.TYPE_LOGIN, "1.0", null, 0),
				new INetUserMgrCallback() {
					@Override
					public void actionLoginResult(int result, List<AuthenticRespondBean> authenticInfo) {
						results.add(result);
					}

					@Override
					public IBinder asBinder() {
						return null;
					}
				});

		Intent window = null;
		// Polls for the started login window every 50 ms, up to 200 tries (about ten seconds); if
		// none appears, window stays null and the assertion line throws.
		for (int i = 0; i < 200 && window == null; i++) {
			Thread.sleep(50);
			window = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(LoginActivity.class.getName(), window.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, window).setup().get();
		ViewGroup form = (ViewGroup) login.findViewById(android.R.id.content);
		// The form's first child holds the fields in order: user name at 0, password at 1, and the
		// control clicked to submit at 2.
		ViewGroup fields = (ViewGroup) form.getChildAt(0);
		((EditText) fields.getChildAt(0)).setText("dora");
		((EditText) fields.getChildAt(1)).setText("pw");
		fields.getChildAt(2).performClick();

		// Codes are read in arrival order: 0 for the login first, then 4 once the profile has
		// arrived.
		assertEquals("logged in", 0, next(results));
		assertEquals("the profile came", 4, next(results));
		assertEquals("dora", SurfaceInterface.readUserInfo(app).getmNickName());
	}

	/** The next result, letting the main thread deliver the broadcasts meanwhile. */
	private static int next(BlockingQueue<Integer> results) throws InterruptedException {
		// Up to 400 rounds of 50 ms, about twenty seconds; idling before each poll lets pending
		// main-thread work run. A timeout returns -1, which fails the caller's assertEquals
		// instead of hanging.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Integer result = results.poll();
			if (result != null) {
				return result;
			}
			Thread.sleep(50);
		}
		return -1;
	}
}
