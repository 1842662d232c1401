/*
 * Supplies the footer SmartRefreshLayout uses by default when a layout has no footer of its own: a
 * classic footer with its drawable size set to 20.
 */
package com.iflytek.newclass.app_teacher_core;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

class TeacherFooterFactory implements DefaultRefreshFooterCreator {

    final TeacherPlugin plugin;

    TeacherFooterFactory(TeacherPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        ClassicsFooter footer = new ClassicsFooter(context);
        // setDrawableSize returns the same footer, so the result can be returned directly.
        return footer.setDrawableSize(20f);
    }
}
