/*
 * Shows a knowledge point tree for the phase, subject and homework type passed in the arguments
 * and opens a web page for a tapped point. initView starts an automatic refresh whose listener
 * asks the presenter for points. The presenter answers through showKnowledgePoints or showError;
 * both end the refresh and let showEmptyState pick the content or the empty layout. There is no
 * book choice here: fixed literal book and press codes go to the web page.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.KnowledgePointAdapter;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.tree.KnowledgePointTreeBuilder;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.view.KnowledgePointSelectListView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.KnowledgePointSelectListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.presenter.KnowledgePointSelectListPresenter;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.newclass.app_teacher_core.widget.treelist.Node;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointSelectionFragment extends BaseMvpFragment implements KnowledgePointAdapter.IKnowledgePointListOnClickListener, KnowledgePointSelectListView {
    /**
     * Argument keys read in initData; all three must hold non-empty strings or the host activity
     * is finished.
     */
    private static final String EXTRA_PHASE_CODE = "EXTRA_PHASE_CODE";
    private static final String EXTRA_SUBJECT_CODE = "EXTRA_SUBJECT_CODE";
    private static final String EXTRA_HOMEWORK_TYPE_CODE = "EXTRA_HOMEWORK_TYPE_CODE";

    public static KnowledgePointSelectionFragment newInstance(Bundle arguments) {
        KnowledgePointSelectionFragment knowledgePointSelectionFragment = new KnowledgePointSelectionFragment();
        knowledgePointSelectionFragment.setArguments(arguments);
        return knowledgePointSelectionFragment;
    }

    private KnowledgePointSelectListPresenter presenter;
    /**
     * Tree built from the last response and handed to the adapter.
     */
    private List<Node> nodes = new ArrayList<>();
    private KnowledgePointAdapter knowledgePointAdapter;
    private RecyclerView knowledgePointRecycler;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private LinearLayout noSchoolWorkLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private String phaseCode;
    private String subjectCode;
    private String homeworkTypeCode;

    @Override
    public int layoutId() {
        return R.layout.fragment_knowledge_point_selection;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        phaseCode = arguments.getString(EXTRA_PHASE_CODE);
        subjectCode = arguments.getString(EXTRA_SUBJECT_CODE);
        homeworkTypeCode = arguments.getString(EXTRA_HOMEWORK_TYPE_CODE);
        // If any code is empty the host activity is finished and this returns before the presenter
        // is created; loadKnowledgePoints recreates it if needed.
        if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(homeworkTypeCode)) {
            MyLogUtil.w(TAG, "数据为空，phaseCode:" + phaseCode + "   subjectCode:" + subjectCode + "    homeworkTypeCode:" + homeworkTypeCode);
            mActivity.finish();
            return;
        }
        presenter = new KnowledgePointSelectListPresenter(this);

    }

    /**
     * The adapter is not made here; showKnowledgePoints creates it on the first non-empty tree.
     */
    @Override
    public void initView() {
        contentLayout = $(R.id.ll_content);
        noSchoolWorkLayout = $(R.id.no_school_work_layout);
        noSchoolWorkLayout.setVisibility(View.GONE);
        emptyImage = $(R.id.iv_empty_img);
        emptyText = $(R.id.tv_empty_text);
        refreshLayout = $(R.id.srl_knowledge_point_list);
        knowledgePointRecycler = $(R.id.rv_knowledge_point_list);
        knowledgePointRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadKnowledgePoints();
            }
        });
        // autoRefresh shows the refresh animation and fires the listener above, which starts the
        // first load.
        refreshLayout.autoRefresh();
    }

    /**
     * Any null code shows a parameter-error toast and finishes the host activity; otherwise the
     * animation is shown and the presenter load starts.
     */
    final void loadKnowledgePoints() {
        if (presenter == null) {
            presenter = new KnowledgePointSelectListPresenter(this);
        }
        if (phaseCode != null && subjectCode != null && homeworkTypeCode != null) {
            refreshLayout.autoRefresh();
            presenter.loadKnowledgePoints(phaseCode, subjectCode, homeworkTypeCode);
        } else {
            showLongToast("参数错误");
            mActivity.finish();
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Expects a non-null response. A null result only ends the refresh. An empty tree clears the
     * existing adapter so the empty layout can appear; a non-empty tree creates the adapter or
     * replaces its data.
     */
    @Override
    public void showKnowledgePoints(KnowledgePointSelectListResponse response) {
        refreshLayout.finishRefresh();
        if (response.getResult() != null) {
            nodes = KnowledgePointTreeBuilder.buildTree(response.getResult().getNodeList());
            if (nodes.size() > 0) {
                if (knowledgePointAdapter == null) {
                    knowledgePointAdapter = new KnowledgePointAdapter(knowledgePointRecycler, mActivity, nodes, R.mipmap.teac_ic_shrink, R.mipmap.teac_ic_chapter_expand, R.mipmap.teac_school_work_arrow_right);
                    knowledgePointAdapter.setOnItemClickListener(this);
                    knowledgePointRecycler.setAdapter(knowledgePointAdapter);
                } else {
                    knowledgePointAdapter.setData(nodes, 0);
                }
            } else {
                if (knowledgePointAdapter != null) {
                    knowledgePointAdapter.clearNodes();
                }
            }
            // Passing null means that with the network up an empty tree shows the empty-content message.
            showEmptyState(null);
        }
    }

    /**
     * Ends the refresh and lets showEmptyState decide from the adapter's data whether to show an
     * error.
     */
    @Override
    public void showError(ApiException error) {
        refreshLayout.finishRefresh();
        showEmptyState(error);
    }

    /**
     * Decides by the adapter's data, not by the error: if the adapter still holds nodes the
     * content stays visible, so a failed refresh keeps the old list. With no nodes: offline shows
     * the network message, online shows the nothing-here message for a null error or code 3010,
     * and the timeout message for any other code.
     */
    private void showEmptyState(ApiException error) {
        if (knowledgePointAdapter == null || knowledgePointAdapter.getData().size() <= 0) {
            contentLayout.setVisibility(View.GONE);
            noSchoolWorkLayout.setVisibility(View.VISIBLE);
            if (NetUtils.isNetworkAvailable(mActivity)) {
                if (error == null || error.getCode() == 3010) {
                    emptyText.setText("这里还什么都没有~");
                    emptyImage.setImageResource(R.mipmap.teac_icon_no_school_work);
                } else {
                    emptyText.setText("请求超时，请重新加载~");
                    emptyImage.setImageResource(R.mipmap.teac_common_load_serve_error);
                }
            } else {
                emptyImage.setImageResource(R.mipmap.teac_common_load_net_error);
                emptyText.setText("网络不可用，请检查网络设置~");
            }
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noSchoolWorkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Book and press codes are fixed literals; the clicked node's bookId goes as knowledgeCode and
     * only the title is URL-encoded.
     */
    @Override
    public void onItemClick(Node node) {
        String bookCode = "knowledgeDefaultBookCode";
        String versionCode = "knowledgeDefaultPressCode";
        HomeworkJsWebActivity.startWithToken(mActivity,
                H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/sync-class?token=" + UserManager.INSTANCE.getToken()
                + "&bookCode=" + bookCode + "&pressCode=" + versionCode + "&phaseCode=" + phaseCode
                + "&subjectCode=" + subjectCode + "&homeworkTypeCode=" + homeworkTypeCode
                + "&knowledgeCode=" + node.getBookId() + "&titleName=" + Uri.encode(node.getName()));
    }

    private static class KnowledgePointRefreshListener implements OnRefreshListener {
        final KnowledgePointSelectionFragment fragment;

        KnowledgePointRefreshListener(KnowledgePointSelectionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            this.fragment.loadKnowledgePoints();
        }
    }
}
