/*
 * Defines what the homework list screen must show: per-tab counts and status, the first page of
 * homework along with the status it was requested for, and later pages or their load errors. Each
 * call identifies its target by a start index.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkModel;

import java.util.ArrayList;

public interface HomeworkListView extends IAddPresenterView {

    /**
     * 加入到不同类型作业标签
     */
    void showCounts(int startIndex, int count);

    /**
     * 加入到不同类型作业标签
     */
    void showStatus(int startIndex, String status);

    /**
     * 显示作业列表; status is the homework status the page was requested for.
     */
    void showHomeworks(int startIndex, ArrayList<HomeworkModel> homeworks, String status);

    /**
     * 数据加载出错
     */
    void showError(String msg);

    /**
     * 显示作业列表(分页)
     */
    void showHomeworksPage(ArrayList<HomeworkModel> homeworks, int startIndex);

    /**
     * 分页加载出错
     */
    void showHomeworksPageError(String msg);

}
