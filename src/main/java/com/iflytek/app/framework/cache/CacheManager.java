/*
 * Caches serialised objects on disk with an in-memory copy. saveWithKeyAndTag wraps the data as a
 * JSON entry holding its save time and a list flag, keeps it in memory and writes it to a file
 * named by the MD5 of the entry id. read looks in memory first, falls back to the file, then
 * checks age and rebuilds objects of the class named by CacheType.getType. Every public save, read
 * and remove goes through a synchronized method of the single instance, which guards the memory
 * map.
 */
package com.iflytek.app.framework.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.core.context.AppEngine2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps objects and lists as JSON files in the app's cache directory, one per entry. An entry is
 * named by its CacheType (type and name) and an optional key and tag; it remembers when it was
 * saved, so getIfFresh can refuse old ones.
 */
public class CacheManager {
    private static CacheManager instance;

    /**
     * Entries already loaded or saved in this process, by entry id; read uses these before the
     * file.
     */
    private final Map<String, JSONObject> memory = new HashMap<>();

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public boolean save(Object data, CacheType type) {
        return saveWithKeyAndTag(null, data, type, null);
    }

    public boolean saveWithKey(String key, Object data, CacheType type) {
        return saveWithKeyAndTag(key, data, type, null);
    }

    public boolean saveForTag(Object data, CacheType type, String tag) {
        return saveWithKeyAndTag(null, data, type, tag);
    }

    public synchronized boolean saveWithKeyAndTag(String key, Object data, CacheType type, String tag) {
        if (type == null || data == null) {
            return false;
        }
        // time is the save moment in ms for getIfFresh; list tells read whether to rebuild with
        // parseArray or parseObject; data is the object as a JSON string nested in the entry.
        JSONObject entry = new JSONObject();
        entry.put("time", System.currentTimeMillis());
        entry.put("list", data instanceof List);
        entry.put("data", JSON.toJSONString(data));
        String id = entryId(type, key, tag);
        // Memory is updated before the write, so a failed write still leaves the entry readable
        // until the process ends, though the call returns false.
        memory.put(id, entry);
        return write(id, entry.toJSONString());
    }

    public Object get(CacheType type) {
        return read(type, null, null, -1);
    }

    public Object getForTag(CacheType type, String tag) {
        return read(type, null, tag, -1);
    }

    /** The entry under key, or null when there is none or it is older than maxAgeSeconds. */
    public Object getIfFresh(String key, CacheType type, long maxAgeSeconds) {
        return read(type, key, null, maxAgeSeconds);
    }

    public List getList(CacheType type) {
        Object data = read(type, null, null, -1);
        return data instanceof List ? (List) data : null;
    }

    public List getListForTag(CacheType type, String tag) {
        Object data = read(type, null, tag, -1);
        return data instanceof List ? (List) data : null;
    }

    public void remove(CacheType type) {
        removeForTag(type, null);
    }

    public synchronized void removeForTag(CacheType type, String tag) {
        if (type == null) {
            return;
        }
        // The id is built with no key, so only entries saved without a key are removed here.
        String id = entryId(type, null, tag);
        memory.remove(id);
        File file = getFile(id);
        if (file != null) {
            // The delete result is ignored; an absent file is fine.
            file.delete();
        }
    }

    private synchronized Object read(CacheType type, String key, String tag, long maxAgeSeconds) {
        if (type == null) {
            return null;
        }
        String id = entryId(type, key, tag);
        JSONObject entry = memory.get(id);
        // On a memory miss the file is parsed and kept in memory, so later reads skip the disk.
        if (entry == null) {
            String text = readFile(id);
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                entry = JSON.parseObject(text);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            memory.put(id, entry);
        }
        // A negative maxAgeSeconds turns the check off. Example: maxAgeSeconds 60 and an entry
        // saved 90000 ms ago gives 90000 > 60000, so null.
        if (maxAgeSeconds >= 0 && System.currentTimeMillis() - entry.getLongValue("time") > maxAgeSeconds * 1000L) {
            return null;
        }
        String data = entry.getString("data");
        try {
            // type.getType must be a full class name, such as java.lang.String for
            // FrameType.DEFAULT; an unknown name or bad JSON gives null, not an exception.
            Class<?> clazz = Class.forName(type.getType());
            return entry.getBooleanValue("list") ? JSON.parseArray(data, clazz) : JSON.parseObject(data, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String entryId(CacheType type, String key, String tag) {
        // Example: type java.lang.String, name n, key k and no tag give java.lang.String|n|k.
        return type.getType() + "|" + type.getName() + "|" + (key == null ? "" : key) + (tag == null ? "" : tag);
    }

    private static File getFile(String id) {
        Context context = AppEngine2.getInstance().getContext();
        if (context == null) {
            return null;
        }
        // Files live in a cache_manager folder under the app's cache dir; any failure in this
        // method returns null, which callers treat as no file.
        File dir = new File(context.getCacheDir(), "cache_manager");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The file name is the MD5 of the id in hex; BigInteger drops leading zeros, so a name
            // can be shorter than 32 characters, but the same id always gives the same name.
            String name = new BigInteger(1, md5.digest(id.getBytes("UTF-8"))).toString(16);
            return new File(dir, name);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean write(String id, String text) {
        File file = getFile(id);
        if (file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream without append replaces the entry's previous content.
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static String readFile(String id) {
        File file = getFile(id);
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file; the loop reads until it is full or the stream ends,
            // and only the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
