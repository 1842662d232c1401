/*
 * A class popup listener that asks the activity to load growth data for the picked position. The
 * activity's class and subject state change only when that load succeeds.
 */
package com.iflytek.elpmobile.marktool.ui.growup;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.app.framework.utils.SelectClassPopupWindow;

/**
 * 选择班级后加载该班级的成长数据
 */
class ClassGrowUpCallback implements SelectClassPopupWindow.OnItemClickListener {

    private final ClassGrowUpActivity activity;

    ClassGrowUpCallback(ClassGrowUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.loadClassGrowUp(position);
    }
}
