package com.iflytek.report.ui.interaction;

/**
 * 添加/删除 模版监听
 */

public interface TemplateListener {
    void addTemplate();      //添加模版
    /**
     * Deleting needs both the template id and its type id.
     */
    void delTemplate(String templateId, int typeID);         //删除模版
}
