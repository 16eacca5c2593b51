/*
 * Builds a CarouselLayout of three CellLayout pages, each a 2x2 grid of image views, with scroll
 * effect 1 and wrap-around on. It attaches the layout to an activity to check cell sizing, then
 * autoplays it for ten simulated seconds while the listener records each page switch. Finally it
 * probes getScrollProgress for pages on either side of a scroll position, including across the
 * wrap.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The scroll effect preview: pages of icons played one after another with the chosen effect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CarouselLayoutTest {
    @Test
    public void autoPlayShowsEachPageOnceAndStopsOnTheRollOver() {
        CarouselLayout pages = new CarouselLayout(RuntimeEnvironment.getApplication());
        for (int page = 0; page < 3; page++) {
            CellLayout grid = new CellLayout(RuntimeEnvironment.getApplication());
            for (int cell = 0; cell < 4; cell++) {
                // cell % 2 and cell / 2 place cells 0..3 at columns 0,1,0,1 and rows 0,0,1,1,
                // which gives the two columns checked below.
                grid.addCell(new ImageView(RuntimeEnvironment.getApplication()), cell % 2, cell / 2);
            }
            pages.addView(grid);
        }
        pages.setScrollAnimation(1);
        pages.setCircle(true);
        final List<String> switches = new ArrayList<String>();
        pages.setPageSwitchListener(new CarouselLayout.PageSwitchListener() {
            @Override
            public void onPageSwitch(View old, int newPage, boolean rollOver) {
                // Each switch is logged as the new page index, with " rolled" added when the
                // switch wraps from the last page back to the first.
                switches.add(newPage + (rollOver ? " rolled" : ""));
            }
        });
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(pages);
        // Idling runs the pending layout pass so the measured sizes read next are set.
        shadowOf(Looper.getMainLooper()).idle();
        int width = pages.getMeasuredWidth();
        assertEquals(2, ((CellLayout) pages.getChildAt(0)).getCountX());
        // With two columns each cell is half the page, e.g. a 480 px wide page gives 240 px cells.
        assertEquals(width / 2, ((CellLayout) pages.getChildAt(0)).getCellWidth());

        pages.startAutoPlay();
        // Ten simulated seconds let every autoplay step run; the expected list shows that autoplay
        // stops after the wrap to page 0 and does not go on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[1, 2, 0 rolled]", switches.toString());
        assertEquals(0, pages.getScrollX());
        // half way to the next page, the current one has gone half out to the left
        assertEquals(0.5f, pages.getScrollProgress(width / 2, pages.getChildAt(0), 0), 0.01f);
        assertEquals(-0.5f, pages.getScrollProgress(width / 2, pages.getChildAt(1), 1), 0.01f);
        // rolling over, the first page comes in after the last
        assertEquals(-0.5f, pages.getScrollProgress(width * 5 / 2, pages.getChildAt(0), 0), 0.01f);
    }
}
