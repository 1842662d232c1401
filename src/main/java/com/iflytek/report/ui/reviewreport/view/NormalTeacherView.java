/*
 * Shows the classes that a teacher should focus on, as up to five ranked entries, or an empty view
 * when there are none. After inflating, the code checks whether the layout contains a phone_layout
 * view. If it does, it uses a phone arrangement where rank 1 is bound into plain text views. If
 * not, it uses a compact arrangement that spreads the ranks over two rows. Both paths only ever
 * make views visible. Views for ranks that are absent keep the visibility the layout gives them,
 * and entries past the fifth are not shown.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_TeacherData;
import com.iflytek.report.utils.ValueFormatUtils;

/**
 * 普通老师数据视图
 */
public class NormalTeacherView extends LinearLayout {

    /**
     * Must be non-null when the constructor runs, because initView reads its focusOnClazzs list
     * right away.
     */
    private HttpEntity_TeacherData teacherData;

    public NormalTeacherView(Context context, HttpEntity_TeacherData teacherData) {
        super(context);

        this.teacherData = teacherData;

        initView();

    }

    @SuppressWarnings("static-access")
    private void initView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.review_report_normalteacher, this);

        // A null or empty list shows only the empty view and stops, so none of the class rows are
        // touched.
        if (CollectionUtils.isEmpty(teacherData.focusOnClazzs)) {
            showView(R.id.empty_view);
            return;
        }

        showView(R.id.class_list_view);
        // The mode is chosen only by whether the inflated layout contains phone_layout; no screen
        // size is checked here.
        View phoneLayout = findViewById(R.id.phone_layout);
        boolean isPhoneMode = phoneLayout != null; // 是手机模式
        if (isPhoneMode) {
            bindFocusClasses();
        } else {
            bindCompactFocusClasses();
        }

    }

    /**
     * 显示视图
     */
    private View showView(@IdRes int viewId) {
        // The id must exist in the inflated layout, because the result is used without a null
        // check; the view is returned so callers can cast it and bind data.
        View view = findViewById(viewId);
        view.setVisibility(VISIBLE);
        return view;
    }

    private void setTextById(@IdRes int viewId, String text) {
        // Each value is passed through ValueFormatUtils.valueOrDash before it is shown.
        TextView textView = (TextView)findViewById(viewId);
        textView.setText(ValueFormatUtils.valueOrDash(text));
    }

    /**
     * 绑定需要重点关注的班级信息
     *
     */
    private void bindFocusClasses() {
        // The count only sets how many ranks are shown: rank 1 is bound into separate text views,
        // and ranks 2 to 5 each go to a TeacherFocusClassItemView with their 1-based rank.
        int count = teacherData.focusOnClazzs.size(); // 需要重点关注的班级个数
        if (count >= 1) {
            TextView rank1ClassNameView = (TextView) findViewById(R.id.rank1_class_name_view); // 排名班级名称
            rank1ClassNameView.setText(teacherData.focusOnClazzs.get(0).classSubjectName); // 班级名称、科目

            setTextById(R.id.rank1_weak_num_view, teacherData.focusOnClazzs.get(0).weakKnowCount); // 薄弱知识点数量

            setTextById(R.id.rank1_wrong_num_view, teacherData.focusOnClazzs.get(0).commWrongQuesCount); // 共错题

            setTextById(R.id.rank1_down_num_view, teacherData.focusOnClazzs.get(0).sharpFallStuCount); // 下降严重学生数量
        }

        // Phone rows hold ranks 2–3 and 4–5; a row and its leading divider are shown only once the
        // first rank in that row exists.
        if (count >=2) {
            showView(R.id.row_1_2_divider);
            showView(R.id.row2_layout);
            TeacherFocusClassItemView rank2Item = (TeacherFocusClassItemView)showView(R.id.rank2_class_item);
            rank2Item.bindData(2, teacherData.focusOnClazzs.get(1));
        }

        if (count >= 3) {
            showView(R.id.rank_2_3_divider);
            TeacherFocusClassItemView rank3Item = (TeacherFocusClassItemView)showView(R.id.rank3_class_item);
            rank3Item.bindData(3, teacherData.focusOnClazzs.get(2));
        }

        if (count >= 4) {
            showView(R.id.row_2_3_divider);
            showView(R.id.row3_layout);
            TeacherFocusClassItemView rank4Item = (TeacherFocusClassItemView)showView(R.id.rank4_class_item);
            rank4Item.bindData(4, teacherData.focusOnClazzs.get(3));

        }

        if (count >= 5) {
            showView(R.id.rank_4_5_divider);
            TeacherFocusClassItemView rank5Item = (TeacherFocusClassItemView)showView(R.id.rank5_class_item);
            rank5Item.bindData(5, teacherData.focusOnClazzs.get(4));
        }
    }

    private void bindCompactFocusClasses() {
        int count = teacherData.focusOnClazzs.size(); // 需要重点关注的班级个数
        // 1 一行显示3个班级
        // 2 一行显示6个班级
        int rowMode = 0;
        if (count >= 1) {
            rowMode = 1;
            if (count > 3) {
                rowMode = 2;
            }

            showView(R.id.row1_layout);

            View divider1Layout = showView(R.id.rank_1_2_divider);
            // Only in the single-row case, the rank 1 and rank 2 dividers get a bottom margin of
            // px86, keeping their left, top and right margins. In rowMode 2 their layout params
            // are not changed.
            if (rowMode == 1) {
                LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) divider1Layout.getLayoutParams();
                mp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, getContext().getResources().getDimensionPixelSize(R.dimen.px86));
                divider1Layout.setLayoutParams(mp);
            }

            TeacherFocusClassItemView rank1Item = (TeacherFocusClassItemView)showView(R.id.rank1_class_item);
            rank1Item.bindData(1, teacherData.focusOnClazzs.get(0));

        }

        if (count >= 2) {
            View divider2Layout = showView(R.id.rank_2_3_divider);
            if (rowMode == 1) {
                LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) divider2Layout.getLayoutParams();
                mp.setMargins(mp.leftMargin, mp.topMargin, mp.rightMargin, getContext().getResources().getDimensionPixelSize(R.dimen.px86));
                divider2Layout.setLayoutParams(mp);
            }
            TeacherFocusClassItemView rank2Item = (TeacherFocusClassItemView)showView(R.id.rank2_class_item);
            rank2Item.bindData(2, teacherData.focusOnClazzs.get(1));
        }

        if (count >= 3) {
            TeacherFocusClassItemView rank3Item = (TeacherFocusClassItemView)showView(R.id.rank3_class_item);
            rank3Item.bindData(3, teacherData.focusOnClazzs.get(2));
        }

        // A fourth class opens the second row and the divider between rows; rank 4 and rank 5 then
        // fill it.
        if (count >= 4) {
            showView(R.id.row2_layout);

            showView(R.id.row_1_2_divider);
            showView(R.id.rank_4_5_divider);

            TeacherFocusClassItemView rank4Item = (TeacherFocusClassItemView)showView(R.id.rank4_class_item);
            rank4Item.bindData(4, teacherData.focusOnClazzs.get(3));

        }

        if (count >= 5) {
            showView(R.id.rank_5_6_divider);
            TeacherFocusClassItemView rank5Item = (TeacherFocusClassItemView)showView(R.id.rank5_class_item);
            rank5Item.bindData(5, teacherData.focusOnClazzs.get(4));
        }
    }
}
