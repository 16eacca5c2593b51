/*
 * Runs real transfers from the shop's server through DownloadService and DownloadManager and
 * checks the file written, its row in the content provider, and what the app does with the file
 * afterwards. setUp makes a ShopDevice, starts its server, takes its DownloadManager and creates
 * the service. start sends the add_to_download command and finds the queued DownloadInfo by
 * resource id. waitFor joins the transfer thread and idles the main looper, then compares the
 * stored status with the in-memory one. Status 200 means done, 404 a missing file, and 193 a
 * pause.
 */
package com.zenlalio.android.CoolThemeShop.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.ShopDevice;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import stubs.shop.ShopServer;

/** A download from the shop's server into its file, with its row in the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTest {
    private ShopDevice device;
    /**
     * Made by device.downloads(). A second call, as in the restart test, gives a manager that
     * reads the stored rows afresh.
     */
    private DownloadManager manager;
    private ServiceController<DownloadService> service;
    /**
     * Kept so a custom handler can pass requests it does not answer itself on to the normal shop.
     */
    private ShopServer shop;

    @Before
    public void setUp() throws Exception {
        device = new ShopDevice();
        shop = device.startServer();
        manager = device.downloads();
        service = Robolectric.buildService(DownloadService.class).create();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private DownloadEntry themeEntry(long id, String file) {
        DownloadEntry entry = new DownloadEntry(1);
        entry.setResourceId(id);
        entry.setTitle(file);
        entry.setFileName("http://shop-server.example/files/themes/" + file + ".theme");
        return entry;
    }

    private DownloadInfo start(DownloadEntry entry) {
        Intent intent = new Intent(device.app, DownloadService.class).setAction("add_to_download").putExtra("download_entry", entry);
        // Runs onStartCommand with flags 0 and start id 1, as the system would for one start
        // request.
        service.withIntent(intent).startCommand(0, 1);
        // a small file may be whole already, and then listed with the finished ones
        for (DownloadInfo info : manager.getDownloads()) {
            if (info.getEntry().getResourceId() == entry.getResourceId()) {
                return info;
            }
        }
        throw new AssertionError("not queued: " + entry.getTitle());
    }

    /** Waits until the transfer has ended with the status, and the service has heard of it. */
    private void waitFor(DownloadInfo info, int status) throws InterruptedException {
        // Reads the private downloadThread field and waits up to 5 seconds for it to end. Idling
        // then delivers what the transfer posted to the main thread.
        Thread transfer = ReflectionHelpers.getField(info, "downloadThread");
        transfer.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(status, storedStatus(info));
        assertEquals(status, info.getStatus());
    }

    private int storedStatus(DownloadInfo info) {
        Cursor cursor = row(info);
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        cursor.close();
        return status;
    }

    private Cursor row(DownloadInfo info) {
        Cursor cursor = device.app.getContentResolver().query(info.getContentUri(), null, null, null, null);
        // Fails the test if no row exists for the download's content URI.
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void aThemeIsFetchedToItsFileAndRecorded() throws Exception {
        DownloadInfo info = start(themeEntry(104, "aurora"));
        waitFor(info, 200);

        File file = new File(info.getFileName());
        assertTrue(file.getName().endsWith(".theme"));
        assertEquals(new File("stubs/shop/files/themes/aurora.theme").length(), file.length());
        assertTrue(manager.getCompletedDownloads().contains(info));
        Cursor cursor = row(info);
        assertEquals(200, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        assertEquals(file.length(), cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        assertEquals(file.length(), cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_size")));
        assertEquals(file.getPath(), cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
        cursor.close();
        // the theme is read into the local list
        boolean found = false;
        for (ThemeManager.ThemeInfo theme : ThemeManager.getInstance().getLoadedThemes()) {
            // Scans every loaded theme, skipping null entries, for one at the downloaded path that
            // carries the name Aurora from inside the file.
            found |= theme != null && file.getPath().equals(theme.filePath) && "Aurora".equals(theme.name);
        }
        assertTrue(found);
    }

    @Test
    public void aPaidThemeCarriesTheDevicesCheckCode() throws Exception {
        // An MD5 of device and serial joined together. Set as the entry's URL, it ends up in a
        // trailer that readTrailerKey reads back.
        String code = ShopUtil.md5("device" + "serial");
        DownloadEntry entry = themeEntry(110, "amber");
        entry.setUrl(code);
        DownloadInfo info = start(entry);
        waitFor(info, 200);
        assertEquals(code, ShopUtil.readTrailerKey(info.getFileName()));
        // The file is exactly 33 bytes longer than the server's theme, which is the size of the
        // trailer.
        assertEquals(new File("stubs/shop/files/themes/amber.theme").length() + 33, new File(info.getFileName()).length());
    }

    @Test
    public void theDownloadScreenListsDownloadsByState() throws Exception {
        DownloadInfo info = start(themeEntry(101, "aurora"));
        waitFor(info, 200);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // its own title row shows, with no action bar over it
        assertNull(activity.getActionBar());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.downloadList);
        // Counts child rows across all groups, since each download is a child under its state's
        // group; one finished download gives one row.
        int rows = 0;
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            rows += list.getExpandableListAdapter().getChildrenCount(group);
        }
        assertEquals(1, rows);
    }

    @Test
    public void onTheNextStartAnInterruptedTransferIsDroppedAndAPausedOneKept() throws Exception {
        DownloadInfo paused = start(themeEntry(106, "coral"));
        waitFor(paused, 200);
        ContentValues values = new ContentValues();
        // Both transfers are finished first. Their rows are then rewritten to 193 and 192 to look
        // as a paused and a cut transfer would have when the app last stopped.
        values.put("status", 193);
        device.app.getContentResolver().update(paused.getContentUri(), values, null, null);
        DownloadInfo cut = start(themeEntry(107, "mint"));
        waitFor(cut, 200);
        File cutFile = new File(cut.getFileName());
        values.put("status", 192);
        device.app.getContentResolver().update(cut.getContentUri(), values, null, null);

        // The new manager keeps the 193 row as its only pending download. It deletes the 192
        // transfer's file and removes its row.
        DownloadManager restarted = device.downloads();
        assertEquals(1, restarted.getPendingDownloads().size());
        assertEquals(paused.getDownloadId(), restarted.getPendingDownloads().get(0).getDownloadId());
        assertFalse(cutFile.exists());
        assertFalse(device.app.getContentResolver().query(cut.getContentUri(), null, null, null, null).moveToFirst());
    }

    @Test
    public void aFontLandsInTheLocalFontList() throws Exception {
        // Type 8 is the entry type used here for a font.
        DownloadEntry entry = new DownloadEntry(8);
        entry.setResourceId(401);
        entry.setTitle("Lydian.ttf");
        // as the online font preview makes it: the catalog's file name, and the URL in the path
        entry.setFileName("lydian.ttf");
        entry.setPath("http://shop-server.example/files/fonts/lydian.ttf");
        DownloadInfo info = start(entry);
        waitFor(info, 200);

        assertEquals(new File("stubs/shop/files/fonts/lydian.ttf").length(), new File(info.getFileName()).length());
        boolean listed = false;
        for (FontManager.FontInfo font : FontManager.getInstance().loadAllFonts()) {
            listed |= info.getFileName().equals(font.path);
        }
        assertTrue(listed);
        // The font row is found by remoteID, which matches the entry's resource id 401.
        Cursor fonts = device.app.getContentResolver().query(ProviderContract.Fonts.CONTENT_URI, null, "remoteID=401", null, null);
        assertTrue(fonts.moveToFirst());
        assertEquals(info.getFileName(), fonts.getString(fonts.getColumnIndexOrThrow("font_path")));
        fonts.close();
    }

    @Test
    public void aFailedDownloadWaitsAndResumesWhereItStopped() throws Exception {
        // missing.theme is not on the server, so the transfer ends with 404 and is never listed as
        // completed.
        DownloadInfo missing = start(themeEntry(199, "missing"));
        waitFor(missing, 404);
        assertFalse(manager.getCompletedDownloads().contains(missing));

        // a paused transfer keeps its bytes, and goes on from them when resumed: the server here
        // sends the first 100 bytes of the theme and holds the rest until the pause is made
        final byte[] night = Files.readAllBytes(new File("stubs/shop/files/themes/night.theme").toPath());
        final CountDownLatch pausing = new CountDownLatch(1);
        StubServer.register(exchange -> {
            // A request with a Range header, as the resume sends, or for any other file goes to
            // the normal shop handler. Only the first request for night.theme is held back.
            if (exchange.getRequestHeaders().getFirst("Range") != null || !exchange.getRequestURI().getPath().endsWith("night.theme")) {
                shop.handle(exchange);
                return;
            }
            // Announces the full length but writes only 100 bytes, then waits up to 5 seconds for
            // the latch before sending the rest.
            exchange.sendResponseHeaders(200, night.length);
            OutputStream out = exchange.getResponseBody();
            out.write(night, 0, 100);
            out.flush();
            try {
                pausing.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            out.write(night, 100, night.length - 100);
            out.close();
        }, "shop-server.example");
        DownloadInfo info = start(themeEntry(105, "night"));
        File part = new File(info.getFileName());
        // Polls for up to 2 seconds until the first 100 bytes have reached the file.
        for (int i = 0; i < 200 && part.length() < 100; i++) {
            Thread.sleep(10);
        }
        // The pause comes before the latch is released, so the transfer stops with exactly 100
        // bytes on disk instead of reading the remainder.
        service.get().pauseDownload(info.getDownloadId());
        pausing.countDown();
        waitFor(info, 193);
        assertEquals(100, part.length());
        // Resuming goes on from the 100 bytes kept, so its request is served by the shop handler,
        // and the finished file must equal the theme byte for byte.
        service.get().resumeDownload(info.getDownloadId());
        waitFor(info, 200);
        assertArrayEquals(night, Files.readAllBytes(new File(info.getFileName()).toPath()));
    }
}
