/*
 * Stores strings and serialized objects on disk, one file per key inside a directory, with an
 * optional lifetime in seconds. Instances are shared per absolute directory path through get, so
 * all callers of one directory lock the same object in the synchronized write and read. Each file
 * starts with a header: the expiry in milliseconds and the key's byte length, each ended by a
 * newline. The key's UTF-8 bytes and then the payload follow. read checks the stored key and the
 * expiry before returning the payload, and deletes an expired file when it finds one.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Descriptions: 磁盘缓存；每个键一个文件，可带有效期（秒），过期后读取为空并删除
 */
public class ACache {
    private static final String DEFAULT_DIR = "ACache";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * One cache per absolute directory path, guarded by synchronizing on this map itself.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), DEFAULT_DIR));
    }

    public static ACache getInstance(Context context) {
        return get(context);
    }

    public static ACache get(File cacheDir) {
        synchronized (instances) {
            // Keying on the absolute path makes different File objects for the same directory map
            // to one instance, and so to one lock.
            String key = cacheDir.getAbsolutePath();
            ACache cache = instances.get(key);
            if (cache == null) {
                cache = new ACache(cacheDir);
                instances.put(key, cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime 有效期（秒），小于等于 0 为一直有效
     */
    public void put(String key, String value, int saveTime) {
        // A null value deletes any stored entry instead of writing, so a later read returns null.
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(UTF8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        // If serialization fails the method returns without writing, leaving any older entry for
        // the key in place.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            return;
        }
        write(key, bytes.toByteArray(), saveTime);
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        // Any failure, such as corrupt bytes or a class that cannot be loaded, yields null rather
        // than an exception.
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false when no file exists for the key.
     */
    public boolean remove(String key) {
        return fileOf(key).delete();
    }

    /**
     * Deletes every top-level file in the directory, including files not written by this class.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File fileOf(String key) {
        // The name is the key's hash code plus its length in hex, e.g. key "ab" gives "3105_2".
        // Different keys can share a name, which is why read compares the stored key, and a write
        // for one key replaces the other's file.
        return new File(cacheDir, String.valueOf(key.hashCode()) + "_" + Integer.toHexString(key.length()));
    }

    private synchronized void write(String key, byte[] data, int saveTime) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The expiry is absolute wall-clock milliseconds, with 0 meaning none; e.g. saveTime 60 at
        // time T stores T+60000. The 1000L keeps the product in long arithmetic.
        long expire = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            byte[] keyBytes = key.getBytes(UTF8);
            // For key "ab" with no lifetime, the file begins "0\n2\nab" and the payload bytes
            // follow directly.
            out.write((expire + "\n" + keyBytes.length + "\n").getBytes(UTF8));
            out.write(keyBytes);
            out.write(data);
        } catch (IOException e) {
            // A partly written file is removed so it is not read back later.
            fileOf(key).delete();
        } finally {
            closeQuietly(out);
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        byte[] all;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is read into memory. The loop repeats because read may return fewer
            // bytes than asked for.
            all = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < all.length && (n = in.read(all, off, all.length - off)) > 0) {
                off += n;
            }
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
        // Both header newlines must exist; otherwise the file is not in this format and the read
        // is a miss.
        int first = indexOf(all, 0);
        int second = first < 0 ? -1 : indexOf(all, first + 1);
        if (second < 0) {
            return null;
        }
        try {
            long expire = Long.parseLong(new String(all, 0, first, UTF8));
            int keyLength = Integer.parseInt(new String(all, first + 1, second - first - 1, UTF8));
            String storedKey = new String(all, second + 1, keyLength, UTF8);
            // Guards against file-name collisions: an entry written for another key is reported as
            // absent.
            if (!storedKey.equals(key)) {
                return null;
            }
            // An expired entry is deleted on the read that finds it.
            if (expire > 0 && System.currentTimeMillis() > expire) {
                file.delete();
                return null;
            }
            int start = second + 1 + keyLength;
            byte[] data = new byte[all.length - start];
            System.arraycopy(all, start, data, 0, data.length);
            return data;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int indexOf(byte[] data, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
