/*
 * Exercises the library's AlertDialog through its Builder, recording every click's which value in
 * one shared list. A plain item list closes the dialog once an item is clicked. A single-choice
 * list stays open, moves its checked row and passes the row to the listener, and its positive
 * button then closes it. The second test starts with no row checked and shows that a click still
 * checks the row without closing the dialog.
 */
package com.zenlalio.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The library's alert dialog as its builders use it: message and buttons, item lists, single choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertDialogTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list;
     * the expected order in the first test relies on that.
     */
    private final List<Integer> clicks = new ArrayList<Integer>();
    private final DialogInterface.OnClickListener record = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
        }
    };

    @Test
    public void listsCloseOnClickUnlessSingleChoice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialog dialog = new AlertDialog.Builder(activity, 3).setTitle("Title")
                .setItems(new CharSequence[] {"a", "b"}, record).setNegativeButton("Cancel", null).show();
        assertEquals("b", dialog.getListView().getAdapter().getItem(1));
        // Clicking item 1 on a plain list calls record with 1 and dismisses the dialog.
        dialog.getListView().performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());

        AlertDialog choice = new AlertDialog.Builder(activity).setSingleChoiceItems(
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice,
                        new String[] {"x", "y"}), 0, record).setPositiveButton("OK", record).show();
        assertEquals(0, choice.getListView().getCheckedItemPosition());
        // In single choice, the click calls record with row 1 and checks it, but the dialog stays
        // open.
        choice.getListView().performItemClick(null, 1, 1);
        assertTrue(choice.isShowing());
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains queued main-thread work so the dismissal triggered by the button has run before
        // isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(choice.isShowing());
        // Only the second dialog's clicks add after the first 1: its row 1, then BUTTON_POSITIVE
        // from OK, giving three entries in all.
        assertEquals("[1, 1, " + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());
    }

    @Test
    public void singleChoiceWithNothingCheckedStaysOpenOnAClick() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A checked position of -1 leaves no row checked at the start, unlike the earlier dialog
        // that began on row 0.
        AlertDialog choice = new AlertDialog.Builder(activity).setSingleChoiceItems(
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice,
                        new String[] {"x", "y"}), -1, record).setPositiveButton("OK", record).show();
        choice.getListView().performItemClick(null, 1, 1);
        assertTrue(choice.isShowing());
        assertEquals(1, choice.getListView().getCheckedItemPosition());
    }
}
