/*
 * Drives file downloads for arbitrary business entities. A FileBusinessDBManager on
 * "FileDownload.db" maps each entity to a FileDownloadInfo record, and the shared
 * FileDownloadManager singleton runs the transfer. startDownload creates or reuses the record and
 * gives the task a DownloadStateCallbackImpl, which writes each state change back to the database
 * by key and passes selected events to the caller's SimpleDownloadCallback. A file counts as
 * downloaded when directory plus fileName exists on disk.
 */
package com.iflytek.zkk.filedownload;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.zkk.filedownload.model.FileDownloadInfo;
import com.iflytek.zkk.filedownload.persistence.DownloadDirManager;
import com.iflytek.zkk.filedownload.persistence.FileBusinessDBManager;
import com.iflytek.zkk.filedownload.state.DownloadCallback;
import com.iflytek.zkk.filedownload.state.FileDownloadState;
import com.iflytek.zkk.filedownload.state.SimpleDownloadCallback;
import com.iflytek.zkk.filedownload.task.FileDownloadManager;

import java.io.File;
import java.util.List;

public class CommonFileManager {

    private Context context;
    private FileBusinessDBManager businessDb;
    private String dbName = "FileDownload.db";

    /**
     * The entity class and schema version 1 are passed to FileBusinessDBManager, which maps
     * entities of that class to download records.
     */
    public CommonFileManager(Context context,Class entityClass) {
        this.context = context;
        this.businessDb = new FileBusinessDBManager(this.context, dbName, null, 1,entityClass);
    }

    /**
     * 开始下载
     */
    public boolean startDownload(Object entity,SimpleDownloadCallback callback){

        // A new entity is saved first so the task gets a stored record; an existing one is
        // restarted only when it is neither downloading nor already on disk, and in those cases
        // false is returned.
        FileDownloadInfo info = businessDb.getDownloadFile(entity);

        boolean result = false;

        if (info == null){
            info = businessDb.save(entity);
            result =  FileDownloadManager
                    .getInstance(context).startDownload(info, new DownloadStateCallbackImpl(callback));
        }else{
            if (FileDownloadManager.getInstance(context)
                    .isDownloading(info.getKey()) || findLocalFile(info.getDirectory(),info.getFileName()) != null){
                result = false;
            }else{
                result = FileDownloadManager
                        .getInstance(context).startDownload(info, new DownloadStateCallbackImpl(callback));
            }

        }

        return result;

    }

    /**
     * 删除下载任务
     * @param key
     */
    public void removeTask(String key) {
        // Deletes the cached and downloaded files named by the stored record, then the record,
        // then cancels the task with that key.
        FileDownloadInfo downloadFile = businessDb.getDownloadFileById(key);
        DownloadDirManager.getInstance(context).deleteCachedFile(downloadFile.getFileName(), downloadFile.getTitle());
        DownloadDirManager.getInstance(context).deleteDownloadFile(downloadFile.getFileName(), downloadFile.getTitle());
        businessDb.delete(key);
        FileDownloadManager.getInstance(context).cancelDownload(key);
    }

    public List<Object> listAll(){
        return businessDb.queryAll();
    }

    public Object getByKey(String key){
        return businessDb.findById(key);
    }

    public FileDownloadInfo getInfo(String key){
        return businessDb.getDownloadFileById(key);
    }

    /**
     * 当前任务数
     * @return
     */
    public int getRunningCount() {
        return FileDownloadManager.getInstance(context).getTaskCount();
    }

    /**
     * 取消所有在下载的任务
     */
    public void cancelAll() {
        // Closes the business database before cancelling the tasks.
        businessDb.close();
        FileDownloadManager.getInstance(context).cancelAll();
    }

    /**
     * 此文件是否下载
     * @param key key
     * @return
     */
    public boolean isDownloaded(String key){
        // False when no record exists for the key or its file is not on disk.
        FileDownloadInfo info = getInfo(key);

        if (info == null){
            return false;
        }

        return findLocalFile(info.getDirectory(),info.getFileName()) != null;
    }

    /**
     * 下载完成文件
     * @param directory
     * @param fileName
     * @return
     */
    private File findLocalFile(String directory,String fileName){
        // Returns null for a null or empty directory; the path is plain concatenation, e.g.
        // "/sdcard/dl/" + "a.pdf" gives "/sdcard/dl/a.pdf", while "/sdcard/dl" would give
        // "/sdcard/dla.pdf".
        File localFile = null;
        if (directory == null || TextUtils.isEmpty(directory))
            return localFile;

        File tmp = new File(directory+fileName);
        if(tmp.exists())
            localFile = tmp;
        return localFile;
    }


    /**
     * Each state event updates the stored record by key; only start, progress, success and failure
     * reach the caller's callback.
     */
    class DownloadStateCallbackImpl implements DownloadCallback {

        private SimpleDownloadCallback mCallback;

        public DownloadStateCallbackImpl(SimpleDownloadCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onStart(String key) {
            businessDb.updateState(key, FileDownloadState.state.init);
            mCallback.onStart();
        }

        @Override
        public void onDownloading(String key) {
            businessDb.updateState(key, FileDownloadState.state.downloading);
        }

        @Override
        public void onProgress(String key) {
            // Progress is forwarded only and never stored.
            mCallback.onProgress(key);
        }

        @Override
        public void onSuccess(String key) {
            businessDb.updateState(key, FileDownloadState.state.success);
            mCallback.onSuccess();
        }

        @Override
        public void onFailure(String key, int errorNo) {
            businessDb.updateState(key, FileDownloadState.state.failed);
            mCallback.onFailure(errorNo);
        }

        @Override
        public void onCancel(String key) {
            // A cancel is stored as pause, and the caller is not notified.
            businessDb.updateState(key,FileDownloadState.state.pause);
        }
    }

}
