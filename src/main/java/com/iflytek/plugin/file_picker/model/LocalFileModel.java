/*
 * Carries one file's details as a Serializable bean so it can be put into an Intent or Bundle;
 * setters store values without checks.
 */
package com.iflytek.plugin.file_picker.model;

import java.io.Serializable;

/**
 * A local file found by the picker: its type (LocalFileSearcher's type code), name, path,
 * extension, size, modification time and MD5.
 */
public class LocalFileModel implements Serializable {

    /**
     * Type code as assigned by the search code; no range is enforced here.
     */
    private int fileType;
    private String name;
    private String path;
    private String extension;
    private long size;
    /**
     * Modification time as a long; its unit is whatever the code that fills it uses.
     */
    private long modify_time;
    /**
     * Checksum text; null until setMd5 is called.
     */
    private String md5;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModify_time() {
        return modify_time;
    }

    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
