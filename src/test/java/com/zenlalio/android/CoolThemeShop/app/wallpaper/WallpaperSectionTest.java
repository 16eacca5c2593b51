/*
 * Drives the wallpaper screens under Robolectric against the shop's server, which is started
 * before each test and stopped after it. Each test builds an activity from an Intent carrying the
 * extras the app's own screens send. It then waits with StandIns.await for background loads to
 * reach the CoolWallpaperManager singleton. Finally it clicks views and checks the started
 * intents, the home and lock fields WallpaperManagerShadow records, toasts, or files on disk. The
 * manager is shared across tests, so the first test clears its remote caches and the local preview
 * test refreshes its list before relying on them.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.WallpaperManagerShadow;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.StubServer;


/** The wallpaper section: its online page from the shop's server, which wallpaper a preview sets, a dynamic wallpaper whose file is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class WallpaperSectionTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each one starts with the shop's server up and its directories
        // in place.
        StandIns.startShop();
    }

    /** The app loads on its own threads: runs the main looper until the condition holds. */
    @After
    public void forget() {
        // Calls StandIns.forgetAccountKit first and stops the server last, so the next test's
        // startShop brings up its own server.
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void wallpaperStartOpensTheSectionOnTheServersOnlinePage() throws Exception {
        // the manager is the app's singleton: an earlier screen may have left its pages there
        CoolWallpaperManager.getInstance().clearRemoteCaches();
        // The action and a wallpaper_type of 1 are what the chooser's first row sends. Calling
        // visible() attaches the window, so draw() below has a view tree to measure.
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.WALLPAPER_START").putExtra("wallpaper_type", 1)).create().start().resume().visible().get();
        // Loading runs off the main thread, so the tabs are checked only once the server's page of
        // two wallpapers is in the manager.
        StandIns.await(() -> CoolWallpaperManager.getInstance().getRemoteWallpapers().size() == 2);

        assertEquals(activity.getString(R.string.coolshow_tablockscreenwallpaper_title),
                ((TextView) activity.findViewById(R.id.coolshow_title_text)).getText().toString());
        // The section fragment is found by its tag, and its child fragments are the tabs in order:
        // online, sort, then local.
        List<android.app.Fragment> tabs = activity.getFragmentManager().findFragmentByTag("WALLPAPER").getChildFragmentManager().getFragments();
        assertTrue(tabs.get(0) instanceof OnlineWallpaperFragment);
        assertTrue(tabs.get(1) instanceof SortFragmentWallpaper);
        assertTrue(tabs.get(2) instanceof WallpaperFragment);
        // the newest first, as the server's page gives them
        assertEquals("Field", CoolWallpaperManager.getInstance().getRemoteWallpapers().get(0).name);
        assertEquals(2, CoolWallpaperManager.getInstance().getThemeIndex());
        // the online list and the sort list beside it lay their rows out on screen
        StandIns.await(() -> ((android.widget.BaseAdapter) ReflectionHelpers.getField(tabs.get(1), "adapter")).getCount() > 0);
        // Drawing the whole window sends every tab's rows through measure, layout and draw, which
        // a check on the lists alone would not.
        draw(activity);
    }

    /** Measures, lays out and draws the whole window, as the screen does. */
    public static void draw(android.app.Activity activity) {
        android.view.View screen = activity.getWindow().getDecorView();
        // EXACTLY specs of 480 by 800 give each view a definite size, as a phone screen does, so
        // layout does not depend on the host running the test.
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // Draws into an off-screen ARGB_8888 bitmap of the same size. The bitmap is discarded,
        // because only finishing the draw without an exception matters.
        screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void chooserRowsStartTheLockScreenAndHomeSections() {
        // setup() runs create through resume, so the list and its adapter exist before the clicks.
        ChooseWallpaperTypeActivity chooser = Robolectric.buildActivity(ChooseWallpaperTypeActivity.class).setup().get();
        ListView rows = chooser.findViewById(R.id.choose_item_list);
        // A click on position 0 is expected to start the section with wallpaper_type 1, and
        // position 1 with wallpaper_type 2.
        rows.performItemClick(null, 0, 0);
        // getNextStartedActivity takes the intent off the shadow's queue, so the read after the
        // second click sees only that click's intent.
        Intent lock = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.zenlalio.android.CoolThemeShop.WALLPAPER_START", lock.getAction());
        assertEquals(1, lock.getIntExtra("wallpaper_type", -1));
        rows.performItemClick(null, 1, 1);
        assertEquals(2, shadowOf(chooser).getNextStartedActivity().getIntExtra("wallpaper_type", -1));
        // the handler the manifest names for the action is the wallpaper section
        assertEquals(WallpaperActivity.class.getName(), chooser.getPackageManager().resolveActivity(lock, 0).activityInfo.name);
    }

    @Test
    public void typeOneSetsTheLockScreenWallpaperAndTypeTwoTheHome() throws Exception {
        // Writes a real JPEG, a small 64 by 96 blue picture, into the app's wallpaper directory so
        // the manager has a local file to list.
        File file = new File(ShopUtil.getDirByName("wallpaper"), "Lake.jpg");
        Bitmap picture = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CoolWallpaperManager wallpapers = CoolWallpaperManager.getInstance();
        wallpapers.refreshWallpapers();
        wallpapers.addWallpaper(file.getPath());
        // The index is the count minus one after the add, which is the last entry, where the test
        // expects the new file to sit.
        int index = wallpapers.getWallpaperCount() - 1;

        // Type 2 previews for the home screen. Clicking the set button should leave
        // WallpaperManagerShadow.home set and the activity finishing.
        LargeWallpaperActivity home = preview(index, 2);
        home.findViewById(R.id.wallpaper_download).performClick();
        StandIns.await(home::isFinishing);
        assertNotNull(WallpaperManagerShadow.home);

        // Clears what the shadow recorded, so the lock-screen run can show that type 1 leaves home
        // untouched.
        WallpaperManagerShadow.reset();
        LargeWallpaperActivity lock = preview(index, 1);
        lock.findViewById(R.id.wallpaper_download).performClick();
        StandIns.await(() -> WallpaperManagerShadow.lock != null);
        assertNull(WallpaperManagerShadow.home);
        // For the lock screen, the picture is also written as wallpaper.png under the app's
        // lockscreen_engine directory.
        assertTrue(new File(lock.getDir("lockscreen_engine", 0), "wallpaper.png").isFile());
    }

    @Test
    public void aDynamicWallpaperWhoseFileIsGoneAsksForADownload() throws Exception {
        LockScreenParser.LockScreenItem scene = LockScreenParser.fetchLockScreens(9, 0).get(0);
        // a dynamic wallpaper saved as the preview saves one, whose package file has been removed since
        scene.setPackageName("com.vlife.coolpad.wallpaper");
        // The extra names a zip under storage type 11's directory that is never written, so the
        // preview finds no file behind the scene.
        scene.setExtra(ShopUtil.getStorageTypeDir(11) + "/" + scene.getSceneId() + ".zip");
        // The scene list is loaded before the .ini is saved and reloaded after it, so the manager
        // holds the saved scene when the preview opens.
        LockScreenManager.getInstance().getScenes();
        // The .ini is named after the scene id; for example, id 502 gives scene502.ini in
        // SceneNewData.
        File ini = new File(StandIns.storage, "Coolpad/coolshow/lockscreen/SceneNewData/scene" + scene.getSceneId() + ".ini");
        ini.getParentFile().mkdirs();
        LockScreenManager.getInstance().saveScene(ini.getPath(), scene);
        LockScreenManager.getInstance().reloadScenes();

        OnlineDynamicWallpaperPreview activity = Robolectric.buildActivity(OnlineDynamicWallpaperPreview.class,
                new Intent().putExtra("local_lockscreen_index", scene)).setup().get();
        TextView use = activity.findViewById(R.id.use_download);
        // Tapping use on a scene with no file does not apply it. The button turns back into a
        // download button and a toast is shown instead.
        use.performClick();
        assertEquals(activity.getString(R.string.coolshow_download), use.getText().toString());
        assertEquals("\u52a8\u6001\u58c1\u7eb8\u6587\u4ef6\u5df2\u7ecf\u88ab\u5220\u9664\u4e86", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlinePageThenDownloadedWallpaperSetAsHome() throws Exception {
        // Opens the home section (type 2) only so that the online page is fetched into the
        // manager. The activity itself is not kept.
        Robolectric.buildActivity(WallpaperActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.WALLPAPER_START").putExtra("wallpaper_type", 2)).create().start().resume();
        StandIns.await(() -> CoolWallpaperManager.getInstance().getRemoteWallpapers().size() == 2);
        WallpaperEntry first = CoolWallpaperManager.getInstance().getRemoteWallpapers().get(0);

        // the extras OnlineWallpaperListAdapter puts for the first item of the online page
        Intent preview = new Intent("com.zenlalio.android.CoolThemeShop.onlinelarge.wallpaper.preview")
                .putExtra("wallpaper_position", 0).putExtra("wallpaper_type_key", 16).putExtra("type", 2)
                .putExtra("wallpaper_fragment_id", 0);
        // The Intent carries wallpaper_position 0, so the preview shows the same entry the test
        // captured as first.
        OnlineLargeWallpaperPreview activity = Robolectric.buildActivity(OnlineLargeWallpaperPreview.class, preview).setup().get();
        android.widget.TextView download = activity.findViewById(R.id.wallpaper_download);
        // The first click downloads the picture. The button switching to the set-as text marks the
        // download as done, and the file is then found under the entry's name plus .jpg.
        download.performClick();
        StandIns.await(() -> activity.getString(R.string.coolshow_set_as).contentEquals(download.getText()));
        assertNotNull(activity.getLocalPath(first.name + ".jpg"));

        // A second click on the same button now sets the downloaded file as the home wallpaper and
        // finishes the preview.
        download.performClick();
        StandIns.await(() -> activity.isFinishing());
        assertNotNull(WallpaperManagerShadow.home);
    }

    /**
     * NATIVE graphics mode makes Robolectric render bitmaps for real, so an effect applied to the
     * picture produces actual pixels.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aDownloadedWallpaperShakenForAnEffectIsSetAsHome() throws Exception {
        // the phone's accelerometer, which the preview listens to for a shake
        android.hardware.SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(android.hardware.SensorManager.class);
        // Robolectric's SensorManager lists no sensors until one is added, so without this the
        // preview would have no accelerometer to register with.
        android.hardware.Sensor accelerometer = ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Robolectric.buildActivity(WallpaperActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.WALLPAPER_START").putExtra("wallpaper_type", 2)).create().start().resume();
        StandIns.await(() -> CoolWallpaperManager.getInstance().getRemoteWallpapers().size() == 2);
        Intent preview = new Intent("com.zenlalio.android.CoolThemeShop.onlinelarge.wallpaper.preview")
                .putExtra("wallpaper_position", 0).putExtra("wallpaper_type_key", 16).putExtra("type", 2)
                .putExtra("wallpaper_fragment_id", 0);
        OnlineLargeWallpaperPreview activity = Robolectric.buildActivity(OnlineLargeWallpaperPreview.class, preview).setup().get();
        TextView download = activity.findViewById(R.id.wallpaper_download);
        String setAs = activity.getString(R.string.coolshow_set_as);
        // The file may already exist from an earlier test in the same process. In that case the
        // button already reads set-as, and clicking it would set the wallpaper rather than
        // download.
        if (!setAs.contentEquals(download.getText())) {
            // not fetched by an earlier run on this device yet
            download.performClick();
        }
        StandIns.await(() -> setAs.contentEquals(download.getText()));
        android.widget.ImageView picture = activity.findViewById(R.id.online_large_item_img);
        // Waits until the picture is shown and keeps that drawable, so a different drawable after
        // the shake proves an effect was applied.
        StandIns.await(() -> picture.getDrawable() != null);
        android.graphics.drawable.Drawable plain = picture.getDrawable();

        // a shake shows the next effect on the picture
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {25f, 0f, 9.8f}).build());
        // The comparison is by reference: any new drawable on the view counts as the effect being
        // shown.
        StandIns.await(() -> picture.getDrawable() != plain);
        download.performClick();
        StandIns.await(activity::isFinishing);
        assertNotNull(WallpaperManagerShadow.home);
    }

    @Test
    public void theLockScreenGridShowsAWallpaperAfterItsOneDefaultCellAndOpensIt() throws Exception {
        File file = new File(ShopUtil.getDirByName("wallpaper"), "Lake.jpg");
        // Creates the wallpaper directory first, because this test may run before anything has
        // made it.
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Type 1 opens the lock-screen section, whose local tab lists one default cell before the
        // files.
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.WALLPAPER_START").putExtra("wallpaper_type", 1)).create().start().resume().visible().get();
        try {
            // Index 2 among the child fragments is the local tab, the same order the first test
            // checks.
            WallpaperFragment local = (WallpaperFragment) activity.getFragmentManager().findFragmentByTag("WALLPAPER")
                    .getChildFragmentManager().getFragments().get(2);
            android.widget.GridView grid = local.getView().findViewById(R.id.wallpaper_grid);
            // the local wallpaper's cell, then the files
            StandIns.await(() -> file.getPath().equals(CoolWallpaperManager.getInstance().getWallpaperPath(1)) && grid.getAdapter().getCount() == 2);
            // Builds cell 1 straight from the adapter rather than the grid on screen, so the click
            // works without the grid having laid that cell out.
            View cell = grid.getAdapter().getView(1, null, grid).findViewById(R.id.wallpaper_pic);
            cell.performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            // The section passes its type on, so the preview opens for the lock screen.
            assertEquals(1, open.getIntExtra("type", -1));
            LargeWallpaperActivity large = Robolectric.buildActivity(LargeWallpaperActivity.class, open).setup().get();
            // Idling the main looper lets work the preview posted finish before its delete button
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // the preview shows the file, which the user may delete
            assertEquals(View.VISIBLE, large.findViewById(R.id.wallpaper_delete).getVisibility());
        } finally {
            // Runs whatever the outcome, so the PushManager singleton's flag is false for the
            // tests that follow.
            PushManager.getInstance().enabledFlag = false;
        }
    }

    @Test
    public void aSortsScreenTurnedShowsOneListOfTheSameSort() {
        Intent show = new Intent(RuntimeEnvironment.getApplication(), WallpaperSortActivity.class)
                .putExtra("title", "Sky").putExtra("index", 1).putExtra("code", 2).putExtra("type", 2);
        org.robolectric.android.controller.ActivityController<WallpaperSortActivity> screen =
                Robolectric.buildActivity(WallpaperSortActivity.class, show).setup();
        // recreate() does what a rotation does: it destroys the activity and rebuilds it from its
        // saved state.
        screen.recreate();
        List<android.app.Fragment> lists = screen.get().getFragmentManager().getFragments();
        // Exactly one fragment means the rebuilt screen did not add a second list on top of the
        // one restored from saved state.
        assertEquals(1, lists.size());
        // The restored list's code field still holds 2 from the Intent's code extra.
        assertEquals(2, (int) ReflectionHelpers.getField(lists.get(0), "code"));
    }

    /**
     * Opens the local preview for the entry at index in CoolWallpaperManager's list, with type 1
     * for the lock screen and 2 for home, as the tests above use them.
     */
    private static LargeWallpaperActivity preview(int index, int type) {
        return Robolectric.buildActivity(LargeWallpaperActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.wallpaper.preview").putExtra("wallpaper_position", index)
                        .putExtra("type", type)).setup().get();
    }
}
