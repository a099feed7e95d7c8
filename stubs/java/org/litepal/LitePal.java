/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a small working
 * replacement over Android's SQLite with only the members this app calls.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.DataSupport;

/** Holds the application context and the database in use; creates each entity's table. */
public class LitePal {
    private static Context context;
    private static LitePalDB litePalDB;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized void use(LitePalDB db) {
        if (helper != null) {
            helper.close();
        }
        litePalDB = db;
        helper = new SQLiteOpenHelper(context, db.getDbName() + ".db", null, db.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                createTables(database);
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                for (String className : litePalDB.getClassNames()) {
                    // Every listed table is dropped and recreated empty when the version changes,
                    // so stored rows are lost; LitePal itself upgrades tables in place and keeps
                    // their data.
                    database.execSQL("drop table if exists " + DataSupport.tableName(load(className)));
                }
                createTables(database);
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            // LitePal itself falls back to the litepal.xml settings when use() was never called;
            // this stub throws instead.
            throw new IllegalStateException("LitePal.use() was not called");
        }
        return helper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase database) {
        for (String className : litePalDB.getClassNames()) {
            database.execSQL(DataSupport.createTableSql(load(className)));
        }
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(className, e);
        }
    }
}
