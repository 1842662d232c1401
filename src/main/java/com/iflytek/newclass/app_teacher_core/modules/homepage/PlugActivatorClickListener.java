package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.view.View;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.mark.plugin.MarkProductHandler;

/**
 * Does nothing when no marking hook (slot 1) is registered. Otherwise the hook receives the
 * fragment's activity.
 */
class PlugActivatorClickListener implements View.OnClickListener {

    final HomeworkListFragment2 fragment;

    PlugActivatorClickListener(HomeworkListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (PlugActivator.getInstance().getHook(1) != null) {
            ((MarkProductHandler) PlugActivator.getInstance().getHook(1)).onActivity(fragment.getActivity());
        }
    }
}
