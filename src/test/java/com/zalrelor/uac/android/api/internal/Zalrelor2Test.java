package com.zalrelor.uac.android.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.auth.Account;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.comm.LoginActivity;
import com.zalrelor.uac.android.api.comm.OAuth2Activity;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zenlalio.android.CoolThemeShop.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.account.AccountServer;

/** The kit's jobs as the app calls them through Zalrelor2, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Zalrelor2Test {

    private Application app;
    private AccountServer server;
    private String uid;

    /** What a listener was told. */
    private static class Outcome implements OAuth2.OnAuthListener, Request.OnResponseListener {
        volatile Object result;
        volatile ErrInfo error;
        volatile boolean ended;

        @Override
        public void onDone(Object result) {
            this.result = result;
            ended = true;
        }

        @Override
        public void onResponse(Object response) {
            onDone(response);
        }

        @Override
        public void onError(ErrInfo error) {
            this.error = error;
            ended = true;
        }

        @Override
        public void onCancel() {
            ended = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AccountServer.start();
        uid = server.addUser("13800000001", "secret1", "Tester", "13800000001");
        SettingsPersistence.get(app).clearLoginInfo();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next screen the kit starts, created and shown. */
    private <T extends Activity> T started(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Signs in on the kit's screens: the login screen, then the authorization screen. */
    private Outcome signIn(Zalrelor2 zalrelor2, String password) throws Exception {
        Outcome outcome = new Outcome();
        zalrelor2.login(app, "", outcome);
        LoginActivity login = started(LoginActivity.class);
        ((EditText) login.findViewById(R.string.coolshow_restore_all_detail)).setText("13800000001");
        ((EditText) login.findViewById(R.string.coolshow_prompt)).setText(password);
        login.findViewById(R.string.coolshow_music).performClick();
        if ("secret1".equals(password)) {
            OAuth2Activity auth = started(OAuth2Activity.class);
            TextView appName = auth.findViewById(R.string.coolshow_no_introduction);
            waitFor(() -> appName.getText().length() > 0);
            auth.findViewById(R.string.coolshow_dynamic_wallpaper).performClick();
            waitFor(() -> outcome.ended);
        } else {
            TextView error = login.findViewById(R.string.coolshow_second);
            waitFor(() -> error.getText().length() > 0);
            assertEquals(app.getString(app.getResources().getIdentifier("umgr_rcode_1103", "string", app.getPackageName())),
                    error.getText().toString());
        }
        return outcome;
    }

    @Test
    public void loginOnTheScreensGivesTheUsersToken() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "YOUR_APP_ID", "YOUR_APP_SECRET");
        Bundle token = (Bundle) signIn(zalrelor2, "secret1").result;
        assertEquals(uid, token.getString("openId"));
        assertEquals("wap", token.getString("loginType"));
        assertNotNull(token.getString("accessToken"));
        assertTrue(token.getLong("expireTimeMillis") > System.currentTimeMillis());
    }

    @Test
    public void wrongPasswordShowsItsPromptAndStoresNoLogin() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-wrong-password", "secret");
        Outcome outcome = signIn(zalrelor2, "wrong-password");
        assertTrue(!outcome.ended);
        assertNull(SettingsPersistence.get(app).getLoginInfo());
    }

    @Test
    public void userInfoRequestAnswersWithTheSignedInUser() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-user-info", "secret");
        signIn(zalrelor2, "secret1");
        Outcome outcome = new Outcome();
        assertEquals(0, zalrelor2.requestAsync("GET", "/UserManage/get_user_info", null, outcome));
        waitFor(() -> outcome.ended);
        Bundle info = (Bundle) outcome.result;
        assertEquals("Tester", info.getString("nickname"));
        assertEquals("13800000001", info.getString("mobile"));
        assertNull(info.getString("headIconUrl"));
    }

    @Test
    public void defaultAccountWithoutStoredLoginIsNull() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-no-login", "secret");
        Outcome outcome = new Outcome();
        Object account = Zalrelor2Test.inBackground(() -> zalrelor2.getDefaultAccount(app, outcome).getResult());
        assertNull(account);
        assertEquals(1107, outcome.error.getError());
    }

    @Test
    public void defaultAccountAfterLoginIsTheStoredOne() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-default-account", "secret");
        signIn(zalrelor2, "secret1");
        Account account = (Account) inBackground(() -> zalrelor2.getDefaultAccount(app, null).getResult());
        assertEquals("13800000001", account.getAccount());
        assertEquals(uid, account.getOpenId());
    }

    /** getResult blocks, and may not run on the main thread. */
    private static Object inBackground(Callable<Object> call) throws Exception {
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        Thread thread = new Thread(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            done[0] = true;
        });
        thread.start();
        waitFor(() -> done[0]);
        return result[0];
    }
}
