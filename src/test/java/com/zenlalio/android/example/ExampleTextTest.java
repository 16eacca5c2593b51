/*
 * Opens LibraryExampleActivity on its Text tab and exercises each widget there through the views
 * it exposes. The tests cover typing into CooldroidEditText, the alpha shown for each edit state,
 * CooldroidSearch's clear button and the CompositedTextView row. They also cover the recipients
 * field, where names chosen from the popup become PopupButtons. Android's Filter publishes its
 * results after working on a background thread, so the popup tests poll with StandIns.await
 * instead of relying on a single idle. The decor view is kept as the root for find.
 */
package com.zenlalio.android.example;

import static com.zenlalio.android.example.LibraryExampleTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.view.CompositedTextView;
import com.zenlalio.android.view.CooldroidEditText;
import com.zenlalio.android.view.CooldroidSearch;
import com.zenlalio.android.view.popupedit.CompositedPopupEditText;
import com.zenlalio.android.view.popupedit.PopupAdapter;
import com.zenlalio.android.view.popupedit.PopupButton;
import com.zenlalio.android.view.popupedit.PopupButtonGroupLayout;
import com.zenlalio.android.view.popupedit.PopupEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The example's Text page: the edit field, the search bar, a composited row and the recipients field with its popup list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExampleTextTest {
    private View page;

    @Before
    public void openTextPage() {
        StandIns.device(RuntimeEnvironment.getApplication());
        LibraryExampleActivity activity = Robolectric.setupActivity(LibraryExampleActivity.class);
        // Index 3 is Text. Idling lets the shown page lay out, so isShown and widths can be
        // checked.
        activity.tabBar.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        page = activity.getWindow().getDecorView();
    }

    @Test
    public void editTextTakesWhatIsTyped() {
        CooldroidEditText name = find(page, CooldroidEditText.class);
        assertTrue(name.isShown());
        name.getInputView().requestFocus();
        name.getInputView().setText("Ann");
        assertEquals("Ann", name.getInputView().getText().toString());
        assertTrue(name.getInputView().isShown());
    }

    @Test
    public void editTextLeavesTheDisabledLookForTheOtherStates() {
        CooldroidEditText name = find(page, CooldroidEditText.class);
        // State 1 dims the edit text to alpha 0.3, and states 0 and 2 must both restore it to 1,
        // including when state 2 follows state 1 directly.
        name.setEditTextState(1);
        assertEquals(0.3f, name.getEditText().getAlpha(), 0f);
        name.setEditTextState(0);
        assertEquals(1f, name.getEditText().getAlpha(), 0f);
        name.setEditTextState(1);
        name.setEditTextState(2);
        assertEquals(1f, name.getEditText().getAlpha(), 0f);
    }

    @Test
    public void searchShowsAClearButtonThatEmptiesIt() {
        CooldroidSearch search = find(page, CooldroidSearch.class);
        assertTrue(search.getEditText().isShown());
        // The clear button is GONE while the field is empty and VISIBLE once the field holds text
        // such as "query".
        assertEquals(View.GONE, search.getClearBtn().getVisibility());
        search.getEditText().setText("query");
        assertEquals(View.VISIBLE, search.getClearBtn().getVisibility());
        search.getClearBtn().performClick();
        assertEquals("", search.getSearchText());
        assertEquals(View.GONE, search.getClearBtn().getVisibility());
    }

    @Test
    public void compositedRowShowsLabelValueAndArrow() {
        CompositedTextView ringtone = find(page, CompositedTextView.class);
        assertEquals("Ringtone", ringtone.getFixedView().getText().toString());
        assertEquals("Default", ringtone.getInputView().getText().toString());
        assertTrue(ringtone.getFixedView().isShown() && ringtone.getInputView().isShown());
        // A width above zero shows the arrow actually took layout space, not just that it carries
        // a visible flag.
        assertTrue(ringtone.getRightImage().isShown() && ringtone.getRightImage().getWidth() > 0);
    }

    @Test
    public void aNameChosenFromThePopupListBecomesAPopupButton() throws Exception {
        PopupEditText to = find(page, CompositedPopupEditText.class).getPopupEditText();
        to.requestFocus();
        to.setText("Al");
        // Typing "Al" filters the adapter's names, and the popup appears once those results are
        // published.
        StandIns.await(to::isPopupShowing);
        ListView list = (ListView) to.getPopupWindow().getContentView();
        // Alice and Alan start with "Al" and Bob does not, so the list has two rows.
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Alice", to.getText().toString());

        // A down and an up of Enter turn the field's text into a PopupButton and empty the field,
        // as the asserts below check.
        to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StandIns.walk(100);
        // Searches only inside the group layout, so a PopupButton elsewhere on the page cannot
        // match.
        PopupButton button = find(find(page, PopupButtonGroupLayout.class), PopupButton.class);
        assertEquals("Alice", button.getText());
        assertTrue(button.isShown() && button.getHeight() > 0);
        assertEquals("", to.getText().toString());
    }

    @Test
    public void namesGivenAfterATypedFilterAreTheOnesSearched() throws Exception {
        PopupEditText to = find(page, CompositedPopupEditText.class).getPopupEditText();
        to.requestFocus();
        to.setText("Al");
        StandIns.await(to::isPopupShowing);
        PopupAdapter adapter = (PopupAdapter) to.getAdapter();
        // Replaces the names after a filter has already run; the next filter must search the new
        // array.
        adapter.updateData(new String[] {"Carol", "Cara"});
        final int[] found = {-1};
        // The listener receives the result count. The one-element array lets the lambda write it,
        // and -1 marks that no result has arrived yet.
        adapter.getFilter().filter("Ca", count -> found[0] = count);
        StandIns.await(() -> found[0] >= 0);
        // Carol and Cara both start with "Ca".
        assertEquals(2, found[0]);
    }
}
