/*
 * Carries one checkbox change from the file list through EventBus: the model whose row was tapped,
 * and whether it was just selected (true) or deselected (false).
 */
package com.iflytek.plugin.file_picker.event;

import com.iflytek.plugin.file_picker.model.LocalFileModel;

public class FileSelectEvent {
    private boolean selected;
    private LocalFileModel model;

    public FileSelectEvent(boolean selected, LocalFileModel model) {
        this.selected = selected;
        this.model = model;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public LocalFileModel getModel() {
        return model;
    }

    public void setModel(LocalFileModel model) {
        this.model = model;
    }
}
