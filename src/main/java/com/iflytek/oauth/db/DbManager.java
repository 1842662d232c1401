/*
 * A process-wide singleton that maps annotated classes onto SQLite tables through reflection. init
 * must run before getInstance, which otherwise throws. register issues CREATE TABLE IF NOT EXISTS
 * from a class's fields. save writes one entity with insert-or-replace, and query rebuilds
 * entities from rows. All three use the same tableName, columnName and columns rules, so table,
 * column and field names stay matched. The public instance methods are synchronized on the
 * instance.
 */
package com.iflytek.oauth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.iflytek.oauth.annotation.Column;
import com.iflytek.oauth.annotation.Table;
import com.iflytek.oauth.database.CursorValue;
import com.iflytek.oauth.log.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 按 @Table/@Column 注解把实体类存进 SQLite：register 建表，save 按主键插入或替换，query 取出实体
 */
public class DbManager {
    private static DbManager instance;
    private final SQLiteOpenHelper helper;

    private DbManager(Context context, String name, int version) {
        // Uses the application context so the singleton holds no Activity. onCreate and onUpgrade
        // do nothing: only register creates tables, and a version change leaves the schema
        // unchanged.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void init(Context context, String name, int version) {
        // Only the first call builds the helper; later calls with another name or version are
        // ignored.
        if (instance == null) {
            instance = new DbManager(context, name, version);
        }
    }

    public static DbManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DbManager.init must be called first");
        }
        return instance;
    }

    public synchronized void register(Class<?> clazz) {
        // For example, @Table name "user" with an int id marked primaryKey and autoIncrement, plus
        // a String name, gives CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY
        // AUTOINCREMENT, name TEXT). Column order follows getDeclaredFields, whose order Java does
        // not guarantee.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
        boolean first = true;
        for (Field field : columns(clazz)) {
            Column column = field.getAnnotation(Column.class);
            // first records whether a comma is needed before the next column definition.
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(columnName(field)).append(' ').append(sqlType(field.getType()));
            // A field without @Column becomes a plain column that allows nulls.
            if (column != null && column.primaryKey()) {
                sql.append(" PRIMARY KEY");
                if (column.autoIncrement()) {
                    sql.append(" AUTOINCREMENT");
                }
            }
            if (column != null && !column.nullable()) {
                sql.append(" NOT NULL");
            }
        }
        sql.append(")");
        // IF NOT EXISTS makes a repeated register call do nothing, and an existing table keeps its
        // old columns even if the class's fields have changed.
        helper.getWritableDatabase().execSQL(sql.toString());
    }

    public synchronized long save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            // Writes every field that columns returns, including fields without @Column.
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                String name = columnName(field);
                Column column = field.getAnnotation(Column.class);
                // An auto-increment key still at 0 is left out, so SQLite assigns the next id. Any
                // other key value is written, and with REPLACE it overwrites the row that has that
                // key.
                if (column != null && column.primaryKey() && column.autoIncrement()
                        && value instanceof Number && ((Number) value).longValue() == 0) {
                    continue;
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which matches the INTEGER type sqlType gives
                    // them.
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Number) {
                    // Float and Double are stored as double; every other Number subclass is stored
                    // as long.
                    if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    } else {
                        values.put(name, ((Number) value).longValue());
                    }
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else {
                    // Any other type is stored as its toString() text.
                    values.put(name, value.toString());
                }
            }
            // CONFLICT_REPLACE removes any row that clashes on a primary or unique key, then
            // inserts this one. The call returns the new row id, or -1 if the insert fails.
            return helper.getWritableDatabase().insertWithOnConflict(tableName(entity.getClass()), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Reflection and database errors are logged and return -1, the same value the insert
            // returns on failure.
            Logger2.error("DbManager", "save error " + e);
            return -1;
        }
    }

    /**
     * @param where 列名 = 值 的条件（参数化），可为 null
     */
    public synchronized List<Object> query(Class<?> clazz, ContentValues where, String groupBy, String orderBy, String limit) {
        List<Object> result = new ArrayList<Object>();
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<String>();
        // For example, where {grade=3, name=a} builds "grade = ? AND name = ?" with args ["3",
        // "a"]. Values are bound as strings, every condition is an equality, and their order
        // follows the ContentValues key set.
        if (where != null) {
            for (String key : where.keySet()) {
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append(key).append(" = ?");
                args.add(where.getAsString(key));
            }
        }
        Cursor cursor = null;
        try {
            // An empty selection is passed as null, which selects every row. Empty groupBy,
            // orderBy or limit strings are also passed as null.
            cursor = helper.getReadableDatabase().query(tableName(clazz), null,
                    selection.length() == 0 ? null : selection.toString(), args.toArray(new String[0]),
                    TextUtils.isEmpty(groupBy) ? null : groupBy, null,
                    TextUtils.isEmpty(orderBy) ? null : orderBy, TextUtils.isEmpty(limit) ? null : limit);
            List<Field> fields = columns(clazz);
            while (cursor.moveToNext()) {
                // The class needs an accessible no-argument constructor, or newInstance throws and
                // the whole query returns null.
                Object entity = clazz.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(columnName(field));
                    // A column missing from the result, or holding SQL NULL, leaves the field at
                    // its constructor default.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    // If CursorValue returns null, the field also keeps its default.
                    Object value = new CursorValue(field.getType(), cursor, index).getValue();
                    if (value != null) {
                        field.set(entity, value);
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            Logger2.error("DbManager", "query error " + e);
            // A failure on any row throws away the rows already read. Callers can tell an error,
            // which returns null, from no matching rows, which returns an empty list.
            return null;
        } finally {
            // The cursor is closed on every path, including the error return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        // Falls back to the simple class name when @Table is missing or its name is empty.
        return table != null && !TextUtils.isEmpty(table.name()) ? table.name() : clazz.getSimpleName();
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        // Falls back to the Java field name when @Column is missing or its columnName is empty.
        return column != null && !TextUtils.isEmpty(column.columnName()) ? column.columnName() : field.getName();
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            Column column = field.getAnnotation(Column.class);
            // Static, transient, synthetic and ignored fields never become columns.
            // getDeclaredFields sees only fields declared on the class itself, not inherited ones.
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || (column != null && column.ignored())) {
                continue;
            }
            // Makes private fields accessible for the get and set calls in save and query.
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }

    private static String sqlType(Class<?> type) {
        // Integer, long, short and boolean types map to INTEGER, float and double to REAL, and
        // byte arrays to BLOB. Every other type, String included, maps to TEXT.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class || type == Short.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }
}
