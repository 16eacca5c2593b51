/*
 * Publishes a version on the version server, runs checkUpdate and waits for an alert dialog.
 * Publishing 1.0 brings no dialog, while 2.1 brings an offer naming that version whose negative
 * button closes it. The server is started before and stopped after each test.
 */
package com.zenlalio.android.coolplus.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.payother.VersionServer;

/** The update check against the version server's stand-in: a newer version is offered, none else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckTest {
    @Before
    public void startServer() throws Exception {
        VersionServer.start();
    }

    @After
    public void stopServer() {
        VersionServer.stop();
    }

    private static AlertDialog checkUpdate(Activity activity) throws InterruptedException {
        // Clearing the shadow first means a dialog left by an earlier check can't be returned, so
        // null really means no offer.
        ShadowAlertDialog.reset();
        IpayAccountApi.getInstance().init("7", "client", "secret");
        IpayAccountApi.getInstance().checkUpdate(activity);
        // The same five-second poll as elsewhere; when no update is offered nothing ever appears,
        // so that case always waits the full time before returning null.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedAndCanWait() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionServer.publish("7", "1.0", new byte[16]);
        assertNull(checkUpdate(activity));

        VersionServer.publish("7", "2.1", new byte[16]);
        AlertDialog notice = checkUpdate(activity);
        assertEquals("发现新版本2.1", org.robolectric.Shadows.shadowOf(notice).getMessage().toString());
        // Clicking the negative button and idling the looper closes the dialog without taking the
        // update.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());
    }
}
