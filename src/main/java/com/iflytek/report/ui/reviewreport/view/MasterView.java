/*
 * Builds a read-only summary panel for a master data entity: header totals, then a
 * most-active-classes section and a most-active-teachers section. The constructor stores the
 * entity and inflates the layout only when it is non-null; otherwise the view has no children.
 * Each section shows a "no data" text block when its list is empty. When the list has entries, the
 * first entry is bound into dedicated views and entries 2 to 5 go to a grid adapter. A null list
 * leaves the section's visibility as the layout defines it.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.app.framework.widget.NoScrollGridView;
import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_MasterData;
import com.iflytek.report.utils.SpanUtils;
import com.iflytek.report.utils.ValueFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MasterView extends LinearLayout {


    private LinearLayout teacherTextLayout;
    private LinearLayout classTextLayout;
    private FrameLayout teacherLayout;
    private FrameLayout classLayout;

    private NoScrollGridView teacherGridView;
    private CCircleImageView teacherPhoto;
    private TextView teacherName;
    private TextView teacherMarking;
    private TextView teacherVolume;

    private NoScrollGridView classGridView;
    private TextView firstClassName;
    private TextView firstClassTestCount;
    private TextView firstClassHomeworkCount;
    private TextView firstClassHomeworkRate;

    /**
     * Set once in the constructor, and only when non-null, so every bind method below can read it
     * without a null check.
     */
    private HttpEntity_MasterData masterData;


    public MasterView(Context context, HttpEntity_MasterData masterData) {
        super(context);

        // With null data, initView is skipped, so no child views are inflated and no later method
        // runs.
        if (masterData != null) {
            this.masterData = masterData;

            initView();
        }
    }

    @SuppressWarnings("static-access")
    private void initView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_report_master, this);

        // initTitleViews must run first, because it looks up the class and teacher layout/text
        // containers that updateClassSection and updateTeacherSection toggle.
        initTitleViews();
        initClassViews();
        initTeacherViews();
    }

    /**
     * 初始化头部的控件
     */
    private void initTitleViews() {
        // Each section has a pair: the FrameLayout holds the ranked data and the LinearLayout
        // holds the text shown when the list is empty; exactly one of each pair is made visible.
        classLayout = (FrameLayout) findViewById(R.id.fl_report_master_class_layout);
        classTextLayout = (LinearLayout) findViewById(R.id.ll_report_master_class_text);
        teacherLayout = (FrameLayout) findViewById(R.id.fl_report_master_teacher_layout);
        teacherTextLayout = (LinearLayout) findViewById(R.id.ll_report_master_teacher_text);




        TextView testCount = (TextView) findViewById(R.id.tv_report_master_title_test_count);
        TextView homeworkCount = (TextView) findViewById(R.id.tv_report_master_title_homework_count);
        TextView schoolResources = (TextView) findViewById(R.id.tv_report_master_title_school_resources);

        // The three header totals each go through ValueFormatUtils.valueOrDash before display.
        testCount.setText(ValueFormatUtils.valueOrDash(masterData.testCount));
        homeworkCount.setText(ValueFormatUtils.valueOrDash(masterData.homeworkCount));
        schoolResources.setText(ValueFormatUtils.valueOrDash(masterData.schoolResources));

        // The three fixed labels are styled through SpanUtils with a base colour and an accent
        // colour resource, one accent per label.
        TextView tvKs = (TextView) findViewById(R.id.tv_report_master_title_ks);
        tvKs.setText( SpanUtils.applyLastCharSpan(getContext(),"测验考试", R.color.color_333333,R.color.color_bcecff));

        TextView tvBz = (TextView) findViewById(R.id.tv_report_master_title_bz);
        tvBz.setText( SpanUtils.applyLastCharSpan(getContext(),"练习布置", R.color.color_333333,R.color.color_b2fff5));

        TextView tvZy = (TextView) findViewById(R.id.tv_report_master_title_zy);
        tvZy.setText( SpanUtils.applyLastCharSpan(getContext(),"校本资源", R.color.color_333333,R.color.color_ffdfb2));
    }

    /**
     * 初始化班级的部位
     */
    private void initClassViews() {
        classGridView = (NoScrollGridView) findViewById(R.id.gv_report_master_class_list);
        firstClassName = (TextView) findViewById(R.id.tv_report_master_class_name_first);
        firstClassTestCount = (TextView) findViewById(R.id.tv_report_master_class_test_count_first);
        firstClassHomeworkCount = (TextView) findViewById(R.id.tv_report_master_class_homework_count_first);
        firstClassHomeworkRate = (TextView) findViewById(R.id.tv_report_master_class_homework_rate_first);


        updateClassSection();
    }

    /**
     * 更新班级数据部分
     */
    private void updateClassSection() {
        // A null list skips both branches, so neither the data layout nor the empty-text layout is
        // changed.
        if (masterData.mostActiveClazzs != null) {
            if (masterData.mostActiveClazzs.size() == 0) {
                classLayout.setVisibility(GONE);
                classTextLayout.setVisibility(VISIBLE);
            } else {
                classLayout.setVisibility(VISIBLE);
                classTextLayout.setVisibility(GONE);

                bindFirstClass();
                // With exactly one class, the grid is set INVISIBLE rather than GONE, so it still
                // takes its space in the layout.
                if(masterData.mostActiveClazzs.size() == 1) {
                    classGridView.setVisibility(INVISIBLE);
                } else {
                    classGridView.setVisibility(VISIBLE);

                    bindOtherClasses();
                }
            }

        }
    }

    /**
     * 绑定第一名班级
     */
    private void bindFirstClass() {
        HttpEntity_MasterData.ActiveClassInfo firstClassInfo = masterData.mostActiveClazzs.get(0);

        firstClassName.setText(firstClassInfo.className);
        firstClassTestCount.setText(ValueFormatUtils.valueOrDash(firstClassInfo.testCount));
        firstClassHomeworkCount.setText(ValueFormatUtils.valueOrDash(firstClassInfo.homeworkCount));
        // The rate falls back to a dash when it is empty or exactly "0"; "85" becomes "85%", while
        // "0.0" is not matched and becomes "0.0%".
        String homeworkRate = "—";
        if (!TextUtils.isEmpty(firstClassInfo.homeworkRate)
                && !"0".equals(firstClassInfo.homeworkRate)) {
            homeworkRate = firstClassInfo.homeworkRate + "%";
        }
        firstClassHomeworkRate.setText(homeworkRate);
    }

    /**
     * 绑定其他班级
     */
    private void bindOtherClasses() {
        List<HttpEntity_MasterData.ActiveClassInfo> otherClazzs = new ArrayList<>();
        // Index 0 is skipped and the loop stops at index 5, so the grid gets at most indices 1 to
        // 4; for 7 classes that is 4 entries, and for 3 classes it is 2.
        for (int i=0; i<masterData.mostActiveClazzs.size(); i++) {
            // 去掉第一名的
            if (i==0) {

                continue;
            }
            if (i == 5) {
                break;
            }

            otherClazzs.add(masterData.mostActiveClazzs.get(i));
        }


        MasterClassAdapter adapter = new MasterClassAdapter(otherClazzs);
        classGridView.setAdapter(adapter);
    }

    /**
     * 初始化老师的布局
     */
    private void initTeacherViews() {
        teacherGridView = (NoScrollGridView) findViewById(R.id.gv_report_master_teacher_list);
        teacherPhoto = (CCircleImageView) findViewById(R.id.cc_report_master_photo_first);
        teacherName = (TextView) findViewById(R.id.tv_report_master_teacher_name_first);
        teacherMarking = (TextView) findViewById(R.id.tv_report_master_marking_first);
        teacherVolume = (TextView) findViewById(R.id.tv_report_master_volume_first);


        updateTeacherSection();
    }

    private void updateTeacherSection() {
        // Same rules as the class section: null leaves the layout untouched, an empty list shows
        // the text block, one teacher hides the grid with INVISIBLE, and more than one fills it.
        if (masterData.mostActiveTeachers == null) {
            return;
        }

        if (masterData.mostActiveTeachers.size() == 0) {
            teacherLayout.setVisibility(GONE);
            teacherTextLayout.setVisibility(VISIBLE);
        } else {
            teacherLayout.setVisibility(VISIBLE);
            teacherTextLayout.setVisibility(GONE);

            bindFirstTeacher();
            if (masterData.mostActiveTeachers.size() == 1) { // 只有一名老师
                teacherGridView.setVisibility(INVISIBLE);
            } else {
                teacherGridView.setVisibility(VISIBLE);
                bindOtherTeachers();
            }
        }
    }

    private void bindFirstTeacher() {
        HttpEntity_MasterData.ActiveTeacherInfo firstTeacherInfo = masterData.mostActiveTeachers.get(0);
        // ImageLoader loads the photo asynchronously into the circular view; the options show the
        // default avatar while loading, on failure and for an empty URI.
        ImageLoader.getInstance().displayImage(firstTeacherInfo.photo, teacherPhoto, createImageOptions());
        teacherName.setText(firstTeacherInfo.teacherName);
        teacherMarking.setText(ValueFormatUtils.valueOrDash(firstTeacherInfo.marking));
        teacherVolume.setText(ValueFormatUtils.valueOrDash(firstTeacherInfo.schoolVolumeCount));
    }

    private void bindOtherTeachers() {
        List<HttpEntity_MasterData.ActiveTeacherInfo> otherTeachers = new ArrayList<>();

        // Same cap as the classes: only indices 1 to 4 go to the teacher grid.
        for (int i=0; i<masterData.mostActiveTeachers.size(); i++) {
            // 去掉第一名的
            if (i==0) {

                continue;
            }
            if (i == 5) {
                break;
            }
            otherTeachers.add(masterData.mostActiveTeachers.get(i));
        }

        MasterTeacherAdapter adapter = new MasterTeacherAdapter(otherTeachers);
        teacherGridView.setAdapter(adapter);
    }

    /**
     * 创建显示头像的选项
     */
    private DisplayImageOptions createImageOptions() {
        // A new options object is built on each call. RGB_565 stores 2 bytes per pixel with no
        // alpha, half of ARGB_8888, and results are cached both in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.nor_avatar1) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.nor_avatar1) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.nor_avatar1) // 设置图片在下载期间显示的图片
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }
}
