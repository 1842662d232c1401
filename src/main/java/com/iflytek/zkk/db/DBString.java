/*
 * Groups database names by table under Columns and Tables.
 */
package com.iflytek.zkk.db;

public interface DBString {
    interface Columns {
        interface PlaybackDownloadCache {
        }
    }

    interface Tables {
        interface PlaybackDownloadCache {
        }
    }
}
