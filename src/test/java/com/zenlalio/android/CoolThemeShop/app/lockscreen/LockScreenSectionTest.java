/*
 * Tests the lock-screen section against a ShopServer whose catalog is copied per test. In the
 * copy, the second lock screen is made charged, and the glass package is placed where the server
 * serves files. The main test adds LockScreenFragment to a plain host activity and waits for two
 * remote scenes. It downloads Glass through DownloadService, then uses it and checks the engine
 * preferences and the toast. It then checks the installed copy's own preview and lays out the
 * section's views. Another test empties both the built-in and on-phone sources and expects no
 * scenes. The charged test expects an order request, no download and no scene. LockScreenManager
 * is shared, so the empty-list test releases it before and after, forcing a fresh load each time.
 */
package com.zenlalio.android.CoolThemeShop.app.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser;
import com.zenlalio.android.CoolThemeShop.download.DownloadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.shop.ShopServer;
import stubs.server.StubServer;

/** The lock-screen section: an online lock screen downloaded from the shop's server, then used. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSectionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so a test can check which paths the server was asked for.
     */
    private ShopServer server;

    /** The shop's catalog and its first lock screen's package, with its second lock screen charged. */
    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("shop");
        JSONObject catalog = new JSONObject(new String(Files.readAllBytes(new File("stubs/shop/catalog.json").toPath()), StandardCharsets.UTF_8));
        // Index 1 of the catalog is charged as "Wave"; the charged test finds it at position 0 of
        // the remote list, and the download test takes Glass from position 1.
        catalog.getJSONArray("lockscreens").getJSONObject(1).put("isCharge", true).put("waresId", "W502")
                .put("price", 300).put("chargePointNew", "P502").put("chargePointName", "Wave");
        Files.write(new File(data, "catalog.json").toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        File dir = new File(data, "files/lockscreens");
        dir.mkdirs();
        // The package is placed under files/lockscreens, where the download test expects the
        // server to serve it from.
        Files.copy(new File("stubs/shop/files/lockscreens/glass.zip").toPath(), new File(dir, "glass.zip").toPath());
        server = ShopServer.start(data);
    }

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void onlineLockScreenDownloadedThenUsed() throws Exception {
        // the lock-screen section's online list
        Activity host = Robolectric.buildActivity(Activity.class).create().start().resume().visible().get();
        // commitNow attaches the fragment at once, so its load of the remote list starts before
        // the wait below.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new LockScreenFragment()).commitNow();
        ArrayList<LockScreenParser.LockScreenItem> items = LockScreenManager.getInstance().getRemoteScenes();
        // The list is the manager's own instance, so it fills in place and the wait sees it grow
        // to two.
        StandIns.await(() -> items.size() == 2);
        LockScreenParser.LockScreenItem glass = items.get(1);
        assertEquals("com.velvotia.lockscreen", glass.getPackageName());
        OnlineLockScreenPreviewActivity activity = Robolectric.buildActivity(OnlineLockScreenPreviewActivity.class,
                new Intent().putExtra("local_lockscreen_index", glass)).setup().get();
        TextView use = activity.findViewById(R.id.use_download);
        // The download count must be digits followed by " downloads", whatever the number.
        assertTrue(((TextView) activity.findViewById(R.id.download_times)).getText().toString().matches("\\d+ downloads"));
        // a lock screen not on the phone offers no delete
        assertFalse(activity.findViewById(R.id.delete).isShown());
        use.performClick();
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The button's text turning to "use" shows the package finished downloading and is now on
        // the phone.
        StandIns.await(() -> activity.getString(R.string.coolshow_use).contentEquals(use.getText()));

        // With the package local, the same button now applies it instead of downloading again.
        use.performClick();
        Context app = activity.getApplication();
        // Using a lock screen stores its name and an enabled flag in the lockscreen_engine
        // preferences.
        assertEquals("Glass", app.getSharedPreferences("lockscreen_engine", 0).getString("name", null));
        assertTrue(app.getSharedPreferences("lockscreen_engine", 0).getBoolean("enabled", false));
        assertEquals(activity.getString(R.string.coolshow_set_lockscreen_succeed, "Glass"), ShadowToast.getTextOfLatestToast());
        // the installed lock screen's own preview offers to apply it
        int index = 0;
        // The installed scene's index in the local list is found by name, since the local preview
        // takes an index rather than the item.
        while (!"Glass".equals(LockScreenManager.getInstance().getScenes().get(index).chineseName)) {
            index++;
        }
        LockScreenPreviewActivity installed = Robolectric.buildActivity(LockScreenPreviewActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.lockscreen.pre.activity").putExtra("local_lockscreen_index", index))
                .setup().get();
        assertEquals(activity.getString(R.string.coolshow_use), ((TextView) installed.findViewById(R.id.use_download)).getText().toString());
        // the section's online list, and a row of its local list, lay out on screen
        com.zenlalio.android.CoolThemeShop.app.wallpaper.WallpaperSectionTest.draw(host);
        // localFragment is read through reflection from the section's first fragment, as the test
        // has no other handle on it.
        LocalLockScreenFragment local = org.robolectric.util.ReflectionHelpers.getField(host.getFragmentManager().getFragments().get(0), "localFragment");
        android.view.View row = local.getAdapter().getView(0, null, null);
        // Width is exactly 480 and height spec 0 is UNSPECIFIED, so the row takes the height its
        // content asks for, which layout then uses.
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 480, row.getMeasuredHeight());
    }

    @Test
    public void noBuiltInLockScreenNamedAndNoneOnThePhoneListsNothing() {
        // the device's list names none of the built-in lock screens, and the phone holds none
        StandIns.service.settings.put("coolshow/default_lockscreens", "none");
        File[] inis = new File(StandIns.storage, "Coolpad/coolshow/lockscreen/SceneNewData").listFiles();
        // listFiles returns null when the directory is missing, which the loop treats as nothing
        // to delete.
        for (int i = 0; inis != null && i < inis.length; i++) {
            inis[i].delete();
        }
        // Release drops the manager's cached scenes, so the next getScenes loads from the now
        // empty sources.
        LockScreenManager.getInstance().release();
        try {
            assertTrue(LockScreenManager.getInstance().getScenes().isEmpty());
        } finally {
            // The setting is removed and the manager released even when the check fails, so later
            // tests load with the built-ins again.
            StandIns.service.settings.remove("coolshow/default_lockscreens");
            LockScreenManager.getInstance().release();
        }
    }

    @Test
    public void chargedLockScreenEndsUnpaidAndIsNotDownloaded() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).create().start().resume().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new LockScreenFragment()).commitNow();
        ArrayList<LockScreenParser.LockScreenItem> items = LockScreenManager.getInstance().getRemoteScenes();
        StandIns.await(() -> items.size() == 2);
        LockScreenParser.LockScreenItem wave = items.get(0);
        // Position 0 of the remote list is the entry the setup charged.
        assertTrue(wave.isCharged());
        OnlineLockScreenPreviewActivity activity = Robolectric.buildActivity(OnlineLockScreenPreviewActivity.class,
                new Intent().putExtra("local_lockscreen_index", wave)).setup().get();
        activity.findViewById(R.id.use_download).performClick();
        StandIns.walk(1000);

        // an order was asked for, the pay service's stand-in left it unpaid, and nothing was fetched
        assertTrue(server.hits.containsKey("/service/exorder.php"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        // The charged scene was not installed, so the manager holds no scene with its id.
        assertFalse(LockScreenManager.getInstance().hasScene(wave.getSceneId()));
    }
}
