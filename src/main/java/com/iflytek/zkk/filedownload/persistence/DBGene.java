/*
 * Defines the download-file table as string constants: Tables.DownloadFile holds its name and
 * CREATE TABLE statement, which is built from the column names in Columns.DownloadFile, so
 * renaming a column there also changes the statement.
 */
package com.iflytek.zkk.filedownload.persistence;

/**
 * 各个数据表模板定义
 *
 */
public class DBGene {
    /** Tables：各个数据表定义 */
    protected static class Tables {
        /** DownloadFile：定义下载文件表的格式 */
        protected interface DownloadFile {
            /**
             * Fields of an interface are implicitly public, static and final. This value matches
             * FileBusinessDBManager.Table.TABLE_NAME.
             */
            public  String TABLE_NAME = "tbl_DownloadFiles";
            /**
             * Columns come out in the order id, url, name, business_name, timeStamp, state,
             * targetPath. Only state is INTEGER, and no column is declared a key.
             */
            public  String SQL_CREATE_TABLE = "CREATE TABLE "
                    + TABLE_NAME
                    + "("+ Columns.DownloadFile.ID
                    + " VARCHAR(50)," + Columns.DownloadFile.URL
                    + " VARCHAR(50)," + Columns.DownloadFile.NAME
                    + " VARCHAR(50)," + Columns.DownloadFile.BUSINESS_NAME
                    + " VARCHAR(50)," +  Columns.DownloadFile.TIME_STAMP +" VARCHAR(50), "
                    + Columns.DownloadFile.STATE
                    + " INTEGER, "+ Columns.DownloadFile.TARGET_PATH
                    + " VARCHAR(50) );";
        }
    }

    /** Columns：各个数据表的字段定义 */
    protected static class Columns {

        /** DownloadFile：下载文件数据表字段 */
        protected interface DownloadFile {
            //主键
            public static final String ID = "id";
            //文件的url
            public static final String URL = "url";
            //文件下载后的名字
            public static final String NAME = "name";
            //业务名
            public static final String BUSINESS_NAME = "business_name";
            //时间戳
            public static final String TIME_STAMP = "timeStamp";
            //状态
            public static final String STATE = "state";
            //目标路径
            public static final String TARGET_PATH = "targetPath";

        }
    }
}
