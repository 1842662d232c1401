/*
 * Handles the delete action of a homework row. It records the row on the list fragment and shows a
 * confirmation whose text depends on whether the homework has been done. On confirmation it
 * deletes the row, found by its id.
 */
package com.iflytek.homework.ui.fragments;

import android.text.TextUtils;

import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.homework.R;
import com.iflytek.homework.ui.adapters.HomeWorkListAdapter;

class ItemDeleteListener implements HomeWorkListAdapter.OnItemClickListener {
    final HomeworkListFragment fragment;

    ItemDeleteListener(HomeworkListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void OnItemDel(int position) {
        // The homework id is kept for the confirm callback, which looks the row up again. A
        // positive done count selects the alternative warning text.
        fragment.pendingDeletePosition = position;
        final String pendingHomeworkId = fragment.homeworkList.get(position).getHomeWorkId();
        int resId = R.string.homework_delete_msg;
        if(fragment.homeworkList.get(position).getDoneCount()>0)
            resId = R.string.homework_delete_msg_done;
        MessageBox.showConfirmById(fragment.getContext(), resId, null, new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {
                super.commandHandler();

                // The list may have been reloaded while the dialog was open, so the row is found
                // again by id; if it is gone, nothing is deleted.
                for (int i = 0; i < fragment.homeworkList.size(); i++) {
                    if (TextUtils.equals(pendingHomeworkId, fragment.homeworkList.get(i).getHomeWorkId())) {
                        fragment.deleteHomework(i);
                        break;
                    }
                }
            }
        });

    }
}
