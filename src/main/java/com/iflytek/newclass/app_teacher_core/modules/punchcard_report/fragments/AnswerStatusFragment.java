/*
 * Shows the per-question answer statistics for one homework and class, as returned by
 * AnswerPresenter, or a not-opened panel when statistics are not set. newInstance stores the
 * homework id, class id and type as arguments. initData reads them back, initView binds the views
 * and builds the list, and initEvent creates the presenter and starts the first load. Results come
 * back through showAnswer or showAnswerError, which switch the panels and the LoadStateWidget.
 * questionList is the one shared list: showAnswer fills it, the adapter shows it, and it is passed
 * along when a question is opened.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter.StuAnwserAdapter;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.PunchCardAnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.presenter.AnswerPresenter;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.view.PunchCardAnswerView;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.StuErrorInfoActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;

public class AnswerStatusFragment extends BaseMvpFragment implements PunchCardAnswerView{
    RecyclerView recyclerView;
    private StuAnwserAdapter adapter;
    private View noOpenView;
    private View containView,dataView;
    private int homeType;
    LoadStateWidget loadStateWidget;

    /**
     * Cleared and refilled in place by showAnswer and never reassigned, so the reference given to
     * the adapter and to the click handler stays current.
     */
    ArrayList<AnswerModel.QuestionListBean> questionList = new ArrayList<>();
    AnswerPresenter presenter;

    String hwId;
    String classId;

    private static final String hwIdKey = "KEY_HWID";
    private static final String homeTypeKey = "KEY_HOMETYPE";
    private static final String classIdKey = "KEY_CLASSID";

    /**
     * Each value goes under the key that initData later reads it from; type is stored under
     * homeTypeKey.
     */
    public static final AnswerStatusFragment newInstance(String hwId,String classId,int type){
        AnswerStatusFragment statusFragment = new AnswerStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable(hwIdKey, hwId);
        args.putSerializable(homeTypeKey,type);
        args.putSerializable(classIdKey,classId);
        statusFragment.setArguments(args);
        return statusFragment;
    }

    public AnswerStatusFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Lets a host switch classes: the new id replaces the one from the arguments, and a fresh
     * request is sent with the stored homework id. initView must have run first, because
     * loadAnswers uses loadStateWidget.
     */
    public void setClassIdAndLoad(String classId){
        this.classId = classId;
        loadAnswers();
    }

    private void loadAnswers(){
        // Created lazily so that a call arriving before initEvent still has a presenter.
        if (presenter == null){
            presenter = new AnswerPresenter(this);
        }
        // Loading is shown before the request so that showAnswer or showAnswerError can replace
        // it.
        loadStateWidget.showEmbedLoading();
        presenter.loadAnswer(UserManager.INSTANCE.getToken(),hwId,classId);
    }



    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        adapter = new StuAnwserAdapter(getContext(), questionList, new StuAnwserAdapter.ItemLister() {
            @Override
            public void startErrorInfo(String questionId) {
                // Passes the current class id and the whole question list, so the error detail
                // page gets the same data the list shows.
                StuErrorInfoActivity.start(getActivity(),hwId,questionId,classId,questionList);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public int layoutId() {
        return R.layout.teac_fragment_punchcard_answer_status;
    }

    @Override
    public void initData() {
        // Empty-string defaults keep hwId and classId non-null when an argument is missing;
        // homeType falls back to its current value, which is 0 on a new instance.
        classId = getArguments().getString(classIdKey,"");
        hwId = getArguments().getString(hwIdKey,"");
        homeType =getArguments().getInt(homeTypeKey,homeType);

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) $(R.id.el_listView);
        noOpenView = $(R.id.ll_no_open);
        containView = $(R.id.ll_contain);
        dataView = $(R.id.ll_data);
        loadStateWidget = (LoadStateWidget) $(R.id.answer_loadState);
        // Must run before any load, since loadAnswers and both show callbacks drive this widget.
        loadStateWidget.setContextView(containView);
        setupRecycler();

        $(R.id.tv_open_remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PunchCardReportActivity.startGuide(getActivity());

            }
        });
    }

    @Override
    public void initEvent() {
        // Replaces any presenter already made by loadAnswers, then requests answers with the ids
        // from the arguments.
        presenter = new AnswerPresenter(this);
        loadAnswers();
    }


    @Override
    public void showAnswer(PunchCardAnswerResponse response) {
        // A null result changes no panel; the loading state is still hidden below.
        if (response.result != null){
            if (response.result.isIsSetStatistics()){
                noOpenView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                // Cleared before addAll so that a reload replaces the questions rather than
                // appending to them.
                questionList.clear();
                questionList.addAll(response.result.getQuestionList());
                adapter.notifyDataSetChanged();
            } else {
                noOpenView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
            }
        }
        loadStateWidget.hideState();
    }

    @Override
    public void showAnswerError(String msg) {
        // msg is not shown; only the widget's error state appears.
        loadStateWidget.showError();
    }
}
