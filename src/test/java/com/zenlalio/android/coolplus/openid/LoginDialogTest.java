/*
 * Drives the openid dialogs opened by IpayAccountApi through their views: registering then signing
 * in, a refused password, an unreachable server, and the forgotten-password path. A further test
 * checks the contrast of the drawn dialog title. The account and version servers start before each
 * test and are stopped once after the class, while the unreachable-server test stops the stub
 * server itself. Each login callback appends "code name" to signedIn, and waitFor idles the main
 * looper so results posted from network work are delivered.
 */
package com.zenlalio.android.coolplus.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalio.android.coolplus.openid.ui.Bind_sure_dialog;
import com.zenlalio.android.coolplus.openid.ui.Pay_login_dlg;
import com.zenlalio.android.coolplus.openid.ui.Pay_register_dlg;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.payother.AccountServer;
import stubs.payother.VersionServer;
import stubs.server.StubServer;

/**
 * The openid login dialog against the account server's stand-in, as a person uses it. The server
 * signs the account in; caching it then needs the native litedes library, which is not here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDialogTest {
    /**
     * An instance field, and JUnit makes a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> signedIn = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        AccountServer.start();
        VersionServer.start();
    }

    /**
     * Stopping runs once after all tests, while starting runs before each one.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        VersionServer.stop();
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, and returns quietly if time runs out, so
     * the caller's next assertion is what fails. An exception thrown by a task run during idling
     * comes out of this method; that is how LinkageError reaches assertThrows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void type(Dialog dialog, int id, String text) {
        EditText field = dialog.findViewById(id);
        // A touch-down goes to the field before its text is set, like the tap a person makes
        // before typing.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.setText(text);
    }

    @Test
    public void registerThenSignInWithAPassword() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpayAccountApi api = IpayAccountApi.getInstance();
        api.init("7", "client", "secret");
        // The notice is published under the same app id given to init; the dialog shows it with a
        // prefix added.
        VersionServer.publishNotice("7", "新用户注册送积分");

        api.login(activity, (code, name, uid) -> signedIn.add(code + " " + name));
        Dialog login = ShadowDialog.getLatestDialog();
        TextView notice = login.findViewById(Pay_login_dlg.ID_NOTICE);
        // The notice arrives after the dialog opens, so the test waits for its text.
        waitFor(() -> notice.getText().toString().contains("积分"));
        assertEquals("温馨提示：新用户注册送积分", notice.getText().toString());
        login.findViewById(Pay_login_dlg.ID_REGITSER).performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        type(register, Pay_register_dlg.ID_USER_NAME, "alice");
        type(register, Pay_register_dlg.ID_USER_PWD, "secret1");
        register.findViewById(Pay_register_dlg.ID_REGISTER).performClick();
        // The callback has already recorded its result when LinkageError is thrown, so the entry
        // checked next is there even though the wait itself failed.
        assertThrows(LinkageError.class, () -> waitFor(() -> !signedIn.isEmpty()));
        assertEquals("34950 alice", signedIn.get(0));
        assertFalse(register.isShowing());
        assertFalse(login.isShowing());

        // A wrong password is refused: the dialog stays and says why.
        api.login(activity, (code, name, uid) -> signedIn.add(code + " " + name));
        login = ShadowDialog.getLatestDialog();
        type(login, Pay_login_dlg.ID_USER_NAME, "alice");
        type(login, Pay_login_dlg.ID_USER_PWD, "wrong");
        login.findViewById(Pay_login_dlg.ID_LOGIN).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        // The count is still 1, so the refused attempt reported nothing to the callback.
        assertEquals(1, signedIn.size());

        // The same dialog stays open; only the password is retyped because the name field still
        // holds "alice".
        type(login, Pay_login_dlg.ID_USER_PWD, "secret1");
        login.findViewById(Pay_login_dlg.ID_LOGIN).performClick();
        assertThrows(LinkageError.class, () -> waitFor(() -> signedIn.size() > 1));
        assertEquals("34950 alice", signedIn.get(1));
        assertFalse(login.isShowing());
    }

    @Test
    public void unreachableServerLeavesTheDialogOpenAndSaysSo() throws Exception {
        // With the stub server stopped nothing answers the request, and the toast carries a
        // bracketed code instead of a server message.
        StubServer.stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpayAccountApi.getInstance().login(activity, (code, name, uid) -> signedIn.add(code + " " + name));
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, Pay_login_dlg.ID_USER_NAME, "bob");
        type(login, Pay_login_dlg.ID_USER_PWD, "secret2");
        login.findViewById(Pay_login_dlg.ID_LOGIN).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("系统繁忙，请稍后再试![-111]", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        assertTrue(signedIn.isEmpty());
    }

    @Test
    public void forgottenPasswordOfAnUnknownAccountOffersTheHotline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpayAccountApi.getInstance().login(activity, (code, name, uid) -> signedIn.add(code + " " + name));
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(Pay_login_dlg.ID_FORGET_PWD).performClick();
        Dialog askName = ShadowDialog.getLatestDialog();
        type(askName, Bind_sure_dialog.ID_USER_NAME_EIDT, "nobody");
        askName.findViewById(Bind_sure_dialog.ID_SURE_BTN).performClick();
        // Waits until some dialog other than the name prompt becomes the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != askName);
        assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
        TextView noBind = ShadowDialog.getLatestDialog().findViewById(1927);
        assertEquals("nobody未绑定手机号码", noBind.getText().toString());
    }

    /** The dialog's title "提示" reads: its text stands out from the bar behind it as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleStandsOutFromItsBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpayAccountApi.getInstance().login(activity, (code, name, uid) -> signedIn.add(code + " " + name));
        // Idling lets the dialog's pending layout run, so the decor view has a size to draw into.
        ShadowLooper.idleMainLooper();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView title = root.findViewById(UiUtils.getId("t_title"));
        assertEquals("提示", title.getText().toString());
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // the bar beside the text, at the title's right end
        int bar = drawn.getPixel(at[0] + title.getWidth() - 2, at[1] + title.getHeight() / 2);
        // 4.5:1 is the WCAG minimum contrast ratio for normal-size text.
        assertTrue(contrast(bar, title.getCurrentTextColor()) >= 4.5);
    }

    /**
     * WCAG contrast ratio: (lighter luminance + 0.05) / (darker + 0.05). OR-ing in 0xff000000
     * makes both colours fully opaque before measuring; for example, black against white gives
     * 1.05 / 0.05 = 21.
     */
    private static double contrast(int a, int b) {
        double la = Color.luminance(a | 0xff000000) + 0.05;
        double lb = Color.luminance(b | 0xff000000) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }
}
