/*
 * Shows per-class answer statistics for a homework as a vertical list, with loading, error and
 * empty states. The homework id, class id and type arrive as fragment arguments and are read in
 * initData. initView binds the views and attaches an adapter over the answers list, and initEvent
 * creates an AnswerPresenter and starts loading. The presenter reports back through showAnswer or
 * showError, and setClassId queries again for another class.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuAnwserAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.EnglishAnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_report.presenter.AnswerPresenter;
import com.iflytek.newclass.app_teacher_core.modules.english_report.view.EnglishAnswerView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;

/**
 * 答案显示的Fragment
 */

public class EnglishAnswerStatusFragment extends BaseMvpFragment implements EnglishAnswerView {
    /**
     * Argument keys; values are stored with putSerializable but read back with getString and
     * getInt, which works because what is stored is a String and a boxed Integer.
     */
    private static final String HWID_KEY = "KEY_HWID";
    private static final String HOMETYPE_KEY = "KEY_HOMETYPE";
    private static final String CLASSID_KEY = "KEY_CLASSID";
    private View contentView;
    private RecyclerView listView;
    private LoadStateWidget loadState;
    private LinearLayout emptyView;

    private int homeType;
    private String hwId;
    private String classId;
    private AnswerPresenter presenter;
    private StuAnwserAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so it must be refilled in place rather
     * than replaced.
     */
    private ArrayList<AnswerModel.AnswerBean> answers = new ArrayList<>();
    public static final EnglishAnswerStatusFragment newInstance(String hwId, String classId, int homeType){
        EnglishAnswerStatusFragment fragment = new EnglishAnswerStatusFragment();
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
    }

    /**
     * Reaches loadState through loadData, so it may be called only after initView has bound the
     * views.
     */
    public void setClassId(String classId){
        this.classId = classId;
        loadData();
    }

    private void loadData() {
        // Created here too because setClassId can start a load on its own; initEvent later
        // replaces this presenter with a new one.
        if(presenter==null){
            presenter = new AnswerPresenter(this);
        }
        loadState.showEmbedLoading();

        // The token comes from the signed-in user; the result comes back through showAnswer or
        // showError.
        presenter.loadAnswers(UserManager.INSTANCE.getToken(), hwId, classId);
    }

    private void setupRecyclerView(){
        listView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false));
        adapter = new StuAnwserAdapter(getContext(), answers);
        listView.setAdapter(adapter);
    }


    @Override
    public int layoutId() {
        return R.layout.teac_fragment_english_answer_status;
    }

    @Override
    public void initData() {
        classId = getArguments().getString(CLASSID_KEY, "");
        hwId = getArguments().getString(HWID_KEY, "");
        // Falls back to the field's current value, which is 0 unless it was set earlier.
        homeType = getArguments().getInt(HOMETYPE_KEY,homeType);
    }

    @Override
    public void initView() {
        listView = (RecyclerView)$(R.id.el_listView);
        contentView = $(R.id.ll_contain);
        loadState = (LoadStateWidget)$(R.id.answer_loadState);
        loadState.setContextView(contentView);
        emptyView = (LinearLayout)$(R.id.ll_nodata);
        setupRecyclerView();

    }

    @Override
    public void initEvent() {
        presenter = new AnswerPresenter(this);
        loadData();
    }
    @Override
    public void showAnswer(EnglishAnswerResponse response) {
        // Clearing, refilling and then notifying keeps list and adapter in step; hideState ends
        // the loading view before the list or the placeholder is chosen, so zero answers shows
        // only ll_nodata.
        answers.clear();
        answers.addAll(response.result.getAnswers());
        adapter.notifyDataSetChanged();
        loadState.hideState();
        if(answers.isEmpty()){
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }



    }

    @Override
    public void showError(String s) {
        loadState.showError();
    }
}
