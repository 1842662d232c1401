/*
 * Text-only tab entry for the tab layout: it reports its title and 0 for both icons. The fragment
 * reference is stored but not read here.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import com.flyco.tablayout.listener.CustomTabEntity;

class HomeworkTabEntity implements CustomTabEntity {

    final HomeworkListFragment2 fragment;

    String title;

    HomeworkTabEntity(HomeworkListFragment2 fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
