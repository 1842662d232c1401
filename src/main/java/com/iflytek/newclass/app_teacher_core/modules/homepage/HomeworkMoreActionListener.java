/*
 * Receives the label picked in the long-press bottom sheet for one row. "撤销练习" opens a two-button
 * confirm dialog wired to CancelHomeworkDialogListener with the same position. "分享练习" opens the
 * share screen for the homework in the current tab's list. Any other label, and cancel, do
 * nothing.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.app_teacher_core.modules.share.PublishWorkShareActivity;
import com.iflytek.newclass.app_teacher_core.widget.CommonBottomDialog;

class HomeworkMoreActionListener implements CommonBottomDialog.SelectedListener {

    final HomeworkItemClickListener itemListener;
    /**
     * Row index into the current tab's list, passed on unchanged to the cancel dialog.
     */
    final int position;

    HomeworkMoreActionListener(HomeworkItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void selected(String msg) {
        HomeworkListFragment2 fragment = itemListener.fragment;
        if (msg.equals("撤销练习")) {
            CommonDialog dialog = DialogHelper.newInstanceTwoKey("撤销该练习？",
                    "撤销该练习将同步删除学生端练习任务，" + " 所有相关记录也将一并清除不可恢复", "取消", "撤销");
            dialog.setOnButtonClickListener(new CancelHomeworkDialogListener(HomeworkMoreActionListener.this, position));
            // Shown through the fragment's child fragment manager with an empty tag.
            DialogFragmentHelper.showFragmentDialog(dialog, fragment.getChildFragmentManager(), "");
        } else if (msg.equals("分享练习")) {  //转发
            // Tabs 1, 2 and 3 map to the pending, ongoing and ended lists; other values open
            // nothing.
            switch (fragment.currentTab) {
                case 1:
                    PublishWorkShareActivity.startFromList(fragment.getActivity(), fragment.pendingHomeworks.get(position).getId(), true);
                    break;
                case 2:
                    PublishWorkShareActivity.startFromList(fragment.getActivity(), fragment.ongoingHomeworks.get(position).getId(), true);
                    break;
                case 3:
                    PublishWorkShareActivity.startFromList(fragment.getActivity(), fragment.endedHomeworks.get(position).getId(), true);
                    break;
            }
        }
    }

    @Override
    public void cancel() {
    }

}
