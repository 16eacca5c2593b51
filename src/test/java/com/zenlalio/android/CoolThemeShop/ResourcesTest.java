package com.zenlalio.android.CoolThemeShop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Theme Shop", context.getString(R.string.coolshow_app_name));
    }
}
