/*
 * Hosts a single WeakPointFragment on its own screen: start launches the activity, layoutId
 * supplies the container layout, and initView swaps the fragment into that container. initData is
 * left empty, so this activity loads no state of its own.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.app_teacher_core.R;

public class AnalysisActivity extends BaseMvpActivity {

    /**
     * 启动AnalysisActivity
     */
    public static void start(Context context) {
        // A null context is ignored instead of launching, so callers need no null check of their
        // own.
        if (context != null) {
            Intent intent = new Intent(context, AnalysisActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_weakspot_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        showAnalysisFragment();
    }

    /**
     * 显示学情分析fragment
     */
    private void showAnalysisFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        WeakPointFragment weakPointFragment = new WeakPointFragment();
        // replace, not add, drops any fragment already in fl_container, so only one analysis
        // fragment is shown there at a time.
        transaction.replace(R.id.fl_container,weakPointFragment);
        transaction.commit();
    }
}
