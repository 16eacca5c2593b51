package com.zenlalio.android.CoolThemeShop.app.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.util.AnimationSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** Launcher effects: the preview of one effect, and "use" saving it as the desktop effect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectSectionTest {

    @Before
    public void setUp() {
        // what CoolShowApplication.onCreate does first
        PushManager.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chosenEffectIsSavedForTheDesktop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectPrevActivity.class)
                .putExtra("local_theme_index", 3);
        ActivityController<EffectPrevActivity> controller = Robolectric.buildActivity(EffectPrevActivity.class, intent).setup();
        EffectPrevActivity activity = controller.get();
        activity.findViewById(R.id.use_download).performClick();

        assertEquals(3, AnimationSettings.getScrollDesktopAnimation(activity));
        assertTrue(activity.isFinishing());
    }
}
