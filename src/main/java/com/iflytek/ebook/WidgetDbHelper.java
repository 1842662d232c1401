/*
 * Opens an SQLite file at a fixed path on external storage and offers single-statement row
 * operations. getInstance keeps one helper built from the first context. openDatabase, however,
 * constructs a new helper on every call and returns its writable database. Each row method
 * therefore opens a database, runs its statement and closes it, and synchronized serializes those
 * methods on the shared instance. onCreate creates the coursewares and ebooks tables, and both
 * version handlers drop and recreate them, discarding their rows.
 */
package com.iflytek.ebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

public class WidgetDbHelper extends SQLiteOpenHelper {

	private static WidgetDbHelper instance;
	private final String createCoursewaresSql = "CREATE TABLE IF NOT EXISTS [coursewares] ([id] [text],[localpath] [text],"
			+ "[thumburl] [text],[name] [text],[useraccount] [text],[password] [text],"
			+ "[userid] [text],[flag] [integer],[rid] [text],"
			+ "[createtime] [text])";
	/**
	 * EBookDao reads columns of this table by index, so the column order here must stay as it is.
	 */
	private final String createEbooksSql = "CREATE TABLE IF NOT EXISTS [ebooks] ([bookcode] [text],[localpath] [text],"
			+ "[thumburl] [text],[name] [text],[useraccount] [text],[password] [text],"
			+ "[userid] [text],[lastpage] [integer],[rid] [text],"
			+ "[createtime] [text])";
	private final String createClassRecordsSql = "CREATE TABLE IF NOT EXISTS [classrecords] ([id] [text],"
			+ "[path] [text],[hasVideo] [integer],[hasMark] [integer],[createTime] [text],"
			+ "[videoTotalTime] [text],[markNum] [integer],[videoTitle] [text],[markTitle] [text],"
			+ "[author] [text],[type] [integer],[qid] [text],[resId] [text],[keypoint] [text],[resPath] [text])";

	/**
	 * Static and set by every constructor call; openDatabase builds its helpers from it.
	 */
	private static Context appContext;
	private static String TAG = "WidgetDBHelper";
	/**
	 * Changing this number makes existing files go through onUpgrade or onDowngrade, which drop
	 * both tables.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * An absolute path is passed as the database name, so the file is placed under external
	 * storage instead of the app's private database directory.
	 */
	private static final String DB_PATH = Environment
			.getExternalStorageDirectory()
			+ "/iflytek/DB/ifly_widget.db";

	protected WidgetDbHelper(Context ctx) {
		super(ctx, DB_PATH, null, DB_VERSION);
		appContext = ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createCoursewaresSql);
		db.execSQL(createEbooksSql);
	}

	/**
	 * 获取数据库连接
	 */
	public SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			// A new helper is built for each open. Any exception leaves db null, and the callers
			// treat that as having no database.
			db = new WidgetDbHelper(appContext).getWritableDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return db;
	}

	/**
	 * 获取实例
	 * 
	 * @return WidgetDbHelper
	 */
	public synchronized static WidgetDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetDbHelper(context);
		}

		return instance;
	}

	/**
	 * 关闭数据库对象
	 */
	public synchronized static void releaseInstance() {
		// Closes the shared helper but keeps the reference, so getInstance keeps returning this
		// same object.
		if (instance != null) {
			instance.close();
		}
	}

	/**
	 * 删除旧表后重新建表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS coursewares");
		db.execSQL("DROP TABLE IF EXISTS ebooks");
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS coursewares");
		db.execSQL("DROP TABLE IF EXISTS ebooks");
		onCreate(db);
	}

	/**
	 * 获取表中记录数，无记录时返回-1
	 * 
	 * @param table
	 *            表名
	 */
	public synchronized int getRowCount(String table) {
		// Returns -1 both for an empty table and when no database opens, and never returns 0.
		// Example: three rows give 3, and no rows give -1.
		int totalCount = 0;
		SQLiteDatabase db = openDatabase();
		if (db == null) {
			return -1;
		}
		Log.d(TAG, "getCount");
		// Selects every row and column just to count them with the cursor.
		Cursor cur = db.query(table, null, null, null, null, null, null);
		if (cur.moveToFirst()) {
			totalCount = cur.getCount();
		} else {
			totalCount = -1;
		}

		cur.close();

		db.close();

		return totalCount;
	}

	 /** 
     * 添加数据到数据库   
     * @param table 表名  
     * @param info 添加的数据  
     */   
	public synchronized void insertRow(String table, ContentValues info) {
		SQLiteDatabase db = openDatabase();
		if (db == null) {
			return;
		}
		Log.d(TAG, "insert");
		// The insert's return value is ignored, so a failed insert is not reported to the caller.
		db.insert(table, null, info);

		db.close();
	}

	   /** 
     * 从数据库删除数据  
     * @param table 表名   
     */  	
	public synchronized void deleteRow(String table, String selection, String[] selectionArgs) {
		SQLiteDatabase db = openDatabase();
		if (db == null) {
			return;
		}
		Log.d(TAG, "delete");
		// With a null selection, every row in the table is deleted.
		db.delete(table, selection, selectionArgs);
		db.close();
	}

	   /** 
     * 更新数据库表数据  
     * @param table 表名    
     */  
	public synchronized void updateRow(String table, ContentValues cv,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = openDatabase();
		if (db == null) {
			return;
		}
		Log.d(TAG, "update");
		db.update(table, cv, whereClause, whereArgs);
		db.close();
	}

	   /** 
     * 执行SQL  
     */  
	public synchronized void execSql(String sql, String[] bindArgs) {
		SQLiteDatabase db = openDatabase();
		if (db == null) {
			return;
		}
		Log.d(TAG, "execSQL");
		// bindArgs fill the ? placeholders in sql in order.
		db.execSQL(sql, bindArgs);
		db.close();
	}
}
