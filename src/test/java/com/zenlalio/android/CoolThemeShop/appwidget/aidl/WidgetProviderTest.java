/*
 * Binds to WidgetProvider the way a home screen widget would and checks what its binder delivers
 * from the shop's server. The test calls a start method on the binder, then polls the app's sent
 * broadcasts with lastBroadcast until the matching success action is the newest one, and reads the
 * data from its extras. The server is stopped after each test.
 */
package com.zenlalio.android.CoolThemeShop.appwidget.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenlalio.android.CoolThemeShop.ShopDevice;
import com.zenlalio.android.CoolThemeShop.cache.ConfigStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.StubServer;

/** The home screen widget's binder: wallpapers from the shop's server, handed over as a broadcast and a list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetProviderTest {
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls at most 200 times, 20 ms apart, which is about 4 seconds. Each round idles the main
     * looper so posted work can send its broadcast, and only the newest broadcast's action is
     * compared.
     */
    private Intent lastBroadcast(ShopDevice device, String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(device.app).getBroadcastIntents();
            if (!sent.isEmpty() && action.equals(sent.get(sent.size() - 1).getAction())) {
                return sent.get(sent.size() - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void theWidgetGetsTwoWallpapers() throws Exception {
        ShopDevice device = new ShopDevice();
        device.startServer();
        WidgetProvider service = Robolectric.buildService(WidgetProvider.class).create().get();
        // An Intent with any other action gets no binder; only the provider's bind action returns
        // one.
        assertNull(service.onBind(new Intent("other")));
        IWidgetProvider binder = (IWidgetProvider) service.onBind(new Intent("com.zenlalio.android.CoolThemeShop.BIND_WIDGET_PROVIDER"));

        binder.startGetWallpaperData();
        Intent got = lastBroadcast(device, "com.zenlalio.android.CoolThemeShop.GET_WALLPAPER_SUCCESS");
        assertTrue(got.getStringExtra("widget_wallpaper_url_1").endsWith("_thumb.png"));
        assertTrue(got.getStringExtra("widget_wallpaper_url_2").endsWith("_thumb.png"));
        assertFalse(got.getBooleanExtra("has_tag", true));
        // the second place's wallpapers
        assertEquals(1, binder.getWallpaperEntryList().size());

        binder.startGetThemeData();
        got = lastBroadcast(device, "com.zenlalio.android.CoolThemeShop.GET_THEME_SUCCESS");
        assertTrue(got.getStringExtra("widget_theme_url").endsWith("/files/previews/ocean.png"));

        // isWifiUpdate follows the ConfigStore value: false until it is set to the string true,
        // and true right after.
        assertFalse(binder.isWifiUpdate());
        ConfigStore.getInstance(device.app).setValue("isWifiUpdate", "true");
        assertTrue(binder.isWifiUpdate());
    }
}
