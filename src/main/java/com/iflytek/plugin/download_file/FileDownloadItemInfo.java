/*
 * Holds one downloadable file's name, type code, source URL, local path, sizes, status code and
 * progress as a Serializable bean with plain getters and setters. FileDownloadView reads the
 * status to choose what a click does, writes status and progress while a download runs, and reads
 * the type to choose an error icon. No setter checks its value.
 */
package com.iflytek.plugin.download_file;

import java.io.Serializable;

public class FileDownloadItemInfo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 6301426025493355295L;

    /**
     * Type codes: the 400 range groups documents, with 401 to 405 naming formats; FileDownloadView
     * maps only 0 and 401 to 405 to specific icons, so other codes get the generic one.
     */
    public static final int FILE_TYPE_OTHER = 0;
    public static final int FILE_TYPE_IMAGE = 100;
    public static final int FILE_TYPE_VOICE = 200;
    public static final int FILE_TYPE_VIDEO = 300;
    public static final int FILE_TYPE_DOCUMENT = 400;
    public static final int FILE_TYPE_DOCUMENT_WORD = 401;
    public static final int FILE_TYPE_DOCUMENT_PDF = 402;
    public static final int FILE_TYPE_DOCUMENT_EXCEL = 403;
    public static final int FILE_TYPE_DOCUMENT_PPT = 404;
    public static final int FILE_TYPE_DOCUMENT_TXT = 405;

    /**
     * Status codes: in FileDownloadView a click on 0 or 2 starts a download, 1 shows a wait
     * message, and 3 or 4 opens the preview.
     */
    public static final int FILE_STATUS_UNDOWNLOADED = 0;
    public static final int FILE_STATUS_DOWNLOADING = 1;
    public static final int FILE_STATUS_DOWNLOAD_FAILED = 2;
    public static final int FILE_STATUS_DOWNLOAD_SUCCESS = 3;
    public static final int FILE_STATUS_DOWNLOADED = 4;


    private String fileName;
    private int fileType = FILE_TYPE_OTHER;
    private String fileUrl;
    private String filePath;
    /**
     * The three sizes are stored separately and are not derived from one another here; only the
     * byte size drives the 5 MB data-usage prompt.
     */
    private long fileByteSize;
    private double fileKBSize;
    private double fileMBSize;
    private int fileStatus = FILE_STATUS_UNDOWNLOADED;
    /**
     * Written from the download progress callback; starting a new download does not reset it.
     */
    private int fileDownloadProgress = 0;

    public FileDownloadItemInfo() {

    }

    /**
     * The byte size arrives as an int and is widened to long, so this constructor cannot carry
     * sizes above 2,147,483,647 bytes; the setter takes a full long.
     */
    public FileDownloadItemInfo(final String fileName, final int fileType, final String fileUrl, final String filePath, final int fileStatus, final int downloadProgress,
                                  final int fileByteSize, final double fileKBSize, final double fileMBSize) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.fileStatus = fileStatus;
        this.fileDownloadProgress = downloadProgress;

        this.fileByteSize = fileByteSize;
        this.fileKBSize = fileKBSize;
        this.fileMBSize = fileMBSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public long getFileByteSize() {
        return fileByteSize;
    }

    public void setFileByteSize(long fileByteSize) {
        this.fileByteSize = fileByteSize;
    }

    public double getFileKBSize() {
        return fileKBSize;
    }

    public void setFileKBSize(double fileKBSize) {
        this.fileKBSize = fileKBSize;
    }

    public double getFileMBSize() {
        return fileMBSize;
    }

    public void setFileMBSize(double fileMBSize) {
        this.fileMBSize = fileMBSize;
    }

    public int getFileDownloadProgress() {
        return fileDownloadProgress;
    }

    public void setFileDownloadProgress(int fileDownloadProgress) {
        this.fileDownloadProgress = fileDownloadProgress;
    }
}
