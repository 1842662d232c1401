/*
 * Plain data holder for one download record: the storage key, source url, file name, title,
 * directory, current state, and an extra string for any other fields the caller maps.
 */
package com.iflytek.zkk.filedownload.model;

import com.iflytek.zkk.filedownload.state.FileDownloadState;

public class FileDownloadInfo {

    /**
     * 唯一key 用于存储
     */
    private String key;

    /**
     * 下载路径
     */
    private String url;

    //文件名
    private String fileName;

    /**
     * CommonFileManager passes title together with fileName to DownloadDirManager when deleting
     * cached and downloaded files.
     */
    private String title;

    /**
     * 文件所在目录
     */
    private String directory;

    //除了key之外其他的信息，请按需要对应映射
    private String extra;

    /**
     * One of the FileDownloadState.state values; CommonFileManager's callbacks record state
     * changes in the database by key, not on this object.
     */
    private FileDownloadState.state state;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public FileDownloadState.state getState() {
        return state;
    }

    public void setState(FileDownloadState.state state) {
        this.state = state;
    }

    /**
     * CommonFileManager joins directory and fileName by plain concatenation, so the directory
     * needs a trailing separator.
     */
    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }
}
