/*
 * Shows a homework's per-question answer results for one class in an expandable list whose groups
 * are all opened once data arrives. initData reads hwId, classId and homeType from the arguments
 * built by newInstance. initView then builds the adapter over the answers list and asks an
 * AnswerPresenter for data with the current user's token. The presenter replies through
 * onAnswerLoaded, which refills that same list in place and expands every group. loadAnswers
 * repeats the request for another class and stores that class so the reply passes it to the
 * adapter.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuAnswerAdapter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.AnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.presenter.AnswerPresenter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.AnswerResultView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;

public class AnswerStatusFragment extends BaseMvpFragment implements AnswerResultView {

    /**
     * These keys are shared by newInstance and initData; changing only one side makes initData
     * fall back to its defaults.
     */
    private static final String HWID_KEY = "KEY_HWID";
    private static final String HOMETYPE_KEY = "KEY_HOMETYPE";
    private static final String CLASSID_KEY = "KEY_CLASSID";

    private ExpandableListView listView;
    private ArrayList<AnswerModel> answers = new ArrayList<>();
    private StuAnswerAdapter adapter;
    private Context context;
    private int homeType;
    private String hwId;
    private String classId;

    private AnswerPresenter presenter;

    /**
     * homeType is boxed to an Integer here, and Bundle.getInt in initData still reads it back as
     * an int.
     */
    public static final AnswerStatusFragment newInstance(String hwId, String classId, int homeType) {
        AnswerStatusFragment fragment = new AnswerStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HWID_KEY, hwId);
        bundle.putSerializable(HOMETYPE_KEY, homeType);
        bundle.putSerializable(CLASSID_KEY, classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * This can run before initView, so the presenter is created only if it does not exist yet. The
     * stored classId is what onAnswerLoaded later hands to the adapter.
     */
    public void loadAnswers(String classId) {
        this.classId = classId;
        if (presenter == null) {
            presenter = new AnswerPresenter(this);
        }
        presenter.loadAnswers(UserManager.INSTANCE.getToken(), hwId, classId);
    }

    private void setupAdapter() {
        // The adapter is built over this exact list object, and onAnswerLoaded clears and refills
        // it rather than assigning a new one.
        answers = new ArrayList<>();
        adapter = new StuAnswerAdapter(answers, getContext(), hwId, classId, homeType);
        listView.setAdapter(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_answer_status;
    }

    @Override
    public void initData() {
        // This needs the arguments set by newInstance, because a fragment created without them has
        // null arguments here.
        classId = getArguments().getString(CLASSID_KEY, "");
        hwId = getArguments().getString(HWID_KEY, "");
        // If the key is absent, the current homeType (0 by default) is kept.
        homeType = getArguments().getInt(HOMETYPE_KEY, homeType);
    }

    @Override
    public void initView() {
        listView = $(R.id.el_listView);
        // Passing null removes the default expand/collapse arrow drawn beside each group.
        listView.setGroupIndicator(null);
        setupAdapter();
        presenter = new AnswerPresenter(this);
        presenter.loadAnswers(UserManager.INSTANCE.getToken(), hwId, classId);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onAnswerLoaded(AnswerResponse response) {
        // A response without a result leaves the list that is already shown untouched.
        if (response.result != null) {
            answers.clear();
            answers.addAll(response.result.questionList);

            adapter.updateClassId(classId);

            expandAllGroups();
        }
    }

    private void expandAllGroups() {
        // With three groups this expands 0, 1 and 2; if there are zero groups or the list view is
        // not set, the loop is skipped.
        int groupCount = adapter.getGroupCount();
        if (listView != null && groupCount > 0) {
            for (int i = 0; i < groupCount; ++i) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public void onAnswerFailed(String msg) {

    }
}
