/*
 * Robolectric tests for theme handling, run against the shop that StandIns.startShop starts before
 * each test. Theme files written or copied under StandIns.storage are found by
 * ThemeManager.reloadThemes, and a theme's position in that list is passed to ThemeDetailActivity.
 * An entry from ThemeData.getThemeList is passed to OnlineThemeDetailActivity instead. The
 * download test clicks the button, captures the service intent, runs DownloadService by hand, then
 * clicks again to apply. Results are read from button text, toasts, a system property, broadcasts
 * checked by told, and private activity fields read through reflection.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemProperties;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager.ThemeInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/** A theme's screens: the online theme's download and apply, the local theme's delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ThemeDetailsTest {

    @Before
    public void servers() throws Exception {
        StandIns.startShop();
    }

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void aLocalThemeNamedOnlyInChineseIsListed() throws Exception {
        // The directory under StandIns.storage that reloadThemes scans for theme files.
        File themes = new File(StandIns.storage, "Coolpad/coolshow/theme");
        themes.mkdirs();
        File file = new File(themes, "9106.theme");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("description.xml"));
            // The description carries a label only under the zh-rCN key, with no plain label
            // entry, so listing must not depend on a default label.
            zip.write("<theme>\n<item key=\"label-zh-rCN\" value=\"\u7425\u73c0\"/>\n</theme>\n".getBytes("UTF-8"));
        }
        boolean listed = false;
        // reloadThemes rescans the directory, so the file written just above is included.
        for (ThemeInfo theme : ThemeManager.getInstance().reloadThemes()) {
            // The or-assignment keeps listed true once any theme's path matches, whatever comes
            // after.
            listed |= file.getPath().equals(theme.filePath);
        }
        // The file is removed before asserting, so a failed assertion still leaves the directory
        // without it.
        file.delete();
        assertTrue(listed);
    }

    @Test
    public void anOnlineThemeIsDownloadedThenApplied() throws Exception {
        ThemeEntry ocean = null;
        // Fetched from the shop started in servers; the loop keeps the last entry named Ocean, or
        // null if none.
        for (ThemeEntry entry : ThemeData.getThemeList(9, 0, 720, 1280, 0, 0, 0)) {
            ocean = "Ocean".equals(entry.getName()) ? entry : ocean;
        }
        assertNotNull(ocean);
        // The whole entry is passed under the local_theme_index key.
        Intent show = new Intent(RuntimeEnvironment.getApplication(), OnlineThemeDetailActivity.class)
                .putExtra("local_theme_index", ocean);
        OnlineThemeDetailActivity activity = Robolectric.buildActivity(OnlineThemeDetailActivity.class, show).setup().get();
        StandIns.walk(500);
        TextView button = (TextView) activity.findViewById(R.id.use_download);
        assertEquals("Ocean", ((TextView) activity.findViewById(R.id.theme_name)).getText().toString());
        assertEquals("Download(free)", button.getText().toString());

        // The first click asks for a download by starting a service, captured on the next line.
        button.performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("add_to_download", download.getAction());
        // Robolectric does not run a started service by itself, so the captured intent is fed to a
        // built DownloadService with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // Waits up to 10000 for the button to change from the download label to OK once the file
        // arrives.
        StandIns.waitFor(() -> "OK".contentEquals(button.getText()), 10000);
        assertEquals("OK", button.getText().toString());

        // With the theme downloaded, the same button now applies it.
        button.performClick();
        // The null check comes first because no toast may have been shown yet.
        StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().endsWith("applied"), 10000);
        assertEquals("Theme Ocean applied", ShadowToast.getTextOfLatestToast());
        // Applying also sets the system property that holds the theme path.
        assertEquals("/data/data/theme", SystemProperties.get("persist.sys.ui.theme.path"));
    }

    @Test
    public void aLocalThemeIsDeleted() throws Exception {
        File themes = new File(StandIns.storage, "Coolpad/coolshow/theme");
        themes.mkdirs();
        File file = new File(themes, "9104.theme");
        // REPLACE_EXISTING lets the copy overwrite a file left by an earlier run.
        Files.copy(new File("stubs/shop/files/themes/aurora.theme").toPath(), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // another theme stays installed (a phone always keeps its default one)
        Files.copy(new File("stubs/shop/files/themes/ember.theme").toPath(), new File(themes, "9105.theme").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        List<ThemeInfo> local = ThemeManager.getInstance().reloadThemes();
        int index = -1;
        for (int i = 0; i < local.size(); i++) {
            // Keeps the last position whose path matches the copied file, or -1 if none does.
            index = file.getPath().equals(local.get(i).filePath) ? i : index;
        }
        assertTrue(index >= 0);
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
                .putExtra("local_theme_index", index);
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, show).setup().get();
        // its first page shows the preview that the theme file holds
        StandIns.waitFor(() -> ((Bitmap[]) ReflectionHelpers.getField(activity, "previewBitmaps"))[0] != null, 3000);
        assertNotNull(((Bitmap[]) ReflectionHelpers.getField(activity, "previewBitmaps"))[0]);

        activity.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion starts only after the confirmation dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is reported by broadcast, so the test polls the recorded broadcasts for that
        // action.
        StandIns.waitFor(() -> told("com.zenlalio.android.CoolThemeShop.deleteThemeSuccess"), 10000);
        assertTrue(told("com.zenlalio.android.CoolThemeShop.deleteThemeSuccess"));
        assertFalse(file.exists());
    }

    @Test
    public void aDefaultThemesPreviewOpensFullScreen() throws Exception {
        File themes = new File(StandIns.storage, "Coolpad/coolshow/theme");
        themes.mkdirs();
        File file = new File(themes, "9106.theme");
        // a theme whose description marks it as the phone's default one
        try (ZipFile aurora = new ZipFile("stubs/shop/files/themes/aurora.theme");
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("description.xml"));
            // One preview and the isdefault flag; the preview image is copied from aurora.theme's
            // own entry just below.
            out.write("<theme><item key=\"label\" value=\"Plain\"/><item key=\"prev_num\" value=\"1\"/><item key=\"isdefault\" value=\"true\"/></theme>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("res/preview01.png"));
            out.write(aurora.getInputStream(aurora.getEntry("res/preview01.png")).readAllBytes());
        }
        List<ThemeInfo> local = ThemeManager.getInstance().reloadThemes();
        int index = -1;
        for (int i = 0; i < local.size(); i++) {
            index = file.getPath().equals(local.get(i).filePath) ? i : index;
        }
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("local_theme_index", index)).setup().get();
        // The first preview view, taken from the private itemImages field.
        android.widget.ImageView preview = ((android.widget.ImageView[]) ReflectionHelpers.getField(activity, "itemImages"))[0];
        // The click listener is attached only after loading, so clicking before it appears would
        // do nothing.
        StandIns.waitFor(preview::hasOnClickListeners, 3000);
        preview.performClick();
        // A click on a default theme's preview must switch the activity into full screen.
        assertTrue(activity.isFullscreen);
    }

    /**
     * True if any broadcast recorded for the application so far has the given action; false when
     * none do.
     */
    private static boolean told(String action) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
