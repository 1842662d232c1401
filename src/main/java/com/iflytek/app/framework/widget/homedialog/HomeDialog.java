/*
 * Base dialog for home-screen pop-ups that carries a product tag and an id, and reports whether it
 * is showing to the shared HomeDialogTagManager. Showing it makes its tag the manager's current
 * tag and takes the matching entry out of the pending queue. Dismissing it clears the current tag.
 * Set the tag and id before calling show, because show reads them.
 */
package com.iflytek.app.framework.widget.homedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iflytek.app.framework.plugactivator.ProductTag;

/**
 * Description: 首页弹窗-基础弹窗
 */
public class HomeDialog extends Dialog {

    //按产品来定义的TAG
    private ProductTag productTag;
    //当同一产品下有多个组件同时弹出时，为区分定义的ID标签
    private String tagId;

    public HomeDialog(@NonNull Context context) {
        super(context);
    }

    public HomeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public HomeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setProductTag(ProductTag productTag){
        this.productTag = productTag;
    }

    public void setTagId(String tagId){
        this.tagId = tagId;
    }

    public ProductTag getProductTag(){
        return productTag;
    }

    public String getTagId(){
        return tagId;
    }

    @Override
    public void show() {
        super.show();
        HomeDialogTagManager.getInstance().setCurrentTag(new HomeDialogTagInfo(productTag, tagId));
        // A new HomeDialogTagInfo works here because the manager matches entries by product tag
        // reference and id text, not by object identity.
        HomeDialogTagManager.getInstance().removeTag(new HomeDialogTagInfo(productTag, tagId));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        HomeDialogTagManager.getInstance().setCurrentTag(null);
    }
}
