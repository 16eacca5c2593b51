package com.zenlalio.android.CoolThemeShop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.app.theme.LocalThemeFragment;
import com.zenlalio.android.CoolThemeShop.app.theme.OnlineThemeFragment;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import stubs.server.StubServer;

/** The main screen: its start, the side menu's sections, search, push clicks and the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CoolShowActivityTest {
    private ActivityController<CoolShowActivity> controller;

    @Before
    public void servers() throws Exception {
        StandIns.startShop();
    }

    @After
    public void forget() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    private CoolShowActivity start() {
        controller = Robolectric.buildActivity(CoolShowActivity.class).setup();
        StandIns.walk(1500);
        return controller.get();
    }

    private List<Fragment> themePages(CoolShowActivity activity) {
        return activity.getFragmentManager().findFragmentByTag("THEME").getChildFragmentManager().getFragments();
    }

    private String title(CoolShowActivity activity) {
        return ((TextView) activity.findViewById(R.id.coolshow_title_text)).getText().toString();
    }

    @Test
    public void offlineModeKeepsOnlyTheLocalThemes() {
        StandIns.service.settings.put("coolshow/isOnline", "false");
        PushManager.getInstance().init();
        CoolShowActivity activity = start();
        List<Fragment> pages = themePages(activity);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0) instanceof LocalThemeFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.top_text_tababr).getVisibility());
    }

    @Test
    public void carrierTestModeAsksBeforeUsingTheNetwork() {
        ShadowSystemProperties.override("persist.yulong.defaultmode", "1");
        CoolShowActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        CheckBox noPrompt = (CheckBox) dialog.findViewById(R.id.choice_of_prompt);
        // the first time the box comes ticked
        assertTrue(noPrompt.isChecked());
        dialog.findViewById(R.id.sure_enter).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("coolshow_net_info", 0).getBoolean("prompt", false));
        assertTrue(PushManager.getInstance().isPromptShown());
    }
}
