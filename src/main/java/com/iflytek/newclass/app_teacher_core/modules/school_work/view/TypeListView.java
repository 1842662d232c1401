/*
 * Callback contract for a view that receives stage and subject lists, book resource types, and
 * message or failure text.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.GetTypeListModel;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.SchoolBookResourceType;

import java.util.List;

/**
 * 获取校本资源的类型列表
 */

public interface TypeListView extends IAddPresenterView {

    void showMessage(String message);

    /**
     * Stage and subject lists arrive together in one call.
     */
    void showTypeLists(List<GetTypeListModel> stageList, List<GetTypeListModel> subjectList);

    void showFailure(String errorMsg);

    void showBookTypes(List<SchoolBookResourceType> data);
}
