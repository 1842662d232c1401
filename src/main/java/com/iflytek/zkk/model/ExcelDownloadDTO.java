package com.iflytek.zkk.model;

/**
 * An exported Excel sheet to download; CommonFileManager stores its fields (id, url, name) by reflection.
 */
public class ExcelDownloadDTO {
    public String id;
    private String url;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
