/*
 * Closes a cursor if it is not null, printing rather than throwing any failure on close.
 */
package com.iflytek.zkk.db;

import android.database.Cursor;

public final class CursorUtils {

	public static void closeCursor(Cursor cursor) {
		try {
			if (cursor != null)
				cursor.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
