/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a small working
 * replacement over Android's SQLite with only the members this app calls.
 */
package org.litepal;

import java.util.ArrayList;
import java.util.List;

/** A database: its name, version and the entity classes it holds. */
public class LitePalDB {
    private final String dbName;
    private final int version;
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public List<String> getClassNames() {
        return classNames;
    }
}
