/*
 * Drives the Lists page and the Links text of LibraryExampleActivity as a user would. setUp builds
 * the activity, and openLists selects the Lists tab and runs pending main-looper work. Each test
 * then clicks, taps, swipes or drags and checks rows, the status text, dialogs or the intent that
 * was started. Touches go through dispatchTouchEvent with fresh MotionEvents so each view's own
 * gesture handling runs, and some checks read private fields or the main looper's queue by
 * reflection. find walks the tree depth-first and skips hidden subtrees, so any match it returns
 * is a visible view.
 */
package com.zenlalio.android.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.cooperation.CooperationManager;
import com.zenlalio.android.cooperation.CooperationManagerImpl;
import com.zenlalio.android.cooperation.Cooperations;
import com.zenlalio.android.view.dialog.CommonDialog;
import com.zenlalio.android.view.list.BaseListView;
import com.zenlalio.android.view.list.GenDragableListView;
import com.zenlalio.android.view.list.GenListRowView;
import com.zenlalio.android.view.list.GenListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.uilib.CooperationProvider;

/** The example's Lists page (its lists, popup menu and dialogs) and the Links page's link menu, used as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExampleListsTest {
    private LibraryExampleActivity activity;

    @Before
    public void setUp() {
        StandIns.device(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(LibraryExampleActivity.class);
    }

    private void openLists() {
        // Index 4 is Lists, after Links, Calendar, Buttons and Text. Idling lets the newly shown
        // lists lay out their rows before getChildAt is used.
        activity.tabBar.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ListView list, int row) {
        // Reads the first visible TextView in the row, searching depth-first.
        return find(list.getChildAt(row), TextView.class).getText().toString();
    }

    private static String rowText(ListView list, int row) {
        // Goes through the row view's content view, so it reads the row's own text rather than
        // another TextView inside the row's frame.
        return find(list.getChildAt(row), GenListRowView.class).getContentView().getText().toString();
    }

    @Test
    public void listShowsItsRowsAndAnswersATap() {
        openLists();
        assertEquals(4, activity.list.getCount());
        assertEquals("Banana", rowText(activity.list, 1));
        // Position 1 is FRUITS[1], which is Banana, so the click handler writes "Tapped Banana".
        activity.list.performItemClick(activity.list.getChildAt(1), 1, 1);
        assertEquals("Tapped Banana", activity.status.getText().toString());
    }

    @Test
    public void swipedRowIsDeletedByItsButton() {
        openLists();
        ListView list = activity.deleteable;
        // Selects row 1 first, since the activity shows a row's delete button only when the
        // selected row is swiped.
        list.performItemClick(list.getChildAt(1), 1, 1);
        int y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2;
        // A down at three quarters of the width and an up at one quarter make a leftward swipe of
        // half the list's width. On a 720-pixel list, that is a swipe from 540 to 180.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() * 3 / 4, y);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() / 4, y);
        Button delete = find(list.getChildAt(1), Button.class);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        // Waits up to 3000 ms for the count to drop from 3 to 2. onListItemDeleted removed "Note
        // 2", so "Note 3" moves up to row 1.
        StandIns.waitFor(() -> list.getCount() == 2, 3000);
        assertEquals("Note 1", rowText(list, 0));
        assertEquals("Note 3", rowText(list, 1));
    }

    @Test
    public void draggedRowMovesDown() {
        openLists();
        ListView list = activity.dragable;
        int x = list.getWidth() / 2;
        int rowHeight = list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, x, rowHeight / 2);
        // Moves from the middle of row 0 to the middle of row 1 and releases there. That drops
        // position 0 at position 1, so onDrop swaps First and Second.
        touch(list, MotionEvent.ACTION_MOVE, x, rowHeight + rowHeight / 2);
        touch(list, MotionEvent.ACTION_UP, x, rowHeight + rowHeight / 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second", rowText(list, 0));
        assertEquals("First", rowText(list, 1));
    }

    @Test
    public void draggingNearTheBottomRunsOneAutoScroll() {
        openLists();
        ListView list = activity.dragable;
        int x = list.getWidth() / 2;
        // Two pixels above the list's bottom edge, inside its bottom tenth.
        int y = list.getHeight() - 2;
        touch(list, MotionEvent.ACTION_DOWN, x, list.getChildAt(0).getHeight() / 2);
        // each move in the bottom tenth keeps the one auto-scroll going
        touch(list, MotionEvent.ACTION_MOVE, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x, y - 1);
        touch(list, MotionEvent.ACTION_MOVE, x, y);
        int scrollers = 0;
        // mMessages is the head of the queue's private linked list of pending messages, and each
        // message links to the following one through its next field.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // Counts the posted runnables whose class is named CheckForScroll. Three moves must
            // leave exactly one queued, not one per move.
            if (m.getCallback() != null && m.getCallback().getClass().getSimpleName().equals("CheckForScroll")) {
                scrollers++;
            }
        }
        // The finger is lifted before the assert, so the drag ends even when the count is wrong.
        touch(list, MotionEvent.ACTION_UP, x, y);
        assertEquals(1, scrollers);
    }

    @Test
    public void dragInAScrolledListKeepsItsRowHeight() {
        openLists();
        // rows taller than the library's 48dp, the list scrolled to its last row
        final GenDragableListView list = activity.dragable;
        // The replacement processor gives each row "Step n" text and a 96-pixel minimum height,
        // and refresh rebuilds the rows with it.
        list.setGenDragableProcessor(new GenDragableListView.GenDragableProcessor() {
            protected void onCreateItemView(int position, GenListRowView row, ViewGroup parent) {
                row.setContentText("Step " + position);
                row.setMinimumHeight(96);
            }
        });
        list.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls the list so that position 2, the last row, is brought into view.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        int x = list.getWidth() / 2;
        // 48 pixels into the first visible row, which is the library's own row height but only
        // half the height of these rows.
        int y = list.getChildAt(0).getTop() + 48;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        // After a tap with no movement, every visible row must still be 96 pixels tall. Rows drawn
        // at 48 pixels would fail here.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(96, list.getChildAt(i).getHeight());
        }
    }

    @Test
    public void sectionedListPinsItsSectionTitle() {
        openLists();
        GenListView list = new GenListView(activity);
        list.setListGroupLableStyle(BaseListView.LABLE_LEFT_RIGHT_TEXT);
        BaseListView.LableInfo fruits = new BaseListView.LableInfo();
        fruits.title = "Fruits";
        list.updateIndexer(new BaseListView.LableInfo[] {fruits}, new int[] {2});
        list.setDisplaySectionHeadersEnabled(true);
        list.setCount(3);
        ((ViewGroup) activity.list.getParent()).addView(list, 0, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 200));
        // The list goes in at index 0 of the page with a height of 200 and is laid out by the idle
        // before its header is read.
        shadowOf(Looper.getMainLooper()).idle();
        // mHeaderView is private, so it is read by reflection; its first visible TextView holds
        // the pinned section title.
        View header = ReflectionHelpers.getField(list, "mHeaderView");
        assertEquals("Fruits", find(header, TextView.class).getText().toString());
    }

    @Test
    public void popupMenuItemAnswersATap() {
        openLists();
        // Button 0 is Menu, which has no click listener of its own; the test expects the PopupMenu
        // bound to it to open on the click.
        clickButton(0);
        assertTrue(activity.menu.isShowing());
        ListView items = activity.menu.getMainMenuView();
        assertEquals("Share", text(items, 1));
        // Row 1 of the menu's list is Share, the second item registerMenu added.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertEquals("Chose Share", activity.status.getText().toString());
        // Choosing an item is expected to close the menu as well as set the status.
        assertFalse(activity.menu.isShowing());
    }

    @Test
    public void commonDialogButtonsAnswer() {
        openLists();
        // Button 1 builds a new CommonDialog on every click, so the second clickButton(1) below
        // replaces commonDialog.
        clickButton(1);
        assertEquals("The photo will be removed from the album.", activity.commonDialog.getMessageView().getText().toString());
        assertEquals("Yes", activity.commonDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button is handled by the listener's first-button callback, which writes
        // "Pressed Yes".
        activity.commonDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pressed Yes", activity.status.getText().toString());
        assertFalse(activity.commonDialog.isShowing());
        clickButton(1);
        activity.commonDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pressed No", activity.status.getText().toString());
    }

    @Test
    public void commonDialogShowsButtonsTypedAfterItsListener() {
        CommonDialog dialog = new CommonDialog(activity);
        // Here the listener is set before the button type, the reverse of the order
        // openCommonDialog uses; the Yes label must show either way.
        dialog.setDialogListener(new CommonDialog.DialogListener());
        dialog.setButtonType(CommonDialog.BUTTON_TYPE_YES_NO);
        dialog.show();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void passwordDialogPassesOnlyTheSecurityPassword() {
        // Set before the dialog exists, so every LoginDialog opened by button 2 checks against
        // "2468".
        StandIns.systemManager.setSecurityManagerPassword("2468", -1, "", "");
        openLists();
        clickButton(2);
        activity.login.getInputView().setText("1357");
        // With a wrong entry, super.onFirstButtonClick returns something other than 1. The
        // activity's listener therefore does not dismiss, and the dialog shows its error.
        activity.login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(activity.login.isShowing());
        assertEquals("Wrong password", activity.login.getErrMessageTextView().getText().toString());
        activity.login.getInputView().setText("2468");
        // With "2468", the result is 1, so the listener sets the status and dismisses the dialog.
        activity.login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(activity.login.isShowing());
        assertEquals("Password accepted", activity.status.getText().toString());
        clickButton(2);
        // This is a fresh dialog from another click on button 2; its negative button dismisses it
        // without changing the status.
        activity.login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.login.isShowing());
    }

    @Test
    public void phoneLinkOpensItsMenu() {
        // Installs the CooperationProvider under the Cooperations authority, so the registrations
        // below have a provider to go to.
        Robolectric.setupContentProvider(CooperationProvider.class, Cooperations.AUTHORITY);
        CooperationManager manager = CooperationManagerImpl.getCooperationManager();
        // Registers type 6 for the "tel" scheme with two items, Call and then Message. The test
        // expects the link menu to list them in that order.
        manager.registerType(activity, 6, "tel", null, 1, null);
        manager.registerItem(activity, 6, "DIAL", "Call", "Call", "Call", "android.intent.action.DIAL");
        manager.registerItem(activity, 6, "SEND_SMS", "Message", "Message", "Message", "android.intent.action.SENDTO");
        TextView links = activity.links;
        Layout layout = links.getLayout();
        // Lands three characters into the phone number, inside the link rather than on its edge.
        int offset = links.getText().toString().indexOf("13800138000") + 3;
        int line = layout.getLineForOffset(offset);
        // Layout coordinates are shifted by the total padding to give view coordinates. y is the
        // middle of the line holding the offset; for example, a line from 0 to 40 gives 20 plus
        // the top padding.
        float x = links.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = links.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        touch(links, MotionEvent.ACTION_DOWN, x, y);
        touch(links, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        // The link menu is the dialog Robolectric saw shown most recently.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ListView items = find(menu.getWindow().getDecorView(), ListView.class);
        assertEquals("Message", text(items, 1));
        items.performItemClick(items.getChildAt(1), 1, 1);
        // Choosing Message starts an activity with the action registered for that item.
        assertEquals("android.intent.action.SENDTO", shadowOf(activity).getNextStartedActivity().getAction());
    }

    private void clickButton(int index) {
        // status's parent is the Lists page column, and its child 0 is the row of Menu, Dialog and
        // Password buttons.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.status.getParent()).getChildAt(0);
        buttons.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool once dispatch has returned.
        event.recycle();
    }

    /** The first shown view of the type. */
    static <T extends View> T find(View view, Class<T> type) {
        // A view that is not visible hides its whole subtree, so none of its descendants can be
        // returned; a hidden root gives null.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A matching view is returned before its children are searched, so an outer match wins
        // over a nested one.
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
