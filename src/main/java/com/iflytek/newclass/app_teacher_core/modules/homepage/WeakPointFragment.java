/*
 * Fragment that shows a paged list of weak-point entries with pull-to-refresh, and opens a detail
 * screen for entries that have items. initView builds the header, list, adapter and empty view,
 * creates GetWeakListPresenter if there is none, and asks it for the first page. The pull and
 * load-more gestures of the refresh layout call the presenter's refresh and loadMore. The
 * presenter reports back through showWeakList and showError, which stop the matching loading
 * indicator and then update the adapter or show a toast.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.adapter.WeakAnalysisAdapter;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.contract.WeakListView;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.WeakPointListActivity;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.presenter.GetWeakListPresenter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Weak-point list with pull-to-refresh and load-more, filled by GetWeakListPresenter through the
 * WeakListView callbacks.
 */
public class WeakPointFragment extends BaseMvpFragment implements WeakListView{

    private LinearLayout leftLayout;
    private IflytekTextView titleView;
    private LinearLayout rightLayout;
    private SmartRefreshLayout refreshLayout;
    private EasyRecyclerView recyclerView;
    private View emptyView;
    WeakAnalysisAdapter adapter;
    GetWeakListPresenter presenter;

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_analysis;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        leftLayout = $(R.id.ib_lly_left);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("薄弱点巩固");
        rightLayout = $(R.id.ib_lly_right);
        // Only the title and the left area of the header are used on this screen.
        rightLayout.setVisibility(View.GONE);

        recyclerView = $(R.id.easy_recycler_analysis_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Inflated without a parent so EasyRecyclerView can show it while the adapter is empty;
        // initEvent later attaches a click listener to its button, so it has to exist by then.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.teac_analysis_empty_view, null);
        recyclerView.setEmptyView(emptyView);
        adapter = new WeakAnalysisAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GetWeakListResponse.ResultBean.WeaknessSolidifyListBean listBean = adapter.getAllData().get(position);
                // A null row or one with no total count is not opened. A missing phase or subject
                // object becomes an empty code rather than failing, so an entry with no subject
                // still opens, with an empty subject code.
                if(null != listBean && listBean.getTotalCount() > 0){
                    String phase = listBean.getPhase() != null ? listBean.getPhase().getCode() : "";
                    String subject = listBean.getSubject() != null ? listBean.getSubject().getCode() : "";
                    WeakPointListActivity.start(mActivity, listBean.getWeaknessId(), listBean.getHwId(), phase, subject);
                }
            }
        });
        refreshLayout = $(R.id.srl_analysis);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore();
            }
        });

        // Created only when absent, so a repeated initView reuses the existing presenter instead
        // of making a second one.
        if(null == presenter){
            presenter = new GetWeakListPresenter(this);
        }
        // Loads the first page as soon as the views and listeners are in place.
        presenter.refresh();
    }

    @Override
    public void initEvent() {
        // Relies on initView having assigned leftLayout and emptyView; both listeners are given
        // this fragment.
        leftLayout.setOnClickListener(new WeakPointBackClickListener(this));

        emptyView.findViewById(R.id.btn_decorate_work).setOnClickListener(new WeakPointHomeworkClickListener(this));
    }

    @Override
    public void showWeakList(List<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean> result, boolean hasMore) {
        // A hasMore of true is handled as a fresh page: existing rows are cleared and the refresh
        // indicator stops. A hasMore of false stops the load-more indicator and keeps the current
        // rows. In both cases result is appended, so with false the new rows follow the old ones.
        if(hasMore){
            adapter.clear();
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadmore();
        }

        adapter.addAll(result);
    }

    @Override
    public void showError(String msg, boolean isRefresh) {
        // isRefresh picks which indicator to stop, so the layout isn't left spinning after a
        // failure; the presenter's message is then shown as a toast.
        if(isRefresh){
            refreshLayout.finishRefresh();;
        }else{
            refreshLayout.finishLoadmore();
        }
        ToastHelper.showToast(mActivity, msg);
    }

}
