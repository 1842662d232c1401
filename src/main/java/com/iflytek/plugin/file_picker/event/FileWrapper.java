/*
 * Holds a single file model, fixed at construction, so it can be passed as one object.
 */
package com.iflytek.plugin.file_picker.event;

import com.iflytek.plugin.file_picker.model.LocalFileModel;

public class FileWrapper {
    private LocalFileModel model;

    public FileWrapper(LocalFileModel model) {
        this.model = model;
    }

    public LocalFileModel getModel() {
        return model;
    }
}
