package com.iflytek.homework.ui.fragments;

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
        // The position is stored on the fragment and read when the user confirms. A positive done
        // count selects the alternative warning text.
        fragment.pendingDeletePosition = position;
        int resId = R.string.homework_delete_msg;
        if(fragment.homeworkList.get(position).getDoneCount()>0)
            resId = R.string.homework_delete_msg_done;
        MessageBox.showConfirmById(fragment.getContext(), resId, null, new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {
                super.commandHandler();

                fragment.deleteHomework(fragment.pendingDeletePosition);
            }
        });

    }
}
