/*
 * Pairs a product tag with an id to identify one home-screen dialog; it has no equals override, so
 * HomeDialogTagManager compares the two fields itself.
 */
package com.iflytek.app.framework.widget.homedialog;

import com.iflytek.app.framework.plugactivator.ProductTag;

/**
 * Description: 首页应用组件弹窗所需标签信息
 */
public class HomeDialogTagInfo {
    private ProductTag productTag;
    private String id;

    public HomeDialogTagInfo(ProductTag productTag, String id){
        this.productTag = productTag;
        this.id = id;
    }

    public ProductTag getProductTag() {
        return productTag;
    }

    public String getId() {
        return id;
    }
}
