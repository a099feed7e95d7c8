/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a small working
 * replacement over Android's SQLite with only the members this app calls.
 */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/** A query built by DataSupport.where(...).order(...).limit(...).offset(...).find(...). */
public class ClusterQuery {
    private final String[] conditions;
    private String order;
    private int limit = -1;
    private int offset;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public synchronized <T> List<T> find(Class<T> modelClass) {
        StringBuilder sql = new StringBuilder("select * from ").append(DataSupport.tableName(modelClass));
        String where = DataSupport.whereClause(conditions);
        if (where != null) {
            sql.append(" where ").append(where);
        }
        if (order != null) {
            sql.append(" order by ").append(order);
        }
        if (limit >= 0 || offset > 0) {
            sql.append(" limit ").append(limit).append(" offset ").append(offset);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().rawQuery(sql.toString(), DataSupport.whereArgs(conditions))) {
            while (cursor.moveToNext()) {
                result.add(DataSupport.fromCursor(modelClass, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
