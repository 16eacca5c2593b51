package stubs.uilib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zenlalio.android.cooperation.Cooperations;

import java.util.List;

/**
 * Stand-in for the device's cooperation provider (com.zenlalio.android.cooperation.provider, another
 * program on the device): keeps the smart-link types and their action items in two SQLite tables
 * with the columns of the Cooperations contract, at the paths the library's CooperationDao uses:
 * cooperationTypes and cooperationItems to insert, types/{id}, items/{featureId},
 * types/items/{typeId} and types/regex/{typeId}.
 */
public class CooperationProvider extends ContentProvider {
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder items = new StringBuilder("CREATE TABLE " + Cooperations.TABLE_NAME_COOPERATION_ITEM
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : Cooperations.ItemConstants.COOPERATION_ITEM_QUERY_COLUMNS) {
                    if (!column.equals("_id")) {
                        items.append(", ").append(column).append(isNumber(column) ? " INTEGER" : " TEXT");
                    }
                }
                db.execSQL(items.append(")").toString());
                StringBuilder types = new StringBuilder("CREATE TABLE " + Cooperations.TABLE_NAME_COOPERATION_TYPE
                        + " (" + Cooperations.TypeConstants.TYPE_ID + " INTEGER PRIMARY KEY");
                for (String column : Cooperations.TypeConstants.COOPERATION_TYPE_QUERY_COLUMNS) {
                    if (!column.equals(Cooperations.TypeConstants.TYPE_ID)) {
                        types.append(", ").append(column).append(isNumber(column) ? " INTEGER" : " TEXT");
                    }
                }
                db.execSQL(types.append(")").toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static boolean isNumber(String column) {
        return column.endsWith("type_id") || column.endsWith("status") || column.equals("action_type");
    }

    /** The table, selection and its argument that a path names: {table, selection, argument}. */
    private static String[] target(Uri uri) {
        List<String> path = uri.getPathSegments();
        String last = path.get(path.size() - 1);
        if (path.get(0).equals("items")) {
            return new String[] {Cooperations.TABLE_NAME_COOPERATION_ITEM, "feature_id = ?", last};
        }
        if (path.size() == 3 && path.get(1).equals("items")) {
            return new String[] {Cooperations.TABLE_NAME_COOPERATION_ITEM, "type_id = ?", last};
        }
        if (path.get(0).equals("types")) {
            return new String[] {Cooperations.TABLE_NAME_COOPERATION_TYPE, "type_id = ?", last};
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(uri);
        return mHelper.getReadableDatabase().query(t[0], projection, t[1], new String[] {t[2]}, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getLastPathSegment().equals("cooperationTypes")
                ? Cooperations.TABLE_NAME_COOPERATION_TYPE : Cooperations.TABLE_NAME_COOPERATION_ITEM;
        long id = mHelper.getWritableDatabase().insert(table, null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        return mHelper.getWritableDatabase().update(t[0], values, t[1], new String[] {t[2]});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        return mHelper.getWritableDatabase().delete(t[0], t[1], new String[] {t[2]});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
