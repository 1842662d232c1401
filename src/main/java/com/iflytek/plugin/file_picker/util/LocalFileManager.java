/*
 * Singleton store for one file-picking session: the full list of found files, its split into word,
 * pdf, excel and ppt lists, the caller's locked files and the current selection. ini starts a
 * session and empties the lists, and addFile fills them as files are found. getList serves the
 * lists by tab index matching sTitles. The lock and selection methods back the row checkboxes. All
 * state sits in plain ArrayLists with no locking.
 */
package com.iflytek.plugin.file_picker.util;

import com.iflytek.plugin.file_picker.model.LocalFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件管理容器
 */
public enum LocalFileManager {
    INSTANCE;

    /**
     * Files that are shown but cannot be selected. ini replaces this with the caller's own list,
     * so clearAll empties that caller list too.
     */
    private List<LocalFileModel> lockList = new ArrayList<>();

    // 控制最大选择数量，-1 表示单选
    private int maxCount;

    // 已选择的文件
    private List<LocalFileModel> selectedList = new ArrayList<>();
    private List<LocalFileModel> listAll = new ArrayList<>();
    private List<LocalFileModel> listWord = new ArrayList<>();
    private List<LocalFileModel> listPdf = new ArrayList<>();
    private List<LocalFileModel> listExcel = new ArrayList<>();
    private List<LocalFileModel> listPpt = new ArrayList<>();

    public static final String[] sTitles = new String[]{"全部", "word", "pdf", "excel", "ppt"};

    /**
     * 30 << 20 is 31,457,280 bytes, that is 30 MiB; larger files are never listed.
     */
    private static final int MAX_FILE_SIZE = 30 << 20;

    /**
     * Must run before a session's addFile calls. The selection and all found-file lists are
     * emptied, while the lock list is taken as given.
     */
    public void ini(List<LocalFileModel> lockList, int maxCount) {
        this.lockList = lockList;
        this.maxCount = maxCount;
        selectedList.clear();
        listAll.clear();
        listWord.clear();
        listPdf.clear();
        listExcel.clear();
        listPpt.clear();
    }

    public boolean addFile(LocalFileModel model) {
        boolean existed = false;
        boolean allowed = false;

        if (model.getSize() <= MAX_FILE_SIZE) {
            allowed = true;
        }

        if (allowed) {
            // Paths are compared ignoring case, so /a/B.pdf and /a/b.pdf count as one file.
            for (LocalFileModel temp : listAll) {
                if (temp.getPath().equalsIgnoreCase(model.getPath())) {
                    existed = true;
                    break;
                }
            }
        }

        if (allowed && !existed) {
            listAll.add(model);
            // Type codes outside 1 to 4 land only in listAll.
            switch (model.getFileType()) {
                case 1:
                    listWord.add(model);
                    break;
                case 2:
                    listPdf.add(model);
                    break;
                case 3:
                    listExcel.add(model);
                    break;
                case 4:
                    listPpt.add(model);
                    break;
            }

            return true;
        }

        return false;
    }

    public List<LocalFileModel> getLockList() {
        return lockList;
    }

    public void setLockList(List<LocalFileModel> lockList) {
        this.lockList = lockList;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<LocalFileModel> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<LocalFileModel> selectedList) {
        this.selectedList = selectedList;
    }

    /**
     * Positions match sTitles: 0 all, 1 word, 2 pdf, 3 excel, 4 ppt. Any other position gets a
     * fresh empty list that is not stored here.
     */
    public List<LocalFileModel> getList(int position) {
        switch (position) {
            case 0:
                return listAll;
            case 1:
                return listWord;
            case 2:
                return listPdf;
            case 3:
                return listExcel;
            case 4:
                return listPpt;
            default:
                return new ArrayList<>();
        }
    }

    //清除所有数据
    public void clearAll() {
        lockList.clear();
        selectedList.clear();
        listAll.clear();
        listWord.clear();
        listPdf.clear();
        listExcel.clear();
        listPpt.clear();
    }

    /**
     * Matched by exact, case-sensitive path, unlike the duplicate check in addFile.
     */
    public boolean isLockFile(LocalFileModel model) {
        boolean isLock = false;
        for (LocalFileModel lockModel : lockList) {
            if (model.getPath().equals(lockModel.getPath())) {
                isLock = true;
                break;
            }
        }

        return isLock;
    }

    public boolean isSelectedFile(LocalFileModel model) {
        boolean isSelected = false;
        for (LocalFileModel selectedFileModel : selectedList) {
            if (model.getPath().equals(selectedFileModel.getPath())) {
                isSelected = true;
                break;
            }
        }

        return isSelected;
    }

    /**
     * With maxCount -1 the earlier pick is cleared, so at most one stays. Otherwise a full list,
     * such as 3 selected with maxCount 3, returns false and adds nothing. No duplicate check is
     * made here, so callers test isSelectedFile first, as the adapter does.
     */
    public boolean addFileSelect(LocalFileModel model) {
        if (maxCount == -1) {
            selectedList.clear();
        } else {
            if (selectedList.size() >= maxCount) {
                return false;
            }
        }

        selectedList.add(model);
        return true;
    }

    public void removeFileSelect(LocalFileModel model) {
        for (LocalFileModel selectedFileModel : selectedList) {
            if (model.getPath().equals(selectedFileModel.getPath())) {
                // Removes the first path match and breaks at once, so the loop never advances its
                // iterator after the list has changed.
                selectedList.remove(selectedFileModel);
                break;
            }
        }
    }
}
