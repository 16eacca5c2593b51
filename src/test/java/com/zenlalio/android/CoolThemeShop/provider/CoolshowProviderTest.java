/*
 * Exercises the shop's content provider through a ContentResolver taken from a fresh ShopDevice.
 * One test adds a font row, reads its item type, updates it, queries it back by remoteID and
 * deletes it through its row URI. The other counts observer callbacks on the rings table to show
 * that a "notify=false" query parameter suppresses the change notification while a plain insert
 * sends one. Each test builds its own resolver and observer.
 */
package com.zenlalio.android.CoolThemeShop.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.zenlalio.android.CoolThemeShop.ShopDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** coolshow.db through its provider: rows by table and by id, and the notify switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoolshowProviderTest {
    @Test
    public void rowsAreAddedReadChangedAndRemoved() {
        ContentResolver resolver = new ShopDevice().app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("remoteID", 401L);
        values.put("font_name", "Lydian");
        values.put("font_path", "/fonts/lydian.ttf");
        // The returned URI is the table URI with the new row id appended; parseId reads that id
        // back so it can be compared with the _id column below.
        Uri row = resolver.insert(ProviderContract.Fonts.CONTENT_URI, values);
        long id = ContentUris.parseId(row);
        assertEquals("vnd.android.cursor.item/fontInfo", resolver.getType(row));

        // The same ContentValues is reused, so remoteID and font_path are written again unchanged
        // and only the name differs.
        values.put("font_name", "Lydian Sans");
        assertEquals(1, resolver.update(row, values, null, null));
        // The query goes through the table URI by remoteID rather than the row URI, so matching
        // _id shows the update changed the existing row instead of adding one.
        Cursor cursor = resolver.query(ProviderContract.Fonts.CONTENT_URI, null, "remoteID=?", new String[] {"401"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(id, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        assertEquals("Lydian Sans", cursor.getString(cursor.getColumnIndexOrThrow("font_name")));
        cursor.close();

        // A selection on a row URI must throw before anything is removed, which is why the plain
        // delete that follows still returns 1.
        try {
            resolver.delete(row, "font_name=?", new String[] {"Lydian Sans"});
            fail("a row's uri takes no selection");
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(1, resolver.delete(row, null, null));
        assertFalse(resolver.query(row, null, null, null, null).moveToFirst());
    }

    @Test
    public void notifyFalseKeepsObserversQuiet() {
        ContentResolver resolver = new ShopDevice().app.getContentResolver();
        // A one-element array lets the anonymous observer bump a count the test can read, since
        // captured locals must be effectively final.
        final int[] changes = new int[1];
        // The count is checked straight after each insert with no looper idling, so the observer
        // must be called synchronously by the insert.
        resolver.registerContentObserver(ProviderContract.Rings.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        ContentValues values = new ContentValues();
        values.put("ring_name", "Chime");
        resolver.insert(ProviderContract.Rings.CONTENT_URI.buildUpon().appendQueryParameter("notify", "false").build(), values);
        assertEquals(0, changes[0]);
        // The same values on the plain URI notify exactly once, which also shows the observer is
        // registered and the earlier 0 is meaningful.
        resolver.insert(ProviderContract.Rings.CONTENT_URI, values);
        assertEquals(1, changes[0]);
    }
}
