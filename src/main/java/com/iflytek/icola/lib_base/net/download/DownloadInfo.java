/*
 * Mutable record of one download, shared with its worker. The constructor fixes where the file
 * goes and where it comes from, while the worker fills in contentLength, updates readLength as
 * bytes arrive, and sets msg on failure.
 */
package com.iflytek.icola.lib_base.net.download;

/**
 * One download: where it goes, from where, how far it got, and why it failed.
 */
public class DownloadInfo {

    private String savePath;
    /**
     * Includes a four-character temporary suffix that DownloadWorkerByUrlConnection cuts off after
     * a complete download.
     */
    private String fileName;
    private int threadNum;
    private String url;
    private long readLength;
    /**
     * Set from the response header; it is -1 when the server gave no length.
     */
    private long contentLength;
    private String msg;

    public DownloadInfo(String savePath, String fileName, int threadNum, String url) {
        this.savePath = savePath;
        this.fileName = fileName;
        this.threadNum = threadNum;
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public String getUrl() {
        return url;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
