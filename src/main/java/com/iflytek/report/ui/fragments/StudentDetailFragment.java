/*
 * Shows one student's detail report in an embedded web view. The page is chosen for tablet or
 * phone, and the login token and the student's class, student, grade and subject ids are passed as
 * query parameters.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.model.StudentSituationModel;

public class StudentDetailFragment extends LoadingBaseFragment {
    private static final String STUDENT_MODEL_KEY = "studentModel";
    private TbsWebView webView;
    private StudentSituationModel studentModel;

    public static StudentDetailFragment newInstance(StudentSituationModel model) {
        Bundle args = new Bundle();
        args.putParcelable(STUDENT_MODEL_KEY, model);
        StudentDetailFragment fragment = new StudentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // studentModel must be non-null by the time onLoadData runs, since that method reads all
        // four ids from it.
        studentModel = arguments.getParcelable(STUDENT_MODEL_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_all_subject_detail;
    }

    @Override
    protected void initViews() {
        webView = (TbsWebView) rootView.findViewById(R.id.web_view_tbs);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onLoadData() {
        String template;
        // Tablets load a separate page template from phones.
        if (OSUtils.isTabletCached()) {
            template = "studentDetailAllSubjectIndexPad";
        } else {
            template = "studentDetailAllSubjectIndex";
        }

        // The token and ids are joined into the query as they are, with no encoding.
        String url = "http://www.teacher-report.example/appteacherreport/#/" + template + "?token=" + GlobalVariables.getToken() +
                "&classId=" + studentModel.getClassId() +
                "&stuId=" + studentModel.getStuId() +
                "&gradeId=" + studentModel.getGradeId() +
                "&subjectId=" + studentModel.getSubjectId();
        webView.loadUrl(url);
    }
}
