/*
 * Stores objects of one entity class in an SQLite table shaped from that class by reflection, and
 * keeps a row in the shared tbl_DownloadFiles table for each saved object. The constructor reads
 * the class's declared fields into columns and a table name, opens the writable database (whose
 * first creation runs onCreate for the download table), then tries to create the entity table.
 * save writes both rows under the object's id with the current user id appended. delete, findById,
 * getDownloadFileById and getDownloadFile add the same suffix before lookup, while updateState
 * takes the stored key as it is.
 */
package com.iflytek.zkk.filedownload.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.zkk.filedownload.model.FileDownloadInfo;
import com.iflytek.zkk.filedownload.state.FileDownloadState;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 各业务表数据库操作类
 */

public class FileBusinessDBManager extends SQLiteOpenHelper {

    // 存储数据库字段和class对应
    private class Colum {
        /**
         * type is TYPE_TEXT or TYPE_INTEGER; value is the column name, which equals the field
         * name.
         */
        int type;
        String value;
    }

    /**
     * All declared fields, including the skipped $change and serialVersionUID. save and the
     * readers walk this array in the same order columns was built from.
     */
    private Field[] fields;
    private Class entityClass;
    private Context context;

    private final static int TYPE_TEXT = 0;
    private final static int TYPE_INTEGER = 1;

    /**
     * Classifies by the text of the field's type: "class java.lang.String" ends in String and
     * gives TEXT, "int" and "class java.lang.Integer" give INTEGER, and any other type, such as
     * long or boolean, also falls back to TEXT.
     */
    private int getColumnType(Field field) {
        int c;
        String fieldTypeString = field.getType().toString();
        if (fieldTypeString.endsWith("String")) {
            c = TYPE_TEXT ;
        } else if (fieldTypeString.endsWith("int") || fieldTypeString.endsWith("Integer")) {
            c = TYPE_INTEGER;
        } else {
            c = TYPE_TEXT;
        }
        return c;
    }

    /**
     * Simple class name, such as "Video" for com.example.Video. It is used unquoted in every SQL
     * statement on the entity table.
     */
    private String tableName;

    private ArrayList<Colum> columns;

    /**
     * Null when getWritableDatabase failed. The data methods check for this and return early.
     */
    private SQLiteDatabase database;

    public FileBusinessDBManager(Context context, String name,
                                 SQLiteDatabase.CursorFactory factory, int version, Class cls) {
        super(context, name, factory, version);
        this.context = context;
        // Fields and columns must exist before createTable builds its SQL, and the database must
        // be open before createTable runs, so these three calls keep this order.
        initColumns(cls);
        openDatabase();
        createTable();
    }

    /**
     * 创建这张表
     */
    public void createTable() {
        try {
            database.beginTransaction();
            // The statement has no IF NOT EXISTS, so on every construction after the first it
            // fails because the table exists. The empty catch swallows that, and an existing table
            // keeps its old columns even if the class gained fields.
            String create = buildCreateSql();
            database.execSQL(create);
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only the download table is recreated, and only when it is missing; entity tables are left
     * alone.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 表如果不存在时，新建表格
        if (!tableExists(db, tableName)) {
            onCreate(db);
        }
    }

    private void initColumns(Class cls) {
        this.entityClass = cls;

        fields = new Field[this.entityClass.getDeclaredFields().length];

        for (int i = 0; i < this.entityClass.getDeclaredFields().length; i++) {
            fields[i] = this.entityClass.getDeclaredFields()[i];
        }

        // Splitting on dots keeps the last segment, so com.example.Video gives Video.
        String[] s = cls.getName().replace(".", "&").split("&");
        tableName = s[s.length - 1];

        columns = new ArrayList<FileBusinessDBManager.Colum>();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];

            Colum c = new Colum();
            c.type = getColumnType(field);
            c.value = field.getName();

            // $change and serialVersionUID are skipped here and in save, so they get neither a
            // column nor a bound value.
            if ("$change".equals(c.value) || "serialVersionUID".equals(c.value)) {
                continue;
            }

            columns.add(c);
        }
    }

    // 创建实例对象
    private Object newEntity() {
        // Needs an accessible no-argument constructor. On failure it prints the error and returns
        // null, which makes queryAll and findById return null.
        Object object = null;
        try {
            object = Class.forName(entityClass.getName()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void openDatabase() {
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        database.close();
    }

    /**
     * Runs on first creation of the database file, through getWritableDatabase, and builds
     * tbl_DownloadFiles. Errors are printed, and ending the transaction without success rolls it
     * back.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL(Table.SQL_CREATE_TABLE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Columns id (TEXT) and size (INTEGER) give "CREATE TABLE Video(id VARCHAR(50), size
     * INTEGER);". With no columns the bare "CREATE TABLE Video" fails, and createTable swallows
     * the error.
     */
    private String buildCreateSql() {
        String sql = "CREATE TABLE " + tableName;
        for (int i = 0; i < columns.size(); i++) {

            if (i == 0) {
                sql += "(";
            }

            Colum c = columns.get(i);
            if (c.type == TYPE_TEXT) {
                sql += c.value + " VARCHAR(50)";
            } else if (c.type == TYPE_INTEGER) {
                sql += c.value + " INTEGER";
            }

            if (i == columns.size() - 1) {
                sql += ");";
            } else {
                sql += ", ";
            }

        }
        return sql;
    }

    /**
     * Appends the current user id, so "7" with user "42" gives "742" and each user gets separate
     * rows. If the user lookup throws, the id comes back unchanged.
     */
    private String withUserId(String id) {
        String userId = "";
        try {
            userId = GlobalVariables.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        id = id + userId;
        return id;
    }

    /**
     * id already carries the user suffix. The table name becomes the title, stored as
     * business_name, and the directory comes from DownloadDirManager for this table.
     */
    private FileDownloadInfo newDownloadFileRecord(String id, String url, String name) {
        FileDownloadInfo file = new FileDownloadInfo();
        file.setKey(id);
        file.setUrl(url);
        file.setFileName(name);
        file.setTitle(tableName);
        file.setDirectory(DownloadDirManager.getInstance(context).getDownloadDir(tableName));
        file.setExtra(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        file.setState(FileDownloadState.state.init);
        return file;
    }

    /**
     * 插入或者更新数据
     */
    public FileDownloadInfo save(Object object) {
        FileDownloadInfo file = null;
        if (columns == null) {
            return file;
        }

        if (database == null) {
            return file;
        }

        // insert sql
        String sql = "INSERT OR REPLACE INTO " + tableName;
        // Column list from columns, as in "INSERT OR REPLACE INTO Video(id, url)".
        for (int i = 0; i < columns.size(); i++) {
            if (i == 0) {
                sql += "(";
            }
            sql += columns.get(i).value;
            if (i == columns.size() - 1) {
                sql += ")";
            } else {
                sql += ", ";
            }
        }

        // value
        sql += "values";
        // One placeholder per column, such as "values(? , ? );" for two columns, bound later from
        // arr.
        for (int i = 0; i < columns.size(); i++) {
            if (i == 0) {
                sql += "(";
            }

            sql += "? ";

            if (i == columns.size() - 1) {
                sql += ");";
            } else {
                sql += ", ";
            }
        }

        // values
        ArrayList<String> vs = new ArrayList<String>();
        // Values are read from fields in the same order and with the same skips as columns, so the
        // i-th value fills the i-th column.
        String id = "", url = "", name = "";
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            try {
                if ("$change".equals(field.getName())
                        || "serialVersionUID".equals(field.getName())) {
                    continue;
                }

                // Every value is bound as text. A null field becomes "null", and an int 3 becomes
                // "3", which the INTEGER column's affinity stores as a number.
                String value = String.valueOf(field.get(object));

                // id 结合用户id存储，区分不同用户的数据
                if ("id".equals(field.getName())) {
                    value = withUserId(value);
                    id = value;
                }

                if ("url".equals(field.getName())) {
                    url = value;
                }

                if ("name".equals(field.getName())) {
                    name = value;
                }

                vs.add(value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        String[] arr = new String[vs.size()];
        for (int i = 0; i < vs.size(); i++) {
            arr[i] = vs.get(i);
        }

        // Neither table declares a key, so INSERT OR REPLACE alone never replaces a row. Deleting
        // rows with the same id first keeps one row per id. No transaction wraps these statements,
        // so a later failure returns null but leaves earlier writes in place.
        try {
            // 插入当前需要下载的文件
            database.execSQL("delete from " + tableName + " where id = ?", new String[] {id});
            database.execSQL(sql, arr);

            file =  newDownloadFileRecord(id, url,name);

            // 再插入下载文件表中
            database.execSQL("delete from " + Table.TABLE_NAME + " where id = ?", new String[] {id});
            // The column order must match Table.SQL_CREATE_TABLE. state is stored as the enum
            // ordinal, and targetPath as the download directory.
            String sql2 = "INSERT OR REPLACE INTO " + Table.TABLE_NAME
                    + " (id, url, name, business_name, timeStamp, state, targetPath) "
                    + "values(?, ?, ?, ?, ?, ?, ?)";
            database.execSQL(sql2, new String[] {file.getKey(), file.getUrl(), file.getFileName(),
                    file.getTitle(), file.getExtra(), String.valueOf(file.getState().ordinal()),  file.getDirectory()});

        } catch (Exception e) {
            file = null;
        }

        return file;
    }

    /**
     * 删除这一条数据 注意数据库中是否需要删除
     */
    public void delete(String id) {
        // Removes the entity row and its download record under the user-suffixed id; errors are
        // ignored.
        id = withUserId(id);
        String sql = "delete from " + tableName + " where id = ?";
        String sql2 = "delete from " + Table.TABLE_NAME + " where id = ?";
        if (database == null) {
            return;
        }
        try {
            database.execSQL(sql, new String[] {id});
            // 再删除数据库中对应表的缓存
            database.execSQL(sql2, new String[] {id});
        } catch (Exception e) {
        }
    }

    /**
     * 查询所有的数据
     */
    public List<Object> queryAll() {
        // Returns null when the database is missing or an entity cannot be created. If any other
        // exception stops the loop, it returns the rows read so far.
        List<Object> list = null;
        if (database == null) {
            return list;
        }

        // There is no user filter, so rows saved under every user come back, each with the user id
        // still appended to its id field.
        String sql = "SELECT * FROM " + tableName;
        Cursor cursor = null;
        try {
            list = new ArrayList<Object>();
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Object object = newEntity();
                if (object == null) {
                    // 无法创建实体对象时不返回结果
                    return null;
                }
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    field.setAccessible(true);
                    // Fields with no result column of the same name are skipped. The rest are
                    // filled with getString or getInt, chosen by getColumnType.
                    if (cursor.getColumnIndex(field.getName()) < 0) {
                        continue;
                    }

                    if (getColumnType(field) == TYPE_TEXT) {
                        field.set(object,
                                cursor.getString(cursor.getColumnIndex(field.getName())));
                    } else if (getColumnType(field) == TYPE_INTEGER) {
                        field.set(object,
                                cursor.getInt(cursor.getColumnIndex(field.getName())));
                    }
                }
                list.add(object);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }

        return list;
    }

    /**
     * 通过id获得业务数据表中的数据
     *
     * @return 数据表中的数据
     */
    public Object findById(String id) {
        // Returns the entity filled from the first matching row, or null when nothing matches. If
        // filling throws, the partly filled object is returned.
        id = withUserId(id);
        Object object = null;
        if (database == null) {
            return object;
        }

        object = newEntity();
        if (object == null) {
            return null;
        }

        String sql = "SELECT * FROM " + tableName + " where id = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[] {id});
            if (cursor.moveToNext()) {
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    field.setAccessible(true);
                    if (cursor.getColumnIndex(field.getName()) < 0) {
                        continue;
                    }
                    if (getColumnType(field) == TYPE_TEXT) {
                        field.set(object,
                                cursor.getString(cursor.getColumnIndex(field.getName())));
                    } else if (getColumnType(field) == TYPE_INTEGER) {
                        field.set(object,
                                cursor.getInt(cursor.getColumnIndex(field.getName())));
                    }
                }
            } else {
                object = null;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }
        return object;
    }

    /**
     * 根据ID获取下载文件数据表的数据
     */
    public FileDownloadInfo getDownloadFileById(String id) {
        // Reads by column position, so positions 0 to 6 depend on the column order in
        // Table.SQL_CREATE_TABLE. The stored ordinal is turned back into a state through
        // FileDownloadState.fromOrdinal. Returns null when nothing matches or an error occurs.
        FileDownloadInfo file = null;
        id = withUserId(id);

        if (database == null) {
            return file;
        }

        String sql = "SELECT * FROM " + Table.TABLE_NAME + " where id = ? ";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[] {id});
            if (cursor.moveToNext()) {
                file = new FileDownloadInfo();
                file.setKey(cursor.getString(0));
                file.setUrl(cursor.getString(1));
                file.setFileName(cursor.getString(2));
                file.setTitle(cursor.getString(3));
                file.setExtra(cursor.getString(4));
                file.setState(FileDownloadState.fromOrdinal(cursor.getInt(5)));
                file.setDirectory(cursor.getString(6));
            }
        } catch (Exception e) {
            file = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }

        return file;
    }

    public FileDownloadInfo getDownloadFile(Object object) {
        FileDownloadInfo file = null;

        if (database == null) {
            return file;
        }

        // 通过object获取主键id
        String id = "";
        // Finds the object's field named id by reflection, then does the same lookup as
        // getDownloadFileById.
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            if ("id".equals(field.getName())) {
                try {
                    id = field.get(object).toString();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        id = withUserId(id);

        String sql = "SELECT * FROM " + Table.TABLE_NAME + " where id = ? ";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[] {id});
            if (cursor.moveToNext()) {
                file = new FileDownloadInfo();
                file.setKey(cursor.getString(0));
                file.setUrl(cursor.getString(1));
                file.setFileName(cursor.getString(2));
                file.setTitle(cursor.getString(3));
                file.setExtra(cursor.getString(4));
                file.setState(FileDownloadState.fromOrdinal(cursor.getInt(5)));
                file.setDirectory(cursor.getString(6));
            } else {
                file = null;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                }
            }
        }

        return file;
    }

    /**
     * 更新数据表中的状态
     */
    public void updateState(String id, FileDownloadState.state state) {
        // The id is not suffixed here, so callers must pass the stored key, such as getKey() of
        // the record that save returned. The ordinal goes straight into the SQL text, giving " set
        // state = 2" for ordinal 2. Errors are ignored.
        if (database == null) {
            return;
        }
        try {
            String sql = "UPDATE " + Table.TABLE_NAME + " set state = " + state.ordinal()
                    + " where id = ? ";
            database.execSQL(sql, new Object[] {id});
        } catch (Exception e) {
        }
    }

    /**
     * 判断指定表格是否存在
     */
    public static boolean tableExists(SQLiteDatabase database,String tableName) {
        // Looks for a table of that name in sqlite_master, with the name placed inside a quoted
        // literal. Query exceptions are not caught, but the cursor is still closed.
        Cursor cursor = null;
        boolean result = false;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select 1 from sqlite_master where type='table' and name='");
        stringBuilder.append(tableName);
        stringBuilder.append("';");

        try {
            cursor = database.rawQuery(stringBuilder.toString(), null);
            result = cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Holds the same name and statement as DBGene.Tables.DownloadFile, and onCreate and every
     * download-table query here use it. save's insert and the positional reads depend on its
     * column order.
     */
    protected static class Table {
        static String TABLE_NAME = "tbl_DownloadFiles";
        static String SQL_CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + DBGene.Columns.DownloadFile.ID
                + " VARCHAR(50),"
                + DBGene.Columns.DownloadFile.URL
                + " VARCHAR(50),"
                + DBGene.Columns.DownloadFile.NAME
                + " VARCHAR(50),"
                + DBGene.Columns.DownloadFile.BUSINESS_NAME
                + " VARCHAR(50),"
                + DBGene.Columns.DownloadFile.TIME_STAMP + " VARCHAR(50), "
                + DBGene.Columns.DownloadFile.STATE
                + " INTEGER, "
                + DBGene.Columns.DownloadFile.TARGET_PATH
                + " VARCHAR(50) );";

    }

}
