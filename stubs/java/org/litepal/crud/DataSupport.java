/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a small working
 * replacement over Android's SQLite with only the members this app calls.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of every entity: each basic field (numbers, boolean, String) is a column of the
 * table named after the class; the row id is kept in baseObjId.
 */
public class DataSupport {
    long baseObjId;
    private transient List<String> fieldsToSetToDefault = new ArrayList<>();

    public synchronized boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        // Only this object's own basic columns are written; LitePal's save also stores the links
        // to associated models, which this stub ignores.
        ContentValues values = toValues(false);
        if (baseObjId > 0 && db.update(tableName(getClass()), values, "id = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(tableName(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * Updates the rows that match: only the fields that hold no default value, and those
     * named in setToDefault().
     */
    public synchronized int updateAll(String... conditions) {
        ContentValues values = toValues(true);
        if (values.size() == 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().update(tableName(getClass()), values,
                whereClause(conditions), whereArgs(conditions));
        fieldsToSetToDefault().clear();
        return rows;
    }

    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        // Only this row goes; LitePal's delete also removes rows in associated tables that point
        // at it by foreign key.
        int rows = LitePal.getDatabase().delete(tableName(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public void assignBaseObjId(int baseObjId) {
        this.baseObjId = baseObjId;
    }

    public void setToDefault(String fieldName) {
        fieldsToSetToDefault().add(fieldName.toLowerCase());
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(tableName(modelClass), whereClause(conditions),
                whereArgs(conditions));
    }

    public static synchronized boolean isExist(Class<?> modelClass, String... conditions) {
        return where(conditions).limit(1).find(modelClass).size() > 0;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    private List<String> fieldsToSetToDefault() {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new ArrayList<>();
        }
        return fieldsToSetToDefault;
    }

    private ContentValues toValues(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            try {
                Object value = field.get(this);
                boolean reset = fieldsToSetToDefault().contains(field.getName().toLowerCase());
                if (skipDefaults && isDefault(value) && !reset) {
                    continue;
                }
                put(values, field.getName(), reset ? defaultOf(field.getType()) : value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        return value == null || Boolean.FALSE.equals(value)
                || (value instanceof Number && ((Number) value).doubleValue() == 0)
                || (value instanceof Character && (Character) value == 0);
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        return type.isPrimitive() ? 0 : null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    static <T> T fromCursor(Class<T> modelClass, Cursor cursor) throws ReflectiveOperationException {
        T model = modelClass.getDeclaredConstructor().newInstance();
        ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        for (Field field : columns(modelClass)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(model, cursor.getShort(index));
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                field.set(model, s.isEmpty() ? (char) 0 : s.charAt(0));
            }
        }
        return model;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The SQL that creates the table of an entity class. */
    public static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(tableName(modelClass)).append(" (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String sqlType = type == String.class || type == char.class || type == Character.class ? "text"
                    : type == float.class || type == Float.class || type == double.class
                    || type == Double.class ? "real" : "integer";
            sql.append(", ").append(field.getName()).append(' ').append(sqlType);
        }
        return sql.append(')').toString();
    }

    private static final List<Class<?>> BASIC_TYPES = Arrays.asList(String.class, boolean.class,
            Boolean.class, int.class, Integer.class, long.class, Long.class, short.class, Short.class,
            float.class, Float.class, double.class, Double.class, char.class, Character.class);

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only static and transient fields are left out, and only the types in BASIC_TYPES
                // become columns; LitePal also maps Date fields and skips fields that its @Column
                // annotation marks as ignored.
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)
                        && BASIC_TYPES.contains(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
