/*
 * Singleton wrapper around LitePal queries for DownloadMindMap rows, keyed on serverId.
 * insertOrUpdate checks for a row with the same serverId and then either updates every matching
 * row or saves a fresh one. getList reads pages ordered newest first by updateTime, filtered by
 * category when one is given. Every data method is synchronized on the one shared instance.
 */
package com.dorbevia.app.db;

import android.text.TextUtils;
import android.util.Log;

import com.dorbevia.app.tools.MindMapConst;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DownloadMindMapDBService {
    private static DownloadMindMapDBService sInstance = null;

    /**
     * Creates the instance lazily on its first call and returns that same object afterwards.
     */
    public static DownloadMindMapDBService getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadMindMapDBService();
        }
        return sInstance;
    }

    /**
     * Writes the item's values into every row with the same serverId and returns how many rows
     * changed.
     */
    public synchronized int update(DownloadMindMap item) {
        String[] selArgs =
                {
                        "serverId = ?",
                        String.valueOf(item.getServerId()),

                };
        return item.updateAll(selArgs);
    }

    /**
     * Deletes all rows sharing the item's serverId, then deletes the item by its own LitePal id
     * and logs that call's row count.
     */
    public synchronized void remove(DownloadMindMap item) {
        String[] where =
                {
                        "serverId = ?",
                        String.valueOf(item.getServerId())
                };
        DataSupport.deleteAll(DownloadMindMap.class, where);
        int ret = item.delete();
        Log.d("mmdb", "ret=" + ret);
    }

    public synchronized void remove(long serverId) {
        String[] where =
                {
                        "serverId = ?",
                        String.valueOf(serverId)
                };
        DataSupport.deleteAll(DownloadMindMap.class, where);
    }

    /**
     * Resetting the LitePal id to 0 makes save() insert a new row instead of updating the one the
     * object was loaded from.
     */
    public synchronized boolean insert(DownloadMindMap item) {
        item.assignBaseObjId(0);
        return item.save();
    }

    private synchronized boolean isExisted(DownloadMindMap item) {
        String[] where =
                {
                        "serverId = ?",
                        String.valueOf(item.getServerId()),
                };
        return DataSupport.isExist(DownloadMindMap.class, where);
    }

    public synchronized boolean insertOrUpdate(DownloadMindMap item) {
        if (isExisted(item)) {
            return update(item) > 0;
        } else {
            return insert(item);
        }
    }


    /**
     * Pages are 1-based. Page 1 gives offset 0, and page 3 skips 2 × PAGE_SIZE rows. An empty or
     * null category removes the filter, so all rows are paged.
     */
    public synchronized List<DownloadMindMap> getList(String category, int page) {
        String whereArg[] = new String[]{"category = ?", category};
        if (TextUtils.isEmpty(category)) {
            whereArg = new String[]{};
        }
        int offset = (page - 1) * MindMapConst.PAGE_SIZE;
        return DataSupport.where(whereArg)
                .order("updateTime desc")
                .limit(MindMapConst.PAGE_SIZE)
                .offset(offset)
                .find(DownloadMindMap.class);
    }

    /**
     * Returns the most recently updated row for serverId, or null when none exists.
     */
    public synchronized DownloadMindMap getDownMindMap(long serverId) {
        String whereArg[] = new String[]{"serverId = ?", String.valueOf(serverId)};
        List<DownloadMindMap> result = DataSupport.where(whereArg)
                .order("updateTime desc")
                .limit(1)
                .find(DownloadMindMap.class);

        if (result == null || result.size() == 0) {
            return null;
        } else {
            return result.get(0);
        }
    }

}
