/*
 * Static file helpers for Android: reading assets and files into strings or bytes, writing text,
 * recursive sizing and deletion, path and extension parsing, marker files under external storage,
 * and a URL download cache. The download methods are instance methods because DownloadRunnable is
 * an inner class. getCacheFileName maps each URL to a generated name kept in the "FileDownloader"
 * SharedPreferences with a running "CacheFileIndex" counter, cached files sit in a per-package
 * folder on external storage, and DownloadRunnable fetches on a new thread into a temp file that
 * is renamed into place. Most helpers catch exceptions, log them and return null, empty or default
 * values; forceDelete, deleteFileOrDirectory and getDirectorySize propagate errors.
 */
package com.iflytek.lib.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 文件相关工具类
 *
 */
public class FileUtil {
    public final static String TAG = FileUtil.class.getSimpleName();

    public static final String ENCODING_UTF8 = "UTF-8";
    private final static int BUFFER_SIZE = 4096;

    /**
     * 得到asset文件夹下文件的大小
     */
    public static int getAssetSize(Context ctx, String file) {
        // The size comes from available() on a freshly opened asset stream; any exception, such as
        // a missing asset, leaves the result at 0.
        InputStream is = null;
        int length = 0;
        try {
            is = ctx.getResources().getAssets().open(file);
            length = is.available();
            is.close();
        } catch(Exception e) {
            // nop
        }

        return length;
    }

    /**
     * 将Asset文件拷贝到sdcard文件夹下的某个路径
     */
    public static void copyAssetToFile(Context context, String assetPath, String outputDir,
            Boolean overwrite) {
        try {
            // 创建文件夹
            File filesDir = new File(outputDir);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            // Only outputDir itself is created above, so an assetPath with subfolders, such as
            // "a/b.txt", needs outputDir/a to exist already.
            String outputPath = outputDir + "/" + assetPath;
            File outputFile = new File(outputPath);
            // Copies when the target is missing, or every time when overwrite is true; overwrite
            // is only unboxed when the file already exists.
            if (!outputFile.exists() || overwrite) {
                BufferedOutputStream bos = null;
                BufferedInputStream bis = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(outputFile));
                    bis = new BufferedInputStream(
                            context.getAssets().open(assetPath));
                    // The 20480-byte buffer size is held in len, which the loop then reuses as the
                    // count of bytes just read.
                    int len = 10 * 2048;
                    byte[] buf = new byte[len];

                    while ((len = bis.read(buf)) > 0) {
                        bos.write(buf, 0, len);
                    }
                    bos.flush();
                    bos.close();
                    bis.close();
                } catch (Exception e) {
                    closeQuietly(bos);
                    closeQuietly(bis);
                    // A non-null bos means the output file was opened, and so created or
                    // truncated, so the partial file is removed before rethrowing to the outer
                    // catch, which only prints the trace.
                    if (bos != null) {
                        outputFile.delete();
                    }
                    throw e;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历文件夹大小
     */
    public static long getFileSize(File f) {
        long size = 0;
        if (f != null) {
            if (!f.isDirectory()) {
                size = f.length();
            } else {
                // For a directory, each entry is summed recursively; an unlistable directory
                // (listFiles returning null) or a null f contributes 0. Example: files of 10 and
                // 20 bytes plus a subfolder holding 5 bytes give 35.
                File flist[] = f.listFiles();
                if (flist != null) {
                    for (File aFlist : flist) {
                        size = size + getFileSize(aFlist);
                    }
                }
            }
        }
        return size;
    }

    /**
     * 删除某一个目录
     */
    public static void forceDelete(File directory) throws IOException {
        // The contents go first because File.delete fails on a non-empty directory; since
        // deleteContents rejects non-directories, calling this on a plain file throws
        // IllegalArgumentException.
        deleteContents(directory);
        if (!directory.delete()) {
            String message = "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * 删除一个目录下的所有文件，包括子文件夹
     */
    private static void deleteContents(File directory) throws IOException {
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }

        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }

        File[] files = directory.listFiles();
        if (files == null) {  // null if security restricted
            // directory is null，抛出异常
            throw new IOException("Failed to list contents of " + directory);
        }
        // Deletion continues past a failing entry so as much as possible is removed; only the last
        // IOException is kept and thrown after the loop.
        IOException exception = null;
        for (File file : files) {
            try {
                // Mutual recursion: subfolders come back through forceDelete, which empties them
                // before deleting them.
                deleteFileOrDirectory(file);
            } catch (IOException ioe) {
                exception = ioe;
            }
        }

        if (null != exception) {
            throw exception;
        }
    }

    /**
     * 删除一个目录或一个文件
     */
    public static void deleteFileOrDirectory(File file) throws IOException {
        if (file.isDirectory()) {
            forceDelete(file);
        } else {
            // Existence is sampled before delete so that a failure can be reported as
            // FileNotFoundException when the file was absent, and as IOException when it was
            // present but could not be removed.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }


    /**
     * Read a text file to a StringBuilder.
     */
    public static StringBuilder readText(String textFilePath, String encode) {
        StringBuilder res = null;
        try {
            File file = new File(textFilePath);
            if (file.exists() && file.canRead()) {
                // Reads the whole file by asking readTextSegment for offset 0 and the file length
                // cast to int; a missing or unreadable file, or any exception, returns null.
                res = readTextSegment(textFilePath, encode, 0, (int) file.length());
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("readText Error! message:%s", e.getMessage()));
        }
        return res;
    }

    /**
     * Read a text file to a StringBuilder,give the start position and length.
     */
    public static StringBuilder readTextSegment(String textFilePath, String encode, int start,
            int len) {
        StringBuilder res = null;
        FileInputStream input = null;
        BufferedInputStream reader = null;
        try {
            input = new FileInputStream(textFilePath);
            reader = new BufferedInputStream(input);
            StringBuilder builder = new StringBuilder();
            byte bytes[] = new byte[len];
            // skip positions the stream at byte offset start, and one read call fills the
            // len-sized array, which is then decoded with the named charset; an unknown charset
            // name throws and the method returns null.
            reader.skip(start);
            reader.read(bytes, 0, len);
            res = builder.append(new String(bytes, encode));

        } catch (Exception e) {
            Log.e(TAG, String.format("readText Error!\te.getMessage:%s", e.getMessage()));
        } finally {
            closeQuietly(input);
            closeQuietly(reader);
        }
        return res;
    }

    /**
     * Read a text file to a byte array,give the start position and length.
     *
     * @return byte array corresponding to the given file part
     */
    public static byte[] readBytesSegment(String filePath, int start, int len) {
        FileInputStream input = null;
        byte bytes[] = null;
        try {
            input = new FileInputStream(filePath);
            // The array is allocated only after the file opens, so a missing file returns null,
            // while an exception during skip or read returns the len-sized array.
            bytes = new byte[len];
            input.skip(start);
            input.read(bytes, 0, len);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
        }
        return bytes;
    }

    /**
     * Read a text file to a byte array.
     *
     * @return byte array corresponding to the file
     */
    public static byte[] readBytes(String filePath) {
        File file = new File(filePath);
        FileInputStream input = null;
        byte bytes[] = null;
        try {
            // A missing file has length 0, and opening it then throws, so the method returns null.
            int len = (int) file.length();
            input = new FileInputStream(file);
            bytes = new byte[len];
            input.read(bytes, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input);
        }
        return bytes;
    }

    /**
     * Closes the given Closeable.
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and a failing close is only logged, so this can be called in finally
        // blocks on streams that may never have opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("PackageUtils Error", "Method:readFile, Action:closeReader\t" + e.getMessage());
            }
        }
    }

    /**
     * 从assets的文件中读取文本
     */
    public static String readAssetText(AssetManager am, String path) {
        String text = "";
        InputStream is = null;
        try {
            is = am.open(path);
            // Stays "" when the asset cannot be opened or read.
            text = readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }

        return text;
    }

    /**
     * 将文本写入到一个指定文件中
     */
    public static void writeText(String path, String content) {
        // Writes content using the platform default charset; an existing file is deleted and
        // recreated, so the old text is replaced rather than appended to, and a file that cannot
        // be opened makes the method return silently.
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file.delete();
        }

        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fo == null) {
            return;
        }
        try {
            fo.write(content.getBytes());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断磁盘挂载状况
     */
    public static boolean isExternalStorageMounted() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED, so read-only or removed storage gives false;
        // isStorageMounted performs the same check.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            result = true;
        }
        return result;
    }

    private static String readStream(InputStream inputStream) {
        String res = "";
        try {
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // any exception yields "".
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            res = new String(buf, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    private static String getDownloadCacheDir(Context ctx) {
        // Cache folder is <external storage>/iflytek/<package name>/DownloadFileCache, created on
        // every call if missing.
        String dir = Environment.getExternalStorageDirectory().getPath() + File.separator + "iflytek" + File.separator +
                ctx.getPackageName() + File.separator + "DownloadFileCache";
        Log.v("FileDownloader", dir);
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        return dir;
    }

    /**
     * 获取资源在本地缓存中的路径，未缓存时返回null
     */
    public String getCachedFilePath(Context ctx, String fileUrl) {
        // For a URL not seen before, getCacheFileName assigns and persists a new name, so even
        // this lookup consumes a counter value; null means the mapped file is not on disk.
        String filename = getCacheFileName(ctx, fileUrl);
        String downloadCacheDir = getDownloadCacheDir(ctx);

        String path = downloadCacheDir + File.separator + filename;
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        return path;
    }

    /**
     * 下载缓存文件，fileurl为资源的地址，本地已存在时返回其路径，否则开始下载并返回null
     */
    public String downloadCachedFile(Context ctx, String fileurl,
            OnDownloadProgressListener listener) {
        String res = null;
        // Returns the cached path at once when the file exists; otherwise it starts a background
        // download and returns null. The progress constructor leaves the completion listener null,
        // so this caller learns about the download only through onDownloadStart,
        // onDownloadProgress and onDownloadData.
        String path = getDownloadCacheDir(ctx) + File.separator + getCacheFileName(ctx, fileurl);
        File file = new File(path);
        if (file.exists()) {
            res = path;
        } else {
            new Thread(new DownloadRunnable(path, fileurl, listener)).start();
        }
        return res;
    }

    public String downloadCachedFile(Context ctx, Uri fileUri,
            OnDownloadProgressListener listener) {
        // Delegates with fileUri.toString(), so a Uri and a String with the same text share one
        // cache entry.
        return downloadCachedFile(ctx, fileUri.toString(), listener);
    }

    /**
     * 下载到指定路径
     */
    public String downloadToPath(String fileUrl, String filePath, OnDownloadCompleteListener listener) {
        String res = filePath;
        File file = new File(filePath);
        if (file != null) {
            // Returns filePath when the file already exists; otherwise it starts a background
            // download, returns null and reports the end through onDownloadComplete.
            if (!file.exists()) {
                new Thread(new DownloadRunnable(filePath, fileUrl, listener)).start();
                res = null;
            }
        }
        return res;
    }

    private String getCacheFileName(Context ctx, String fileurl) {
        // Each URL is a key in the "FileDownloader" preferences whose value is the generated file
        // name. For a new URL, the counter is bumped and saved first, then the name is built from
        // it.
        SharedPreferences sp = ctx.getSharedPreferences("FileDownloader", Context.MODE_PRIVATE);
        String filename = sp.getString(fileurl, null);
        if (null == filename) {
            int index = sp.getInt("CacheFileIndex", 0) + 1;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("CacheFileIndex", index);
            editor.commit();

            int extNameIndex = fileurl.lastIndexOf('.');
            filename = "FileDownloader" + index +
                    (extNameIndex > 0 && extNameIndex > fileurl.lastIndexOf('/')
                            ? fileurl.substring(extNameIndex) : ".mp3");

            editor.putString(fileurl, filename);
            editor.commit();

            // Any existing file with the new name is removed so a fresh mapping never points at
            // stale data.
            String downloadCacheDir = getDownloadCacheDir(ctx);
            File file = new File(downloadCacheDir + File.separator + filename);
            if (file.exists()) {
                file.delete();
            }
            File downloaded = new File("sdcard/iflytek/" + filename);
            if (downloaded.exists()) {
                downloaded.delete();
            }
        }
        return filename;
    }

    public static void deleteQuietly(File file) {
        // Children are removed depth-first before their parent and all delete results are ignored;
        // deleteRecursively follows the same steps.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteQuietly(childFile);
            }
            file.delete();
        }
    }

    public static void clearDownloadCache(Context ctx) {
        // The preferences are cleared first, dropping every URL mapping and the counter, so later
        // names start again from FileDownloader1; then the cache folder itself is deleted.
        ctx.getSharedPreferences("FileDownloader", Context.MODE_PRIVATE)
                .edit().clear().commit();

        deleteQuietly(new File(getDownloadCacheDir(ctx)));
    }

    public static long getDirectorySize(File f) throws Exception {
        long size = 0;
        // listFiles returns null for a missing or unreadable folder, and the resulting
        // NullPointerException reaches the caller; getCacheSize catches it and reports "0".
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * Thresholds are 1024, 1024² and 1024³, each value shown with two decimals in the default
     * locale: 500 gives "500.00B", 1536 gives "1.50K", 3145728 gives "3.00M".
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static String getCacheSize(Context context) {
        String size = "0";
        try {
            File cacheDir = new File(getDownloadCacheDir(context));
            size = formatFileSize(getDirectorySize(cacheDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The result is true in every path, including a missing path, so it carries no failure
            // information.
            return true;
        } else {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                String[] tempList = file.list();
                for (int i = 0; i < tempList.length; i++) {
                    // The child path gets a "/" only when path does not already end with the
                    // separator, so "d/" and "d" both give "d/x".
                    if (path.endsWith(File.separator)) {
                        deletePath(path + tempList[i]);
                        new File(path + tempList[i]).delete();
                    } else {
                        deletePath(path + "/" + tempList[i]);
                        new File(path + "/" + tempList[i]).delete();
                    }
                }
                file.delete();
            }
        }
        return true;
    }

    /**
     * 清除一个目录或一个文件
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                deleteRecursively(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Create the folder if needed, and puts a .nomedia file in that folder to prevent media scanning
     */
    public static void ensureNoMediaDir(String folder) {
        // An empty .nomedia file tells Android's media scanner to skip the folder; creation errors
        // are only printed.
        File folderF = new File(folder);
        if (!folderF.exists()) {
            folderF.mkdirs();
        }
        String noMedia = folder + "/.nomedia";
        File noMediaF = new File(noMedia);
        if (!noMediaF.exists()) {
            try {
                noMediaF = new File(folderF, ".nomedia");
                noMediaF.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marker files under <external storage>/iflytek/tempstate/<stateTag> record named flags across
     * process restarts: this creates one, deleteTempState removes it and hasTempState reports
     * whether it exists.
     */
    public static void createTempState(String stateTag) {
        File file = new File(Environment.getExternalStorageDirectory() + "/iflytek/tempstate");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(Environment.getExternalStorageDirectory() + "/iflytek/tempstate/"
                + stateTag);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteTempState(String stateTag) {
        File file = new File(Environment.getExternalStorageDirectory() + "/iflytek/tempstate/"
                + stateTag);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean hasTempState(String stateTag) {
        File file = new File(Environment.getExternalStorageDirectory() + "/iflytek/tempstate/"
                + stateTag);
        return file.exists();
    }

    public static boolean fileExists(String filepath) {
        // Null or empty paths give false; only paths containing a space are turned into an
        // absolute File before the check.
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }

        File file = new File(filepath);
        if (filepath.contains(" ")) {
            file = file.getAbsoluteFile();
        }
        return file.exists();
    }

    public static boolean directoryExists(String directory) {
        if (!TextUtils.isEmpty(directory)) {
            File file = new File(directory);
            return file.exists() && file.isDirectory();
        }
        return false;
    }

    /**
     * Returns true only when the folder already existed; when it has to create it, the result is
     * false even if creation worked.
     */
    public static boolean ensureDirectoryExists(String directory) {
        if (directoryExists(directory)) {
            return true;
        }
        // The trailing "/" makes mkdirsForPath treat the whole string as a folder, e.g. "a/b"
        // becomes "a/b/" and creates a/b.
        mkdirsForPath(TextUtils.isEmpty(directory) || directory.endsWith("/")
                ? directory : directory + "/");
        return false;
    }

    /**
     * 检测磁盘空间是否可用
     */
    public static boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 检测文件路径，对不存在的路径创建目录
     */
    public static void mkdirsForPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            File toCreate = new File(path);
            // A path without a trailing "/" is taken as a file path, so its parent is created
            // instead: "/x/y/z.txt" creates /x/y.
            if (!path.endsWith("/")) {
                toCreate = toCreate.getParentFile();
            }
            if (!toCreate.exists()) {
                toCreate.mkdirs();
            }
        }
    }

    /**
     * 找到指定路径下面所有图片名字
     */
    public static String[] listImageFiles(String path) {
        if (!directoryExists(path)) {
            return null;
        }
        File directory = new File(path);
        return directory.list(new FilenameFilter() {
            // Keeps regular files whose extension, compared case-insensitively, is .jpeg, .jpg or
            // .png; the result holds bare names, or null when path is not a folder.
            public boolean accept(File dir, String filename) {
                File file = new File(dir + File.separator + filename);
                boolean result = false;
                int dotIndex = filename.lastIndexOf(".");
                if (file.isFile() && dotIndex != -1) {
                    String ext = filename.substring(dotIndex)
                            .toLowerCase();
                    if (ext.equals(".jpeg") || ext.equals(".jpg")
                            || ext.equals(".png")) {
                        result = true;
                    }
                }
                return result;
            }
        });
    }

    /**
     * 获取文件后缀名
     */
    public static String getFileExtension(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }
        if (filepath.lastIndexOf(".") == -1) {
            return "";
        }
        // A dot before the last "/" belongs to a folder name, so "dir.v2/file" gives "";
        // "a/b.tar.gz" gives "gz", with no leading dot.
        if (filepath.lastIndexOf("/") > filepath.lastIndexOf(".")) {
            return "";
        }
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
    }

    /**
     * 获取文件无后缀名
     */
    public static String getFileNameWithoutExtension(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }
        // Example: "x/song.mp3" gives "song"; for "/a/b.c/d" the dot at 4 lies before start 7, so
        // end becomes the full length and the result is "d".
        int start = filepath.lastIndexOf("/") == -1 ? 0 : filepath.lastIndexOf("/") + 1;
        int end = filepath.lastIndexOf(".") == -1 ? filepath.length() : filepath
                .lastIndexOf(".");
        // end < start
        if (end < start) {
            end = filepath.length();
        }
        return filepath.substring(start, end);
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }
        // Without any "/" the whole string is returned as the name.
        if (filepath.lastIndexOf("/") == -1) {
            return filepath;
        } else {
            return filepath
                    .substring(filepath.lastIndexOf("/") + 1, filepath.length());
        }
    }


    /**
     * 下载文件一，多线程，以回调的方式返回下载数据到调用者
     */
    public static interface OnDownloadProgressListener {
        /**
         * DownloadRunnable passes the destination path as fileName and the Content-Length as
         * fileSize, which is -1 when the server sends none.
         */
        public void onDownloadStart(String fileName, int fileSize);

        /**
         * progress is the running byte count so far, not a percentage.
         */
        public void onDownloadProgress(int progress);

        /**
         * data is the downloader's shared 1024-byte buffer, overwritten by the next read, so only
         * bytes start to start+len are valid and must be copied within the call.
         */
        public void onDownloadData(byte[] data, int start, int len);
    }

    /**
     * 下载文件二，多线程，在下载完毕后通知，可在指定路径
     */
    public static interface OnDownloadCompleteListener {

        /**
         * 下载完成后在这里获取下载的结果
         *
         * @param fileUrl   下载文件的地址
         * @param totalSize 下载文件的大小
         */
        public void onDownloadComplete(String fileUrl, int totalSize);

    }


    /**
     * 下载工作类，主要用在FileUtil的多方法中
     */
    private class DownloadRunnable implements Runnable {
        /**
         * Each instance is built with exactly one of the two listeners; mURL is never assigned by
         * either constructor, so run always builds the URL from mFileUrl.
         */
        int mDownloadCur = 0;
        int mFileSize = 0;
        URL mURL = null;
        String mFileUrl = "";
        String mFilePath = "";
        private OnDownloadCompleteListener mOnDownloadCompleteListener;

        private OnDownloadProgressListener mOnDownloadProgressListener;


        public DownloadRunnable(String filepath, String fileUrl,
                OnDownloadProgressListener listener) {
            mFileUrl = fileUrl;
            mOnDownloadProgressListener = listener;
            mFilePath = filepath;
        }

        public DownloadRunnable(String filepath, String fileUrl,
                OnDownloadCompleteListener listener) {
            mFileUrl = fileUrl;
            mOnDownloadCompleteListener = listener;
            mFilePath = filepath;
        }

        public void run() {
            HttpURLConnection conn = null;
            InputStream input = null;
            FileOutputStream output = null;
            File tempFile = null;
            try {
                conn = (HttpURLConnection) (null == mURL ? new URL(mFileUrl) : mURL)
                        .openConnection();
                conn.connect();
                // 取得inputstream，并进行读取
                input = conn.getInputStream();
                mFileSize = conn.getContentLength();
                if (null != mOnDownloadProgressListener) {
                    mOnDownloadProgressListener.onDownloadStart(mFilePath, mFileSize);
                }
                // The temp file is created in the destination's folder, so the final rename stays
                // within that folder; if the folder is missing, createTempFile throws and the
                // download ends in the catch.
                tempFile = File.createTempFile("download", ".tmp",
                        new File(mFilePath).getAbsoluteFile().getParentFile());
                output = new FileOutputStream(tempFile);
                mDownloadCur = 0;
                // 将结果写入到文件
                byte[] buffer = new byte[1024];
                int offset;
                while ((offset = input.read(buffer)) > 0) {
                    mDownloadCur += offset;
                    if (null != mOnDownloadProgressListener) {
                        mOnDownloadProgressListener.onDownloadProgress(mDownloadCur);
                        mOnDownloadProgressListener.onDownloadData(buffer, 0, offset);
                    }
                    output.write(buffer, 0, offset);
                }
                // If Content-Length is known and the byte count differs from it, the file is
                // removed, so the existence check below then skips the completion callback.
                output.close();
                input.close();
                // A Content-Length of -1 skips the comparison, so any byte count is accepted and
                // the temp file is renamed.
                if (mFileSize >= 0 && mDownloadCur != mFileSize) {
                    tempFile.delete();
                } else {
                    tempFile.renameTo(new File(mFilePath));
                }
                //下载完成后的通知
                File f = new File(mFilePath);
                if (f != null && f.exists()) {
                    if (null != mOnDownloadCompleteListener) {
                        // totalSize is the header value, so it can be -1 even though the file was
                        // written.
                        mOnDownloadCompleteListener.onDownloadComplete(mFileUrl, mFileSize);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(output);
                closeQuietly(input);
                if (conn != null) {
                    conn.disconnect();
                }
                // After a successful rename the temp path no longer exists, so this only removes
                // leftovers from failed or mismatched downloads.
                if (tempFile != null) {
                    tempFile.delete();
                }
            }
        }
    }
}
