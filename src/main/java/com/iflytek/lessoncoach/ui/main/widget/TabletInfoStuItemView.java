/*
 * Puts two student cards side by side for tablet lists, each an InfoStuItemView found in the
 * inflated layout. onFillTabletView fills each half from its own student, and onFillView does
 * nothing.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;

public class TabletInfoStuItemView extends StuItemView {

    private InfoStuItemView infoStuItemViewLeft;

    private InfoStuItemView getInfoStuItemViewRight;

    public TabletInfoStuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabletInfoStuItemView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View view = mInflater.inflate(R.layout.view_tablet_student_item, this, false);
        infoStuItemViewLeft = (InfoStuItemView) view.findViewById(R.id.left_stu_info_view);
        getInfoStuItemViewRight = (InfoStuItemView) view.findViewById(R.id.right_stu_info_view);
        addView(view);
    }

    @Override
    public void onFillView(Student info) {

    }

    @Override
    public void onFillTabletView(Student info, Student info2) {
        // A missing student hides that half with INVISIBLE, which keeps its space so the other
        // card stays at its own half, and gives it a light background.
        if(info == null) {
            infoStuItemViewLeft.setVisibility(INVISIBLE);
            infoStuItemViewLeft.setBackgroundColor(Color.parseColor("#f7f8fa"));
        } else {
            infoStuItemViewLeft.onFillView(info);
        }
        if(info2 == null) {
            getInfoStuItemViewRight.setVisibility(INVISIBLE);
            getInfoStuItemViewRight.setBackgroundColor(Color.parseColor("#f7f8fa"));
        } else {
            getInfoStuItemViewRight.onFillView(info2);
        }
    }
}
