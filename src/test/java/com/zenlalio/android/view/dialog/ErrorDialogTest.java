/*
 * Shows an error through ErrorNotifier on a bare Robolectric activity, then takes the latest
 * dialog Robolectric recorded. It checks that this dialog carries the error title, the
 * not-connected message and the sure button, and that clicking the button dismisses it. The After
 * hook clears the account kit instance after each test, so the next test starts without it.
 */
package com.zenlalio.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.util.ErrorNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's error dialog (ErrorNotifier, as the app's screens call it) is the library's alert dialog. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest {

    @After
    public void forget() {
        // The app's start makes the account kit's instance, which outlives the test.
        StandIns.forgetAccountKit();
    }

    @Test
    public void errorShowsInTheLibrarysDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ErrorNotifier.showError(activity, 3, 1);
        // The cast fails unless ErrorNotifier showed this package's AlertDialog; getLatestDialog
        // gives the most recently shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title view has no public R.id, so its id is looked up by name in the platform's
        // resources.
        String title = ((TextView) dialog.findViewById(android.content.res.Resources.getSystem()
                .getIdentifier("alertTitle", "id", "android"))).getText().toString();
        assertEquals(activity.getString(R.string.coolshow_error), title);
        // Guards against a format placeholder left unfilled in the title text.
        assertFalse(title.contains("%"));
        assertEquals(activity.getString(R.string.coolshow_network_notconnected),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.coolshow_sure),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted, so isShowing is read after the
        // dismissal has had its chance to happen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
