/*
 * When a class is picked in the class popup, this records its position on the activity, shows the
 * class name, saves the choice and then switches the page to that class, in that order.
 */
package com.iflytek.elpmobile.marktool.ui.checkscore;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.app.framework.utils.SelectClassPopupWindow;

/**
 * 选择班级后刷新页面并记住所选班级
 */
class ClassChoiceListener implements SelectClassPopupWindow.OnItemClickListener {

    private final CheckScoreActivity activity;

    ClassChoiceListener(CheckScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.mCurClassIndex = position;
        activity.mTextViewClass.setText(activity.mClassList.get(position).getName());
        activity.saveCurClassToCach();
        activity.changeClass(position);
    }
}
