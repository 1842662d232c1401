/*
 * Pairs an int index with a file model. The index-only constructor leaves the model null, so
 * callers of getModel must handle null.
 */
package com.iflytek.plugin.file_picker.event;

import com.iflytek.plugin.file_picker.model.LocalFileModel;

/**
 * 带序号的文件模型。
 */
public class IndexedFile {
    private int index;
    private LocalFileModel model;

    public IndexedFile(int index) {
        this.index = index;
    }

    public IndexedFile(int index, LocalFileModel model) {
        this.index = index;
        this.model = model;
    }


    public int getIndex() {
        return index;
    }

    public LocalFileModel getModel() {
        return model;
    }
}
