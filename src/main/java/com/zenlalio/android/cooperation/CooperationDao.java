/*
 * Reads and writes cooperation types and their items through a ContentResolver, addressing rows by
 * path suffixes such as "items/<featureId>" and "types/<typeId>" that are resolved by
 * CooperationUtils.getContentUri. Register methods insert a row or fall back to the matching
 * update when the row already exists, and they normalize action type, status and display names
 * before writing. Every method that writes item rows, and the update, delete and status writes for
 * types, first clears CooperationDataCache for the affected type id. Exclude strings are lists of
 * tokens joined by "/" that are split, merged or filtered and then written back.
 */
package com.zenlalio.android.cooperation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlalio.android.view.cooperation.CooperationDataCache;

import java.util.ArrayList;
import java.util.List;

public final class CooperationDao {

    /**
     * Relative path prefixes, each followed by an id or feature id, to form provider URIs.
     */
    private static String TYPES = "types/";

    private static String ITEMS = "items/";

    private static String SEPARATOR = "/";

    private static String UNKOWN = "UNKOWN";

    /**
     * Fallback written to all three display-name columns when the caller passes an empty name on
     * insert.
     */
    private static final String UNKOWN_MENU_ITEM = "Unkown Menu Item";

    private CooperationDao() {
    }

    /**
     * Merges new "/"-separated tokens into an item's existing exclude string and returns the
     * updated row count. Nothing is written when excludeString is empty or the feature id has no
     * row.
     */
    public static int addItemExcludeString(Context context, String featureId, String excludeString) {
        int result = 0;

        if (!TextUtils.isEmpty(excludeString)) {
            CooperationItemBean item = getItemByFeatureId(context, featureId);
            if (item != null) {
                List<String> exclude = CooperationUtils.splitExcludeString(item
                        .getExcludeString());
                if (exclude != null) {
                    // For example, an existing "a/b" plus added "b/c" gives "a/b/c": each existing
                    // token is followed by a separator, and only added tokens not already present
                    // are appended.
                    StringBuffer buffer = new StringBuffer();
                    List<String> add = CooperationUtils.splitExcludeString(excludeString);
                    int excludeCount = exclude.size();
                    int addCound = add.size();
                    for (int i = 0; i < excludeCount; i++) {
                        buffer.append(exclude.get(i)).append(SEPARATOR);
                    }
                    for (int i = 0; i < addCound; i++) {
                        String tmp = add.get(i);
                        if (!exclude.contains(tmp)) {
                            buffer.append(tmp);
                            // The separator test uses the index within the added list, so it
                            // depends on the position of the token rather than on how many tokens
                            // were actually appended.
                            if (i < (addCound - 1)) {
                                buffer.append(SEPARATOR);
                            }
                        }
                    }
                    Uri uriItem = getContentUri(ITEMS + featureId);
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("exclude_string", buffer.toString());
                    // The cache is cleared before the update so that later readers reload the
                    // type's items from the provider.
                    CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
                    result = resolver.update(uriItem, values, null, null);
                } else {
                    // When the stored string splits to null, the new string is written unchanged;
                    // that call's count is not assigned to result, so this path returns 0.
                    updateItemExcludeString(context, featureId, excludeString);
                }
            }
        }
        return result;
    }

    /**
     * Sets display status 2. For the two net-dial features, the matching video feature is set
     * first; only the primary feature's update count is returned.
     */
    public static int disableItem(Context context, String featureId) {
        if ("DIAL_NET_C".equals(featureId)) {
            setItemDisplayMode(context, "DIAL_NET_C_VIDEO", 2);
        } else if ("DIAL_NET_G".equals(featureId)) {
            setItemDisplayMode(context, "DIAL_NET_G_VIDEO", 2);

        }
        return setItemDisplayMode(context, featureId, 2);
    }

    /**
     * Same pairing as disableItem, with status 1.
     */
    public static int enableItem(Context context, String featureId) {
        if ("DIAL_NET_C".equals(featureId)) {
            setItemDisplayMode(context, "DIAL_NET_C_VIDEO", 1);
        } else if ("DIAL_NET_G".equals(featureId)) {
            setItemDisplayMode(context, "DIAL_NET_G_VIDEO", 1);
        }
        return setItemDisplayMode(context, featureId, 1);
    }

    private static Uri getContentUri(String path) {
        return CooperationUtils.getContentUri(path);
    }

    /**
     * Returns the first row mapped for the feature id, or null when there is no cursor or no rows.
     * The cursor is closed here after it has been read.
     */
    public static CooperationItemBean getItemByFeatureId(Context context, String featureId) {
        Uri uri = getContentUri(ITEMS + featureId);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, Cooperations.ItemConstants.COOPERATION_ITEM_QUERY_COLUMNS,
                null, null, null);
        CooperationItemBean bean = null;
        List<CooperationItemBean> list = getItemByTypeCursor(cursor);
        if (list != null && list.size() > 0) {
            bean = list.get(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return bean;
    }

    /**
     * Maps every row to a bean by fixed column positions, which must match the order of
     * COOPERATION_ITEM_QUERY_COLUMNS. It returns null, not an empty list, when the cursor is null
     * or has no rows, and it does not close the cursor.
     */
    private static synchronized List<CooperationItemBean> getItemByTypeCursor(Cursor cursor) {
        List<CooperationItemBean> list = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Sized with the row count so that the list does not grow during the loop.
                list = new ArrayList<CooperationItemBean>(cursor.getCount());
                do {
                    CooperationItemBean bean = new CooperationItemBean();
                    bean.setId(cursor.getInt(0));
                    bean.setTypeId(cursor.getInt(1));
                    bean.setStatus(cursor.getInt(9));
                    bean.setAction(cursor.getString(6));
                    bean.setActionType(cursor.getInt(7));
                    bean.setDisplayName(cursor.getString(2));
                    bean.setDisplayNameTaiWan(cursor.getString(3));
                    bean.setDisplayNameEn(cursor.getString(4));
                    bean.setFeatureId(cursor.getString(5));
                    bean.setComment(cursor.getString(10));
                    bean.setMimeType(cursor.getString(11));
                    bean.setCategory(cursor.getString(12));
                    bean.setDataSchema(cursor.getString(13));
                    bean.setExcludeString(cursor.getString(8));
                    bean.setFixedExtraName1(cursor.getString(14));
                    bean.setFixedExtraValue1(cursor.getString(15));
                    bean.setFixedExtraName2(cursor.getString(16));
                    bean.setFixedExtraValue2(cursor.getString(17));
                    bean.setFixedExtraName3(cursor.getString(18));
                    bean.setFixedExtraValue3(cursor.getString(19));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    public static List<CooperationItemBean> getItemByTypeId(Context context, int typeId) {
        // This path carries the type id and yields all items of that type, unlike the single-item
        // "items/" path.
        Uri uri = getContentUri("types/items/" + typeId);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, Cooperations.ItemConstants.COOPERATION_ITEM_QUERY_COLUMNS,
                null, null, null);

        List<CooperationItemBean> list = getItemByTypeCursor(cursor);

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns column 2 of the first row of the type query, or null when there is no cursor or no
     * row.
     */
    public static String getRegex(Context context, int typeId) {
        Uri uri = getContentUri("types/regex/" + typeId);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, Cooperations.TypeConstants.COOPERATION_TYPE_QUERY_COLUMNS,
                null, null, null);

        String regex = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                regex = cursor.getString(2);
            }
            cursor.close();
        }

        return regex;
    }

    /**
     * Returns 0 when the feature has no row, so cache clears for a missing item target type id 0.
     */
    private static int getTypeIdByFeatureId(Context context, String featureId) {
        int result = 0;
        CooperationItemBean bean = getItemByFeatureId(context, featureId);
        if (bean != null) {
            result = bean.getTypeId();
        }
        return result;
    }

    /**
     * Same pairing as disableItem, with status 0.
     */
    public static int hideItem(Context context, String featureId) {
        if ("DIAL_NET_C".equals(featureId)) {
            setItemDisplayMode(context, "DIAL_NET_C_VIDEO", 0);
        } else if ("DIAL_NET_G".equals(featureId)) {
            setItemDisplayMode(context, "DIAL_NET_G_VIDEO", 0);
        }
        return setItemDisplayMode(context, featureId, 0);
    }

    public static int hideType(Context context, int typeId) {
        return setTypeStatus(context, typeId, 0);
    }

    /**
     * Returns false only for a non-null cursor with zero rows; a null cursor leaves the result
     * true.
     */
    public static boolean isItemExists(Context context, String featureId) {
        boolean result = true;
        Uri uri = getContentUri(ITEMS + featureId);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, Cooperations.ItemConstants.COOPERATION_ITEM_QUERY_COLUMNS,
                null, null, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                result = false;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Same rule as isItemExists, queried on the type path with the type columns.
     */
    public static boolean isTypeExists(Context context, int typeId) {
        boolean result = true;
        Uri uri = getContentUri(TYPES + typeId);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, Cooperations.TypeConstants.COOPERATION_TYPE_QUERY_COLUMNS,
                null, null, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                result = false;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Convenience overload that uses action type 1 and status 1 and leaves every optional column
     * null.
     */
    public static void registerItem(Context context, int typeId, String displayName,
            String displayNameTaiWan,
            String displayNameEn, String featureId, String action) {
        registerItem(context, typeId, displayName, displayNameTaiWan, displayNameEn, featureId, action,
                1, null, null, null, null,
                1, null, null, null, null, null, null,
                null);
    }

    /**
     * Does nothing unless featureId and action are non-empty and the type row exists. For an
     * existing item, only the subset that updateItem accepts is written, so MIME type, category,
     * schema, the non-default display names and the fixed extras are not changed.
     */
    public static void registerItem(Context context, int typeId, String displayName,
            String displayNameTaiWan,
            String displayNameEn, String featureId, String action,
            int actionType,
            String mimeType, String category, String dataSchema, String excludeString, int status,
            String comment, String fixedExtraName1, String fixExtraValue1,
            String fixedExtraName2, String fixExtraValue2, String fixedExtraName3,
            String fixExtraValue3) {
        if (!TextUtils.isEmpty(featureId) && !TextUtils.isEmpty(action)
                && isTypeExists(context, typeId)) {
            if (isItemExists(context, featureId)) {
                updateItem(context, featureId, displayName, action, actionType, excludeString,
                        status, comment);
            } else {
                ContentValues values = new ContentValues();
                ContentResolver resolver = context.getContentResolver();
                values.put("type_id", typeId);
                // Every empty name falls back to the placeholder so that the inserted row never
                // lacks a display name.
                if (!TextUtils.isEmpty(displayName)) {
                    values.put("display_name_zh", displayName);
                } else {
                    values.put("display_name_zh", UNKOWN_MENU_ITEM);
                }
                if (!TextUtils.isEmpty(displayNameTaiWan)) {
                    values.put("display_name_taiwan", displayNameTaiWan);
                } else {
                    values.put("display_name_taiwan", UNKOWN_MENU_ITEM);
                }
                if (!TextUtils.isEmpty(displayNameEn)) {
                    values.put("display_name_en", displayNameEn);
                } else {
                    values.put("display_name_en", UNKOWN_MENU_ITEM);
                }
                values.put("action", action);
                // Clamps action type to 1, 2 or 3: for example 0 becomes 1, 2 stays 2 and 7
                // becomes 3.
                if (actionType <= 1) {
                    actionType = 1;
                } else if (actionType > 2) {
                    actionType = 3;
                }
                values.put("action_type", actionType);
                // Optional columns are put only when non-empty, so the provider's column defaults
                // apply otherwise.
                if (!TextUtils.isEmpty(mimeType)) {
                    values.put("mime_type", mimeType);
                }
                if (!TextUtils.isEmpty(category)) {
                    values.put("intent_category", category);
                }
                if (!TextUtils.isEmpty(dataSchema)) {
                    values.put("data_schema", dataSchema);
                }
                if (!TextUtils.isEmpty(excludeString)) {
                    // Only the outer whitespace of the exclude string is trimmed; tokens inside it
                    // keep their spacing.
                    values.put("exclude_string", excludeString.trim());
                }
                values.put("feature_id", featureId);
                // Clamps status to 0, 1 or 2: for example -3 becomes 0 and 5 becomes 2.
                if (status > 1) {
                    values.put("status", 2);
                } else if (status < 1) {
                    values.put("status", 0);
                } else {
                    values.put("status", 1);
                }
                if (!TextUtils.isEmpty(comment)) {
                    values.put("comment", comment);
                }
                if (!TextUtils.isEmpty(fixedExtraName1)) {
                    values.put("fixed_extra_name_1", fixedExtraName1);
                }
                if (!TextUtils.isEmpty(fixExtraValue1)) {
                    values.put("fixed_extra_value_1", fixExtraValue1);
                }
                if (!TextUtils.isEmpty(fixedExtraName2)) {
                    values.put("fixed_extra_name_2", fixedExtraName2);
                }
                if (!TextUtils.isEmpty(fixExtraValue2)) {
                    values.put("fixed_extra_value_2", fixExtraValue2);
                }
                if (!TextUtils.isEmpty(fixedExtraName3)) {
                    values.put("fixed_extra_name_3", fixedExtraName3);
                }
                if (!TextUtils.isEmpty(fixExtraValue3)) {
                    values.put("fixed_extra_value_3", fixExtraValue3);
                }
                CooperationDataCache.clear(typeId);
                // Inserts at the item table's base URI rather than at a feature-id path.
                resolver.insert(Cooperations.ItemConstants.CONTENT_URI, values);
            }
        }
    }

    public static void registerItem(Context context, CooperationItemBean item) {
        registerItem(context, item.getTypeId(), item.getDisplayName(),
                item.getDisplayNameTaiWan(), item.getDisplayNameEn(), item.getFeatureId(),
                item.getAction(), item.getActionType(), item.getMimeType(), item.getCategory(),
                item.getDataSchema(), item.getExcludeString(), item.getStatus(),
                item.getComment(), item.getFixedExtraName1(),
                item.getFixedExtraValue1(), item.getFixedExtraName2(), item.getFixedExtraValue2(),
                item.getFixedExtraName3(), item.getFixedExtraValue3());
    }

    /**
     * Registers each non-null bean in list order; a null list or null entries are skipped
     * silently.
     */
    public static void registerItem(Context context, List<CooperationItemBean> extraItems) {
        if (extraItems != null) {
            int count = extraItems.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    CooperationItemBean item = extraItems.get(i);
                    if (item != null) {
                        registerItem(context, item);
                    }
                }
            }
        }
    }

    /**
     * Updates when the type id exists and inserts otherwise. The insert branch does not clear
     * CooperationDataCache, unlike updateType.
     */
    public static void registerType(Context context, int typeId, String typeName, String typeRegex,
            int typeStatus,
            String typeComment) {
        if (isTypeExists(context, typeId)) {
            updateType(context, typeId, typeName, typeRegex, typeStatus, typeComment);
        } else {
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            values.put("type_id", typeId);
            if (!TextUtils.isEmpty(typeName)) {
                values.put("type_name", typeName);
            } else {
                values.put("type_name", UNKOWN);
            }
            if (!TextUtils.isEmpty(typeRegex)) {
                values.put("type_regex", typeRegex);
            }
            // Any positive status is stored as 1 and anything else as 0.
            if (typeStatus > 0) {
                values.put("type_status", 1);
            } else {
                values.put("type_status", 0);
            }
            if (!TextUtils.isEmpty(typeComment)) {
                values.put("type_comment", typeComment);
            }
            resolver.insert(Cooperations.TypeConstants.CONTENT_URI, values);
        }
    }

    public static void registerType(Context context, CooperationTypeBean type) {
        registerType(context, type.getTypeId(), type.getTypeName(), type.getTypeRegex(),
                type.getTypeStatus(), type.getTypeComment());
    }

    /**
     * Removes the given tokens from an item's exclude string and returns the update count. An
     * empty argument, a missing item or a null split of the stored string writes nothing and
     * returns 0.
     */
    public static int removeItemExcludeString(Context context, String featureId,
            String excludeString) {
        int result = 0;
        if (!TextUtils.isEmpty(excludeString)) {
            CooperationItemBean item = getItemByFeatureId(context, featureId);
            if (item != null) {
                List<String> exclude = CooperationUtils.splitExcludeString(item
                        .getExcludeString());
                if (exclude != null) {
                    // For example, a stored "a/b/c" with "b" removed gives "a/c"; the separator
                    // after a kept token depends on that token's index in the stored list.
                    StringBuffer buffer = new StringBuffer();
                    List<String> remove = CooperationUtils.splitExcludeString(excludeString);
                    int excludeCount = exclude.size();
                    for (int i = 0; i < excludeCount; i++) {
                        String tmp = exclude.get(i);
                        if (!remove.contains(tmp)) {
                            buffer.append(tmp);
                            if (i < (excludeCount - 1)) {
                                buffer.append(SEPARATOR);
                            }
                        }
                    }

                    Uri uriItem = getContentUri(ITEMS + featureId);
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("exclude_string", buffer.toString());
                    CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
                    result = resolver.update(uriItem, values, null, null);
                }
            }
        }
        return result;
    }

    /**
     * Each single-column setter checks existence first and returns 0 for an unknown feature id
     * without touching the cache.
     */
    public static int setItemAction(Context context, String featureId, String action) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            Uri uriItem = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("action", action);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uriItem, values, null, null);
        }

        return result;
    }

    /**
     * Callers use 0 for hide, 1 for enable and 2 for disable; the value is written as given,
     * without the clamping used on insert.
     */
    private static int setItemDisplayMode(Context context, String featureId, int status) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            Uri uriItem = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("status", status);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uriItem, values, null, null);
        }

        return result;
    }

    public static int setItemDisplayName(Context context, String featureId, String name) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            Uri uriItem = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("display_name_zh", name);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uriItem, values, null, null);
        }

        return result;
    }

    public static int setItemDisplayNameForEnglish(Context context, String featureId, String name) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            Uri uriItem = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("display_name_en", name);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uriItem, values, null, null);
        }

        return result;
    }

    public static int setItemDisplayNameForTW(Context context, String featureId, String name) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            Uri uriItem = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("display_name_taiwan", name);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uriItem, values, null, null);
        }

        return result;
    }

    /**
     * Writes the raw status (0 from hideType, 1 from showType) and returns 0 when the type row is
     * absent.
     */
    private static int setTypeStatus(Context context, int typeId, int status) {
        int result = 0;
        if (isTypeExists(context, typeId)) {
            Uri uriType = getContentUri(TYPES + typeId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("type_status", status);
            CooperationDataCache.clear(typeId);
            result = resolver.update(uriType, values, null, null);
        }

        return result;
    }

    public static int showType(Context context, int typeId) {
        return setTypeStatus(context, typeId, 1);
    }

    /**
     * The type id is looked up before the delete because after the row is gone the lookup would
     * return 0 and the wrong cache entry would be cleared.
     */
    public static int unregisterItem(Context context, String featureId) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            Uri uriItem = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.delete(uriItem, null, null);
        }
        return result;
    }

    /**
     * No existence check is made; the cache for typeId is cleared and the delete is issued
     * unconditionally.
     */
    public static int unregisterType(Context context, int typeId) {
        Uri uriType = getContentUri(TYPES + typeId);
        ContentResolver resolver = context.getContentResolver();
        CooperationDataCache.clear(typeId);
        return resolver.delete(uriType, null, null);
    }

    /**
     * Passes only the fields that the long updateItem accepts; other bean fields are ignored.
     */
    public static int updateItem(Context context, CooperationItemBean item) {

        return updateItem(context, item.getFeatureId(), item.getDisplayName(), item.getAction(),
                item.getActionType(),
                item.getExcludeString(), item.getStatus(), item.getComment());

    }

    /**
     * Only display_name_zh is updated among the names. Action type and status are always written
     * after clamping, so passing 0 sets status 0 even when the caller did not mean to change it.
     * Empty strings leave their columns unchanged.
     */
    public static int updateItem(Context context, String featureId, String displayName,
            String action, int actionType, String excludeString, int status,
            String comment) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            Uri uriItem = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(displayName)) {
                values.put("display_name_zh", displayName);
            }
            if (!TextUtils.isEmpty(action)) {
                values.put("action", action);
            }
            if (actionType <= 1) {
                actionType = 1;
            } else if (actionType > 2) {
                actionType = 3;
            }
            values.put("action_type", actionType);
            if (!TextUtils.isEmpty(excludeString)) {
                values.put("exclude_string", excludeString.trim());
            }
            if (status > 1) {
                values.put("status", 2);
            } else if (status < 1) {
                values.put("status", 0);
            } else {
                values.put("status", 1);
            }
            if (!TextUtils.isEmpty(comment)) {
                values.put("comment", comment);
            }
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uriItem, values, null, null);
        }
        return result;
    }

    /**
     * Writes the string exactly as given, with no trimming or emptiness check, so the stored list
     * is replaced wholesale.
     */
    public static int updateItemExcludeString(Context context, String featureId,
            String excludeString) {
        int result = 0;
        if (isItemExists(context, featureId)) {
            Uri uriItem = getContentUri(ITEMS + featureId);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("exclude_string", excludeString);
            CooperationDataCache.clear(getTypeIdByFeatureId(context, featureId));
            result = resolver.update(uriItem, values, null, null);
        }

        return result;
    }

    /**
     * No existence check is made. An empty name overwrites the stored name with the placeholder,
     * and the status is always rewritten as 1 or 0.
     */
    public static int updateType(Context context, int typeId, String typeName, String typeRegex,
            int typeStatus, String typeComment) {
        Uri uriType = getContentUri(TYPES + typeId);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(typeName)) {
            values.put("type_name", typeName);
        } else {
            values.put("type_name", UNKOWN);
        }
        if (!TextUtils.isEmpty(typeRegex)) {
            values.put("type_regex", typeRegex);
        }
        if (typeStatus > 0) {
            values.put("type_status", 1);
        } else {
            values.put("type_status", 0);
        }
        if (!TextUtils.isEmpty(typeComment)) {
            values.put("type_comment", typeComment);
        }
        CooperationDataCache.clear(typeId);
        return resolver.update(uriType, values, null, null);
    }

    /**
     * Unpacks the bean into the long form; all of its rules apply.
     */
    public static int updateType(Context context, CooperationTypeBean type) {
        return updateType(context, type.getTypeId(), type.getTypeName(), type.getTypeRegex(),
                type.getTypeStatus(), type.getTypeComment());
    }
}
