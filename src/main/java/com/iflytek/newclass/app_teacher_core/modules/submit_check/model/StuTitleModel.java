/*
 * A collapsible group header: title text, expanded flag and the child rows it owns in stuModels.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.model;

import java.util.List;

public class StuTitleModel extends StuBaseModel {

    public List<? extends StuBaseModel> stuModels;

    /**
     * 标题
     */
    public String title;

    public boolean isExpanded;

}
