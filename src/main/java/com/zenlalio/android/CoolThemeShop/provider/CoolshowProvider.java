/*
 * Serves six SQLite tables in coolshow.db through the ContentProvider interface. Each call first
 * turns its uri into a UriQuery, which checks the first path segment against the table names in
 * ProviderContract and turns an optional second segment into an _id selection. The call then runs
 * on the database that DatabaseHelper opens when first asked. Writes that change at least one row
 * notify observers of the uri unless its notify query parameter says otherwise, and query cursors
 * register on the same uri so they see those notifications. onCreate must run before any other
 * call, since it creates the helper.
 */
package com.zenlalio.android.CoolThemeShop.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.CoolThemeShop.provider.ProviderContract.Downloads;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract.Fonts;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract.LockscreenText;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract.Rings;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract.Themes;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract.ThemesCache;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

public class CoolshowProvider extends ContentProvider {
	/**
	 * Created in onCreate; the database itself opens only when a call asks for it, so a failure to
	 * open surfaces per call as the caught SQLiteCantOpenDatabaseException.
	 */
	private DatabaseHelper dbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A /table/id uri with a non-empty selection throws here, before the database is touched,
		// while a /table uri with a null selection lets SQLite delete every row of that table.
		final UriQuery query = new UriQuery(uri, selection, selectionArgs);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			return 0;
		}
		int count = db.delete(query.table, query.selection, query.selectionArgs);
		// Observers hear only about deletes that removed rows, so a delete matching nothing stays
		// silent.
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		UriQuery query = new UriQuery(uri, null, null);
		// A /table uri leaves the selection null and gets the dir type, and a /table/id uri gets
		// the item type; for example /fontInfo/5 gives vnd.android.cursor.item/fontInfo. Other
		// shapes or table names throw from UriQuery.
		return TextUtils.isEmpty(query.selection) ? "vnd.android.cursor.dir/" + query.table : "vnd.android.cursor.item/" + query.table;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		// The one-argument form accepts only /table uris, so inserting through /table/id throws
		// IllegalArgumentException.
		UriQuery query = new UriQuery(uri);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			return result;
		}
		long rowId = db.insert(query.table, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so only a real row id builds a result;
		// inserting into /downloads and getting row 7 returns /downloads/7, and the notify check
		// runs on that returned uri. On failure null comes back and nothing is notified.
		if (rowId > 0) {
			result = ContentUris.withAppendedId(uri, rowId);
			notifyUriChanged(result);
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		UriQuery query = new UriQuery(uri, selection, selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(query.table);

		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			// A database that cannot be opened yields a null cursor rather than an exception.
			return null;
		}
		Cursor cursor = qb.query(db, projection, query.selection, query.selectionArgs, null, null, sortOrder);
		// Lets observers of this cursor refresh when a later write notifies this uri.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Same uri rules as delete: /table/id limits the update to one _id and refuses an extra
		// selection, while /table with a null selection updates every row.
		UriQuery query = new UriQuery(uri, selection, selectionArgs);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteCantOpenDatabaseException e) {
			e.printStackTrace();
			return 0;
		}
		int count = db.update(query.table, values, query.selection, query.selectionArgs);
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}

	/**
	 * Owns the schema of coolshow.db at version 11; raising that number makes onUpgrade run on
	 * existing installs, which drops and recreates every table, so stored rows do not survive a
	 * version change.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "coolshow.db", null, 11);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.w("CoolshowProvider", "onCreate");
			db.execSQL("CREATE TABLE " + Downloads.TABLE_NAME + " (" + Downloads._ID
					+ " INTEGER PRIMARY KEY," + Downloads.COLUMN_FILE_ID + " INTEGER,"
					+ Downloads.COLUMN_NAME + " TEXT," + Downloads.COLUMN_TYPE + " INTEGER,"
					+ Downloads.COLUMN_FILE_SIZE + " INTEGER," + Downloads.COLUMN_DOWNLOADED_SIZE
					+ " INTEGER," + Downloads.COLUMN_STATUS + " INTEGER," + Downloads.COLUMN_FILE_PATH
					+ " TEXT," + Downloads.COLUMN_FROM_URL + " TEXT,"
					+ Downloads.COLUMN_HTTP_REQUEST + " INTEGER" + ");");
			db.execSQL("CREATE TABLE " + Themes.TABLE_NAME + " (" + Themes._ID + " INTEGER PRIMARY KEY,"
					+ Themes.COLUMN_REMOTE_ID + " INTEGER," + Themes.COLUMN_NAME + " TEXT,"
					+ Themes.COLUMN_NAME_ENGLISH + " TEXT," + Themes.COLUMN_AUTHOR + " TEXT,"
					+ Themes.COLUMN_INTRO + " TEXT," + Themes.COLUMN_VERSION + " TEXT,"
					+ Themes.COLUMN_THEME_FILE_PATH + " TEXT," + Themes.COLUMN_THEME_FILE_LENGTH + " INTEGER,"
					+ Themes.COLUMN_MAIN_PREV_IMG_PATH + " TEXT," + Themes.COLUMN_PREV_POSTFIX + " TEXT,"
					+ Themes.COLUMN_PREV_NUM + " TEXT," + Themes.COLUMN_THEME_TYPE + " INTEGER NOT NULL DEFAULT 0"
					+ ");");
			db.execSQL("CREATE TABLE " + Fonts.TABLE_NAME + " (" + Fonts._ID + " INTEGER PRIMARY KEY,"
					+ Fonts.COLUMN_REMOTE_ID + " INTEGER," + Fonts.COLUMN_NAME + " TEXT,"
					+ Fonts.COLUMN_PATH + " TEXT" + ");");
			db.execSQL("CREATE TABLE " + Rings.TABLE_NAME + " (" + Rings._ID + " INTEGER PRIMARY KEY,"
					+ Rings.COLUMN_REMOTE_ID + " INTEGER," + Rings.COLUMN_NAME + " TEXT,"
					+ Rings.COLUMN_PATH + " TEXT" + ");");
			db.execSQL("CREATE TABLE " + LockscreenText.TABLE_NAME + " (" + LockscreenText._ID
					+ " INTEGER PRIMARY KEY," + LockscreenText.COLUMN_TEXT_ID + " INTEGER,"
					+ LockscreenText.COLUMN_TEXT + " TEXT," + LockscreenText.COLUMN_FONT_PATH
					+ " TEXT," + LockscreenText.COLUMN_FONT_ORIGINAL_PATH + " TEXT,"
					+ LockscreenText.COLUMN_SHOW_DATA_TIME + " TEXT,"
					+ LockscreenText.COLUMN_ANY_SLIDE_UNLOCK + " TEXT,"
					+ LockscreenText.COLUMN_SHOW_CARRIER_NAME + " TEXT,"
					+ LockscreenText.COLUMN_BRIGHTNESS_WITH_SYSTEM + " TEXT," // 是否跟随系统亮度
					+ LockscreenText.COLUMN_SHOW_TEXT + " TEXT," // 是否显示歌词
					+ LockscreenText.COLUMN_SHOW_WHEREMI + " TEXT," // 是否显示天气信息
					+ LockscreenText.COLUMN_TEXT_COLOR + " INTEGER" + ");");

			// The lockscreen text table gets one seed row. Its text is asked of ShopUtil first,
			// and a null or empty answer falls back to a fixed string, so the row always has
			// non-empty text.
			String defaultText = ShopUtil.callUitechnoService("coolshow", "lockscreenText");
			if (defaultText == null || defaultText.isEmpty()) {
				CoolShowLog.error("TAG", "defaultText is null");
				defaultText = "领航4G";
			}
			// The insert below sets text_id 101 and text_color -1, and stores the flags as the
			// strings 'true' or 'false' because those columns are declared TEXT.
			CoolShowLog.error("TAG", "defaultText = " + defaultText);
			// the default text is bound as an argument so quotes in it cannot break the statement
			db.execSQL("INSERT INTO "
					+ LockscreenText.TABLE_NAME
					+ " ("
					+ LockscreenText.COLUMN_TEXT_ID
					+ ", "
					+ LockscreenText.COLUMN_TEXT
					+ ", "
					+ LockscreenText.COLUMN_FONT_PATH
					+ ", "
					+ LockscreenText.COLUMN_FONT_ORIGINAL_PATH
					+ ", "
					+ LockscreenText.COLUMN_TEXT_COLOR
					+ ", "
					+ LockscreenText.COLUMN_SHOW_DATA_TIME
					+ ", "
					+ LockscreenText.COLUMN_SHOW_TEXT
					+ ", "
					+ LockscreenText.COLUMN_ANY_SLIDE_UNLOCK
					+ ", "
					+ LockscreenText.COLUMN_SHOW_CARRIER_NAME
					+ ", "
					+ LockscreenText.COLUMN_BRIGHTNESS_WITH_SYSTEM
					+ ", "
					+ LockscreenText.COLUMN_SHOW_WHEREMI
					+ ") "
					+ "VALUES (101, ?, 'system/fonts/default-lockscreeninfo.ttf', 'default', -1, "
					+ "'true', 'false', 'true', 'true', 'true', 'false');", new Object[] { defaultText });

			// Beside the theme fields it keeps store fields, with star level and price as TEXT and
			// download count as INTEGER.
			db.execSQL("CREATE TABLE " + ThemesCache.TABLE_NAME + " (" + ThemesCache._ID + " INTEGER PRIMARY KEY,"
					+ ThemesCache.COLUMN_REMOTE_ID + " INTEGER," + ThemesCache.COLUMN_NAME + " TEXT,"
					+ ThemesCache.COLUMN_NAME_ENGLISH + " TEXT," + ThemesCache.COLUMN_AUTHOR + " TEXT,"
					+ ThemesCache.COLUMN_INTRO + " TEXT," + ThemesCache.COLUMN_VERSION + " TEXT,"
					+ ThemesCache.COLUMN_THEME_FILE_PATH + " TEXT," + ThemesCache.COLUMN_THEME_FILE_LENGTH + " INTEGER,"
					+ ThemesCache.COLUMN_MAIN_PREV_IMG_PATH + " TEXT," + ThemesCache.COLUMN_CHILD_PREV_IMG_PATHS + " TEXT,"
					+ ThemesCache.COLUMN_STAR_LEVEL + " TEXT," + ThemesCache.COLUMN_DOWNLOAD_TIMES + " INTEGER,"
					+ ThemesCache.COLUMN_PRICE + " TEXT,"
					+ ThemesCache.COLUMN_WARE_ID + " TEXT"
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("CoolshowProvider", "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			// Every table is dropped whatever the old and new versions are, then onCreate rebuilds
			// the schema and reseeds the lockscreen row, so an upgrade behaves like a fresh
			// install. IF EXISTS keeps a table missing from the older schema from failing the
			// upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + Downloads.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + Themes.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + Fonts.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + Rings.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + LockscreenText.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + ThemesCache.TABLE_NAME);
			onCreate(db);

		}
	}

	/**
	 * Splits a content uri into the table it refers to and the selection to apply. A uri of the form /table uses the
	 * caller's selection; a uri of the form /table/id selects that row by _id.
	 */
	static class UriQuery {
		/**
		 * The table the uri will query upon.
		 */
		public final String table;

		/**
		 * The selection of the uri: the caller's selection for /table, or "_id=<id>" for /table/id.
		 */
		public final String selection;
		/**
		 * The selectionArgs of the uri, just the same as selection.
		 */
		public final String[] selectionArgs;

		UriQuery(Uri uri) {
			if (uri.getPathSegments().size() != 1) {
				throw new IllegalArgumentException("Invalid URI: " + uri);
			}
			this.table = tableOf(uri);
			this.selection = null;
			this.selectionArgs = null;
		}

		UriQuery(Uri uri, String selection, String[] selectionArgs) {
			if (uri.getPathSegments().size() == 1) {
				this.table = tableOf(uri);
				this.selection = selection;
				this.selectionArgs = selectionArgs;
			} else if (uri.getPathSegments().size() == 2) {
				// A /table/id uri already names its row, so a caller selection is rejected rather
				// than combined with the _id test.
				if (!TextUtils.isEmpty(selection)) {
					throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
				}
				this.table = tableOf(uri);
				// parseId reads the last segment as a number, so /themesInfo/3 becomes _id=3; a
				// non-numeric segment makes parseId throw NumberFormatException. The id is a
				// parsed long, so no selectionArgs are needed.
				this.selection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
				this.selectionArgs = null;
			} else {
				throw new IllegalArgumentException("Invalid URI: " + uri);
			}
		}

		private static String tableOf(Uri uri) {
			String table = uri.getPathSegments().get(0);
			// Only the six table names from ProviderContract pass; any other first segment throws,
			// so callers cannot reach a different table.
			if (Downloads.TABLE_NAME.equals(table) || Themes.TABLE_NAME.equals(table)
					|| Fonts.TABLE_NAME.equals(table) || Rings.TABLE_NAME.equals(table)
					|| LockscreenText.TABLE_NAME.equals(table) || ThemesCache.TABLE_NAME.equals(table)) {
				return table;
			}
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
	}

	private void notifyUriChanged(Uri uri) {
		// A missing parameter counts as true, so writes through a plain CONTENT_URI notify, while
		// a uri from getUriForId with notify=false stays silent; any value other than the exact
		// string true also suppresses notification.
		final String notify = uri.getQueryParameter("notify");
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
