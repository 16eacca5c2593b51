package com.zenlalio.android.example;

import static com.zenlalio.android.example.LibraryExampleTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.view.ButtonGroup;
import com.zenlalio.android.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The example's Buttons page: a tap selects a button of the ButtonGroup, and a tap on "Off" turns the switch off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExampleButtonsTest {
    private ViewGroup page;

    @Before
    public void openButtonsPage() {
        StandIns.device(RuntimeEnvironment.getApplication());
        LibraryExampleActivity activity = Robolectric.setupActivity(LibraryExampleActivity.class);
        activity.tabBar.getTabAt(2).select();
        page = (ViewGroup) find(activity.getWindow().getDecorView(), ButtonGroup.class).getParent();
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void tappedButtonOfTheGroupIsTheSelectedOne() {
        ButtonGroup group = find(page, ButtonGroup.class);
        int selected = colour(group.getButton(1));
        int unselected = colour(group.getButton(2));
        assertNotEquals(selected, unselected);

        group.getButton(2).performClick();
        assertEquals(selected, colour(group.getButton(2)));
        assertEquals(unselected, colour(group.getButton(1)));
    }

    @Test
    public void switchTurnsOffWhereTapped() {
        SwitchButton onOff = find(page, SwitchButton.class);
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

    /** The colour the button's background shows now. */
    private static int colour(View button) {
        return ((ColorDrawable) button.getBackground().getCurrent()).getColor();
    }
}
