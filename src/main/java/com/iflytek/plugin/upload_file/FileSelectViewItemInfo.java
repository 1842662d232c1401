/*
 * Bean for one tile's state, Serializable so a tile or a list of them can travel in an Intent or
 * Bundle. Setters store values without checks, so a status outside 0 to 3 or an unlisted type code
 * is kept as given.
 */
package com.iflytek.plugin.upload_file;

import java.io.Serializable;

/**
 * One tile of FileSelectView: the add tile (isAdd) or a picked file with its type (100 image,
 * 401-404 documents), upload status (0 waiting, 1 uploading, 2 failed, 3 uploaded), number (its
 * upload id) and, once uploaded, its resource id and url.
 */
public class FileSelectViewItemInfo implements Serializable {

    /**
     * False by default, so a new instance is a file tile, not the add tile.
     */
    private boolean add;
    private int fileType;
    /**
     * A new instance starts at 0, waiting.
     */
    private int status;
    private String localPath;
    /**
     * False until setCanDelete is called.
     */
    private boolean canDelete;
    /**
     * A code separate from fileType; the two are set independently.
     */
    private int resourceType;
    private String fileName;
    private long fileSize;
    /**
     * Null until setNumber is called, like resourceId and uploadedUrl.
     */
    private String number;
    private String resourceId;
    private String uploadedUrl;
    /**
     * False until setHighlight is called.
     */
    private boolean highlight;

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
