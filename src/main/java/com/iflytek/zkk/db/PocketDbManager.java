/*
 * Database manager for pocket.db at version 1, reached through a lazily created static instance.
 * It registers the PlaybackDownloadDao under the table name that PlaybackDownloadManager later
 * fetches with getTable.
 */
package com.iflytek.zkk.db;

import android.content.Context;

public class PocketDbManager extends BaseDBManager {
	// 数据库文件名
	private static final String DB_NAME = "pocket.db";

	// 当前数据版本
	private static final int DB_VERSION = 1;

	// 实例
	private static PocketDbManager instance = null;

	public PocketDbManager(Context context) {
		super(context);
	}

	public static PocketDbManager getInstance(Context application) {
		if (instance == null) {
			instance = new PocketDbManager(application);
		}

		return instance;
	}

	@Override
	protected void registerTables() {
		addTable("PlaybackDownloadTable", new PlaybackDownloadDao(this));
	}

	@Override
	protected String getDatabaseName() {
		return DB_NAME;
	}

	@Override
	protected int getDatabaseVersion() {
		return DB_VERSION;
	}
}
