/*
 * Supplies the header SmartRefreshLayout uses by default, a CustomRefreshHeader made fresh for
 * each layout that asks.
 */
package com.iflytek.newclass.app_teacher_core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iflytek.icola.lib_base.views.CustomRefreshHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

class TeacherRefreshHeaderFactory implements DefaultRefreshHeaderCreator {

    final TeacherPlugin plugin;

    TeacherRefreshHeaderFactory(TeacherPlugin plugin) {
        this.plugin = plugin;
    }

    @NonNull
    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // A new instance on each call, because each layout needs its own header view.
        return new CustomRefreshHeader(context);
    }
}
