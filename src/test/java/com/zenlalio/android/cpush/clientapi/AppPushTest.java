package com.zenlalio.android.cpush.clientapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenlalio.android.CoolThemeShop.StandIns;

import stubs.uilib.CpushService;

/**
 * The app's push client (PushManager, set up at the app's start): it registers with the push
 * service, and a message the service delivers becomes a notification whose receipt goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPushTest {

    @After
    public void forget() {
        // The app's start makes the account kit's instance, which outlives the test.
        StandIns.forgetAccountKit();
    }

    @Test
    public void deliveredPushBecomesANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app registers with the device's push service at its start, with its sign
        CpushService service = StandIns.push;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"asign\":\"4\"}", service.registrations.iterator().next());

        JSONObject entity = new JSONObject().put("pushtype", 3).put("title", "New wallpapers")
                .put("content", "Have a look").put("isgoing", false).put("islarge", false).put("id", "w1")
                .put("pushDisplayType", 1).put("isshow", true);
        JSONObject body = new JSONObject().put("isdirect", true).put("entity", entity.toString());
        String appmsg = new JSONObject().put("body", body.toString()).put("msgid", "m1").put("taskid", "t1").toString();
        assertTrue(service.deliver(app, "4", appmsg));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New wallpapers", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        JSONObject receipt = new JSONObject(service.sentMessages.get(0));
        assertEquals("action_receive", receipt.getString("action"));
        assertEquals("m1", receipt.getString("messageid"));
    }
}
