package com.zenlalio.android.CoolThemeShop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelor.uac.android.api.comm.LoginActivity;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.app.theme.LocalThemeFragment;
import com.zenlalio.android.CoolThemeShop.app.theme.OnlineThemeFragment;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import stubs.server.StubServer;

/** The main screen: its start, the side menu's sections, search, push clicks and the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CoolShowActivityTest {
    /**
     * JUnit makes a new instance per test, so this starts null each time; each test in this class
     * sets it before it uses the screen.
     */
    private ActivityController<CoolShowActivity> controller;

    @Before
    public void servers() throws Exception {
        StandIns.startShop();
    }

    @After
    public void forget() {
        // the main screen's own clean-up lets go of the data managers the next test would find
        if (controller != null) {
            // The lifecycle steps follow the order Android uses; the null check covers a test that
            // failed before building the screen.
            controller.pause().stop().destroy();
        }
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    private CoolShowActivity start() {
        // setup() takes the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(CoolShowActivity.class).setup();
        // Without this walk the results that loader threads post to the main looper would not have
        // run, and the theme list would still be empty.
        StandIns.walk(1500);
        return controller.get();
    }

    private List<Fragment> themePages(CoolShowActivity activity) {
        // The theme section is the fragment tagged THEME; its pages sit in its child fragment
        // manager in page order, so index 0 is the first tab's page.
        return activity.getFragmentManager().findFragmentByTag("THEME").getChildFragmentManager().getFragments();
    }

    private String title(CoolShowActivity activity) {
        // The title bar's text follows the section shown, which is why tests compare it with menu
        // labels.
        return ((TextView) activity.findViewById(R.id.coolshow_title_text)).getText().toString();
    }

    @Test
    public void startsToTheThemeListFromTheShop() {
        CoolShowActivity activity = start();
        assertEquals("Themes", title(activity));
        // Online, the first page is the shop's theme list; the cast fails if the page order
        // changes.
        OnlineThemeFragment online = (OnlineThemeFragment) themePages(activity).get(0);
        ArrayList<ThemeEntry> themes = online.getAdapter().getItems();
        // the shop's first page: 9 themes, newest first
        assertEquals(9, themes.size());
        assertEquals("Ocean", themes.get(0).getName());
        // Four pages online, against the single local page the offline test expects.
        assertEquals(4, themePages(activity).size());
    }

    @Test
    public void tabWordsShowOnTheirBarAndSwitchThePage() {
        CoolShowActivity activity = start();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.top_text_tababr);
        // white words on a dark bar
        assertTrue(Color.luminance(((ColorDrawable) bar.getBackground()).getColor()) < 0.5f);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            TextView word = (TextView) item.findViewById(R.id.text);
            assertTrue(word.getText().length() > 0);
            // Adding the item's top to the word's bottom places the word within the bar, so a
            // non-zero height with a bottom inside the bar means the word is laid out and not cut
            // off.
            assertTrue(word.getHeight() > 0 && item.getTop() + word.getBottom() <= bar.getHeight());
        }
        ((TextView) bar.getChildAt(1).findViewById(R.id.text)).performClick();
        StandIns.walk(300);
        ViewPager pager = (ViewPager) activity.getFragmentManager().findFragmentByTag("THEME").getView().findViewById(R.id.base_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(themePages(activity).get(1).isVisible());
    }

    @Test
    public void theBannerFillsItsPager() {
        CoolShowActivity activity = start();
        ViewPager banners = (ViewPager) activity.findViewById(R.id.ad_viewpager);
        // Waits up to 3 s for the banner pager to be shown with at least one page in it.
        StandIns.waitFor(() -> banners.isShown() && banners.getChildCount() > 0, 3000);
        // Runs the tasks that fall due within the next 100 ms of looper time, so delayed posts run
        // before sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View banner = banners.getChildAt(0).findViewById(R.id.ad_image);
        // The banner image must fill its pager exactly in both width and height.
        assertEquals(banners.getWidth(), banner.getWidth());
        assertEquals(banners.getHeight(), banner.getHeight());
    }

    @Test
    public void sideMenuSwitchesEachSection() {
        CoolShowActivity activity = start();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        String[] tags = {"THEME", "LOCKSCREENWALLPAPER", "WALLPAPER", "RINGTONES", "NOTIFICATIONS", "FONT", "LOCKSCREEN", "SETTING"};
        // Going from the last row to the first leaves the default Themes section on the first
        // click and comes back to it on the last, so each click has to switch from a different
        // section.
        for (int position = tags.length - 1; position >= 0; position--) {
            menu.performItemClick(menu.getChildAt(position), position, position);
            StandIns.walk(300);
            // The title is compared with the row's own text, not a fixed string, and the tag is
            // the assertion message.
            String shown = ((TextView) menu.getChildAt(position).findViewById(R.id.menu_item_text)).getText().toString();
            assertEquals(shown, title(activity));
            Fragment section = activity.getFragmentManager().findFragmentByTag(tags[position]);
            assertNotNull(tags[position], section);
            assertTrue(tags[position], section.isVisible());
        }
    }

    /**
     * The device as the started app reads it: its font class (the side menu offers Fonts), its system
     * fonts (the font section loads them under native graphics), its system manager and its memory.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStartedAppReadsTheDevice() {
        CoolShowActivity activity = start();
        // tap() already walks 300 ms; the further 700 ms lets the font section load its fonts.
        tap((ListView) activity.findViewById(R.id.menu_list), "Fonts");
        StandIns.walk(700);
        assertEquals("Fonts", title(activity));
        // The first listed font and the current system font must both be the same file name.
        assertEquals("lthjt.ttf", FontManager.getInstance().getFontInfos().get(0).fileName);
        assertEquals("lthjt.ttf", FontManager.getInstance().getSystemFontName());
        // The system manager that StandIns.system registered must reach the activity as the very
        // same instance.
        assertSame(StandIns.systemManager, activity.getSystemService("coolpadSystem"));
        // StandIns.system sets availMem to 1536L << 20 bytes; in megabytes that is 1536.
        assertEquals(1536, LockScreenManager.getInstance().getAvailableMemoryMb(activity));
        // StandIns.system registers 2 << 20 available blocks for "/"; at Robolectric's 4096-byte
        // block that is 2,097,152 × 4,096 = 8,589,934,592 bytes, which is 8L << 30.
        assertEquals(8L << 30, ImageFileCache.getFreeSpace(ShopUtil.getStorageTypeDir(9)));
    }

    @Test
    public void searchReturnsMatches() {
        CoolShowActivity activity = start();
        // The search field opens from the side menu's search button, then the title bar's search
        // button runs the query.
        activity.findViewById(R.id.slide_search_button).performClick();
        ((EditText) activity.findViewById(R.id.search_goods)).setText("Ocean");
        activity.findViewById(R.id.search_title_button).performClick();
        ListView results = (ListView) activity.findViewById(R.id.list_search);
        // waitFor gives up quietly after 5 s, so the visibility and count assertions below do the
        // failing.
        StandIns.waitFor(() -> results.getAdapter() != null, 5000);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertTrue(results.getAdapter().getCount() > 0);

        activity.onBackPressed();
        StandIns.walk(500);
        // After back, the search field may be gone from the view tree or only hidden; either state
        // passes.
        assertTrue(activity.findViewById(R.id.search_goods) == null || !activity.findViewById(R.id.search_goods).isShown());
    }

    @Test
    public void pushClickOpensItsSection() {
        CoolShowActivity activity = start();
        // The message nests appmsg as an escaped JSON string, and the entity's pushtype picks the
        // section; pushtype 6 here ends on Lock screens.
        Intent click = new Intent("com.zenlalio.android.NOTIFICATION_CLICK_INTENT")
                .putExtra("message", "{\"appmsg\":\"{\\\"body\\\":\\\"\\\",\\\"msgid\\\":\\\"m1\\\",\\\"taskid\\\":\\\"t1\\\"}\"}")
                .putExtra("entity", "{\"pushtype\":6,\"isorder\":true}");
        // The receiver is called directly with the activity as context; it starts an activity
        // rather than switching sections itself.
        new UserThemeReceiver().onReceive(activity, click);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zenlalio.android.CoolThemeShop.start", started.getAction());
        // The started intent is handed back to the running screen as a new intent, which is where
        // the section switch happens.
        controller.newIntent(started);
        StandIns.walk(300);
        assertEquals("Lock screens", title(activity));
        assertTrue(activity.getFragmentManager().findFragmentByTag("LOCKSCREEN").isVisible());
    }

    @Test
    public void themePushClickFromSettingsShowsThemes() {
        CoolShowActivity activity = start();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        tap(menu, "Settings");
        Intent click = new Intent("com.zenlalio.android.NOTIFICATION_CLICK_INTENT")
                .putExtra("message", "{\"appmsg\":\"{\\\"body\\\":\\\"\\\",\\\"msgid\\\":\\\"m1\\\",\\\"taskid\\\":\\\"t1\\\"}\"}")
                .putExtra("entity", "{\"pushtype\":0,\"isorder\":true}");
        new UserThemeReceiver().onReceive(activity, click);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // pushtype 0 arrives as flag 0 in the intent that is started, and the screen answers it
        // with the Themes section.
        assertEquals(0, started.getIntExtra("flag", -1));
        controller.newIntent(started);
        StandIns.walk(300);
        assertEquals("Themes", title(activity));
        assertTrue(activity.getFragmentManager().findFragmentByTag("THEME").isVisible());
        // Leaving Settings for the push's section removes the SETTING fragment, not just hides it.
        assertNull(activity.getFragmentManager().findFragmentByTag("SETTING"));
    }

    @Test
    public void afterARingtonePushClickTheMenuReturnsToTheSectionLeft() {
        CoolShowActivity activity = start();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        tap(menu, "Settings");
        // Flag 4 is delivered straight to the screen, without the receiver, and ends on the
        // ringtones section.
        controller.newIntent(new Intent("com.zenlalio.android.CoolThemeShop.start").putExtra("flag", 4));
        StandIns.walk(300);
        assertTrue(activity.getFragmentManager().findFragmentByTag("RINGTONES").isVisible());
        // After the push, tapping Settings again must show Settings even though the menu's last
        // tap already named it.
        tap(menu, "Settings");
        assertEquals("Settings", title(activity));
        assertTrue(activity.getFragmentManager().findFragmentByTag("SETTING").isVisible());
    }

    /** Taps the side menu's row that shows this text. */
    private static void tap(ListView menu, String text) {
        // Only rows that are laid out count as children, so a label scrolled off the list ends in
        // the AssertionError.
        for (int position = 0; position < menu.getChildCount(); position++) {
            if (text.equals(((TextView) menu.getChildAt(position).findViewById(R.id.menu_item_text)).getText().toString())) {
                menu.performItemClick(menu.getChildAt(position), position, position);
                // The walk lets the section switch's posted work run before the caller checks the
                // result.
                StandIns.walk(300);
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    @Test
    public void tappingTheHeadOpensTheAccountLogin() {
        // No walk: the head is tapped right after setup, before the background loads have run.
        controller = Robolectric.buildActivity(CoolShowActivity.class).setup();
        CoolShowActivity activity = controller.get();
        // Clears activities started during setup, so the next one read is the one the tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.slide_head_image).performClick();
        Intent[] login = new Intent[1];
        // The lambda stores the intent in a one-element array because a lambda cannot assign a
        // local variable; polling goes on for up to 5 s.
        StandIns.waitFor(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
    }

    @Test
    public void backGoesToThemesThenOpensTheMenuThenExits() {
        CoolShowActivity activity = start();
        tap((ListView) activity.findViewById(R.id.menu_list), "Settings");
        assertEquals("Settings", title(activity));

        // From any section but Themes, the first back returns to Themes and leaves the menu
        // closed.
        activity.onBackPressed();
        StandIns.walk(300);
        assertEquals("Themes", title(activity));
        assertFalse(activity.slidMenu.isOpen());

        // The second back opens the side menu instead of finishing.
        activity.onBackPressed();
        StandIns.walk(300);
        assertTrue(activity.slidMenu.isOpen());
        assertFalse(activity.isFinishing());

        // The third back finishes at once, so no walk is needed before the check.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offlineModeKeepsOnlyTheLocalThemes() throws Exception {
        // StandIns.storage is the phone storage that StandIns.device mounted for this run.
        File themes = new File(StandIns.storage, "Coolpad/coolshow/theme");
        themes.mkdirs();
        // The storage folder is kept per process across tests, so a copy from an earlier test may
        // already be there, hence REPLACE_EXISTING.
        Files.copy(new File("stubs/shop/files/themes/forest.theme").toPath(), new File(themes, "9103.theme").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The setting is written to the device service's settings, and init runs again after it,
        // before the screen is built.
        StandIns.service.settings.put("coolshow/isOnline", "false");
        PushManager.getInstance().init();
        CoolShowActivity activity = start();
        List<Fragment> pages = themePages(activity);
        // Offline the theme section has only its local page, and the tab bar is hidden.
        assertEquals(1, pages.size());
        assertEquals(View.GONE, activity.findViewById(R.id.top_text_tababr).getVisibility());
        // the local themes, read from the phone's storage
        LocalThemeFragment local = (LocalThemeFragment) pages.get(0);
        StandIns.waitFor(() -> local.getAdapter().getCount() > 0, 3000);
        int at = -1;
        for (int i = 0; i < local.getAdapter().getItems().size(); i++) {
            // The loop keeps the last row named Forest; at stays -1 if there is none.
            at = "Forest".equals(local.getAdapter().getItems().get(i).name) ? i : at;
        }
        assertTrue(at >= 0);
        // its cell shows the preview that the theme file holds, over the theme's own wallpaper
        View row = local.getAdapter().getView(at / 3, null, (ListView) local.getView().findViewById(R.id.list));
        ImageView preview = row.findViewById(new int[] {R.id.imgGridLeft, R.id.imgGridCenter, R.id.imgGridRight}[at % 3]);
        // The cast assumes the cell holds a BitmapDrawable; the wait gives the preview up to 3 s
        // to decode.
        StandIns.waitFor(() -> ((BitmapDrawable) preview.getDrawable()).getBitmap() != null, 3000);
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void offlineTheMenuOpensTheTappedSection() {
        // As in the test above, the offline setting is in place and init has run again before the
        // screen is built.
        StandIns.service.settings.put("coolshow/isOnline", "false");
        PushManager.getInstance().init();
        CoolShowActivity activity = start();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        tap(menu, "Lock screens");
        assertTrue(activity.getFragmentManager().findFragmentByTag("LOCKSCREEN").isVisible());
        tap(menu, "Settings");
        assertEquals("Settings", title(activity));
        assertTrue(activity.getFragmentManager().findFragmentByTag("SETTING").isVisible());
        // Leaving Lock screens for Settings removes the LOCKSCREEN fragment.
        assertNull(activity.getFragmentManager().findFragmentByTag("LOCKSCREEN"));
    }

    @Test
    public void carrierTestModeAsksBeforeUsingTheNetwork() {
        // The overridden system property value puts the screen in the mode that asks before using
        // the network.
        ShadowSystemProperties.override("persist.yulong.defaultmode", "1");
        CoolShowActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        CheckBox noPrompt = (CheckBox) dialog.findViewById(R.id.choice_of_prompt);
        // the first time the box comes ticked
        assertTrue(noPrompt.isChecked());
        // Confirming closes the dialog, stores prompt = true in the coolshow_net_info preferences
        // and makes PushManager report the prompt as shown.
        dialog.findViewById(R.id.sure_enter).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("coolshow_net_info", 0).getBoolean("prompt", false));
        assertTrue(PushManager.getInstance().isPromptShown());
    }
}
