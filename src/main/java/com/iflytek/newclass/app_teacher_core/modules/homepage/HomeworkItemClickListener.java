/*
 * Reacts to taps on homework list rows. The fragment's currentTab (1 pending, 2 ongoing, 3 ended)
 * picks which of its three lists the position indexes. A tap opens the report when the model
 * allows it, and a long press logs an event and offers the more-actions sheet. The correct button
 * opens the correction list. Taps on ongoing and ended rows, every long press, and correct taps
 * that go through each log an analytics event whose id differs by tab.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.modules.correct.CorrectListActivity;
import com.iflytek.newclass.app_teacher_core.modules.homework.adapter.HomeworkAdapter;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkModel;
import com.iflytek.newclass.app_teacher_core.widget.CommonBottomDialog;
import com.wrr.lib_event_log.MessageBuilder;

class HomeworkItemClickListener implements HomeworkAdapter.HomeworkListOnClickListener {

    /**
     * Owner of the three lists, currentTab and openReport; every lookup goes through it at click
     * time.
     */
    final HomeworkListFragment2 fragment;

    HomeworkItemClickListener(HomeworkListFragment2 fragment) {
        this.fragment = fragment;
    }

    //主页面列表item点击
    @Override
    public void OnItemClickListener(int position) {
        switch (fragment.currentTab) {
            case 1:
                HomeworkModel homeworkModel = fragment.pendingHomeworks.get(position);
                // A pending item with type code "5" only shows a not-supported toast, even when
                // its report could be opened.
                if (homeworkModel.getHomeworkTypeInfo().getCode().equals("5")) {
                    ToastHelper.showCommonToast(fragment.getActivity(), "暂不支持查看");
                } else if (homeworkModel.isCanJumpReport()) {
                    fragment.openReport(homeworkModel);
                } else {
                    ToastHelper.showCommonToast(fragment.getActivity(), "请去往PAD端查看练习");
                }
                break;
            case 2:
                //进行中
                HomeworkModel model = fragment.ongoingHomeworks.get(position);
                // The event below is logged whether or not the report opened.
                if (model.isCanJumpReport()) {
                    fragment.openReport(model);
                } else {
                    ToastHelper.showCommonToast(fragment.getActivity(), "请去往PAD端查看练习");
                }
                //成绩报告埋点
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1003")
                        .setEventId("10031005")
                        .addInfo("hwtype", model.getHomeworkTypeInfo().getCode())
                        .addInfo("hm_id", model.getId())
                        .build());
                break;
            case 3:
                //已截止
                HomeworkModel model2 = fragment.endedHomeworks.get(position);
                // Same flow as the ongoing tab; only the logged event id differs.
                if (model2.isCanJumpReport()) {
                    fragment.openReport(model2);
                } else {
                    ToastHelper.showCommonToast(fragment.getActivity(), "请去往PAD端查看练习");
                }
                //报告埋点
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1003")
                        .setEventId("10031009")
                        .addInfo("hwtype", model2.getHomeworkTypeInfo().getCode())
                        .addInfo("hm_id", model2.getId())
                        .build());
                break;
        }

    }

    /**
     * 长按点击事件,进行撤销和转发的操作
     */
    @Override
    public void OnItemLongClickListener(int position) {
        HomeworkModel model = null;
        // Fills model from the list matching currentTab; each branch logs its own long-press event
        // before the dialog check below.
        switch (fragment.currentTab) {
            case 1:
                model = fragment.pendingHomeworks.get(position);
                //长按埋点
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1003")
                        .setEventId("10031001")
                        .addInfo("hwtype", model.getHomeworkTypeInfo().getCode())
                        .addInfo("hm_id", model.getId())
                        .build());
                break;
            case 2:
                model = fragment.ongoingHomeworks.get(position);
                //长按埋点
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1003")
                        .setEventId("10031003")
                        .addInfo("hwtype", model.getHomeworkTypeInfo().getCode())
                        .addInfo("hm_id", model.getId())
                        .build());
                break;
            case 3:
                model = fragment.endedHomeworks.get(position);
                //长按埋点
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1003")
                        .setEventId("10031007")
                        .addInfo("hwtype", model.getHomeworkTypeInfo().getCode())
                        .addInfo("hm_id", model.getId())
                        .build());
                break;
        }
        // The sheet is offered only for models whose report is reachable, and others get no
        // feedback. The new HomeworkMoreActionListener keeps this listener and the row position so
        // the chosen action can find the same model later.
        if (model.isCanJumpReport()) {
            CommonBottomDialog.showItemListDialog(fragment.getActivity(), fragment.redoActionLabels, new HomeworkMoreActionListener(this, position));
        }
    }

    /**
     * 点击批改和批阅
     */
    @Override
    public void OnMethodListener(int position) {
        HomeworkModel model = null;
        // Only ongoing (2) and ended (3) rows react. A pending row, or a model without report
        // access, does nothing, and the event is logged only after the correction list has been
        // started.
        switch (fragment.currentTab) {
            case 2:
                model = fragment.ongoingHomeworks.get(position);
                if (model.isCanJumpReport()) {
                    // The correction list receives the homework id, its classes, its type code and
                    // its end time.
                    CorrectListActivity.start(fragment.getActivity(), model.getId(), model.getClassList(),
                            model.getHomeworkTypeInfo().getCode(),
                            model.getEndTime());
                    //批改和批阅的埋点
                    LoggerStatic.doLog(new MessageBuilder()
                            .setModuleId("1003")
                            .setEventId("10031006")
                            .addInfo("hwtype", model.getHomeworkTypeInfo().getCode())
                            .addInfo("hm_id", model.getId())
                            .build());
                }
                break;
            case 3:
                // Same flow as the ongoing tab; only the logged event id differs.
                model = fragment.endedHomeworks.get(position);
                if (model.isCanJumpReport()) {
                    CorrectListActivity.start(fragment.getActivity(), model.getId(), model.getClassList(),
                            model.getHomeworkTypeInfo().getCode(),
                            model.getEndTime());
                    //批改和批阅的埋点
                    LoggerStatic.doLog(new MessageBuilder()
                            .setModuleId("1003")
                            .setEventId("10031010")
                            .addInfo("hwtype", model.getHomeworkTypeInfo().getCode())
                            .addInfo("hm_id", model.getId())
                            .build());
                }
                break;

        }
    }
}
