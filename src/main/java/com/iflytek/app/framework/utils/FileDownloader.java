/*
 * Downloads files into a cache folder on external storage and maps each URL to a generated local
 * file name that is kept in the "FileDownloader" SharedPreferences. The getOrDownload methods
 * return a path when the file already exists. Otherwise they start a background thread running
 * DownloadRunnable and return null, and the caller learns the outcome through listener callbacks
 * made on that download thread. DownloadRunnable writes to a temporary file and renames it to the
 * target only when the transfer succeeds. clearCache wipes both the stored mappings, including the
 * name counter, and the cache folder, so the two stay consistent.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.iflytek.app.framework.application.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class FileDownloader {
    
    /**
     * Created lazily on the first getInstance call; the class itself holds no per-instance state.
     */
    private static FileDownloader instance;
    
    public interface OnDownloadProgressListener {
        /**
         * Called once before any data is read, with the target file path and the server's content
         * length, which is -1 if the server did not send one.
         */
        public void onDownloadStart(String fileUrl, int fileSize);
        public void onDownloadProgress(int percentComplete);
        /**
         * Receives each chunk before it is written to disk; the buffer is reused for the next
         * read, so implementations must copy any bytes they keep.
         */
        public void onDownloadData(byte[] data, int offset, int length);
    }

    public interface OnDownloadCompleteListener{
        public void onDownloadComplete(String fileUrl, int fileSize);
        public void onDownloadFailed();
    }
    
    private FileDownloader() {
    }
    
    public static FileDownloader getInstance() {
        if(instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }
    
    /**
     * Sums the lengths of all files under dir, recursing into subfolders; the sizes of the folders
     * themselves are not counted.
     */
    public static long computeDirSize(File dir) throws Exception {
        long dirSize =0 ;
        File[] files= dir.listFiles();
        for(int i=0;i<files.length;i++){
            if(files[i].isDirectory()){
                dirSize+=computeDirSize(files[i]);
            } else {
                dirSize+=files[i].length();
            }   
        }
        return dirSize;
    }
    
    /**
     * Uses 1024-based units with two decimals. For example, 1536 is below 1048576, so it becomes
     * 1536/1024 = 1.5, shown as "1.50K".
     */
    public static String formatSize(long length) {
        String result = null;
        DecimalFormat format = new DecimalFormat("0.00");

        if (length < 1024) {
            result = format.format((double) length) + "B";
        } else if (length < 1048576) {
            double f = (double) length / 1024;
            result = format.format(f) + "K";
        } else if (length < 1073741824) {
            double f = (double) length / 1048576;
            result = format.format(f) + "M";
        } else {
            double f = (double) length / 1073741824;
            result = format.format(f) + "G";
        }
        return result;
    }
    
    public static String getCacheSizeText(Context ctx) {
        try {
            long size = computeDirSize(new File(getCacheDir(ctx)));
            return formatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }   
        // Any failure while measuring is reported as "0", without a unit.
        return "0";
    }
    
    private static String getCacheDir(Context ctx) {
        // The cache folder is <external storage>/iflytek/<package name>/DownloadFileCache and is
        // created on demand, so every caller gets an existing folder if mkdirs succeeds.
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        String sSDCardDir = sdcardPath
                + File.separator + "iflytek"
                + File.separator + ctx.getPackageName()
                + File.separator + "DownloadFileCache";
        File sdcardDirFile = new File(sSDCardDir);
        if (sdcardDirFile != null && !sdcardDirFile.exists()) {
            sdcardDirFile.mkdirs();
        }
        return sSDCardDir;
    }
    
    public String getCachedFilePath(Context ctx, String fileUrl) {
        String filePath = null;
        // resolveFileName assigns and stores a new name for an unseen URL, so even this lookup
        // uses up a counter value and records a mapping.
        String fileName = resolveFileName(ctx, fileUrl);
        filePath = getCacheDir(ctx) + File.separator + fileName;
        if(new File(filePath).exists() == false) {
            filePath = null;
        }   
        return filePath;
    }
    
    public String getOrDownload(Context ctx, String fileUrl, OnDownloadProgressListener listener) {
        String filePath = null;
        String fileName = resolveFileName(ctx, fileUrl);
        filePath = getCacheDir(ctx) + File.separator + fileName;
        // A missing file starts a new download thread on every call; no record of running
        // downloads is kept here, so repeated calls for the same URL start parallel downloads.
        if(new File(filePath).exists() == false) {
            new Thread(new DownloadRunnable(filePath, fileUrl, listener)).start();
            filePath = null;
        }
        return filePath;
    }

    public String getOrDownloadUri(Context ctx, Uri fileUri, OnDownloadProgressListener listener) {
        return getOrDownload(ctx, fileUri.toString(), listener);
    }
    
    /**
     * Takes an explicit target path, so it bypasses the URL-to-name mapping and the cache folder.
     */
    public String getOrDownloadNotify(String fileUrl,String filePath, OnDownloadCompleteListener listener) {

        File file = new File(filePath);
        if (file != null && !file.exists()) {
            new Thread(new DownloadRunnable(filePath, fileUrl, listener)).start();
            filePath = null;
        }
        return filePath;
    }
    
    /**
     * Like getOrDownloadNotify, but passes both listeners, so progress and completion are both
     * reported.
     */
    public String getOrDownloadWithListeners(String fileUrl,String filePath, OnDownloadProgressListener progressListener, OnDownloadCompleteListener completeListener) {
        File file = new File(filePath);
        if (file != null && !file.exists()) {
            new Thread(new DownloadRunnable(filePath, fileUrl, progressListener, completeListener)).start();
            filePath = null;
        }
        return filePath;
    }
    
    private String resolveFileName(Context ctx, String fileUrl) {

        // The same preferences file holds one entry per URL plus the "CacheFileIndex" counter.
        SharedPreferences prefs = ctx.getSharedPreferences("FileDownloader", Context.MODE_PRIVATE);
        String fileName = prefs.getString(fileUrl, null);
        if(fileName == null) {
            int fileIndex = prefs.getInt("CacheFileIndex", 0);
            fileIndex++;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("CacheFileIndex", fileIndex);
            // The counter is committed before the name is built, so the next unseen URL gets the
            // next index.
            editor.commit();
            // The extension comes from the last '.' in the last path segment, ignoring any query,
            // else ".mp3". For example, with the counter at 2, ".../song.png" maps to "FileDownloader3.png".
            String urlPath = fileUrl.replaceAll("[?#].*$", "");
            int pos = urlPath.lastIndexOf('.');
            String extensionName = ".mp3";
            if(pos > 0 && pos > urlPath.lastIndexOf('/')) {
                extensionName = urlPath.substring(pos);
            }

            fileName = "FileDownloader"+fileIndex+extensionName;
            // The mapping is stored before any download starts, so later calls for this URL
            // resolve to the same name whether or not the download succeeds.
            editor.putString(fileUrl, fileName);
            editor.commit();
            String filePath = getCacheDir(ctx) + File.separator + fileName;
            File file = new File(filePath);
            // clearCache resets the counter, so a new name can match a file left from earlier.
            // Such a file, in the cache or app folder, is removed so old data is not taken for this URL.
            if(file.exists()) {
                file.delete();
            }
            File appFile = new File(AppInfo.APP_PATH + File.separator + fileName);
            if(appFile.exists()) {
                appFile.delete();
            }
        }
        return fileName;
    }

    /**
     * Children are deleted first because File.delete removes only empty directories. A path that
     * is neither a file nor a directory is left alone.
     */
    public static void deleteRecursively(File dir) {

        if(dir.isFile()) {
            dir.delete();
        } else if(dir.isDirectory()) {
            File[] files = dir.listFiles();
            if(files == null || files.length == 0) {
                dir.delete();
                return;
            }
            for(File f: files) {
                deleteRecursively(f);
            }
            dir.delete();
        }
    }
    
    public static void clearCache(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("FileDownloader", Context.MODE_PRIVATE);
        // Clearing the preferences also resets "CacheFileIndex", so later names restart from
        // FileDownloader1; resolveFileName removes any leftover file with a reused name.
        prefs.edit().clear().commit();
        File dir = new File(getCacheDir(ctx));
        deleteRecursively(dir);
    }

    /**
     * One instance runs per download thread. A constructor leaves unset listeners null, and a null
     * listener is skipped wherever callbacks are made.
     */
    private class DownloadRunnable implements Runnable {
        String mFileUrl;
        String mFilePath;
        /**
         * Content length reported by the server, or -1 when none was sent.
         */
        int mFileSize;
        /**
         * Running count of bytes read; compared with mFileSize when the stream ends to decide
         * whether the download is complete.
         */
        int mDownloadCur;
        private OnDownloadProgressListener mOnDownloadProgressListener = null;
        private OnDownloadCompleteListener mOnDownloadCompleteListener = null;

        public DownloadRunnable(String filePath, String fileUrl, OnDownloadProgressListener listener){
            mFileUrl = fileUrl;
            mOnDownloadProgressListener = listener;
            mFilePath  = filePath;
        }

        public DownloadRunnable(String filePath, String fileUrl, OnDownloadCompleteListener completeListener){
            mFileUrl = fileUrl;
            mOnDownloadCompleteListener = completeListener;
            mFilePath  = filePath;
        }

        public DownloadRunnable(String filePath, String fileUrl, OnDownloadProgressListener progressListener, OnDownloadCompleteListener completeListener){
            mFileUrl = fileUrl;
            mOnDownloadProgressListener = progressListener;
            mOnDownloadCompleteListener = completeListener;
            mFilePath  = filePath;
            }

        @Override
        public void run() {
            // Adding the thread id to the temp name keeps parallel downloads of the same target
            // from writing into one temp file.
            String tmpPath = mFilePath + "." + Thread.currentThread().getId() + ".tmp";
            try {
                URL url = new URL(mFileUrl);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                // Asking for identity encoding keeps the connection from sending compressed data,
                // so the bytes read can be compared with the content length.
                conn.addRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                InputStream inputStream = conn.getInputStream();

                // This is -1 when the server sends no length; such downloads are kept.
                mFileSize = conn.getContentLength();
                if(mOnDownloadProgressListener != null) {
                    mOnDownloadProgressListener.onDownloadStart(mFilePath, mFileSize);
                }

                File file = new File(tmpPath);
                if(file.exists()) {
                    file.delete();
                }
                FileOutputStream fos;
                try {
                    // If the temp file cannot be opened, the connection is closed before
                    // rethrowing to the outer catch, which reports the failure.
                    fos = new FileOutputStream(file);
                } catch (Exception e) {
                    inputStream.close();
                    conn.disconnect();
                    throw e;
                }
                mDownloadCur = 0;
                byte[] buf = new byte[1024];
                try {
                    while(true) {
                        int count = inputStream.read(buf);
                        if(count <= 0) {
                            // An incomplete download is discarded
                            if(mFileSize >= 0 && mDownloadCur != mFileSize) {
                                file.delete();
                            }
                            break;
                        }
                        mDownloadCur += count;
                        if(mOnDownloadProgressListener != null) {
                            // The long cast keeps mDownloadCur*100 from overflowing int. For
                            // example, 25,000,000 bytes times 100 is 2.5e9, which is above
                            // Integer.MAX_VALUE. Half of a 2000-byte file gives 1000*100/2000 =
                            // 50.
                            int percent = (int) ((long) mDownloadCur * 100 / mFileSize);
                            mOnDownloadProgressListener.onDownloadProgress(percent);
                            mOnDownloadProgressListener.onDownloadData(buf, 0, count);
                        }
                        fos.write(buf, 0, count);
                    }
                } catch(Exception e) {
                    // A read or write error removes the temp file, which the existence check below
                    // then reports as a failure.
                    file.delete();
                } finally {
                    if(fos != null) {
                        fos.close();
                    }
                    if(inputStream != null) {
                        inputStream.close();
                    }
                }

                // The temp file survives unless the byte count differs from a sent content length.
                File dest = new File(tmpPath);
                // Only an existing temp file counts as success: it is renamed to the target path
                // and the complete listener gets the URL and content length.
                if (dest != null && dest.exists()) {
                    file.renameTo(new File(mFilePath));
                    if (mOnDownloadCompleteListener != null) {
                        mOnDownloadCompleteListener.onDownloadComplete(mFileUrl,
                                mFileSize);
                    }
                } else {
                    if(mOnDownloadCompleteListener != null) {
                        mOnDownloadCompleteListener.onDownloadFailed();
                    }
                }
            } catch (Exception e) {
                // Any exception outside the copy loop, such as a bad URL, a connect error or a
                // temp file that cannot be opened, removes the temp file and reports failure.
                File file = new File(tmpPath);
                if(file.exists()) {
                    file.delete();
                }
                if(mOnDownloadCompleteListener != null) {
                    mOnDownloadCompleteListener.onDownloadFailed();
                }
                e.printStackTrace();
            }
            
        }
    }
}
