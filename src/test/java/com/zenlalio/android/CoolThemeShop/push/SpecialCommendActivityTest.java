/*
 * Opens SpecialCommendActivity with a topic URL and a title after starting the stub server and
 * download handling. It then polls the main looper until the ring list gets an adapter. It checks
 * the one ring row's name, the two wallpapers in the grid, the title bar text, and that no action
 * bar is shown. The server is stopped after each test, so later tests start without it.
 */
package com.zenlalio.android.CoolThemeShop.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.ShopDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** A pushed topic page (push type 8) filled from the shop's server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpecialCommendActivityTest {
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theTopicShowsItsWallpapersAndRings() throws Exception {
        ShopDevice device = new ShopDevice();
        device.startServer();
        device.downloads();
        Intent intent = new Intent(device.app, SpecialCommendActivity.class)
                .putExtra("url", "http://shop-server.example/service/topic.php?id=1").putExtra("title", "Picks");
        // setup() runs create, start and resume, so loading begins here, but the lists are only
        // filled later.
        SpecialCommendActivity activity = Robolectric.buildActivity(SpecialCommendActivity.class, intent).setup().get();
        ListView rings = (ListView) activity.findViewById(R.id.ring_list);
        // Up to 200 rounds of 20 ms, about four seconds; each round idles the main looper so
        // callbacks posted by the loading work can run and set the adapter.
        for (int i = 0; i < 200 && rings.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the wait ran out, getAdapter() is still null and this line throws instead of failing
        // an assertion.
        assertEquals(1, rings.getAdapter().getCount());
        // With a null convertView the adapter inflates a fresh row, so the name comes from its own
        // binding of item 0.
        TextView name = (TextView) rings.getAdapter().getView(0, null, rings).findViewById(R.id.ring_name);
        assertEquals("Chime", name.getText().toString());
        assertEquals(2, ((GridView) activity.findViewById(R.id.wallpaper_grid)).getAdapter().getCount());
        assertEquals("Picks", ((TextView) activity.findViewById(R.id.coolshow_title_text)).getText().toString());
        assertNull(activity.getActionBar());
    }
}
