/*
 * Tests the ring section against a shop started before each test, with a network type setting in
 * the device's settings. A notification list is played, downloaded through DownloadService and set
 * as the first scene mode's message ring. A play-then-resume step checks the player is not
 * restarted. The same taps are also sent as real touch events through the main screen's menu,
 * including a row in the local tab. Other tests cover the picker's result, the empty music list
 * and the title and first fragment chosen by ring_key. They also cover a charged ring, a second
 * sort, the web ring tab's page, error page and bridge download, and the toast shown without
 * storage. Tests that need another catalog stop StubServer and start a ShopServer on an edited
 * copy. RingManager is one shared instance, so its player carries state from screen to screen
 * within a test.
 */
package com.zenlalio.android.CoolThemeShop.app.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.app.CoolShowActivity;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.OnlineRingAdapter;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadService;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.KuYinRing;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenlalio.android.server.systeminterface.SystemManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;
import stubs.server.StubServer;
import stubs.shop.ShopServer;

/** The ring section: the notification list from the shop's server, playing and setting a ring; the picker. */
@RunWith(RobolectricTestRunner.class)
public class RingSectionTest {
    /**
     * Holds edited catalogs for the tests that start their own ShopServer.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SystemManager systemManager;

    /**
     * Runs before every test, so the shop is up before any ring screen asks it for lists.
     */
    @Before
    public void setUp() throws Exception {
        // the device's system manager, which the settings and ring screens ask for
        systemManager = StandIns.systemManager;
        StandIns.service.settings.put("systemUI/networkType", "CG");
        StandIns.startShop();
    }

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void notificationListFromServerPlayedThenSet() throws Exception {
        // ring_key 3 opens a screen whose first fragment is a RingListFragment, as the cast below
        // relies on.
        ActivityController<RingActivity> controller = Robolectric.buildActivity(RingActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.ring.activity").putExtra("ring_key", 3)).setup();
        RingActivity activity = controller.get();
        RingListFragment list = (RingListFragment) activity.getFragmentManager().getFragments().get(0);
        // The adapter, its items and their first entry appear only after the server replies, so
        // all three are awaited together.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItems() != null && !list.getAdapter().getItems().isEmpty());
        OnlineRingAdapter adapter = list.getAdapter();
        RingDataParser.RingInfo ring = adapter.getItems().get(0);
        // ShadowMediaPlayer can only prepare a source it has media info for; this gives the ring's
        // url a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.url), new ShadowMediaPlayer.MediaInfo(1000, 0));

        ListView listView = new ListView(activity);
        // Passing no convert view makes the adapter inflate a fresh row, whose buttons are clicked
        // directly below.
        View row = adapter.getView(0, null, listView);
        row.findViewById(R.id.online_click_play).performClick();
        StandIns.await(() -> RingManager.getInstance().getRingPlayer().isPlaying());
        // leaving the screen and coming back plays on, on a player that refuses a start once stopped
        shadowOf((MediaPlayer) ReflectionHelpers.getField(RingManager.getInstance().getRingPlayer(), "player"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Pausing then resuming the screen is the path that must leave the ring playing.
        controller.pause().resume();
        assertTrue(RingManager.getInstance().getRingPlayer().isPlaying());

        // the download goes through the app's download service
        row.findViewById(R.id.download_click_new).performClick();
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // An empty local path means not yet stored; a non-empty one shows the download finished
        // and the adapter knows where.
        StandIns.await(() -> adapter.getLocalPath(0).length() > 0);

        // Reusing the row as the convert view rebinds it with the stored path before its set
        // button is clicked.
        adapter.getView(0, row, listView).findViewById(R.id.cardone_online).performClick();
        // Setting the ring writes its local path as the first scene mode's message ring.
        assertEquals(adapter.getLocalPath(0), RingManager.getInstance().getSceneModes()[0].getSmsMusicFirst());
    }

    @Test
    public void aNotificationRowPlaysAndDownloadsByATapOnItsOwnArea() throws Exception {
        // A ring is put in phone storage first so the local tab has a row to show later.
        File ring = new File(StandIns.storage, "Coolpad/coolshow/notifications/Local.ogg");
        ring.getParentFile().mkdirs();
        Files.copy(new File("stubs/shop/files/rings/pulse.ogg").toPath(), ring.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ActivityController<CoolShowActivity> controller = Robolectric.buildActivity(CoolShowActivity.class).setup();
        CoolShowActivity activity = controller.get();
        StandIns.walk(1500);
        ListView menu = activity.findViewById(R.id.menu_list);
        // The notification entry is found by its text and chosen through the list's own item
        // click, as a user's tap would.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = menu.getChildAt(i).findViewById(R.id.menu_item_text);
            if (activity.getString(R.string.coolshow_notifications_sound).contentEquals(item.getText())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        StandIns.walk(300);
        RingListFragment list = null;
        // The list sits in a child fragment of the NOTIFICATIONS page; the last RingListFragment
        // found there is used.
        for (Fragment page : activity.getFragmentManager().findFragmentByTag("NOTIFICATIONS").getChildFragmentManager().getFragments()) {
            list = page instanceof RingListFragment ? (RingListFragment) page : list;
        }
        OnlineRingAdapter adapter = list.getAdapter();
        StandIns.await(() -> adapter.getItems() != null && !adapter.getItems().isEmpty());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adapter.getItems().get(0).url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A second of looper time lets the rows lay out so touch taps can hit them by position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();

        // A real touch is sent rather than performClick, so hit-testing must route the tap to the
        // play area itself.
        tap(root, R.id.online_click_play);
        StandIns.await(() -> RingManager.getInstance().getRingPlayer().isPlaying());
        tap(root, R.id.download_click_new);
        // The download tap started a service, and it must be DownloadService.
        assertEquals(DownloadService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        // the ring on the phone, in the local tab: the area a tap plays it by holds its name
        ViewGroup tabs = activity.getFragmentManager().findFragmentByTag("NOTIFICATIONS").getView().findViewById(R.id.top_text_tababr);
        // The second tab's text is clicked to switch the pager to the local list.
        tabs.getChildAt(1).findViewById(R.id.text).performClick();
        View pager = activity.findViewById(R.id.notification_pager);
        View[] localRow = new View[1];
        StandIns.await(() -> {
            // the pager settles its scroll as the screen draws, and the local tab then loads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pager.computeScroll();
            for (View view : root.getTouchables()) {
                // The first shown click_play found is kept; later matches do not replace it.
                localRow[0] = localRow[0] == null && view.getId() == R.id.click_play && view.isShown() ? view : localRow[0];
            }
            return localRow[0] != null;
        });
        // Both the tap area and the ring's info inside it must have height, showing the name sits
        // within the area a tap plays.
        assertTrue(localRow[0].getHeight() > 0 && localRow[0].findViewById(R.id.ring_info).getHeight() > 0);
        // the phone's storage lasts the run
        ring.delete();
        controller.pause().stop().destroy();
    }

    /** Taps the middle of the first shown view with this id, as a finger does. */
    private static void tap(View root, int id) {
        // The first shown touchable with the id is the target; later matches are ignored.
        View target = null;
        for (View view : root.getTouchables()) {
            target = target == null && view.getId() == id && view.isShown() ? view : target;
        }
        int[] at = new int[2];
        // The view's position in the window is what the touch coordinates are measured in.
        target.getLocationInWindow(at);
        // The tap lands in the middle: a view at (40, 100) that is 200 by 60 is tapped at (140,
        // 130).
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Down then up 50 ms later at the same point reads as a click, not a long press or a move.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the click the view posts on the up event run before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickerReturnsThePickedUri() throws Exception {
        RingActivity activity = Robolectric.buildActivity(RingActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.ring.activity").putExtra("ring_key", 6)).setup().get();
        // Idling settles the screen so the music select button is in place before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.music_select).performClick();
        // The picker was started for a result; its intent is what the reply below must answer.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.zenlalio.android.CoolThemeShop.MUISC_RECORD_LIST", pick.intent.getAction());

        Uri song = Uri.parse("content://media/external/audio/media/7");
        // receiveResult hands the picked uri back to the activity's onActivityResult as if the
        // picker had returned it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, song));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The activity passes the picked uri on unchanged in its own result and then finishes.
        assertEquals(song, shadowOf(activity).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicListWithNoSongsSaysSo() {
        // music_or_record 0 opens the song list; with no songs on the device it must show its
        // empty view.
        MusicRecordList songs = Robolectric.buildActivity(MusicRecordList.class,
                new Intent("com.zenlalio.android.CoolThemeShop.MUISC_RECORD_LIST").putExtra("music_or_record", 0)).setup().get();
        // The empty view appears only after the list finishes loading, so it is polled for up to
        // 5000 ms.
        StandIns.waitFor(() -> songs.findViewById(R.id.no_content).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, songs.findViewById(R.id.no_content).getVisibility());
        assertEquals(View.GONE, songs.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void ringKeysPickTheirTitleAndOnlineTab() {
        // ring_key 0 and 6 open the online ring fragment, 4 the list fragment, each with its own
        // title string.
        RingActivity ringtone = start(0);
        assertEquals(ringtone.getString(R.string.coolshow_coming_sound), title(ringtone));
        assertTrue(ringtone.getFragmentManager().getFragments().get(0) instanceof OnlineRingFragment);
        RingActivity notification = start(4);
        assertEquals(notification.getString(R.string.coolshow_notifications_sound_1), title(notification));
        assertTrue(notification.getFragmentManager().getFragments().get(0) instanceof RingListFragment);
        RingActivity contact = start(6);
        assertEquals(contact.getString(R.string.coolshow_contacts_coming_sound), title(contact));
        assertTrue(contact.getFragmentManager().getFragments().get(0) instanceof OnlineRingFragment);
    }

    @Test
    public void chargedRingEndsUnpaidAndIsNotDownloaded() throws Exception {
        StubServer.stop();
        File data = folder.newFolder("shop");
        JSONObject catalog = new JSONObject(new String(Files.readAllBytes(new File("stubs/shop/catalog.json").toPath()), StandardCharsets.UTF_8));
        JSONArray rings = catalog.getJSONArray("rings");
        // Every ring in the catalog is made charged, with ware ids W0, W1 and so on and charge
        // points P0, P1 and so on.
        for (int i = 0; i < rings.length(); i++) {
            rings.getJSONObject(i).put("isCharge", true).put("waresId", "W" + i).put("price", 200)
                    .put("chargePointNew", "P" + i).put("chargePointName", "Ring");
        }
        Files.write(new File(data, "catalog.json").toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        ShopServer server = ShopServer.start(data);

        RingActivity activity = start(3);
        RingListFragment list = (RingListFragment) activity.getFragmentManager().getFragments().get(0);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItems() != null && !list.getAdapter().getItems().isEmpty());
        OnlineRingAdapter adapter = list.getAdapter();
        assertTrue(adapter.getItems().get(0).charged);
        adapter.getView(0, null, new ListView(activity)).findViewById(R.id.download_click_new).performClick();
        StandIns.walk(1000);

        // an order was asked for, the pay service's stand-in left it unpaid, and nothing was fetched
        assertTrue(server.hits.containsKey("/service/exorder.php"));
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        // An empty local path confirms no file was stored for the charged ring.
        assertEquals("", adapter.getLocalPath(0));
    }

    @Test
    public void anotherSortListsItsFirstPage() throws Exception {
        StubServer.stop();
        File data = folder.newFolder("shop");
        JSONObject catalog = new JSONObject(new String(Files.readAllBytes(new File("stubs/shop/catalog.json").toPath()), StandardCharsets.UTF_8));
        // A second sort, "Newest" at index 1, joins the catalog's ring labels so the sort list
        // offers it.
        catalog.getJSONArray("ringLabels").put(new JSONObject().put("index", 1).put("code", 1).put("enname", "Newest")
                .put("chname", "Newest").put("msubtype", 0));
        Files.write(new File(data, "catalog.json").toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        ShopServer.start(data);
        // a ringtone list, with its banners and sorts, after its first page
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RingListFragment list = new RingListFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The first page holds the catalog's two rings before the sort is changed.
        StandIns.await(() -> list.getAdapter().getItems() != null && list.getAdapter().getItems().size() == 2);

        // the new sort's first load may run before the tap's handler has gone on
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            host.findViewById(R.id.sort_dropdown).performClick();
            ListView sorts = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wallpaper_sort_list);
            // Position 1 in the popup's list is the sort added above.
            sorts.performItemClick(null, 1, 1);
        } finally {
            // The default executor is restored even when a step fails, so later tests run their
            // tasks as usual.
            ShadowPausedAsyncTask.reset();
        }
        // The new sort must list its own first page, again two rings.
        StandIns.waitFor(() -> list.getAdapter().getItems().size() == 2, 3000);
        assertEquals(2, list.getAdapter().getItems().size());
    }

    @Test
    public void webRingTabLoadsTheShopsPageAndShowsItsOwnErrorPage() {
        RingActivity activity = start(0);
        StandIns.walk(500);
        KuYinRing web = activity.findViewById(R.id.web_loadview);
        // The web tab loads the shop's ring page; only the url's start is checked, as the rest can
        // vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://ringshop.example/service/xring.php?reqType=2"));

        // the page can't be had: the tab says so on its refresh page instead of the web view
        String url = shadowOf(web).getLastLoadedUrl();
        // The client's callbacks are called in the order a failing load would trigger them: start,
        // then error.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no page", url);
        // On an error the web view is hidden and the tab's refresh page, holding the no-data text,
        // shows instead.
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(R.string.coolshow_no_data)));
    }

    @Test
    public void aRingFromTheWebPageIsSavedUnderItsFileName() throws Exception {
        RingActivity activity = start(0);
        StandIns.walk(500);
        KuYinRing web = activity.findViewById(R.id.web_loadview);
        // the page's first link, as its JavaScript hands it to the app's bridge
        String page;
        // The page is fetched over the network from the shop server, since the shadow web view
        // does not load content.
        try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Groups 1 to 3 are the link's three setRing arguments and group 4 is the link's text, the
        // name the file is saved under.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("setRing\\('([^']*)','([^']*)','([^']*)'\\)\">([^<]*)<").matcher(page);
        assertTrue(link.find());
        // The bridge object registered as KuYinExt is the one the page's JavaScript calls.
        Object bridge = shadowOf(web).getJavascriptInterface("KuYinExt");
        java.lang.reflect.Method setRing = bridge.getClass().getMethod("setRing", String.class, String.class, String.class);
        // Reflection needs setAccessible in case the bridge's class is not public.
        setRing.setAccessible(true);
        setRing.invoke(bridge, link.group(1), link.group(2), link.group(3));
        StandIns.walk(100);

        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The ring is expected in ShopUtil's directory for type 6, named after the link text.
        File saved = new File(ShopUtil.getStorageTypeDir(6), link.group(4));
        StandIns.waitFor(saved::isFile, 10000);
        assertTrue(saved.getPath(), saved.isFile());
    }

    /**
     * Searches the view tree depth first and returns true at the first TextView whose text equals
     * the given text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void withoutStorageTheWebRingTabAsksForTheSdCard() {
        // With the storage volume list emptied, the web ring tab finds no storage when it starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).resetStorageVolumeList();
        start(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.coolshow_check_sdcark), ShadowToast.getTextOfLatestToast());
    }

    /**
     * setup takes the activity through create, start, resume and visible, so each caller gets a
     * ready screen.
     */
    private static RingActivity start(int ringKey) {
        return Robolectric.buildActivity(RingActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.ring.activity").putExtra("ring_key", ringKey)).setup().get();
    }

    /**
     * Reads the screen's title bar text, which ring_key decides.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.coolshow_title_text)).getText().toString();
    }
}
