/*
 * Drives the launcher effect list through the preview screen and checks which setting "use" writes
 * in AnimationSettings. Each test builds EffectListActivity with an effect_type extra and clicks a
 * tile. It takes the intent that click started and builds EffectPrevActivity from it, then clicks
 * use_download. With effect_type 1 the chosen index becomes the desktop scroll animation. With 2
 * it becomes the main-menu one, and the desktop value stays as it was read before. After each test
 * the account kit state is cleared and StubServer stopped, so tests share neither.
 */
package com.zenlalio.android.CoolThemeShop.app.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.util.AnimationSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Launcher effects: the effect list, the preview of one effect, and "use" saving it as the desktop or the menu effect. */
@RunWith(RobolectricTestRunner.class)
public class EffectSectionTest {

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void chosenEffectIsSavedForTheDesktop() {
        EffectListActivity list = Robolectric.buildActivity(EffectListActivity.class,
                new Intent().putExtra("effect_type", 1)).setup().get();
        ListView effects = list.findViewById(R.id.effect_list);
        // the first row holds four tiles side by side, each with its picture and name; the fourth is effect 3
        View row = effects.getChildAt(0);
        View first = row.findViewById(R.id.layoutLeft);
        View fourth = row.findViewById(R.id.layoutRight);
        // Equal tops put the first and fourth tiles in one row.
        assertEquals(first.getTop(), fourth.getTop());
        // A left edge at least three tile widths across means three tiles come before the fourth;
        // a positive height shows it was laid out, not just inflated.
        assertTrue(fourth.getLeft() >= 3 * first.getWidth() && fourth.getHeight() > 0);
        // The picture's grandparent and the title's parent both being layoutRight ties this
        // picture and name to the fourth tile.
        assertEquals(fourth, row.findViewById(R.id.rightEffectItemBg).getParent().getParent());
        assertEquals(fourth, row.findViewById(R.id.rightEffectItemTitle).getParent());
        fourth.performClick();
        // getNextStartedActivity hands back the intent the click started, without launching it, so
        // the test can build the preview from it below.
        Intent chosen = shadowOf(list).getNextStartedActivity();
        assertEquals(3, chosen.getIntExtra("local_theme_index", -1));

        EffectPrevActivity preview = Robolectric.buildActivity(EffectPrevActivity.class, chosen).setup().get();
        // a built-in effect offers no delete
        assertFalse(preview.findViewById(R.id.delete).isShown());
        preview.findViewById(R.id.use_download).performClick();
        StandIns.walk(100);

        assertEquals(3, AnimationSettings.getScrollDesktopAnimation(preview));
        assertTrue(preview.isFinishing());
        // The list screen finishes too, not only the preview, so "use" returns past both.
        assertTrue(list.isFinishing());
    }

    @Test
    public void anEffectChosenFromTheMenuListIsSavedForTheMenu() {
        // The desktop value is read before anything is chosen, so the last check can show the menu
        // choice left it untouched.
        int desktop = AnimationSettings.getScrollDesktopAnimation(RuntimeEnvironment.getApplication());
        EffectListActivity list = Robolectric.buildActivity(EffectListActivity.class,
                new Intent().putExtra("effect_type", 2)).setup().get();
        ListView effects = list.findViewById(R.id.effect_list);
        // the second tile of the first row is effect 1
        effects.getAdapter().getView(0, null, effects).findViewById(R.id.layoutLeftMid).performClick();
        EffectPrevActivity preview = Robolectric.buildActivity(EffectPrevActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.use_download).performClick();
        StandIns.walk(100);

        assertEquals(1, AnimationSettings.getScrollMainMenuAnimation(preview));
        assertEquals(desktop, AnimationSettings.getScrollDesktopAnimation(preview));
        assertTrue(list.isFinishing());
    }
}
