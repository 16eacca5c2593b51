/*
 * Checks, under Robolectric with a plain Application, that the built resource table still resolves
 * the app name and that the manifest exports what other apps start: a ring activity found by its
 * action, a service found by its action, and four activities looked up by component name.
 */
package com.zenlalio.android.CoolThemeShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource table that aapt builds keeps the first commit's R ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void firstCommitIdsResolve() {
        // The plain Application from @Config keeps the manifest's own Application from running,
        // while resources and the manifest still come from the app's package.
        Context context = RuntimeEnvironment.getApplication();
        // This pins the id to its text: a table with other ids would resolve this constant to
        // another string, or getString would throw for an id it lacks.
        assertEquals("Theme Shop", context.getString(R.string.coolshow_app_name));
    }

    /** The manifest's entries that the device's other apps start: by their actions, or by name. */
    @Test
    public void entriesForOtherAppsAreExported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager manager = context.getPackageManager();
        // resolveActivity returns null when no entry matches the action, so a missing intent
        // filter fails here with a NullPointerException on the next line rather than an assertion
        // message.
        ResolveInfo ring = manager.resolveActivity(new Intent("com.zenlalio.android.CoolThemeShop.ring.activity"), 0);
        assertEquals(com.zenlalio.android.CoolThemeShop.app.ring.RingActivity.class.getName(), ring.activityInfo.name);
        assertTrue(ring.activityInfo.exported);
        // As with the ring activity, a missing service filter fails through the null result before
        // exported is read.
        assertTrue(manager.resolveService(new Intent("com.zenlalio.android.netusermgr.service"), 0).serviceInfo.exported);
        for (Class<?> screen : new Class<?>[] {com.zenlalio.android.CoolThemeShop.app.effect.EffectListActivity.class,
                com.zenlalio.android.CoolThemeShop.app.setting.LockscreenTextActivity.class,
                com.zenlalio.android.CoolThemeShop.app.wallpaper.OnlineDynamicWallpaperPreview.class,
                com.zenlalio.android.CoolThemeShop.account.ScoreDetail.class}) {
            // getActivityInfo throws NameNotFoundException for a class the manifest lacks, and the
            // throws clause turns that into a test failure.
            ActivityInfo info = manager.getActivityInfo(new ComponentName(context, screen), 0);
            // The class name is the assertion message, so a failure names the screen that is not
            // exported.
            assertTrue(screen.getName(), info.exported);
        }
    }
}
