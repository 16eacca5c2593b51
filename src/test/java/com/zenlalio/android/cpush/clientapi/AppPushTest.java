/*
 * Checks the app's push client under Robolectric, starting from the application's own start-up.
 * The push service object held by StandIns records the app's registration and delivers messages as
 * the device service would. A direct message carries its entity inline; an indirect one names a
 * URL, which the client fetches from ShopServer before it notifies. Each test reads the shown
 * notifications through the NotificationManager shadow. After each test, the account kit instance
 * is forgotten and StubServer is stopped.
 */
package com.zenlalio.android.cpush.clientapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenlalio.android.CoolThemeShop.StandIns;

import stubs.server.StubServer;
import stubs.shop.ShopServer;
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
        StubServer.stop();
    }

    @Test
    public void deliveredPushBecomesANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app registers with the device's push service at its start, with its sign
        CpushService service = StandIns.push;
        // Idling the main looper lets the start-up registration run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The registration carries asign 4, the same sign that later deliveries pass.
        assertEquals("{\"asign\":\"4\"}", service.registrations.iterator().next());

        JSONObject entity = new JSONObject().put("pushtype", 3).put("title", "New wallpapers")
                .put("content", "Have a look").put("isgoing", false).put("islarge", false).put("id", "w1")
                .put("pushDisplayType", 1).put("isshow", true);
        // The JSON is nested as strings: entity is stringified inside body, and body inside the
        // app message.
        JSONObject body = new JSONObject().put("isdirect", true).put("entity", entity.toString());
        String appmsg = new JSONObject().put("body", body.toString()).put("msgid", "m1").put("taskid", "t1").toString();
        // deliver must return true for the registered sign 4.
        assertTrue(service.deliver(app, "4", appmsg));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New wallpapers", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The first message sent back is the receipt, whose messageid is the msgid m1 from the
        // delivery.
        JSONObject receipt = new JSONObject(service.sentMessages.get(0));
        assertEquals("action_receive", receipt.getString("action"));
        assertEquals("m1", receipt.getString("messageid"));
    }

    @Test
    public void aPushFetchedFromItsUrlBecomesItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start-up registration runs before the shop server exists.
        shadowOf(Looper.getMainLooper()).idle();
        // the shop serves the push's message at the URL the push names
        Path data = Files.createTempDirectory("shop");
        // The catalog is copied from the project's stubs folder, a path relative to the working
        // directory.
        Files.copy(new File("stubs/shop/catalog.json").toPath(), data.resolve("catalog.json"));
        Files.createDirectories(data.resolve("files"));
        Files.write(data.resolve("files/push.json"), new JSONObject().put("pushtype", 0).put("title", "New themes")
                .put("content", "Have a look").put("isgoing", false).put("islarge", false).put("id", "t1")
                .put("pushDisplayType", 1).put("isshow", true).toString().getBytes("UTF-8"));
        ShopServer.start(data.toFile());
        // With isdirect false, entity is the URL to fetch the message from, not the message
        // itself.
        JSONObject body = new JSONObject().put("isdirect", false).put("entity", "http://shop-server.example/files/push.json");
        assertTrue(StandIns.push.deliver(app, "4", new JSONObject().put("body", body.toString()).toString()));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fetch runs off the test thread, so the test waits up to 10 seconds for the
        // notification.
        StandIns.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New themes", shown.extras.getString(Notification.EXTRA_TITLE));
        // its click carries the fetched message, which the click's receiver reads
        assertTrue(shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("entity").contains("\"pushtype\":0"));
    }
}
