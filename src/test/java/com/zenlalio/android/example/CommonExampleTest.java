/*
 * Exercises CommonExampleActivity as a user would. setUp builds the activity through its lifecycle
 * and keeps the window's decor view. Each test finds views by their visible text, taps by
 * dispatching raw touch events at window coordinates, and reads the outcome from the activity's
 * body text. The test expects the bottom bar's items to be absent right after start, so they are
 * checked only after the main looper's clock has moved on by a second.
 */
package com.zenlalio.android.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.common.view.BottomBar;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the library's other base screen: its top bar shows the title over the body and its search button answers,
 * and its bottom bar, shown shortly after the screen starts, shows its items, which answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonExampleTest {
    private CommonExampleActivity activity;
    private View screen;

    @Before
    public void setUp() {
        StandIns.device(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(CommonExampleActivity.class);
        screen = activity.getWindow().getDecorView();
    }

    @Test
    public void topBarShowsTheTitleOverTheBodyAndItsSearchButtonAnswers() {
        shown("Notes");
        shown("Pick an action");
        // Taps 24 pixels in from the right and top edges, where the test expects the top bar's
        // search button to sit.
        tap(screen.getWidth() - 24, 24);
        assertEquals("Search tapped", activity.body.getText().toString());
    }

    @Test
    public void bottomBarShowsItsItemsAndAnItemAnswers() {
        // Right after start, no shown and laid-out Share view exists yet.
        assertEquals(0, shownCount("Share"));
        // Advances the main looper's clock by one second so that delayed posted work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown("Delete");
        View share = shown("Share");
        int[] at = new int[2];
        share.getLocationInWindow(at);
        // The window location plus half the size gives the centre of the view. For example, a view
        // at (100, 900) measuring 80 by 40 is tapped at (140, 920).
        tap(at[0] + share.getWidth() / 2, at[1] + share.getHeight() / 2);
        assertEquals("Share tapped", activity.body.getText().toString());
    }

    @Test
    public void bottomBarKeepsItsOtherItemWhenOneIsHidden() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // mBottomBar is not reachable through a getter here, so it is read by reflection to get at
        // the bar's menu.
        BottomBar bar = ReflectionHelpers.getField(activity, "mBottomBar");
        bar.getMenu().getItem(0).setVisible(false);
        // Only the result after invalidateBottomBar and an idle is asserted; the idle runs the
        // work that call posts.
        activity.invalidateBottomBar();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shownCount("Share"));
        shown("Delete");
    }

    private View shown(String text) {
        // Fails, with the text as the message, unless exactly one shown view with a nonzero width
        // carries the text. Duplicates and zero-width matches both fail here.
        assertEquals(text, 1, shownCount(text));
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches views whose displayed text contains the string, ignoring
        // case.
        screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private int shownCount(String text) {
        ArrayList<View> found = new ArrayList<View>();
        screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int count = 0;
        for (View v : found) {
            // A view counts only if it and all its ancestors are visible and it has been laid out
            // with a width. A visible item that has not been given a width counts 0.
            count += v.isShown() && v.getWidth() > 0 ? 1 : 0;
        }
        return count;
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one downTime and the up comes 50 ms later, well under the long-press
        // timeout, so the gesture reads as a tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view runs its click from work posted on ACTION_UP, so the looper is idled before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
