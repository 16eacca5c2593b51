package com.zenlalio.android.CoolThemeShop.app.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.util.AnimationSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StubServer;

/** Launcher effects: the preview of one effect, and "use" saving it as the desktop effect. */
@RunWith(RobolectricTestRunner.class)
public class EffectSectionTest {

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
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
