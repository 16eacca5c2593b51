/*
 * Drives the kit's public calls end to end against a local account server that setUp starts for
 * each test. The calls cover screen login, authenticated requests, stored account and session
 * lookup, token refresh, logout, password confirmation, account switching, the game assist float
 * windows and the installed sign-in app. The helpers are used in a fixed order: a kit call starts
 * a screen, started() waits for it and builds it, and the screen helpers fill in fields and click.
 * waitFor polls a condition while idling the main looper, so callbacks posted there can run.
 * Listener results land in Outcome. Calls whose getResult blocks go through inBackground, which
 * runs them on a new thread while the test thread keeps the looper moving.
 */
package com.zalrelor.uac.android.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.auth.Account;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.api.auth.Session;
import com.zalrelor.uac.android.api.comm.AssistActivity;
import com.zalrelor.uac.android.api.comm.AuthenticateActivity;
import com.zalrelor.uac.android.api.comm.LoginActivity;
import com.zalrelor.uac.android.api.comm.OAuth2Activity;
import com.zalrelor.uac.android.api.gameassist.GameAssistContentActivity;
import com.zalrelor.uac.android.api.gameassist.GameAssistWindowManager;
import com.zalrelor.uac.android.api.score.ScoreInfo;
import com.zalrelor.uac.android.api.user.UserInfo;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zenlalio.android.CoolThemeShop.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.account.AccountServer;

/** The kit's jobs as the app calls them through Zalrelor2, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Zalrelor2Test {

    private Application app;
    /**
     * A new server per test, holding only the one user that setUp adds.
     */
    private AccountServer server;
    /**
     * The openId the server gave that user. Token, account, session and page URL checks compare
     * against it.
     */
    private String uid;

    /** What a listener was told. */
    private static class Outcome implements OAuth2.OnAuthListener, Request.OnResponseListener {
        volatile Object result;
        volatile ErrInfo error;
        /**
         * Set by every callback, including onError and onCancel. Tests wait on this flag rather
         * than on result, because an error or a cancel leaves result null.
         */
        volatile boolean ended;

        @Override
        public void onDone(Object result) {
            this.result = result;
            ended = true;
        }

        @Override
        public void onResponse(Object response) {
            // Routes request responses into onDone, so one Outcome can serve as either listener
            // type and the value is always read from result.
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
        // the app's instance that an earlier test's start built holds that test's context
        ReflectionHelpers.<Map<?, ?>>getStaticField(Zalrelor2.class, "coolclouds").clear();
        // Starting the server here, before any kit call, gives each test the same single user,
        // whose id is kept for later assertions.
        server = AccountServer.start();
        // The account name and the mobile are the same number. onLoginScreen types this account,
        // and "secret1" is the only password the helpers treat as correct.
        uid = server.addUser("13800000001", "secret1", "Tester", "13800000001");
        // Clearing the stored login means each test begins signed out, so no test sees a login
        // that an earlier test stored.
        SettingsPersistence.get(app).clearLoginInfo();
        ContextUtils.setContext(app);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The timeout is 20 seconds. Past it, fail ends the test instead of looping forever on a
        // condition that never holds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling the main looper runs what background work posted to it. Without this,
            // listener callbacks and screen updates delivered on the main thread would never run,
            // and every wait would end in the timeout.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next screen the kit starts, created and shown. */
    private <T extends Activity> T started(Class<T> type) throws Exception {
        // A one-element array lets the lambda store the intent, because a lambda may only capture
        // effectively final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls take screens
        // in the order the kit started them.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Checks that the started screen is the expected class before building it. A wrong screen
        // then fails here rather than in a later findViewById.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next[0]).setup().get();
        // the kit's screens have their own title rows, with no action bar over them
        assertNull(screen.getActionBar());
        return screen;
    }

    /** Signs in on the kit's screens: the login screen, then the authorization screen. */
    private Outcome signIn(Zalrelor2 zalrelor2, String password) throws Exception {
        Outcome outcome = new Outcome();
        // Starts the login screen, which onLoginScreen then waits for and fills in.
        zalrelor2.login(app, "", outcome);
        onLoginScreen(password);
        // Only the correct password goes on to the authorization screen and a wait for the
        // listener. With any other password the helper returns after the login screen shows its
        // error, and the outcome may still be unended.
        if ("secret1".equals(password)) {
            authorize();
            waitFor(() -> outcome.ended);
        }
        return outcome;
    }

    /** Types the account and password on the login screen the kit started, and signs in. */
    private LoginActivity onLoginScreen(String password) throws Exception {
        LoginActivity login = started(LoginActivity.class);
        ((EditText) login.findViewById(R.string.coolshow_restore_all_detail)).setText("13800000001");
        ((EditText) login.findViewById(R.string.coolshow_prompt)).setText(password);
        // This click submits the account and password typed above.
        login.findViewById(R.string.coolshow_music).performClick();
        if (!"secret1".equals(password)) {
            TextView error = login.findViewById(R.string.coolshow_second);
            // Waits until the error view has text, because the sign-in attempt answers
            // asynchronously.
            waitFor(() -> error.getText().length() > 0);
            // The expected text is found by resource name at run time. If that name did not exist,
            // getIdentifier would return 0 and getString would throw.
            assertEquals(app.getString(app.getResources().getIdentifier("umgr_rcode_1103", "string", app.getPackageName())),
                    error.getText().toString());
        }
        return login;
    }

    /** Allows the app on the authorization screen the kit started. */
    private void authorize() throws Exception {
        OAuth2Activity auth = started(OAuth2Activity.class);
        TextView appName = auth.findViewById(R.string.coolshow_no_introduction);
        // Waits until the app name view shows the appId extra the screen was started with, so the
        // allow click below is not made before the screen has filled in.
        waitFor(() -> appName.getText().toString().equals(auth.getIntent().getStringExtra("appId")));
        auth.findViewById(R.string.coolshow_dynamic_wallpaper).performClick();
    }

    /** Types the password in the kit's password dialog and confirms. */
    private void confirmPassword(String password) throws Exception {
        started(AuthenticateActivity.class);
        // The password dialog is taken as the most recently shown dialog once the
        // AuthenticateActivity is up.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.string.coolshow_font_setted)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loginOnTheScreensGivesTheUsersToken() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "YOUR_APP_ID", "YOUR_APP_SECRET");
        // A completed screen login hands the listener a Bundle of token fields.
        Bundle token = (Bundle) signIn(zalrelor2, "secret1").result;
        assertEquals(uid, token.getString("openId"));
        assertEquals("wap", token.getString("loginType"));
        assertNotNull(token.getString("accessToken"));
        // The expiry is in epoch milliseconds and must be in the future right after login.
        assertTrue(token.getLong("expireTimeMillis") > System.currentTimeMillis());
    }

    @Test
    public void wrongPasswordShowsItsPromptAndStoresNoLogin() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-wrong-password", "secret");
        Outcome outcome = signIn(zalrelor2, "wrong-password");
        // With a wrong password the login screen stays open, so the listener is never called and
        // the outcome stays unended.
        assertTrue(!outcome.ended);
        assertNull(SettingsPersistence.get(app).getLoginInfo());
    }

    @Test
    public void userInfoRequestAnswersWithTheSignedInUser() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-user-info", "secret");
        signIn(zalrelor2, "secret1");
        Outcome outcome = new Outcome();
        // The call's return value is checked at once. The user data itself arrives later through
        // the listener's onResponse.
        assertEquals(0, zalrelor2.requestAsync("GET", "/UserManage/get_user_info", null, outcome));
        waitFor(() -> outcome.ended);
        Bundle info = (Bundle) outcome.result;
        assertEquals("Tester", info.getString("nickname"));
        assertEquals("13800000001", info.getString("mobile"));
        // addUser set no head icon, so that key is absent from the answer.
        assertNull(info.getString("headIconUrl"));
    }

    @Test
    public void defaultAccountWithoutStoredLoginIsNull() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-no-login", "secret");
        Outcome outcome = new Outcome();
        Object account = Zalrelor2Test.inBackground(() -> zalrelor2.getDefaultAccount(app, outcome).getResult());
        assertNull(account);
        // With no stored login, the result is null and the listener is told error 1107.
        assertEquals(1107, outcome.error.getError());
    }

    @Test
    public void defaultAccountAfterLoginIsTheStoredOne() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-default-account", "secret");
        signIn(zalrelor2, "secret1");
        // A null listener is accepted here. The account comes only from the blocking getResult.
        Account account = (Account) inBackground(() -> zalrelor2.getDefaultAccount(app, null).getResult());
        assertEquals("13800000001", account.getAccount());
        assertEquals(uid, account.getOpenId());
    }

    @Test
    public void loginAgainChecksAValidTokenAndRefreshesAnExpiredOne() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-login-again", "secret");
        String first = ((Bundle) signIn(zalrelor2, "secret1").result).getString("accessToken");
        // A second login while the token is still valid returns the same access token.
        Bundle again = (Bundle) inBackground(() -> zalrelor2.login(app, "", null).getResult());
        assertEquals(first, again.getString("accessToken"));
        // An expiry of 0, the epoch, makes the held token expired, so the next login must return a
        // different access token. The final check shows neither call started a screen.
        zalrelor2.getToken().setExpireTimeMillis(0);
        Bundle refreshed = (Bundle) inBackground(() -> zalrelor2.login(app, "", null).getResult());
        assertNotNull(refreshed.getString("accessToken"));
        assertTrue(!first.equals(refreshed.getString("accessToken")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void requestWithAnExpiredTokenReportsTheServersError() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-expired-request", "secret");
        // A token lifetime of 1, followed by the 5 ms sleep below, leaves the signed-in token
        // lapsed by the time the request is sent.
        server.setTokenLifetime(1);
        signIn(zalrelor2, "secret1");
        Thread.sleep(5);
        Outcome outcome = new Outcome();
        zalrelor2.requestAsync("GET", "/UserManage/get_user_info", null, outcome);
        waitFor(() -> outcome.ended);
        // The server's rejection reaches the listener as error 1147.
        assertEquals(1147, outcome.error.getError());
    }

    @Test
    public void logoutForgetsTheTokenAndKeepsTheStoredLogin() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-logout", "secret");
        signIn(zalrelor2, "secret1");
        // getResult is 0 here, and afterwards only the in-memory access token is gone; the stored
        // login still carries the user's uid.
        assertEquals(0, inBackground(() -> zalrelor2.logout(app, null).getResult()));
        assertNull(zalrelor2.getToken().getAccessToken());
        assertEquals(uid, SettingsPersistence.get(app).getLoginInfo().getUid());
    }

    @Test
    public void showUserInfoOpensTheAccountPageAndEndsWhenLeft() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-show-user", "secret");
        signIn(zalrelor2, "secret1");
        Outcome outcome = new Outcome();
        Object[] code = new Object[1];
        // getResult on showUserInfo blocks until the page is left, so it runs on its own thread
        // and writes code[0], while the test thread drives the page.
        new Thread(() -> code[0] = zalrelor2.showUserInfo(app).getResult()).start();
        AssistActivity page = started(AssistActivity.class);
        // The web page loaded for the account must carry the signed-in user's openid in its URL.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.string.coolshow_lockscreen_title)).getLastLoadedUrl()
                .contains("openid=" + uid));
        // Leaving the page ends the blocking call, which then yields -1.
        page.findViewById(R.string.coolshow_wallpaper_lantern_select).performClick();
        waitFor(() -> code[0] != null);
        assertEquals(-1, code[0]);
    }

    @Test
    public void callbackCodeIsReadPastAnErrorCode() {
        // The parameter name "errorcode" also ends in "code". The lookup must return the value of
        // the parameter named exactly "code", which is "abc", not the "0" of the first parameter.
        assertEquals("abc", new AssistActivity().getString("http://cb.example/done?errorcode=0&code=abc", "code"));
    }

    @Test
    public void userAndScoreInfoOfTheSignedInUser() throws Exception {
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-user-score", "secret");
        signIn(zalrelor2, "secret1");
        Bundle[] info = new Bundle[1];
        // The score starts at -1, so the wait below can tell a delivered score of 0 from no answer
        // yet.
        int[] score = {-1};
        zalrelor2.createUserInfo().getBasicUserInfo(new UserInfo.OnUserInfoListener() {
            @Override
            public void onResult(Bundle userInfo) {
                info[0] = userInfo;
            }

            @Override
            public void onError(ErrInfo error) {
                fail(error.toString());
            }
        });
        zalrelor2.createScoreInfo().getTotalScore(new ScoreInfo.OnTotalScoreListener() {
            @Override
            public void onResult(int totalScore) {
                score[0] = totalScore;
            }

            @Override
            public void onError(ErrInfo error) {
                fail(error.toString());
            }
        });
        // Both listeners answer independently, so the wait holds until each has delivered.
        waitFor(() -> info[0] != null && score[0] >= 0);
        assertEquals("Tester", info[0].getString("nickname"));
        assertEquals(0, score[0]);
    }

    @Test
    public void authCodeSessionAndLoginStateOfTheStoredLogin() throws Exception {
        CoolOAuth2 oauth = new CoolOAuth2(app, "app-auth-code", "secret");
        // Before any sign-in, isSystemLogin reports false.
        assertEquals(false, inBackground(() -> oauth.isSystemLogin(app, null, null).getResult()));
        signIn(oauth);
        assertNotNull(inBackground(() -> oauth.getAuthCode(app, "", null, null).getResult()));
        assertEquals(true, inBackground(() -> oauth.isSystemLogin(app, null, null).getResult()));
        Session session = (Session) inBackground(() -> oauth.getDefaultSession(app, null, null).getResult());
        assertEquals(uid, session.getUid());
        // The session's id is the RTKT value of the stored login.
        assertEquals(SettingsPersistence.get(app).getLoginInfo().getRTKT(), session.getSid());
    }

    @Test
    public void staleSessionAsksForThePasswordAgain() throws Exception {
        CoolOAuth2 oauth = new CoolOAuth2(app, "app-stale-session", "secret");
        signIn(oauth);
        // Overwriting the stored login with an unknown session value makes getAuthCode ask for the
        // password. Once the password is confirmed, the stored session value is replaced.
        SettingsPersistence.get(app).putLoginInfo(new LoginInfo("13800000001", "secret1", uid, "expired-session"));
        Outcome outcome = new Outcome();
        oauth.getAuthCode(app, "", null, outcome);
        confirmPassword("secret1");
        waitFor(() -> outcome.ended);
        assertNotNull(outcome.result);
        assertTrue(!"expired-session".equals(SettingsPersistence.get(app).getLoginInfo().getRTKT()));
    }

    @Test
    public void switchAccountSignsOutOnThePasswordAndSignsInAgain() throws Exception {
        CoolOAuth2 oauth = new CoolOAuth2(app, "app-switch", "secret");
        signIn(oauth);
        // The session value before the switch. It must differ once the switch signs in again.
        String sid = SettingsPersistence.get(app).getLoginInfo().getRTKT();
        Outcome outcome = new Outcome();
        // The switch goes through three steps: a password confirmation, then the login screen,
        // then the result.
        oauth.getAuthCodeBySwitchAccount(app, "13800000001", "", null, outcome);
        confirmPassword("secret1");
        onLoginScreen("secret1");
        waitFor(() -> outcome.ended);
        assertNotNull(outcome.result);
        assertTrue(!sid.equals(SettingsPersistence.get(app).getLoginInfo().getRTKT()));
    }

    @Test
    public void gameAssistShowsItsFloatWindowsFromTheAssets() throws Exception {
        CoolOAuth2 oauth = new CoolOAuth2(app, "5000001", "secret");
        // The assist flag is set before the windows are created.
        oauth.getGameAssistApi().setIsShowAssist(true);
        GameAssistWindowManager windows = new GameAssistWindowManager(app, oauth, "5000001", "secret");
        windows.createSmallWindow();
        windows.createBigWindow();
        assertTrue(windows.isBigWindowShowing());
        List<View> shown = WindowManagerGlobal.getInstance().getWindowViews();
        // The last view added is taken as the big window, and the one before it as the small
        // window, matching the order in which they were created.
        View big = shown.get(shown.size() - 1);
        assertEquals("Forum", ((TextView) big.findViewById(R.string.coolshow_screen_can_cyc_switch)).getText().toString());
        assertNotNull(shown.get(shown.size() - 2).findViewById(R.string.coolshow_wallpaper_auto_changed_text));
        oauth.getGameAssistApi().onPause();
    }

    @Test
    public void gameAssistChangesThePasswordFromItsFloatWindow() throws Exception {
        CoolOAuth2 oauth = new CoolOAuth2(app, "5000002", "secret");
        signIn(oauth);
        GameAssistWindowManager windows = new GameAssistWindowManager(app, oauth, "5000002", "secret");
        windows.createSmallWindow();
        windows.createBigWindow();
        List<View> shown = WindowManagerGlobal.getInstance().getWindowViews();
        View big = shown.get(shown.size() - 1);
        // The click is repeated on each poll until an activity start is queued.
        // peekNextStartedActivity leaves the intent in place, so started() below can still take
        // it.
        waitFor(() -> {
            big.findViewById(R.string.coolshow_show_date_and_time).performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        GameAssistContentActivity content = started(GameAssistContentActivity.class);
        ((EditText) content.findViewById(R.string.coolshow_use)).setText("secret1");
        ((EditText) content.findViewById(R.string.coolshow_sprite_lockscreen_switch)).setText("secret2");
        content.findViewById(R.string.coolshow_unlock_vibrate).performClick();
        // The screen finishing marks the end of the change. By then the stored login must hold the
        // new password.
        waitFor(content::isFinishing);
        assertEquals("secret2", SettingsPersistence.get(app).getLoginInfo().getPwd());
    }

    @Test
    public void gameSignsInWithALightlyRegisteredTemporaryAccount() throws Exception {
        CoolOAuth2 oauth = new CoolOAuth2(app, "5000003", "secret");
        Outcome outcome = new Outcome();
        oauth.getAuthCode(app, "", null, outcome);
        LoginActivity login = started(LoginActivity.class);
        // This control, not the sign-in button, signs in with a temporary account. The stored user
        // name afterwards starts with "CT".
        login.findViewById(R.string.coolshow_record).performClick();
        authorize();
        waitFor(() -> outcome.ended);
        assertNotNull(outcome.result);
        assertTrue(SettingsPersistence.get(app).getLoginInfo().getUser().startsWith("CT"));
    }

    @Test
    public void installedSignInAppTakesTheRequestAndFailsWhenItCannotBeBound() throws Exception {
        PackageInfo sso = new PackageInfo();
        sso.packageName = "com.zalrelor.uac.android";
        // A package with this name and version code is registered as installed, so login takes
        // that path. It cannot bind, so the result is null, the error is 4003, and no screen is
        // started.
        sso.versionCode = 15;
        shadowOf(app.getPackageManager()).installPackage(sso);
        Zalrelor2 zalrelor2 = Zalrelor2.createInstance(app, "app-sso", "secret");
        Outcome outcome = new Outcome();
        assertNull(inBackground(() -> zalrelor2.login(app, "", outcome).getResult()));
        assertEquals(4003, outcome.error.getError());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refreshTokenGivesANewAccessToken() throws Exception {
        CoolOAuth2 oauth = new CoolOAuth2(app, "app-refresh", "secret");
        Outcome outcome = new Outcome();
        oauth.login(app, "", null, outcome);
        onLoginScreen("secret1");
        authorize();
        waitFor(() -> outcome.ended);
        String first = oauth.getToken().getAccessToken();
        // refreshToken returns the same openId with a different access token.
        Bundle refreshed = (Bundle) inBackground(() -> oauth.refreshToken(app, null, null).getResult());
        assertEquals(uid, refreshed.getString("openId"));
        assertTrue(!first.equals(refreshed.getString("accessToken")));
    }

    /** Signs in on the screens for an auth code, as a CoolOAuth2 caller does. */
    private void signIn(CoolOAuth2 oauth) throws Exception {
        Outcome outcome = new Outcome();
        // Here the sign-in goes through getAuthCode rather than login, and the listener is waited
        // on only after the login and authorization screens are done.
        oauth.getAuthCode(app, "", null, outcome);
        onLoginScreen("secret1");
        authorize();
        waitFor(() -> outcome.ended);
    }

    /** getResult blocks, and may not run on the main thread. */
    private static Object inBackground(Callable<Object> call) throws Exception {
        // One-element arrays carry the result and the finished flag out of the worker thread's
        // lambda.
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        Thread thread = new Thread(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                // A failing call ends the worker thread without setting done, so waitFor then
                // fails the test at its 20-second timeout rather than rethrowing the cause.
                throw new IllegalStateException(e);
            }
            done[0] = true;
        });
        thread.start();
        // The test thread waits through waitFor, which keeps idling the main looper, so any
        // main-thread work the blocking call depends on can still run.
        waitFor(() -> done[0]);
        return result[0];
    }
}
