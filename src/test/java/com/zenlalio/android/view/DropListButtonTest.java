/*
 * Checks DropListButton on a bare activity. After a click and a looper drain, the drop list is
 * showing with row 0 checked as set. Picking row 2 from the latest ListPopupWindow's list moves
 * the checked row and reports position 2 to the item listener once. The list stays open and the
 * button keeps its own text.
 */
package com.zenlalio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The drop-list button: a click opens its list; a single-choice list keeps the picked row and stays open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropListButtonTest {

    @Test
    public void clickOpensTheListAndAPickIsKept() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DropListButton button = new DropListButton(activity);
        activity.setContentView(button);
        final List<Integer> picked = new ArrayList<Integer>();
        button.setText("Sort");
        button.setSingleChoiceItems(new CharSequence[] {"Name", "Date", "Size"}, 0);
        button.setOnItemClickListener((parent, view, position, id) -> picked.add(position));

        button.performClick();
        // Drains queued main-thread work so the popup's showing has taken effect before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isDropListShowing());
        assertEquals(0, button.getCheckedItemPosition());

        // The most recent ListPopupWindow is taken as the button's, so no other popup may open
        // between the click and this line.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        list.performItemClick(null, 2, 2);
        assertEquals(2, button.getCheckedItemPosition());
        assertEquals("[2]", picked.toString());
        assertTrue("a choice list stays open", button.isDropListShowing());
        assertEquals("Sort", button.getText().toString());
    }
}
