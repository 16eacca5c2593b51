/*
 * Robolectric test for the category screen: ThemeSortActivity is launched with a title, index and
 * code in its intent and, after its list gets an adapter, shows the shop's themes for that
 * category in the order the test expects. The shop comes from StandIns.startShop, and StubServer
 * is stopped after the test.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.cache.ThemeListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A theme category: its screen lists the shop's themes of that category. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSortActivityTest {

    @After
    public void stop() {
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void listsTheThemesOfItsCategory() throws Exception {
        // Started here rather than in a before-hook, since this is the class's only test.
        StandIns.startShop();
        // the main screen, which starts this one, has made the theme manager on the main thread
        ThemeManager.getInstance();
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ThemeSortActivity.class)
                .putExtra("title", "Dark").putExtra("index", 1).putExtra("code", 2);
        ThemeSortActivity activity = Robolectric.buildActivity(ThemeSortActivity.class, show).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The adapter is set after loading finishes, so the list is polled until it has one.
        StandIns.waitFor(() -> list.getAdapter() != null, 5000);
        // The list has header views, so ListView wraps the adapter; the ThemeListAdapter is
        // unwrapped to read its items.
        ThemeListAdapter themes = (ThemeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<String>();
        for (ThemeEntry theme : themes.getItems()) {
            names.add(theme.getName());
        }
        // the catalog's "Dark" themes, newest first
        assertEquals("[Ocean, Slate, Night, Ember]", names.toString());
        // The title bar must show the title passed in the intent.
        assertEquals("Dark", ((TextView) activity.findViewById(R.id.coolshow_title_text)).getText().toString());
    }
}
