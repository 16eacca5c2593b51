/*
 * Exercises ThemeData.getThemeList against the shop's server, paging by size and page index, and
 * offline once the server is stopped. Online, pages of 9 return 9, then 2, then none. Offline, the
 * first page keeps only entries whose main preview has a file in ImageFileCache. A later page
 * offline, or a reply that is not JSON, ends in a JSONException.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlalio.android.CoolThemeShop.ShopDevice;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubs.server.StubServer;

/** The online theme list, page by page through the shop's server, and its cache when offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeDataTest {
    @Before
    public void startServer() throws Exception {
        new ShopDevice().startServer();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void pagesComeNewestFirstAndEnd() throws Exception {
        // The arguments as used here are page size, page index, a 720 by 1280 screen, then a type
        // that filters when it is not 0.
        ArrayList<ThemeData.ThemeEntry> first = ThemeData.getThemeList(9, 0, 720, 1280, 0, 0, 0);
        assertEquals(9, first.size());
        assertEquals("Ocean", first.get(0).getName());
        assertTrue(first.get(0).getThemeFileUrl().endsWith("/files/themes/ocean.theme"));
        assertEquals(2, ThemeData.getThemeList(9, 1, 720, 1280, 0, 0, 0).size());
        // With 11 themes in all, page 2 at size 9 is past the end, which gives an empty list
        // rather than an error.
        assertEquals(0, ThemeData.getThemeList(9, 2, 720, 1280, 0, 0, 0).size());

        // the paid theme carries its price; a type keeps only its own themes
        ThemeData.ThemeEntry amber = ThemeData.getThemeList(1, 1, 720, 1280, 0, 0, 0).get(0);
        // Page 1 at size 1 is the second theme in the list, here the paid Amber with a price of
        // 200.
        assertEquals("Amber", amber.getName());
        assertTrue(amber.isCharge());
        assertEquals(200, amber.getChargeInfo().price);
        for (ThemeData.ThemeEntry entry : ThemeData.getThemeList(20, 0, 720, 1280, 2, 0, 0)) {
            // Asked for type 2, every returned theme has an even id.
            assertTrue(entry.getId() % 2 == 0);
        }
    }

    @Test
    public void offlineTheFirstPageComesFromTheCacheWithItsCachedPreviewsOnly() throws Exception {
        ArrayList<ThemeData.ThemeEntry> online = ThemeData.getThemeList(9, 0, 720, 1280, 0, 0, 0);
        String preview = online.get(1).getMainPreviewUrl();
        // Writes an empty file under the cache name built from the Theme_ prefix and the second
        // entry's preview URL, so only that preview counts as cached.
        File cached = new File(ImageFileCache.getSdCacheDirectory(), ImageFileCache.getCacheFileName("Theme_", preview));
        new FileOutputStream(cached).close();
        // With the server stopped, the next call has only the cache to go on.
        StubServer.stop();

        ArrayList<ThemeData.ThemeEntry> offline = ThemeData.getThemeList(9, 0, 720, 1280, 0, 0, 0);
        assertEquals(1, offline.size());
        assertEquals(online.get(1).getId(), offline.get(0).getId());
        try {
            ThemeData.getThemeList(9, 1, 720, 1280, 0, 0, 0);
            fail("a later page has no cache");
        } catch (JSONException expected) {
        }
    }

    @Test(expected = JSONException.class)
    public void aReplyThatIsNotJsonFails() throws Exception {
        // Every request to store.example now gets an HTML page with status 200, which the parser
        // cannot read as JSON.
        StubServer.register(exchange -> StubServer.send(exchange, 200, "text/html", "<html>busy</html>".getBytes()),
                "store.example");
        ThemeData.getThemeList(9, 0, 720, 1280, 0, 0, 0);
    }
}
