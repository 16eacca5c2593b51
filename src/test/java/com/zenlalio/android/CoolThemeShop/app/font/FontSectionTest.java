/*
 * Tests the font section against the device font service that StandIns provides, whose fontPath
 * records the font last installed. A local test copies a font file into phone storage and finds
 * its index in FontManager. It passes that index as font_key to FontPreview, and "use" must
 * install the file under /data/fonts. An online test loads the shop's list in FontActivity,
 * downloads the first font by running DownloadService by hand and waits for the file. It then
 * clicks "use" again to install it. A charged test rewrites the catalog so the first font costs
 * money, and expects an order request and no download. FontManager is one shared instance, so its
 * download list is cleared before each online screen fills it.
 */
package com.zenlalio.android.CoolThemeShop.app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.cache.FontListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadService;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;
import stubs.shop.ShopServer;

/** The font section: a font on the phone previewed and applied through the device's font service; a charged online font. */
@RunWith(RobolectricTestRunner.class)
public class FontSectionTest {
    /**
     * Gives each test its own empty directory for the shop data it writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void aLocalFontIsApplied() throws Exception {
        File dir = new File(StandIns.storage, "Coolpad/coolshow/font");
        dir.mkdirs();
        // REPLACE_EXISTING lets the copy succeed when an earlier test in the run already left the
        // file there.
        Files.copy(new File("stubs/shop/files/fonts/lydian.ttf").toPath(), new File(dir, "Lydian.ttf").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The font's position in this list is what FontPreview takes as font_key, so the index is
        // looked up rather than assumed.
        ArrayList<FontManager.FontInfo> fonts = FontManager.getInstance().loadAllFonts();
        int index = -1;
        // If the name appears more than once the last match wins; -1 stays only when none matches.
        for (int i = 0; i < fonts.size(); i++) {
            if ("Lydian.ttf".equals(fonts.get(i).fileName)) {
                index = i;
            }
        }
        assertTrue(index >= 0);

        FontPreview preview = Robolectric.buildActivity(FontPreview.class,
                new Intent("com.zenlalio.android.CoolThemeShop.FONT_PREVIEW").putExtra("font_key", index)).setup().get();
        preview.findViewById(R.id.use_download).performClick();
        // Applying finishes after the click returns, so the test polls the service's fontPath for
        // up to 5000 ms.
        StandIns.waitFor(() -> StandIns.service.fontPath != null, 5000);
        assertEquals("/data/fonts/Lydian.ttf", StandIns.service.fontPath);
        // the font's file is in the device's /data/fonts, and the device's font is now this one
        assertTrue(StandIns.service.device("/data/fonts/Lydian.ttf").isFile());
        assertEquals("Lydian.ttf", FontManager.getInstance().getSystemFontName());
    }

    @Test
    public void anOnlineFontDownloadsUnderItsFileNameAndIsListed() throws Exception {
        StandIns.startShop();
        // Without clearing, items left by an earlier test would satisfy the wait below before this
        // screen has loaded anything.
        FontManager.getInstance().getDownloadItems().clear();
        ActivityController<FontActivity> fonts = Robolectric.buildActivity(FontActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.font.activity")).create().start().resume();
        StandIns.waitFor(() -> !FontManager.getInstance().getDownloadItems().isEmpty(), 10000);
        // The first online font's file name fixes both where the download must land and the path
        // the device must install it under.
        String fileName = FontManager.getInstance().getDownloadItems().get(0).fileName;

        ActivityController<OnlineFontPreview> controller = Robolectric.buildActivity(OnlineFontPreview.class,
                new Intent("com.zenlalio.android.CoolThemeShop.ONLINEFONT_PREVIEW").putExtra("font_key", 0).putExtra("type", 80))
                .setup();
        OnlineFontPreview preview = controller.get();
        preview.findViewById(R.id.use_download).performClick();
        // Robolectric records a started service without running it, so the test takes the intent
        // and drives DownloadService with it itself.
        Intent download = shadowOf(preview.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The download is expected in ShopUtil's directory for type 8, under the font's own file
        // name.
        File saved = new File(ShopUtil.getStorageTypeDir(8), fileName);
        StandIns.waitFor(saved::isFile, 10000);

        // the local list shows it, its rows lay out
        StandIns.waitFor(() -> FontManager.getInstance().hasFontPath(saved.getPath()), 5000);
        FontListAdapter local = null;
        // The local tab's adapter is found by type among FontActivity's fragments; if several
        // match, the last one is used.
        for (android.app.Fragment page : fonts.get().getFragmentManager().getFragments()) {
            if (page instanceof LocalFontFragment) {
                local = ((LocalFontFragment) page).getAdapter();
            }
        }
        // Each row is inflated, new font included, so a row that fails to build fails the test
        // here.
        for (int row = 0; row < local.getCount(); row++) {
            local.getView(row, null, new ListView(preview));
        }
        // and it applies: the device installs it under its file name
        StandIns.walk(500);
        // The font is on the phone now, so the same button applies it instead of downloading it.
        preview.findViewById(R.id.use_download).performClick();
        StandIns.waitFor(() -> ("/data/fonts/" + fileName).equals(StandIns.service.fontPath), 5000);
        assertEquals("/data/fonts/" + fileName, StandIns.service.fontPath);
        // Both screens are torn down in order so neither keeps running into the next test.
        controller.pause().stop().destroy();
        fonts.pause().stop().destroy();
    }

    @Test
    public void aChargedOnlineFontEndsUnpaidAndIsNotDownloaded() throws Exception {
        File data = folder.newFolder("shop");
        JSONObject catalog = new JSONObject(new String(Files.readAllBytes(new File("stubs/shop/catalog.json").toPath()), StandardCharsets.UTF_8));
        // Only the first font in the catalog is made charged, with its price and charge point
        // fields.
        catalog.getJSONArray("fonts").getJSONObject(0).put("isCharge", true).put("waresId", "W401").put("price", 100)
                .put("chargePointNew", "P401").put("chargePointName", "Lydian");
        Files.write(new File(data, "catalog.json").toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        // ShopServer serves the edited catalog from this folder and records each requested path in
        // hits.
        ShopServer server = ShopServer.start(data);

        // the font section's online grid fills the shop's font list and lays it out; its first cell opens the font
        FontManager.getInstance().getDownloadItems().clear();
        ActivityController<FontActivity> fonts = Robolectric.buildActivity(FontActivity.class,
                new Intent("com.zenlalio.android.CoolThemeShop.font.activity")).setup();
        StandIns.waitFor(() -> !FontManager.getInstance().getDownloadItems().isEmpty(), 10000);
        assertTrue(FontManager.getInstance().getDownloadItems().get(0).isCharge);
        // A one-element array lets the lambda below set the found cell, since a lambda can only
        // read effectively final locals.
        View[] cell = new View[1];
        StandIns.waitFor(() -> {
            // Each poll advances the main looper by 100 ms so loading and layout can go on between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View view : fonts.get().getWindow().getDecorView().getTouchables()) {
                // A cell qualifies if it is a shown layoutLeft holding a charge badge; if several
                // do, the last one in the touchables order is kept.
                cell[0] = view.getId() == R.id.layoutLeft && view.findViewById(R.id.fontChargeLeft) != null && view.isShown() ? view : cell[0];
            }
            return cell[0] != null;
        }, 5000);
        // A positive image height shows the cell was laid out, not just inflated.
        assertTrue(cell[0].findViewById(R.id.imgGridLeft).getHeight() > 0);
        cell[0].performClick();
        Intent open = shadowOf(fonts.get()).getNextStartedActivity();
        assertEquals("com.zenlalio.android.CoolThemeShop.ONLINEFONT_PREVIEW", open.getAction());

        ActivityController<OnlineFontPreview> controller = Robolectric.buildActivity(OnlineFontPreview.class, open).setup();
        OnlineFontPreview preview = controller.get();
        preview.findViewById(R.id.use_download).performClick();
        StandIns.walk(1000);

        // an order was asked for, the pay service's stand-in left it unpaid, and nothing was fetched
        assertTrue(server.hits.containsKey("/service/exorder.php"));
        // No started service means the unpaid order never led to a download.
        assertNull(shadowOf(preview.getApplication()).getNextStartedService());
        controller.pause().stop().destroy();
        fonts.pause().stop().destroy();
    }
}
