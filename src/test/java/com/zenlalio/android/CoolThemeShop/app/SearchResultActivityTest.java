/*
 * Checks that the keyword screen, once set up, fills its keyword container with twelve chips and
 * puts the expected keyword text in the eleventh.
 */
package com.zenlalio.android.CoolThemeShop.app;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keyword screen: one chip a keyword of its list. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    public void showsItsKeywords() {
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        ViewGroup chips = (ViewGroup) activity.findViewById(R.id.keyword_container);
        // The chips are added after setup, so the test polls for up to 3000 ms until the first one
        // exists; counting at once could see an empty container.
        StandIns.waitFor(() -> chips.getChildCount() > 0, 3000);
        assertEquals(12, chips.getChildCount());
        assertEquals("LOL", ((TextView) chips.getChildAt(10).findViewById(R.id.keyword_item)).getText().toString());
    }
}
