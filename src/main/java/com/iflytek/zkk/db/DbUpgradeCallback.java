package com.iflytek.zkk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级回调
 */
public interface DbUpgradeCallback {


    /**
     * 数据库升级
     * @param sqLiteDatabase
     * @param oldVersion
     * @param newVersion
     * @return 是否执行了升级操作
     */
    boolean onUpgrade(SQLiteDatabase sqLiteDatabase,int oldVersion,int newVersion);

    /**
     * 数据库创建操作
     * @param sqLiteDatabase
     */
    void onCreate(SQLiteDatabase sqLiteDatabase);

    /**
     * 数据库打开操作
     * @param database
     */
    void onOpen(SQLiteDatabase database);

}
