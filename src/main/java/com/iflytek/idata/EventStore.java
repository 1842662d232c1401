/*
 * Keeps collected records as newline-separated JSON in a private app file. save appends one line,
 * readAll parses every line back into a JSONArray, and clear deletes the file, which EventUploader
 * does after a successful post. The file methods are synchronized on the class, so within this
 * process an append never interleaves with a read or delete. The class also hands out three
 * private SharedPreferences by name.
 */
package com.iflytek.idata;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.util.Logger2;
import com.iflytek.idata.entity.EventEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * 事件的本地存储：一行一条 json，发送成功后清空
 */
public class EventStore {
    private static final String EVENT_FILE = "idata_events";

    public static SharedPreferences getStorePrefs(Context context) {
        // A null context gives null rather than failing, so callers must check the result, as
        // ConfigCheckTask does.
        return context == null ? null : context.getSharedPreferences("idata_store", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getConfigPrefs(Context context) {
        return context == null ? null : context.getSharedPreferences("idata_config", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getCheckPrefs(Context context) {
        return context == null ? null : context.getSharedPreferences("idata_check", Context.MODE_PRIVATE);
    }

    public static void save(Context context, EventEntity entity) {
        if (entity != null) {
            save(context, entity.toJson());
        }
    }

    public static synchronized void save(Context context, JSONObject json) {
        if (context == null || json == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Append mode keeps earlier records until clear runs.
            out = new FileOutputStream(new File(context.getFilesDir(), EVENT_FILE), true);
            // JSONObject.toString escapes newlines inside strings, so each record stays on one
            // line, which readAll relies on.
            out.write((json.toString() + "\n").getBytes("utf-8"));
        } catch (Exception e) {
            // A write failure is only logged, and that record is lost.
            Logger2.error("Collector", "save event error " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static synchronized JSONArray readAll(Context context) {
        // Never returns null: a null context or a missing file gives an empty array.
        JSONArray array = new JSONArray();
        if (context == null) {
            return array;
        }
        File file = new File(context.getFilesDir(), EVENT_FILE);
        if (!file.exists()) {
            return array;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    try {
                        array.put(new JSONObject(line));
                    } catch (Exception ignored) {
                        // a broken line is dropped
                    }
                }
            }
        } catch (Exception e) {
            // Lines parsed before a read error are still returned.
            Logger2.error("Collector", "read events error " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return array;
    }

    public static synchronized void clear(Context context) {
        if (context != null) {
            // The result of delete is not checked.
            new File(context.getFilesDir(), EVENT_FILE).delete();
        }
    }
}
