/*
 * Keeps per-user playback download records in one SQLite table, which it creates through the
 * upgrade-callback hooks, and reads and writes rows through the supplied PocketDbManager. Every
 * query, update and delete filters on the login user id read from GlobalVariables at call time, so
 * a logged-in user must exist before any of them runs. A row is found either by the domain,
 * join_pwd and room_number triple or by vod_id. save looks a row up by the triple and then updates
 * it or inserts a new one. Reads map columns by position through cursorToInfo, and most failures
 * are swallowed and give null, false or no change.
 */
package com.iflytek.zkk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 回放课件本地信息表
 */
public class PlaybackDownloadDao implements DBString.Columns.PlaybackDownloadCache,DBString.Tables.PlaybackDownloadCache,DbUpgradeCallback{

    private static final String TAG = "dbdev";

    private PocketDbManager dbManager;

    public PlaybackDownloadDao(PocketDbManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * The CREATE TABLE runs in a transaction; if it throws, the exception is swallowed,
     * endTransaction runs without setTransactionSuccessful, and the table is not created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "dbdev createTable");
        try {
            db.beginTransaction();
            // Column order fixes the indexes used by cursorToInfo with SELECT *: domain 0,
            // join_pwd 1, room_number 2, vod_id 3, down_status 4, progress 5, description 6,
            // user_id 7.
            db.execSQL("CREATE TABLE PlaybackDownloadTable ( domain VARCHAR(200), join_pwd VARCHAR(50), room_number VARCHAR(50), vod_id VARCHAR(50), down_status INTEGER, progress INTEGER, description TEXT, user_id VARCHAR(100));");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Always reports that no upgrade work was done, whatever the versions.
     */
    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "dbdev upgradeTable");
        return false;
    }

    @Override
    public void onOpen(SQLiteDatabase database) {

    }

    /**
     * Returns the current user's rows, an empty list when there are none, or null if anything
     * throws, including a missing login.
     */
    public List<PlaybackDownloadInfo> getAllDownloads() {
        String sql = "SELECT * FROM PlaybackDownloadTable where user_id = ?";
        String[] args = new String[]{GlobalVariables.getLoginResult().getUser().getId()};
        Cursor cursor = null;
        try {
            cursor = dbManager.query(sql, args);
            List<PlaybackDownloadInfo> downloads = new ArrayList<PlaybackDownloadInfo>();
            while (cursor.moveToNext()) {
                downloads.add(cursorToInfo(cursor));
            }
            cursor.close();
            return downloads;
        } catch (Exception e) {
            return null;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
    }

    /**
     * A null entity is ignored; an existing row for the triple gets only progress and down_status
     * updated, otherwise a full row is inserted, and any exception leaves the table unchanged.
     */
    public void save(PlaybackDownloadInfo entity) {
        if (entity != null) {
            PlaybackDownloadInfo dbEntity = findByRoom(entity.getDomain(), entity.getJoinPwd(), entity.getRoomNumber());
            try {
                if (dbEntity != null) {
                    // update
                    ContentValues values = new ContentValues();
                    values.put("progress", entity.getProgress());
                    values.put("down_status", entity.getDownStatus());
                    // When the stored row has a vod_id, rows are matched on vod_id and current user,
                    // so every row of that user with that id receives the new values.
                    String whereClause = String.format("%s = ? and %s = ?", "vod_id", "user_id");
                    String vodId = dbEntity.getVodId();
                    String[] whereArgs = new String[]{vodId, GlobalVariables.getLoginResult().getUser().getId()};

                    // A stored row with no vod_id is matched on the triple plus user, and it also
                    // takes the incoming vod_id; e.g. an empty stored vod_id and incoming "v1"
                    // stores "v1", so the next save for that triple takes the vod_id branch.
                    if (TextUtils.isEmpty(vodId)) {
                        whereClause = String.format("%s = ? and %s = ? and %s = ? and %s = ?",
                                "domain",
                                "join_pwd",
                                "room_number",
                                "user_id");
                        whereArgs = new String[]{
                                dbEntity.getDomain(),
                                dbEntity.getJoinPwd(),
                                dbEntity.getRoomNumber(),
                                GlobalVariables.getLoginResult().getUser().getId()
                        };
                        values.put("vod_id", entity.getVodId());
                        dbManager.update("PlaybackDownloadTable", values, whereClause, whereArgs);
                    } else {
                        dbManager.update("PlaybackDownloadTable", values, whereClause, whereArgs);
                    }

                } else {
                    // insert
                    ContentValues values = new ContentValues();
                    values.put("domain", entity.getDomain());
                    values.put("join_pwd", entity.getJoinPwd());
                    values.put("room_number", entity.getRoomNumber());
                    values.put("progress", entity.getProgress());
                    values.put("down_status", entity.getDownStatus());
                    values.put("user_id", entity.getUserId());
                    // description is never written in this class, so it reads back as whatever the
                    // column holds by default.
                    values.put("vod_id", entity.getVodId());
                    dbManager.insert("PlaybackDownloadTable", values);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletion goes by vod_id only, so an entity without a vod_id deletes nothing even if its
     * triple matches a row.
     */
    public void delete(PlaybackDownloadInfo entity) {
        if (entity != null) {
            deleteByVodId(entity.getVodId());
        }
    }

    /**
     * A null or empty vodId does nothing; otherwise every row of the current user with that vod_id
     * is removed.
     */
    public void deleteByVodId(String vodId) {
        if (!TextUtils.isEmpty(vodId)) {
            try {
                dbManager.execSQL("delete from PlaybackDownloadTable where vod_id = ? and user_id = ? ",
                        new String[]{vodId,GlobalVariables.getLoginResult().getUser().getId()});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null unless the entity has a non-empty vod_id, yet the lookup itself matches on the
     * triple, not on vod_id.
     */
    public PlaybackDownloadInfo findExisting(PlaybackDownloadInfo entity) {
        PlaybackDownloadInfo dbEntity = null;
        if (entity != null && !TextUtils.isEmpty(entity.getVodId())) {
            dbEntity = findByRoom(entity.getDomain(), entity.getJoinPwd(), entity.getRoomNumber());
        }
        return dbEntity;
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query throws, in which
     * case the message is logged.
     */
    public PlaybackDownloadInfo findByRoom(String domain, String joinPwd, String roomNumber) {
        Cursor cursor = null;
        try {
            cursor = dbManager.query("select * from PlaybackDownloadTable where domain = ? and join_pwd = ? and room_number = ?  and user_id = ?"
                    , new String[]{domain, joinPwd, roomNumber, GlobalVariables.getLoginResult().getUser().getId()});
            PlaybackDownloadInfo entity = null;
            if (cursor != null && cursor.moveToNext()) {
                entity = cursorToInfo(cursor);
            }
            return entity;
        } catch (Exception e) {
            Logger.log("BaseDBManager", e.getMessage());
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * A null or empty vodId returns null without querying; otherwise returns the first row of the
     * current user with that vod_id.
     */
    public PlaybackDownloadInfo findByVodId(String vodId) {
        PlaybackDownloadInfo entity = null;
        if (!TextUtils.isEmpty(vodId)) {
            Cursor cursor = null;
            try {
                cursor = dbManager.query("select * from PlaybackDownloadTable where vod_id = ? and user_id = ?"
                        , new String[]{vodId, GlobalVariables.getLoginResult().getUser().getId()});
                if (cursor != null && cursor.moveToNext()) {
                    entity = cursorToInfo(cursor);
                }
            } catch (Exception e) {
                Logger.log("BaseDBManager", e.getMessage());
            } finally {
                CursorUtils.closeCursor(cursor);
            }
        }
        return entity;
    }

    /**
     * Runs the same query as findByRoom but only checks whether a row comes back; false on an
     * exception.
     */
    public boolean exists(String domain, String joinPwd, String roomNumber) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = dbManager.query("select * from PlaybackDownloadTable where domain = ? and join_pwd = ? and room_number = ? and user_id = ?"
                    , new String[]{domain, joinPwd, roomNumber, GlobalVariables.getLoginResult().getUser().getId()});
            if (cursor != null && cursor.moveToNext()) {
                exists = true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return exists;
    }

    /**
     * Reads by column index, so it relies on SELECT * returning the columns in the order onCreate
     * declares them.
     */
    private PlaybackDownloadInfo cursorToInfo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        PlaybackDownloadInfo info = new PlaybackDownloadInfo();
        info.setDomain(cursor.getString(0));
        info.setJoinPwd(cursor.getString(1));
        info.setRoomNumber(cursor.getString(2));
        info.setVodId(cursor.getString(3));
        info.setDownStatus(cursor.getInt(4));
        info.setProgress(cursor.getInt(5));
        info.setDescription(cursor.getString(6));
        info.setUserId(cursor.getString(7));
        return info;
    }


}
