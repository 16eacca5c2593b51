/*
 * Calls each catalog parser directly against the server that a new ShopDevice starts before every
 * test, and checks counts and fields of what it parses. The expected values come from the server's
 * catalog. It has two wallpaper sorts, rings with labels and banners, fonts, two lock screens,
 * banners with albums, search results and hot words, and an order that is never charged. The
 * server is stopped after each test.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.util.SparseArray;

import com.zenlalio.android.CoolThemeShop.ShopDevice;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubs.server.StubServer;

/** The shop's other lists, each through the shop's server as its screen asks for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CatalogListsTest {
    @Before
    public void startServer() throws Exception {
        new ShopDevice().startServer();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void wallpapersOfALabel() {
        ArrayList<WallpaperDataParse.WallpaperSort> sorts = WallpaperDataParse.getWallpaperSorts();
        assertEquals(2, sorts.size());
        // The pair's first is 2 for the second sort, and its second holds the entries, Sunset
        // first with a download URL on the server's files path.
        Pair<Integer, ArrayList<WallpaperEntry>> sky = WallpaperDataParse.fetchWallpapers(1, sorts.get(1).getCode(), 15, 0);
        assertEquals(2, sky.first.intValue());
        assertEquals("Sunset", sky.second.get(0).name);
        assertTrue(sky.second.get(0).downloadUrl.endsWith("/files/wallpapers/sunset.png"));
    }

    @Test
    public void ringsFontsAndLockScreens() {
        // The first argument changes the ring list asked for: 0 gives two rings and 1 gives one.
        assertEquals(2, RingDataParser.getRings(0, 10, 0, 0, 1).size());
        assertEquals(1, RingDataParser.getRings(1, 10, 0, 0, 1).size());
        assertEquals("Soft", RingDataParser.getLabels(1).get(0).name);
        assertEquals(2, RingDataParser.getBanners(4).get(0).rings.size());
        FontCatalog.FontInfo font = FontCatalog.fetchFonts(18, 0).get(0);
        assertEquals("Lydian", font.title);
        // The font's size must equal the byte length of the server's file exactly.
        assertEquals(new java.io.File("stubs/shop/files/fonts/lydian.ttf").length(), font.size);
        LockScreenParser.LockScreenItem scene = LockScreenParser.fetchLockScreens(9, 0).get(0);
        assertEquals(502, scene.getSceneId());
        assertEquals(2, LockScreenParser.getTotalCount());
    }

    @Test
    public void bannersAndTheirAlbums() throws Exception {
        // Asked for a 720 by 1280 screen. The result is keyed by banner type, so top and bottom
        // banners are read separately.
        SparseArray<ArrayList<BannerDataParse.BannerItem>> banners = BannerDataParse.fetchBanners(0, -1, 720, 1280);
        assertEquals("New themes", banners.get(BannerDataParse.BannerItem.TYPE_TOP).get(0).bannerName);
        assertEquals(1, banners.get(BannerDataParse.BannerItem.TYPE_BOTTOM).size());
        String albums = BannerDataParse.fetchAlbums(banners.get(BannerDataParse.BannerItem.TYPE_TOP).get(0));
        // The top banner's albums come back as a JSON string holding three albums.
        assertEquals(3, new JSONObject(albums).getJSONArray("albums").length());
    }

    @Test
    public void searchFindsByNameAndOffersHotWords() throws Exception {
        JSONObject found = new JSONObject(SearchDataParser.getSearchResult(0, 0, "ocean", 10));
        assertEquals(1, found.getInt("ret_number"));
        assertEquals("Ocean", found.getJSONArray("themes").getJSONObject(0).getString("name"));
        // The same word under search type 4 finds nothing, so results are limited to the type
        // asked for.
        assertEquals(0, new JSONObject(SearchDataParser.getSearchResult(4, 0, "ocean", 10)).getInt("ret_number"));
        assertEquals("Chime", SearchDataParser.getHotWords(4).get(0));
    }

    @Test
    public void ordersAreNeverPaid() throws Exception {
        ChargeDataParser.ExorderItem order = ChargeDataParser.getExorderItems(110, 0);
        assertTrue(order.exorder.length() > 0);
        assertEquals(false, order.charged);
        // The new order reads as not charged, and submitting its exorder with 5 returns false.
        assertEquals(false, ChargeDataParser.submitExorder(order.exorder, 5));
    }
}
