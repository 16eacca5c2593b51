/*
 * Drives the example activity under Robolectric. setUp builds a fresh activity for each test,
 * after StandIns.device has run on the application. The tests then reach widgets either through
 * the activity's fields or by walking view trees with find. One test checks the action bar's
 * title, then clicks the first TextImage under the bar's container and expects the subtitle to
 * change. The other selects tab 1 to swap which page is visible, opens the dialog from the bottom
 * button and clicks the second strip entry, which should move the dialog's ViewPager from page 0
 * to page 1.
 */
package com.zenlalio.android.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.common.internal.widget.AnimationTabContainerView;
import com.zenlalio.android.view.TextImage;
import com.zenlalio.android.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs the library's example: its action bar shows the title and a menu button that answers, its tab bar switches
 * the pages, and its bottom button opens the tab dialog, whose tabs turn the dialog's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryExampleTest {
    private LibraryExampleActivity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so whatever StandIns.device does to the application
        // is in place when the activity is created.
        StandIns.device(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(LibraryExampleActivity.class);
    }

    @Test
    public void actionBarShowsTheTitleAndItsMenuButtonAnswers() {
        ActionBar bar = activity.getActionBar();
        assertTrue(bar.isShowing());
        assertEquals("Library example", bar.getTitle());
        // The action bar container is a framework view, so its id is looked up by name in the
        // android package at run time rather than through a compiled R constant.
        View actionBar = activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("action_bar_container", "id", "android"));
        // find returns the first TextImage depth first, so the About button must come before any
        // other TextImage in the bar.
        TextImage about = find(actionBar, TextImage.class);
        assertEquals("About", about.getText());
        about.performClick();
        assertEquals("The UI library's widgets", bar.getSubtitle());
    }

    @Test
    public void tabsSwitchPagesOnScreenAndInTheDialog() {
        // Before any tab is picked, the links page shows and the calendar page is gone; selecting
        // tab 1 must flip both.
        assertEquals(View.VISIBLE, activity.links.getVisibility());
        assertEquals(View.GONE, activity.calendar.getVisibility());
        activity.tabBar.getTabAt(1).select();
        assertEquals(View.GONE, activity.links.getVisibility());
        assertEquals(View.VISIBLE, activity.calendar.getVisibility());

        ((ViewGroup) activity.findViewById(com.zenlalio.android.controller.R.id.relativelayout_button_all))
                .getChildAt(0).performClick();
        // Drains queued main-looper work so the dialog opened by the click is showing before its
        // window is read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.dialog.getWindow().getDecorView();
        ViewPager pager = find(decor, ViewPager.class);
        // Child 0 of the tab container, then its child 1, is taken as the strip of tab views, so
        // this cast chain depends on that exact nesting.
        ViewGroup strip = (ViewGroup) ((ViewGroup) find(decor, AnimationTabContainerView.class).getChildAt(0)).getChildAt(1);
        assertEquals(0, pager.getCurrentItem());
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    /** The first view of the type in the tree under the view, depth first; the example tests find their widgets by it. */
    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so a match at the root wins; when
        // nothing in the tree matches, null comes back and the caller's next call on it throws.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
