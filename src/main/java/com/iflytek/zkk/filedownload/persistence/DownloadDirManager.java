/*
 * Builds, creates and caches one download directory per table name and current user under the
 * app's external cache directory, and deletes files inside it. getDownloadDir is the entry point:
 * on a cache miss it calls createDownloadDirs, which makes the directories and stores the path
 * under the key tabName + userId. The delete methods resolve their paths through getDownloadDir.
 */
package com.iflytek.zkk.filedownload.persistence;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.zxcorelib.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 下载文件目录管理类,目录包括下载文件的目录和缓存文件目录
 */

public class DownloadDirManager {
    /**
     * Created lazily by the first getInstance call; the context passed to later calls is ignored.
     */
    private static DownloadDirManager instance = null;
    
    public final static String  DOWNLOAD_SUFFIX = ".download";
    
    private Context context;
    
    private HashMap<String, String> dirCache;
    
    public DownloadDirManager(Context context) {
        this.context = context.getApplicationContext();
        
        this.dirCache = new HashMap<String, String>();
    }
    
    public static DownloadDirManager getInstance(Context context) {
        if(instance == null) {
            instance  = new DownloadDirManager(context);
        }
        
        return instance;
    }
    
    public String getDownloadDir(String tabName) {
        String userId = "";
        try {
            userId = GlobalVariables.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The key joins table name and user id, so "Video" and "42" give "Video42". If the user id
        // lookup throws, the id stays empty and the key is just the table name.
        if(!dirCache.containsKey(tabName+  userId)) {
            createDownloadDirs(tabName);
        }
        
        return  dirCache.get(tabName + userId);
    }

    private void createDownloadDirs(String tabName) {
        Log.e("ROBIN", "mkDownloadDirs ");
        
        String dir = "";
        String userId = "";
        try {
            userId = GlobalVariables.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        try {
            // If external storage is not mounted, dir stays empty, and an exception sets it to
            // null. Either value is still cached below, so later calls return it without retrying.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The path ends with a separator, as in <cache>/Video/42/, which the delete
                // methods rely on when they append a file name.
                dir = context.getExternalCacheDir().getPath() + File.separator + tabName + File.separator + userId + File.separator;
            }
        } catch (Exception e) {
            dir = null;
        } finally {
            if (dir != null) {
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        
        dirCache.put(tabName + userId, dir);
    }
    
    /**
     * 删除原来的下载文件
     * @param url
     */
    public void deleteDownloadFile(String url, String tabName) {
        String path = getDownloadDir(tabName);
        if((path == null) || TextUtils.isEmpty(path)) {
            return;
        }
        
        // A partly downloaded file sits at the directory plus the url plus ".download".
        File file = new File(path + url + DOWNLOAD_SUFFIX);
        if(file.exists()) {
            FileUtils.deleteFile(file);
        }
    }
    
    /**
     * 删除缓存文件
     * @param name
     */
    public void deleteCachedFile(String name, String tableName) {
        String path = getDownloadDir(tableName);
        if((path == null) || TextUtils.isEmpty(path)) {
            return;
        }
        
        File file = new File(path + name);
        if(file.exists()) {
            FileUtils.deleteFile(file);
        }
    }


}
