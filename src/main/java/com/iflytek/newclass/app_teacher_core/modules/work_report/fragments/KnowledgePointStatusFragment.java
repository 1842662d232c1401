/*
 * Lists the knowledge points of one homework for one class in a vertical RecyclerView. initData
 * reads hwId and classId from the arguments built by newInstance. initView wires the adapter to
 * the knowledges list and asks a KnowledgePresenter for data using the user's token.
 * onKnowledgeLoaded replaces the list contents in place and notifies the adapter. loadKnowledge
 * repeats the request for another class, first creating the presenter if the view has not been set
 * up yet.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuKnowledgePointAdapter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.KonwledgeModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.KnowledgeResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.presenter.KnowledgePresenter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.KnowledgeResultView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointStatusFragment extends BaseMvpFragment implements KnowledgeResultView {

    private static final String HWID_KEY = "KEY_HWID";
    private static final String CLASSID_KEY = "KEY_CLASSID";

    private RecyclerView recyclerView;
    private List<KonwledgeModel.KnowledgeBean> knowledges = new ArrayList<>();
    private StuKnowledgePointAdapter adapter;
    private Context context;
    private String hwId;
    private String classId;

    private KnowledgePresenter presenter;

    public static final KnowledgePointStatusFragment newInstance(String hwId, String classId) {
        KnowledgePointStatusFragment fragment = new KnowledgePointStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(HWID_KEY, hwId);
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
     * classId is updated before the request, so the field matches the class whose data will
     * arrive.
     */
    public void loadKnowledge(String classId) {
        this.classId = classId;
        if (presenter == null) {
            presenter = new KnowledgePresenter(this);
        }
        presenter.loadKnowledge(UserManager.INSTANCE.getToken(), hwId, classId);
    }

    private void setupAdapter() {
        // The adapter receives the knowledges list object itself, and onKnowledgeLoaded depends on
        // this by mutating that list and then calling notifyDataSetChanged.
        adapter = new StuKnowledgePointAdapter(knowledges);
        // This uses the Context saved in onAttach, so it must run after the fragment is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_knowledge_point_status;
    }

    @Override
    public void initData() {
        // Missing keys fall back to empty strings, which are then sent to the presenter unchanged.
        classId = getArguments().getString(CLASSID_KEY, "");
        hwId = getArguments().getString(HWID_KEY, "");
    }

    @Override
    public void initView() {
        recyclerView = $(R.id.lv_listView);
        setupAdapter();
        presenter = new KnowledgePresenter(this);
        presenter.loadKnowledge(UserManager.INSTANCE.getToken(), hwId, classId);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onKnowledgeLoaded(KnowledgeResponse response) {
        // Only a non-null result replaces the list; otherwise the points already shown stay.
        if (response.result != null) {
            knowledges.clear();
            knowledges.addAll(response.result.getKnowledge());

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onKnowledgeFailed(String msg) {

    }
}
