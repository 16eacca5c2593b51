/*
 * Types into an AutoCompleteTextView backed by three fruit names: one letter must open no popup,
 * while two letters must open it with two matches. The test then clicks the second row and checks
 * that the text becomes that entry and the popup closes. The find helper walks down the popup's
 * first children to reach its ListView.
 */
package com.zenlalio.android.view.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Completion while typing: the matching entries drop down, and a picked one becomes the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoCompleteTextViewTest {

    @Test
    public void offersMatchesAndCompletesThePickedOne() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AutoCompleteTextView edit = new AutoCompleteTextView(activity);
        activity.setContentView(edit);
        edit.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"apple", "apricot", "banana"}));
        edit.requestFocus();

        edit.setText("a");
        shadowOf(Looper.getMainLooper()).idle();
        // The one-character text "a" is below the completion threshold, so no popup is expected
        // even after idling.
        assertFalse("below the threshold", edit.isPopupShowing());

        edit.setText("ap");
        // The adapter filters on its own thread, then answers on the main one.
        for (int i = 0; i < 100 && !edit.isPopupShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(edit.isPopupShowing());
        // "ap" matches apple and apricot but not banana, so the filtered adapter holds 2.
        assertEquals(2, edit.getAdapter().getCount());

        ListView list = find(edit.getPopupWindow().getContentView());
        // Position 1 of the filtered list is apricot; a null view is enough for the item click
        // listener here.
        list.performItemClick(null, 1, 1);
        assertEquals("apricot", edit.getText().toString());
        assertFalse(edit.isPopupShowing());
    }

    private static ListView find(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        // Only the first child is followed at each level, so the ListView must lie on that chain;
        // a leaf that is no ListView ends in a ClassCastException.
        return find(group.getChildAt(0));
    }
}
