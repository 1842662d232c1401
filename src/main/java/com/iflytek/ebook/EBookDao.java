/*
 * Keeps per-account e-book records in the ebooks table through WidgetDbHelper. Each method gets
 * the helper from getInstance(context), opens a database, runs one statement and closes the
 * database before returning. When no database can be opened, a method returns an empty list, 0 or
 * -1, or does nothing, depending on the method. saveEBook uses countBook to choose between
 * inserting a full row and refreshing only createtime. The query methods map columns by position,
 * so they depend on the column order in the ebooks table definition.
 */
package com.iflytek.ebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.launcher.model.EBookWidgetModel;

import java.util.ArrayList;

public class EBookDao {
	private Context context;

	/**
	 * getInstance keeps the helper built from the first context it received, so later contexts are
	 * not used for the helper.
	 */
	private WidgetDbHelper getHelper() {
		return WidgetDbHelper.getInstance(context);
	}

	public EBookDao(Context context) {
		this.context = context;

	}

	/**
	 * Example: if one row already exists for (bookcode, account), only its createtime is set to
	 * now and every other model field is ignored; with a count of 0, the whole model is inserted.
	 */
	public void saveEBook(EBookWidgetModel model) {
		ContentValues values = new ContentValues();
		long count = countBook(model.getBookCode(), model.getAccount());
		if (count == 0) {
			values.put("bookcode", model.getBookCode());
			values.put("localpath", model.getLocalPath());
			values.put("thumburl", model.getThumbUrl());
			values.put("name", model.getName());
			values.put("useraccount", model.getAccount());
			values.put("password", model.getPassword());
			values.put("userid", model.getUserId());
			values.put("lastpage", model.getLastPage());
			values.put("rid", model.getResId());
			// Milliseconds since the epoch; queryBooksByAccount sorts on this column to find the
			// newest books.
			values.put("createtime", System.currentTimeMillis());
			getHelper().insertRow("ebooks", values);

		} else {
			values.put("createtime", System.currentTimeMillis());
			String whereClause = "bookcode=? and useraccount=?";
			getHelper().updateRow("ebooks", values, whereClause,
					new String[] { model.getBookCode(), model.getAccount() });
		}
	}

	/**
	 * 删除书本记录
	 * 
	 * @param code
	 *            书本编码
	 * @param account
	 *            账号
	 */
	public void deleteBook(String code, String account) {
		String whereClause = "bookcode=? and useraccount=?";

		getHelper().deleteRow("ebooks", whereClause, new String[] { code, account });
	}

	/**
	 * 删除书本记录
	 * 
	 * @param code
	 *            书本编码
	 */
	public void deleteByCode(String code) {
		String whereClause = "bookcode=?";

		getHelper().deleteRow("ebooks", whereClause, new String[] { code });
	}

	/**
	 * 根据帐号查询数据
	 */
	public ArrayList<EBookWidgetModel> queryBooksByAccount(String account) {
		// Each call opens a new connection through the helper and closes it at the end.
		SQLiteDatabase sdb = getHelper().openDatabase();
		if (sdb == null) {
			return new ArrayList<>();
		}
		// Returns at most the two most recently saved books for the account; createTime matches
		// the createtime column because SQLite identifiers ignore case.
		Cursor cursor = sdb.rawQuery("select * from ebooks where useraccount=? order by createTime desc limit 2",
				new String[] { account });

		ArrayList<EBookWidgetModel> list = new ArrayList<>();

		while (cursor.moveToNext()) { // 顺序遍历
			EBookWidgetModel model = new EBookWidgetModel();
			// The indices follow the declared column order: 0 bookcode, 1 localpath, 2 thumburl, 3
			// name, 4 useraccount, 5 password, 6 userid, 7 lastpage, 8 rid, 9 createtime.
			model.setBookCode(cursor.getString(0));
			model.setLocalPath(cursor.getString(1));
			model.setThumbUrl(cursor.getString(2));
			model.setName(cursor.getString(3));
			model.setAccount(cursor.getString(4));
			model.setPassWord(cursor.getString(5));
			model.setUserId(cursor.getString(6));
			model.setLastPage(cursor.getInt(7));
			model.setResId(cursor.getString(8));
			model.setCreateTime(cursor.getString(9));

			list.add(model);
		}
		cursor.close(); // 游标用完之后关闭
		sdb.close(); // 用完后，关闭数据库

		return list;
	}

	/**
	 * 查询符合条件的数量
	 * 
	 * @param code
	 *            书本编码
	 * @param account
	 *            账户
	 */
	public int countBook(String code, String account) {
		int result = 0;

		SQLiteDatabase sdb = getHelper().openDatabase();
		if (sdb == null) {
			return result;
		}
		Cursor cursor = sdb.rawQuery("select count(*) from ebooks where bookcode=? and useraccount=?",
				new String[] { code, account });

		// count(*) returns one row even when nothing matches, in which case result becomes 0.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getInt(0);
		}
		cursor.close(); // 游标用完之后关闭
		sdb.close(); // 用完后，关闭数据库

		return result;
	}

	/**
	 * 判断书本是否存在
	 * 
	 * @param bookCode
	 *            书本ID
	 * @param account
	 *            账号
	 * @return 存在返回1，否则返回-1
	 */
	public int bookExists(String bookCode, String account) {
		// Starts at 1 and changes only when no row matches; -1 also means no database.
		int result = 1;
		SQLiteDatabase sdb = getHelper().openDatabase();
		if (sdb == null) {
			return -1;
		}
		Cursor cursor = sdb.rawQuery("select * from ebooks where bookcode=? and useraccount=?",
				new String[] { bookCode, account });
		// The break limits the loop body to one pass. Example: no matching row makes the first
		// moveToNext false, so the result is -1; any match skips the body and keeps 1.
		while (!cursor.moveToNext()) {
			result = -1;
			break;
		}

		cursor.close(); // 游标用完之后关闭
		sdb.close(); // 用完后，关闭数据库

		return result;
	}

	/**
	 * 查询符合条件的数量
	 * 
	 * @param code
	 *            书本编码
	 */
	public int countBookByCode(String code) {
		int result = 0;

		SQLiteDatabase sdb = getHelper().openDatabase();
		if (sdb == null) {
			return result;
		}
		Cursor cursor = sdb.rawQuery("select count(*) from ebooks where bookcode=?", new String[] { code });

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = cursor.getInt(0);
		}
		cursor.close(); // 游标用完之后关闭
		sdb.close(); // 用完后，关闭数据库

		return result;
	}

	/**
	 * 查询所有数据
	 */
	public ArrayList<EBookWidgetModel> queryAllBooks() {
		SQLiteDatabase sdb = getHelper().openDatabase();
		if (sdb == null) {
			return new ArrayList<>();
		}
		// Unlike queryBooksByAccount, there is no ordering or limit, so rows come back in storage
		// order.
		Cursor cursor = sdb.rawQuery("select * from ebooks", new String[] {});

		ArrayList<EBookWidgetModel> list = new ArrayList<>();

		while (cursor.moveToNext()) { // 顺序遍历
			EBookWidgetModel model = new EBookWidgetModel();
			model.setBookCode(cursor.getString(0));
			model.setLocalPath(cursor.getString(1));
			model.setThumbUrl(cursor.getString(2));
			model.setName(cursor.getString(3));
			model.setAccount(cursor.getString(4));
			model.setPassWord(cursor.getString(5));
			model.setUserId(cursor.getString(6));
			model.setLastPage(cursor.getInt(7));
			model.setResId(cursor.getString(8));
			model.setCreateTime(cursor.getString(9));

			list.add(model);
		}
		cursor.close(); // 游标用完之后关闭
		sdb.close(); // 用完后，关闭数据库

		return list;
	}

	/**
	 * Returns false only if an exception is thrown, including when openDatabase returns null and
	 * update is called on it. An update that matches no rows still returns true.
	 */
	public boolean updateThumbUrl(String thumburl, String bookcode, String account) {
		SQLiteDatabase sdb = null;
		try {
			sdb = getHelper().openDatabase();

			ContentValues cv = new ContentValues();
			cv.put("thumburl", thumburl);

			String whereClause = "bookcode=? and useraccount=?";
			sdb.update("ebooks", cv, whereClause, new String[] { bookcode, account });
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (sdb != null) {
				sdb.close(); // 用完后，关闭数据库
			}
		}

		return true;
	}
}
