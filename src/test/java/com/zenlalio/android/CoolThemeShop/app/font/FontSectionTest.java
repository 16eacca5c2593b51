package com.zenlalio.android.CoolThemeShop.app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The font section: a font on the phone's storage, previewed and applied through the device's font service. */
@RunWith(RobolectricTestRunner.class)
public class FontSectionTest {

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void aLocalFontIsApplied() throws Exception {
        File dir = new File(StandIns.storage, "Coolpad/coolshow/font");
        dir.mkdirs();
        Files.copy(new File("stubs/shop/files/fonts/lydian.ttf").toPath(), new File(dir, "Lydian.ttf").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        ArrayList<FontManager.FontInfo> fonts = FontManager.getInstance().loadAllFonts();
        int index = -1;
        for (int i = 0; i < fonts.size(); i++) {
            if ("Lydian.ttf".equals(fonts.get(i).fileName)) {
                index = i;
            }
        }
        assertTrue(index >= 0);

        FontPreview preview = Robolectric.buildActivity(FontPreview.class,
                new Intent("com.zenlalio.android.CoolThemeShop.FONT_PREVIEW").putExtra("font_key", index)).setup().get();
        preview.findViewById(R.id.use_download).performClick();
        StandIns.waitFor(() -> StandIns.service.fontPath != null, 5000);
        assertEquals("/data/fonts/Lydian.ttf", StandIns.service.fontPath);
    }
}
