/*
 * Builds a dialog through YLSofetyBaseDialog.Builder and checks that create returns that subclass.
 * After showing it, the test checks that the platform's title view carries a drawable on its
 * right.
 */
package com.zenlalio.android.view.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The safety dialog shows the watermark at the right of its title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YLSofetyBaseDialogTest {

    @Test
    public void titleCarriesTheWatermark() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialog dialog = new YLSofetyBaseDialog.Builder(activity).setTitle("Safe").setMessage("m").create();
        assertTrue(dialog instanceof YLSofetyBaseDialog);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(
                Resources.getSystem().getIdentifier("alertTitle", "id", "android"));
        // getCompoundDrawables orders left, top, right, bottom, so index 2 is the right drawable;
        // null there means no watermark.
        assertNotNull(title.getCompoundDrawables()[2]);
    }
}
