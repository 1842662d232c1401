package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model;

import com.iflytek.icola.lib_utils.StringUtils;

/**
 * One attached file of a question, an answer or a student's reply. resType 7 is an image; 1-6 are
 * documents, mapped to the download view's file types.
 */
public class FileModel implements Comparable<FileModel> {
    private String sortOrder;
    private int resType;
    private String resourceId;
    private String resourceName;
    private String resourcePath;
    private long resSize;

    public FileModel() {
    }

    public FileModel(String sortOrder, String resourcePath) {
        this.sortOrder = sortOrder;
        this.resourcePath = resourcePath;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public int getResType() {
        return resType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public long getResSize() {
        return resSize;
    }

    @Override
    public int compareTo(FileModel o) {
        return StringUtils.parseInt(sortOrder) - StringUtils.parseInt(o.sortOrder);
    }
}
