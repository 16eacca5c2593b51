package com.zenlalio.android.coolplus.mpay.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.zenlalio.android.coolplus.mpay.filemgr.ZIPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The pay plugin's entry as an app joins it: init, then startPay. Without the native litedes
 * library init stops, and the payment ends at "not initialised" with no result handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkMainTest {
    @Test
    public void payEndsUninitialisedWithoutTheNativeLibrary() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkMain sdk = SdkMain.getInstance();
        assertThrows(LinkageError.class, () -> sdk.init(activity, 1, "7"));

        List<Integer> results = new ArrayList<>();
        sdk.startPay(activity, "exorderno=A12&price=200", (code, sign, info) -> results.add(code));
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未初始化!", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertTrue(results.isEmpty());
        // the app's log keeps each message, not just its tag
        String log = new String(Files.readAllBytes(new File(activity.getFilesDir(), "coolpad/indebuginfo.log").toPath()), "UTF-8");
        assertTrue(log, log.contains("state = 0"));
    }

    /** The plugin's archive unpacks a file whose folder has no entry of its own. */
    @Test
    public void pluginArchiveUnpacksFilesInSubfolders() throws Exception {
        File dir = Files.createTempDirectory("sdk").toFile();
        File zip = new File(dir, "pub.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lib/a.txt"));
            out.write(1);
        }
        assertTrue(ZIPTool.zip2dir(zip, dir.getPath()));
        assertTrue(new File(dir, "lib/a.txt").exists());
    }
}
