/*
 * Covers three push paths. A theme message is parsed into a ThemeData entry and shown as a
 * PushNotification, whose title, text and click intent are then read back from Robolectric's
 * NotificationManager shadow and cancelled. A ring push is handed to UserThemeReceiver as a
 * notification click and checked through the download service it starts. Finally, both parsers are
 * given messages that lack the list they look for. Each test creates its own ShopDevice.
 */
package com.zenlalio.android.CoolThemeShop.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.zenlalio.android.CoolThemeShop.ShopDevice;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A pushed theme: its message parsed, and its notification shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushTest {
    /**
     * A message holding one theme under "themes"; of its fields only the id 107 and the name
     * "Mint" are checked below.
     */
    private static final String MESSAGE = "{\"themes\":[{\"id\":107,\"size\":1024,\"name\":\"Mint\",\"author\":\"Theme Studio\","
            + "\"description\":\"d\",\"them_file_url\":\"http://shop-server.example/files/themes/mint.theme\","
            + "\"main_prev_url\":\"http://shop-server.example/files/previews/mint.png\",\"download_times\":3,\"intro\":\"i\","
            + "\"version\":\"1.0\",\"star_level\":\"4\",\"cpid\":7,\"channel\":1,\"prev_img_num\":0,\"isCharge\":false}]}";

    @Test
    public void aPushedThemeIsShownAsItsNotification() throws Exception {
        ShopDevice device = new ShopDevice();
        // The parser takes the whole message object, not the inner "themes" array.
        ThemeData.ThemeEntry theme = PushJsonParser.parseThemeEntry(new JSONObject(MESSAGE));
        assertEquals(107, theme.getId());

        // 100 is the id passed here and also the id looked up in the shadow and cancelled below,
        // so all three must stay equal.
        PushNotification notification = new PushNotification(100);
        notification.setSmallIcon(com.zenlalio.android.CoolThemeShop.R.drawable.coolshow_push);
        notification.setContentTitle("New theme");
        notification.setContentText(theme.getName());
        notification.setAutoCancel(true);
        // An explicit mutability flag is required for PendingIntents on recent API levels.
        PendingIntent open = PendingIntent.getBroadcast(device.app, 0,
                new Intent("com.zenlalio.android.NOTIFICATION_CLICK_INTENT"), PendingIntent.FLAG_IMMUTABLE);
        notification.showWithIntent(device.app, open);

        NotificationManager manager = device.app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(100);
        assertEquals("New theme", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mint", shown.extras.getString(Notification.EXTRA_TEXT));
        // Equal PendingIntents refer to the same token, so this confirms showWithIntent attached
        // the intent it was given.
        assertEquals(open, shown.contentIntent);
        notification.cancel(device.app, 100);
        // After cancel, the shadow holds nothing under id 100.
        assertNull(shadowOf(manager).getNotification(100));
    }

    @Test
    public void aClickedRingPushDownloadsTheRingFromItsUrl() throws Exception {
        ShopDevice device = new ShopDevice();
        device.downloads();
        // as PushManager.init makes it
        org.robolectric.util.ReflectionHelpers.setField(com.zenlalio.android.CoolThemeShop.app.PushManager.getInstance(), "resourceIds", new java.util.HashSet<String>());
        // Push type 4 with a one-element "ring" array; "url" and "fname" differ, which is what
        // lets the checks below tell where each one ended up.
        String ring = "{\"pushtype\":4,\"isorder\":false,\"ring\":[{\"id\":501,\"fname\":\"chime.ogg\",\"size\":10,"
                + "\"url\":\"http://shop-server.example/files/rings/chime.ogg\",\"download_times\":0,\"isCharge\":false,\"cpid\":\"7\",\"channel\":1}]}";
        // The receiver is called directly with the click action; "message" carries an empty appmsg
        // and "entity" carries the ring payload.
        new com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver().onReceive(device.app,
                new Intent("com.zenlalio.android.NOTIFICATION_CLICK_INTENT").putExtra("message", "{\"appmsg\":\"{}\"}").putExtra("entity", ring));
        // the download thread fetches the entry's file name as its URL
        com.zenlalio.android.CoolThemeShop.download.DownloadEntry entry = (com.zenlalio.android.CoolThemeShop.download.DownloadEntry)
                shadowOf(device.app).getNextStartedService().getSerializableExtra("download_entry");
        assertEquals("http://shop-server.example/files/rings/chime.ogg", entry.getFileName());
        // and saves it under the ring's file name, as the other ring entries do
        assertTrue(entry.getTempPath(), entry.getTempPath().endsWith("/chime.ogg.tmp"));
    }

    @Test
    public void aMessageWithoutItsListGivesNothing() throws Exception {
        // A message with no "themes" key and one with an empty "wallpapers" array both give null.
        assertNull(PushJsonParser.parseThemeEntry(new JSONObject("{\"wallpapers\":[]}")));
        assertNull(PushJsonParser.parseWallpaperEntry(new JSONObject("{\"wallpapers\":[]}")));
    }
}
