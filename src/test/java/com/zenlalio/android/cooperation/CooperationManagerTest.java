/*
 * Exercises the cooperation registry end to end, through a content provider registered under
 * Cooperations.AUTHORITY and a real Activity. Type id 20 is given a regex, an item is tied to it,
 * and an EditTextEx set to that type id must then carry one LinkifySpan over the matching text.
 * Order matters: an item registered before its type is not stored, and removing the item leaves
 * the type in place.
 */
package com.zenlalio.android.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;

import com.zenlalio.android.view.cooperation.LinkifySpan;
import com.zenlalio.android.view.edittext.EditTextEx;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.uilib.CooperationProvider;

/**
 * The cooperation registry: an app registers a link type (its pattern) and an action for it, and
 * the library's edit box links text of that type; hiding and removing act on the registry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CooperationManagerTest {

    @Test
    public void registeredTypeLinksItsTextAndOffersItsAction() {
        Robolectric.setupContentProvider(CooperationProvider.class, Cooperations.AUTHORITY);
        Activity activity = Robolectric.setupActivity(Activity.class);
        CooperationManager manager = CooperationManagerImpl.getCooperationManager();

        manager.registerItem(activity, 20, "TRACK_ORDER", "跟踪", "追蹤", "Track", "com.example.TRACK");
        // The first registerItem is expected to be dropped, so the same call is repeated once the
        // type exists.
        assertFalse("an action needs its type first", manager.isItemExists(activity, "TRACK_ORDER"));
        manager.registerType(activity, 20, "order", "ORD-\\d{4}", 1, null);
        manager.registerItem(activity, 20, "TRACK_ORDER", "跟踪", "追蹤", "Track", "com.example.TRACK");
        assertEquals("ORD-\\d{4}", manager.getRegex(activity, 20));
        List<CooperationItemBean> items = manager.getItemByTypeId(activity, 20);
        assertEquals(1, items.size());
        assertEquals("com.example.TRACK", items.get(0).getAction());

        // The edit box finds the pattern through the same registry, by the type id it is given.
        EditTextEx edit = new EditTextEx(activity);
        edit.setText("Order ORD-1234 has shipped");
        edit.setCooperationTypeId(20);
        // Links are recomputed only after the type id and link type are set; "ORD-1234" is the
        // only match for ORD-\d{4} in the text.
        edit.setLinkType(EditTextEx.MARK_NONE);
        edit.resetLinks();
        Spanned text = edit.getText();
        LinkifySpan[] spans = text.getSpans(0, text.length(), LinkifySpan.class);
        assertEquals(1, spans.length);
        assertEquals("ORD-1234", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // Hiding keeps the item but sets its status to 0, while unregistering removes it so the
        // lookup returns null.
        manager.hideItem(activity, "TRACK_ORDER");
        assertEquals(0, manager.getItemByFeatureId(activity, "TRACK_ORDER").getStatus());
        manager.unregisterItem(activity, "TRACK_ORDER");
        assertNull(manager.getItemByFeatureId(activity, "TRACK_ORDER"));
        assertTrue(manager.isTypeExists(activity, 20));
    }
}
