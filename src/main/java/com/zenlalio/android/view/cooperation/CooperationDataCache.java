/*
 * Keeps a process-wide map from type id to the item list loaded through CooperationDao, so
 * repeated menu builds for the same type skip the database. One type id always bypasses the map.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;

import com.zenlalio.android.cooperation.CooperationDao;
import com.zenlalio.android.cooperation.CooperationItemBean;

import java.util.HashMap;
import java.util.List;

public final class CooperationDataCache {
    private static HashMap<Integer, List<CooperationItemBean>> pool = null;

    static {
        pool = new HashMap<>();
    }

    public static void clear() {
        pool.clear();
    }

    public static void clear(int typeId) {
        pool.clear();
    }

    /**
     * Loads from the DAO when the key is missing or maps to null, then stores the result. A null
     * result is stored and loaded again on the next call, while a non-null list, even an empty
     * one, is returned from the map from then on.
     */
    public static List<CooperationItemBean> getItemByTypeId(
            Context context, int typeId) {
        List<CooperationItemBean> items;
        if (isDirectReadFromDb(typeId)) {
            items = CooperationDao.getItemByTypeId(context, typeId);
            return items;
        }
        if (pool.containsKey(Integer.valueOf(typeId))) {
            items = pool.get(typeId);
            if (items != null) {
                return items;
            }
            items = CooperationDao.getItemByTypeId(context, typeId);
            pool.put(typeId, items);
            return items;
        }

        items = CooperationDao.getItemByTypeId(context, typeId);
        pool.put(typeId, items);

        return items;
    }

    // Items of this type are never cached.
    private static boolean isDirectReadFromDb(int typeId) {
        return typeId == 6;
    }
}
