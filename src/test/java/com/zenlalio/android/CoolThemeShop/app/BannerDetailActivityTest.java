package com.zenlalio.android.CoolThemeShop.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse.BannerItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** A banner's screen: the banner's album from the shop, in the list of its type. */
@RunWith(RobolectricTestRunner.class)
public class BannerDetailActivityTest {

    @After
    public void stop() {
        // The account kit's instances keep this test's context and would be handed to the next
        // test that asks for the same app id.
        StandIns.forgetAccountKit();
        StubServer.stop();
    }

    @Test
    public void showsTheBannersAlbum() throws Exception {
        StandIns.startShop();
        BannerItem rings = BannerDataParse.fetchBanners(4, 1, 720, 1280).get(BannerItem.TYPE_TOP).get(0);
        Intent show = new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class)
                .putExtra("banner_info", rings);
        BannerDetailActivity activity = Robolectric.buildActivity(BannerDetailActivity.class, show).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_banner);
        // waitFor returns quietly when its 5 s run out, so the assertNotNull after it is what
        // turns a timeout into a failure.
        StandIns.waitFor(() -> list.getAdapter() != null, 5000);
        assertNotNull(list.getAdapter());
        // the catalog's "New rings" banner holds two rings
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("New rings", ((TextView) activity.findViewById(R.id.coolshow_title_text)).getText().toString());
    }
}
