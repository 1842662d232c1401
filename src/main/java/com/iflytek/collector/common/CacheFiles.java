/*
 * Stores collected data as numbered files in per-package directories on external storage, plus one
 * info.txt per package. Every file is written with each byte XORed with 0x5, and reading applies
 * the same XOR, so callers always see plain UTF-8 text. getNextCacheFilePath picks the
 * highest-numbered file to write to and trims the oldest file when free space is low.
 * writeNextCache rolls over to the next number, and readJsonArray turns a file's
 * separator-prefixed entries into a JSONArray. Long values are kept in a private SharedPreferences
 * file.
 */
package com.iflytek.collector.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.collector.common.Logger2;
import com.iflytek.collector.common.config.CollectorConfig;
import com.iflytek.collector.common.entry.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CacheFiles {

    private static final String TAG = "Collector";

    /**
     * Root of the per-package directories: each package gets CACHE_ROOT + packageName, which holds
     * info.txt and one subdirectory per file type.
     */
    public static final String CACHE_ROOT = Environment.getExternalStorageDirectory().getPath() +
            "/android/com/iflytek/idata/channel/";

    /**
     * Every preference value of this class shares this one private file, so keys must be distinct
     * across all callers.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("iflytek_collect_state", Context.MODE_PRIVATE);
    }

    /**
     * 获得下一个可写入的缓存文件path
     */
    public static String getNextCacheFilePath(Context context, String packageName, String fileType) {
        // An empty package name falls back to the calling app's own package, so the file goes
        // under that app's directory.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        String dirPath = CACHE_ROOT + packageName + "/" + fileType;
        File file = new File(dirPath);
        // A newly created directory has no files yet, so numbering starts at 1 without a scan.
        if (!file.exists()) {
            file.mkdirs();
            return dirPath + "/1";
        }
        // maxNumber starts at 1 so that an existing but empty directory also yields file 1;
        // minNumber and oldestFile track the lowest-numbered file for trimming.
        int maxNumber = 1;
        int minNumber = Integer.MAX_VALUE;
        File oldestFile = null;
        File[] subFiles = file.listFiles();
        if (subFiles != null && subFiles.length > 0) {
            for (File subFile : subFiles) {
                if (subFile.isFile()) {
                    try {
                        // Only files whose names parse as integers count; other names throw
                        // NumberFormatException, which is logged and the file is skipped.
                        int number = Integer.valueOf(subFile.getName());
                        if (number > maxNumber) {
                            maxNumber = number;
                        }
                        if (minNumber > number) {
                            minNumber = number;
                            oldestFile = subFile;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Trimming needs at least two numbered files. With files 1, 2 and 3 and low space, file 1
        // is deleted and .../3 is returned. With only file 3, min equals max and nothing is
        // deleted, so the file about to be written is never removed here.
        if (isStorageLow() && minNumber != maxNumber && oldestFile != null && oldestFile.exists()) {
            Logger2.debug(TAG, "available size is too small, delete oldest cache file");
            oldestFile.delete();
        }
        return dirPath + "/" + maxNumber;
    }

    private static boolean isStorageLow() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes give
        // 4,096,000. Space counts as low when this falls below CollectorConfig.maxStorageBytes.
        long availableSize = availableBlocks * blockSize;
        return availableSize < CollectorConfig.maxStorageBytes;
    }

    /**
     * 读取json数组
     */
    public synchronized static JSONArray readJsonArray(String path) {
        // Returns null when the file is missing or unreadable, holds at most one character, or
        // parses to an empty array.
        JSONArray jsonArray = null;
        try {
            String jsonArrayStr = readFile(path);
            if (!TextUtils.isEmpty(jsonArrayStr)) {
                // Each entry is stored with a separator before it, so the first character is
                // dropped and brackets are added: ",{a},{b}" becomes "[{a},{b}]".
                if (jsonArrayStr.length() > 1) {
                    // 拼接完整的json array str
                    jsonArrayStr = "[" + jsonArrayStr.substring(1) + "]";
                    jsonArray = new JSONArray(jsonArrayStr);
                    if (jsonArray.length() == 0) {
                        jsonArray = null;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed content is deleted so later reads do not fail on it again; any other
            // failure is swallowed and null is returned.
            deleteFile(path);
            Logger2.error(TAG, "parse json string error, delete cache", e);
        } catch (Throwable e) {
        }
        return jsonArray;
    }

    /**
     * 判断文件是否合法。规则：1、文件必须存在且为普通文件。2、文件大小不小于阈值{@link CollectorConfig#logBufferSize}
     *
     * @param filePath 文件路径
     * @return true表示文件合法，否则false
     * @see #isValidFile(File)
     */
    public static boolean isValidFile(String filePath) {
        return isValidFile(new File(filePath));
    }


    /**
     * 判断文件是否合法。规则：1、文件必须存在且为普通文件。2、文件大小不小于阈值{@link CollectorConfig#logBufferSize}
     *
     * @param file 文件
     * @return true表示文件合法，否则false
     * @see #isValidFile(String)
     */
    public static boolean isValidFile(File file) {
        // A regular file shorter than CollectorConfig.logBufferSize is rejected just like a
        // missing one.
        return file.exists() && file.isFile() && file.length() >= CollectorConfig.logBufferSize;
    }

    public static String readFile(String path) {
        return readFile(new File(path));
    }

    /**
     * Reads the whole file in 3 KB chunks, undoes the byte XOR applied by writeFile and decodes
     * the bytes as UTF-8. Returns null for a missing path, a directory or any read error.
     */
    public static String readFile(File file) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        if (file.exists() && file.isFile()) {
            try {
                inputStream = new FileInputStream(file);
                outputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[3 * 1024];
                int count;
                while ((count = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, count);
                }
                byte[] byteArray = outputStream.toByteArray();
                // XOR with 0x5 is its own inverse, so this restores exactly the bytes writeFile
                // encoded.
                for (int i = 0; i < byteArray.length; i++) {
                    int b = (byteArray[i] & 0xff);
                    b ^= 0x5;
                    byteArray[i] = (byte) b;
                }
                return new String(byteArray, "utf-8");
            } catch (FileNotFoundException e) {
                Logger2.info(TAG, "no cache file");
            } catch (Throwable e) {
                Logger2.error(TAG, "read from local file error. ", e);
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
        return null;
    }

    /**
     * Close failures are ignored so that they cannot replace the result or the exception of the
     * read or write.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // File.delete removes a directory only when it is empty, and a failed delete is not
            // reported.
            file.delete();
        }
    }

    /**
     * 写入long值到缓存中
     */
    public static void putLongPref(Context context, String key, Long value) {
        // putLong takes a primitive, so value must not be null. apply writes asynchronously and
        // reports no failure.
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The last path segment must be an integer or valueOf throws. For example, .../salog/3 becomes
     * .../salog/4, and that file is overwritten rather than appended to.
     */
    public static String writeNextCache(String path, String content) {
        String[] fileNames = path.split("/");
        int currentFileNumber = Integer.valueOf(fileNames[fileNames.length - 1]);

        String nextPath = path.substring(0, path.lastIndexOf("/") + 1) + (currentFileNumber + 1);
        CacheFiles.writeFile(nextPath, content, false);
        return nextPath;
    }

    /**
     * 写入文件到磁盘
     *
     * @param path    文件全路径
     * @param content 需要写入磁盘的内容
     */
    public static void writeFile(String path, String content, boolean append) {
        // Missing parent directories are created so that the first write into a new type directory
        // succeeds.
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            // Each byte is XORed with 0x5 before writing, which readFile reverses. IO errors are
            // only logged, so callers cannot tell that a write failed.
            byte[] byteArray = content.getBytes("utf-8");
            for (int i = 0; i < byteArray.length; i++) {
                int b = (byteArray[i] & 0xff);
                b ^= 0x5;
                byteArray[i] = (byte) b;
            }
            out.write(byteArray);
            out.flush();
        } catch (IOException e) {
            Logger2.error(TAG, "write file error ", e);
        } finally {
            closeQuietly(out);
        }
    }

    public static File[] listCacheFiles(String path) {
        return listCacheFiles(new File(path));
    }

    public static File[] listCacheFiles(File dir) {
        // Returns null rather than an empty array when the path is missing or is not a directory.
        if (dir.exists() && dir.isDirectory()) {
            return dir.listFiles();
        }
        return null;
    }

    /**
     * Writes info.txt as appInfo.toString(), optionally followed by a comma and the extras.
     * CollectorManager.processDir later splits the text at the last comma and parses the tail back
     * into pairs.
     */
    public static void saveInfo(AppInfo appInfo, Map<String, String> extra) {
        String dirPath = CACHE_ROOT + appInfo.packageName;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String cacheStr = appInfo.toString();
        File infoFile = new File(dir, "info.txt");
        if (extra != null && !extra.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue() + ";");
            }
            // Drops the trailing ';'. For example, extras k1=v1 and k2=v2 give "k1=v1;k2=v2", and
            // the file then holds the appInfo text + ",k1=v1;k2=v2".
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            if (sb.length() > 0) {
                cacheStr += "," + sb.toString();
            }
        }
        // Any previous info.txt is overwritten rather than appended to.
        CacheFiles.writeFile(infoFile.getPath(), cacheStr, false);
    }
}
