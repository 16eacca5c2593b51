/*
 * Checks that applying a theme, a lock screen or a ring reaches the phone through the services
 * ShopDevice provides. Each test makes a new ShopDevice, calls the manager, and reads back what
 * the device side recorded. That means files under the theme folder, system properties and the
 * uitechno command for themes; started services, activities and broadcasts for lock screens; and
 * the ring settings for rings.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemProperties;

import com.zenlalio.android.CoolThemeShop.ShopDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Themes and rings applied to the phone through the device's services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApplyTest {
    @Test
    public void aThemeIsUnpackedIntoTheThemeFolderAndAnnounced() throws Exception {
        ShopDevice device = new ShopDevice();
        // a short path, as on the phone: property values hold at most 91 characters
        File theme = new File(Files.createTempDirectory("theme").toFile(), "ember.theme");
        // Copies the catalog's ember.theme into the short temp path so the apply reads it from
        // there.
        Files.copy(new File("stubs/shop/files/themes/ember.theme").toPath(), theme.toPath());

        // A successful apply unpacks into /data/data/theme, which device() maps to a real file. It
        // also records the source and unpacked paths in system properties and sends the command
        // string checked below.
        assertTrue(ThemeManager.applyTheme(device.app, theme.getPath()));
        assertTrue(device.uitechno.device("/data/data/theme/description.xml").isFile());
        assertEquals(theme.getPath(), SystemProperties.get("persist.sys.ui.theme.spath"));
        assertEquals("/data/data/theme", SystemProperties.get("persist.sys.ui.theme.path"));
        assertEquals("256/1", device.uitechno.lastThemeCommand);
        // Only the newest broadcast is checked, and it must be THEME_CHANGED.
        Intent changed = shadowOf(device.app).getBroadcastIntents().get(shadowOf(device.app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.THEME_CHANGED", changed.getAction());
    }

    @Test
    public void aFileThatIsNotAThemeLeavesTheDefaultTheme() throws Exception {
        ShopDevice device = new ShopDevice();
        File broken = new File(device.storage, "broken.theme");
        FileOutputStream out = new FileOutputStream(broken);
        // Plain text rather than a zip archive, so unpacking cannot succeed.
        out.write("not a zip".getBytes());
        out.close();

        assertFalse(ThemeManager.applyTheme(device.app, broken.getPath()));
        // After a failed apply, the theme path property names the default theme folder, and
        // /data/data/theme is either missing or empty.
        assertEquals("system/lib/uitechno/defaulttheme", SystemProperties.get("persist.sys.ui.theme.path"));
        assertFalse(device.uitechno.device("/data/data/theme").exists() && device.uitechno.device("/data/data/theme").list().length > 0);
    }

    @Test
    public void anInstalledLockScreenIsStartedAndAMissingOneInstalled() throws Exception {
        ShopDevice device = new ShopDevice();
        PackageInfo scene = new PackageInfo();
        scene.packageName = "com.qiigame.scene.glass";
        scene.applicationInfo = new ApplicationInfo();
        scene.applicationInfo.packageName = scene.packageName;
        // Registers the glass package as installed, so applyLockScreen starts the existing lock
        // screen instead of installing one.
        shadowOf(device.app.getPackageManager()).installPackage(scene);

        // For an installed package the call returns true, starts StartLockService with the open
        // action, and the first broadcast sent is the exit action.
        assertTrue(LockScreenManager.getInstance().applyLockScreen(device.app, "com.qiigame.scene.glass", "Glass", 501, null));
        Intent start = shadowOf(device.app).getNextStartedService();
        assertEquals("com.qiigame.flocker.lockscreen.StartLockService", start.getComponent().getClassName());
        assertEquals("com.qigame.lock.open", start.getStringExtra("action"));
        assertEquals("com.qigame.lock.exit", shadowOf(device.app).getBroadcastIntents().get(0).getAction());

        File apk = new File(device.storage, "wave.apk");
        Files.copy(new File("stubs/shop/files/lockscreens/wave.zip").toPath(), apk.toPath());
        // The wave package is not installed. Given an apk path, the call returns false and opens
        // an install activity for the file, recognised by the apk MIME type.
        assertFalse(LockScreenManager.getInstance().applyLockScreen(device.app, "com.qiigame.scene.wave", "Wave", 502, apk.getPath()));
        Intent install = shadowOf(device.app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aRingIsSetForItsCardAndMessages() {
        ShopDevice device = new ShopDevice();
        // Ring type 2 is read back as the current GSM ring, and type 3 as scene mode 4's first SMS
        // music.
        RingManager.getInstance().setRing("file:///rings/chime.ogg", 2);
        assertEquals("file:///rings/chime.ogg", device.systemManager.getCurrentGSMRing());
        RingManager.getInstance().setRing("file:///rings/pulse.ogg", 3);
        assertEquals("file:///rings/pulse.ogg", device.systemManager.getSceneMode(4).getSmsMusicFirst());
    }
}
