package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.ChapterPointListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;

/**
 *  同步作业view
 */
public interface SynchronousWorkView extends IAddPresenterView {

    /**
     * 显示错误
     * @param e 错误对象
     */
    void showError(ApiException e);

    /**
     * 显示教材列表
     * @param response 教材列表response
     */
    void showTeachingMaterialBooks(TeachingMaterialBookResponse response);

    /**
     * 显示当前选择的教材信息
     * @param response 当前选择教材信息对象集合
     */
    void showSelectedBook(SelectedTeachingMaterialBookResponse response);

    /**
     * 显示章节知识点列表
     * @param response 章节列表知识点列表 对象
     */
    void showChapterPoints(ChapterPointListResponse response);

    /**
     * 显示提示信息
     * @param message 提示信息
     */
    void showMessage(String message);

    /**
     * 显示章节知识点错误信息
     * @param e 错误对象
     */
    void showChapterPointError(ApiException e);


}
