/*
 * Robolectric tests for the settings screen: SettingFragment is hosted in a bare Activity and
 * driven by clicks, and LockscreenTextActivity is launched on its own. The reset test confirms a
 * dialog and waits for the host to finish, then checks the config store, the lock-screen manager,
 * the system manager's ring and the provider's text row. The text test saves on back and reads the
 * value in a second launch. storedText is shared by both for reading the provider row.
 */
package com.zenlalio.android.CoolThemeShop.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.WallpaperManagerShadow;
import com.zenlalio.android.CoolThemeShop.cache.ConfigStore;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;


import com.zenlalio.android.server.systeminterface.SystemManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.server.StubServer;

/** The settings section: restoring the defaults, and the lock-screen text kept in the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperManagerShadow.class)
public class SettingSectionTest {

    /**
     * Taken from StandIns in setUp; the reset test reads the current CDMA ring from it.
     */
    private SystemManager systemManager;

    @Before
    public void setUp() {
        // the device's system manager, which the settings and ring screens ask for
        systemManager = StandIns.systemManager;
    }

    /** The text of the lock-screen text row (text_id 101) in the provider, or null. */
    static String storedText(Activity activity) {
        // Selects only the row whose text_id is 101, with all columns and no sort order.
        Cursor row = activity.getContentResolver().query(ProviderContract.LockscreenText.CONTENT_URI, null, "text_id = 101", null, null);
        try {
            // An empty cursor makes moveToFirst false, which gives null; a missing text column
            // throws instead.
            return row.moveToFirst() ? row.getString(row.getColumnIndexOrThrow("text")) : null;
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            row.close();
        }
    }

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void restoreDefaultsResetsTextLockScreenAndSounds() throws Exception {
        StandIns.service.settings.put("systemUI/networkType", "CG");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found by id on the next
        // lines.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
        // Gives the reset a stored true value to clear, so the false read at the end shows the
        // reset ran.
        ConfigStore.getInstance(host).setValue("isWifiUpdate", "true");

        host.findViewById(R.id.resume_default).performClick();
        // The click only opens a confirmation dialog; nothing is reset until its positive button
        // is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reset has not completed when the click returns, so the test blocks until the host
        // reports it is finishing before checking.
        StandIns.await(host::isFinishing);

        assertFalse(ConfigStore.getInstance(host).getBoolean("isWifiUpdate"));
        assertEquals(-2L, LockScreenManager.getInstance().getCurrentSceneId());
        assertEquals("file:///system/media/audio/ringtones/Coolpad.ogg", systemManager.getCurrentCDMARing());
        assertEquals(LockscreenTextActivity.defaultText, storedText(host));
    }

    @Test
    public void downloadManagerEntryOpensTheDownloadScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commitNow();
        host.findViewById(R.id.download_manager).performClick();
        // getNextStartedActivity returns the intent the click started; its action must name the
        // download screen.
        assertEquals("com.zenlalio.android.CoolThemeShop.DOWNLOAD_START", shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void lockScreenTextIsSavedAndReadBack() throws Exception {
        LockscreenTextActivity activity = Robolectric.buildActivity(LockscreenTextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext)).setText("Good morning");
        // Pressing back is what stores the typed text into the provider.
        activity.onBackPressed();
        // Saving has not finished when onBackPressed returns, so the provider is polled until the
        // row holds the new text.
        StandIns.await(() -> "Good morning".equals(storedText(activity)));

        // A separate launch must load the saved text into its edit field.
        LockscreenTextActivity again = Robolectric.buildActivity(LockscreenTextActivity.class).setup().get();
        assertEquals("Good morning", ((EditText) again.findViewById(R.id.edittext)).getText().toString());
    }
}
