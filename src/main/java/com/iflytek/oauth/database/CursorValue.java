/*
 * Wraps one column value of the current Android Cursor row as a plain Object. The type is either
 * taken from the column's stored SQLite type or forced by a Java class the caller passes in.
 * getValue returns the result.
 */
package com.iflytek.oauth.database;

import android.database.Cursor;

import java.lang.reflect.Array;

public class CursorValue {
    private Object value = null;

    /**
     * Picks the getter from the stored type, so integers always come back as Long and reals as
     * Double. For example, a column holding 5 yields Long 5, not Integer.
     */
    public CursorValue(Cursor c, int index) {
        switch (c.getType(index)) {
            case Cursor.FIELD_TYPE_NULL:
                value = null;
                break;
            case Cursor.FIELD_TYPE_STRING:
                value = c.getString(index);
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                value = c.getLong(index);
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                value = c.getDouble(index);
                break;
            case Cursor.FIELD_TYPE_BLOB:
                value = c.getBlob(index);
                break;
            default:
                break;
        }
    }

    /**
     * The requested class chooses the getter regardless of the stored type. A boolean is true only
     * when the stored int is exactly 1, so 2 gives false. A class that matches no branch leaves
     * value null.
     */
    public CursorValue(Class<?> valueClassType, Cursor c, int index) {
        if (valueClassType == String.class) {
            value = c.getString(index);
        } else if (valueClassType == long.class || valueClassType == Long.class) {
            value = c.getLong(index);
        } else if (valueClassType == boolean.class || valueClassType == Boolean.class) {
            value = (c.getInt(index) == 1);
        } else if (valueClassType == int.class || valueClassType == Integer.class) {
            value = c.getInt(index);
        } else if (valueClassType == float.class || valueClassType == Float.class) {
            value = c.getFloat(index);
        } else if (valueClassType == double.class || valueClassType == Double.class) {
            value = c.getDouble(index);
        } else if (valueClassType == byte[].class || valueClassType == Array.class) {
            value = c.getBlob(index);
        }
    }

    public Object getValue() {
        return value;
    }
}
