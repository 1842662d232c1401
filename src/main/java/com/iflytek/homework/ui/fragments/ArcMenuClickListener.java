/*
 * Routes arc menu item clicks by the clicked view's id, and ignores pos. The video and catalog
 * buttons call into HomeworkMainFragment. The adapter button opens the assignment web page on
 * tablets and shows a long toast otherwise. A null view or any other id does nothing.
 */
package com.iflytek.homework.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.R;
import com.iflytek.homework.ui.widget.view.XCArcMenuView;

class ArcMenuClickListener implements XCArcMenuView.OnMenuItemClickListener {
    final HomeworkMainFragment fragment;

    ArcMenuClickListener(HomeworkMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, int pos) {

        if (view != null) {
            if (view.getId() == R.id.btn_video) {
                fragment.openVideoCategories();
            } else if (view.getId() == R.id.btn_after) {
                fragment.openCatalog();
            } else if (view.getId() == R.id.btn_adapter) {
                if (OSUtils.isTabletCached()) {
                    // fragment.teacherInfo is read at click time; TeacherInitResponseHandler
                    // assigns it when the teacher init response is parsed.
                    PlugActivator.getInstance().openWebPage(fragment.getContext(), fragment.teacherInfo.getNeedParamsAssignmentUrl(),
                            "个性化作业", true);
                } else {
                    CustomToast.showWithDuration(fragment.getContext(), "请使用Pad或者电脑进行布置", Toast.LENGTH_LONG);
                }
            }
        }
    }
}
