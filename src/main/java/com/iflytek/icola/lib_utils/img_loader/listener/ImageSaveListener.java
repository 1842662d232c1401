/*
 * Callbacks that report whether an image save succeeded or failed, with no further detail.
 */
package com.iflytek.icola.lib_utils.img_loader.listener;

public interface ImageSaveListener {
    void onSaveSuccess();
    void onSaveFail();
}
