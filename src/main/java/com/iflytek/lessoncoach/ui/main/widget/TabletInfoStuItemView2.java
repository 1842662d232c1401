/*
 * Tablet row holding a single student card; onFillTabletView fills it from the first student and
 * ignores the second, and onFillView does nothing.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;

public class TabletInfoStuItemView2 extends StuItemView {

    private InfoStuItemView infoStuItemViewLeft;

    public TabletInfoStuItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabletInfoStuItemView2(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = mInflater.inflate(R.layout.view_tablet_student_item2, this, false);
        infoStuItemViewLeft = (InfoStuItemView) view.findViewById(R.id.left_stu_info_view);
        addView(view);
    }

    @Override
    public void onFillView(Student info) {

    }

    @Override
    public void onFillTabletView(Student info, Student info2) {
        // A null info returns early in InfoStuItemView.onFillView, so the card keeps its previous
        // content.
        infoStuItemViewLeft.onFillView(info);
    }
}
