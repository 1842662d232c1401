/*
 * Shows one student's single-subject report as three swipeable tabs: score trend, knowledge-point
 * mastery and error book, each built from the same StudentSituationModel. The tab strip is bound
 * to the pager. Every page change sends an analytics event tagged with the student, exam and
 * subject ids and the half-year period.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.adapter.FragmentTitleAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.ui.widget.PagerSlidingTabStripEx;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单科成绩报告：
 * 成绩趋势、知识点掌握情况、错题本
 */
public class SingleSubjectDetailFragment extends LoadingBaseFragment {

    /**
     * Bundle key shared by newInstance and initArguments.
     */
    private static final String STUDENT_MODEL_KEY = "studentModel";
    private StudentSituationModel studentModel;
    private ViewPager viewPager;
    private PagerSlidingTabStripEx tabStrip;

    public SingleSubjectDetailFragment() {
    }

    public static SingleSubjectDetailFragment newInstance(StudentSituationModel studentModel) {

        Bundle args = new Bundle();
        args.putParcelable(STUDENT_MODEL_KEY, studentModel);
        SingleSubjectDetailFragment fragment = new SingleSubjectDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // initViews and the page listener both read studentModel, so it must be set here before
        // they run.
        studentModel = bundle.getParcelable(STUDENT_MODEL_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_single_subject_detail;
    }

    @Override
    protected void initViews() {
        tabStrip = (PagerSlidingTabStripEx) rootView.findViewById(R.id.tab_strip);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        ArrayList<Fragment> validFragments = new ArrayList<>();
        StudentScoreTrendFragment scoreTrendFragment = StudentScoreTrendFragment.newInstance(studentModel);
        // The period is fixed to halfYear, and the page-change event reports the same value.
        StudentKnowledgePointFragment knowledgePointFragment = StudentKnowledgePointFragment.newInstance(studentModel, "halfYear");
        ErrorBookFragment errorBookFragment = ErrorBookFragment.newInstance(studentModel);
        // This order must match the titles below and the action codes in bindListeners: trend,
        // knowledge points, error book.
        validFragments.add(scoreTrendFragment);
        validFragments.add(knowledgePointFragment);
        validFragments.add(errorBookFragment);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("成绩趋势");
        titles.add("知识点掌握情况");
        titles.add("错题本");
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getContext(), getChildFragmentManager(), validFragments, titles);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                String actionCode = null;
                // Positions 0, 1 and 2 map to codes 1014, 1015 and 1016. Any other position leaves
                // the code null.
                if (position == 0) {
                    //成绩趋势
                    actionCode = "1014";
                } else if (position == 1) {
                    //知识点掌握情况
                    actionCode = "1015";
                } else if (position == 2) {
                    //错题本
                    actionCode = "1016";
                }

                // 16 is only an initial capacity; four entries are added.
                HashMap<String, String> options = new HashMap<>(16);
                options.put("studentId", studentModel.getStuId());
                options.put("examId", studentModel.getExamId());
                options.put("subjectId", studentModel.getSubjectId());
                options.put("period", "halfYear");
                LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, actionCode, options);
            }
        });
    }

}
