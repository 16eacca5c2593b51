/*
 * Opens LibraryExampleActivity on its Buttons tab and checks the widgets there through their
 * visible state. For the ButtonGroup this is each button's background colour, for the SwitchButton
 * its text colours and selected type, and for a SlidableSwitchButton built in the test its on
 * state. Colours are captured before a click and compared afterwards, so the tests do not depend
 * on the exact colours the theme gives. The page is taken as the parent of the first visible
 * ButtonGroup, and setUp requires that page to be visible.
 */
package com.zenlalio.android.example;

import static com.zenlalio.android.example.LibraryExampleTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.view.ButtonGroup;
import com.zenlalio.android.view.MultiButtonLayout;
import com.zenlalio.android.view.SlidableSwitchButton;
import com.zenlalio.android.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The example's Buttons page: a tap selects a button of the ButtonGroup, a tap on "Off" turns the switch off, and a
 * slide switch made in code draws and turns on where tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExampleButtonsTest {
    private ViewGroup page;

    @Before
    public void openButtonsPage() {
        StandIns.device(RuntimeEnvironment.getApplication());
        LibraryExampleActivity activity = Robolectric.setupActivity(LibraryExampleActivity.class);
        // Index 2 is Buttons, because the Links and Calendar tabs come first and the widget pages
        // follow in addPage order.
        activity.tabBar.getTabAt(2).select();
        page = (ViewGroup) find(activity.getWindow().getDecorView(), ButtonGroup.class).getParent();
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void tappedButtonOfTheGroupIsTheSelectedOne() {
        ButtonGroup group = find(page, ButtonGroup.class);
        // The activity selects getButton(1) at start, so its colour is the selected one and the
        // colour of button 2 is the unselected one.
        int selected = colour(group.getButton(1));
        int unselected = colour(group.getButton(2));
        assertNotEquals(selected, unselected);

        // The group's click callbacks call select for the clicked view, so the two colours are
        // expected to swap.
        group.getButton(2).performClick();
        assertEquals(selected, colour(group.getButton(2)));
        assertEquals(unselected, colour(group.getButton(1)));
    }

    @Test
    public void switchTurnsOffWhereTapped() {
        SwitchButton onOff = find(page, SwitchButton.class);
        // Child 0 carries "On" and child 1 carries "Off", as the text asserts confirm.
        TextView on = (TextView) onOff.getChildAt(0);
        TextView off = (TextView) onOff.getChildAt(1);
        assertEquals("On", on.getText().toString());
        assertEquals("Off", off.getText().toString());
        assertEquals(SwitchButton.ButtonType.TYPY_ON, onOff.getSelectButton());
        int selected = on.getCurrentTextColor();
        int unselected = off.getCurrentTextColor();
        assertNotEquals(selected, unselected);

        off.performClick();
        assertEquals(SwitchButton.ButtonType.TYPY_OFF, onOff.getSelectButton());
        assertEquals(selected, off.getCurrentTextColor());
        assertEquals(unselected, on.getCurrentTextColor());
    }

    @Test
    public void switchMadeInCodeDrawsAndTurnsOnWhereTapped() {
        SlidableSwitchButton slider = new SlidableSwitchButton(page.getContext());
        // The layout params fix the width at 200. Measure and layout are then run by hand so the
        // switch has a size without waiting for a layout pass.
        page.addView(slider, new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT));
        slider.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        slider.layout(0, 0, 200, slider.getMeasuredHeight());
        // A fresh Canvas starts with a save count of 1, so after drawing the count must be back at
        // 1, meaning every save the switch made was restored.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        slider.draw(canvas);
        assertEquals("the switch's translation is undone before the next view draws", 1, canvas.getSaveCount());

        // Ten pixels past the right edge of the first child. For example, with a 60-pixel-wide
        // first child, x is 70.
        int x = slider.getChildAt(0).getWidth() + 10;
        // A down and an up at the same point with the same times form a tap; y = 1 keeps it inside
        // the top of the view.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertTrue(slider.isOn());
    }

    @Test
    public void buttonRowMadeInCodeBuildsItsButtonsBeforeAModeIsSet() {
        MultiButtonLayout row = new MultiButtonLayout(page.getContext());
        // setButtonCount is called before any mode is set, and the row must still hold three
        // children.
        row.setButtonCount(3);
        assertEquals(3, row.getChildCount());
    }

    /** The colour the button's background shows now. */
    private static int colour(View button) {
        // getCurrent returns the drawable for the view's present state, for example the selected
        // entry after setSelected(true). The cast assumes that entry is a ColorDrawable.
        return ((ColorDrawable) button.getBackground().getCurrent()).getColor();
    }
}
