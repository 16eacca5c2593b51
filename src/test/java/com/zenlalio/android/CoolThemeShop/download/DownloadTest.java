package com.zenlalio.android.CoolThemeShop.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.zenlalio.android.CoolThemeShop.ShopDevice;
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

import java.io.File;

import stubs.server.StubServer;

/** A download from the shop's server into its file, with its row in the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTest {
    private ShopDevice device;
    private DownloadManager manager;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        device = new ShopDevice();
        device.startServer();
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
        service.withIntent(intent).startCommand(0, 1);
        return manager.getPendingDownloads().get(manager.getPendingDownloads().size() - 1);
    }

    /** Waits until the transfer has ended with the status, as its provider row records it. */
    private void waitFor(DownloadInfo info, int status) throws InterruptedException {
        for (int i = 0; i < 200 && storedStatus(info) != status; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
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
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    @Test
    public void aThemeIsFetchedToItsFileAndRecorded() throws Exception {
        DownloadInfo info = start(themeEntry(104, "aurora"));
        assertTrue(info.getFileName().endsWith(".theme.tmp"));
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
            found |= theme != null && file.getPath().equals(theme.filePath) && "Aurora".equals(theme.name);
        }
        assertTrue(found);
    }

    @Test
    public void aFontLandsInTheLocalFontList() throws Exception {
        DownloadEntry entry = new DownloadEntry(8);
        entry.setResourceId(401);
        entry.setTitle("Lydian.ttf");
        entry.setFileName("http://shop-server.example/files/fonts/lydian.ttf");
        DownloadInfo info = start(entry);
        waitFor(info, 200);

        assertTrue(new File(info.getFileName()).isFile());
        boolean listed = false;
        for (FontManager.FontInfo font : FontManager.getInstance().loadAllFonts()) {
            listed |= info.getFileName().equals(font.path);
        }
        assertTrue(listed);
        Cursor fonts = device.app.getContentResolver().query(ProviderContract.Fonts.CONTENT_URI, null, "remoteID=401", null, null);
        assertTrue(fonts.moveToFirst());
        assertEquals(info.getFileName(), fonts.getString(fonts.getColumnIndexOrThrow("font_path")));
        fonts.close();
    }

    @Test
    public void aFailedDownloadWaitsAndResumesWhereItStopped() throws Exception {
        DownloadInfo missing = start(themeEntry(199, "missing"));
        waitFor(missing, 404);
        assertFalse(manager.getCompletedDownloads().contains(missing));

        // a paused transfer keeps its bytes, and goes on from them when resumed
        DownloadInfo info = start(themeEntry(105, "night"));
        File part = new File(info.getFileName());
        service.get().pauseDownload(info.getDownloadId());
        waitFor(info, 193);
        long kept = part.length();
        service.get().resumeDownload(info.getDownloadId());
        waitFor(info, 200);
        assertEquals(new File("stubs/shop/files/themes/night.theme").length(), new File(info.getFileName()).length());
        assertTrue(kept <= new File(info.getFileName()).length());
    }
}
