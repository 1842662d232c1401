/*
 * Shows one paged list of papers whose type code comes from the fragment arguments, with a count
 * header above it and an empty view inside the EasyRecyclerView. newInstance stores the type and
 * initData reads it back. initView builds the adapter, click handling, pull-to-refresh and the
 * presenter. A WorkTag event sets the four filter codes and reloads the list, and showWorkList and
 * showLoadError then update the header and the empty view.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.SchoolWorkTypeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.bean.WorkTag;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.presenter.GetWorkListPresenter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkListView;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 真题
 */
public class TrueTitleFragment extends BaseMvpFragment implements WorkListView {
    private LinearLayout titleLayout;
    private EasyRecyclerView list;
    private SmartRefreshLayout refreshLayout;
    /**
     * Type code from the arguments, left empty if no "type" argument was given. It picks the row
     * icon, the request type and which view event is logged.
     */
    String type = "";
    SchoolWorkTypeAdapter workAdapter;
    private TextView titleCount;
    private ImageView emptyImage;
    private TextView emptyText;
    String stageCode = "";
    String subjectCode = "";
    String versionCode = "";
    String gradeCode = "";
    private Bundle arguments;
    GetWorkListPresenter workPresenter;
    TeacherUserModel currentUser;
    private View emptyView;

    /**
     * Creating the fragment through this factory puts the type into the arguments bundle that
     * initData reads.
     */
    public static TrueTitleFragment newInstance(String type) {
        TrueTitleFragment fragment = new TrueTitleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_true_title;
    }

    @Override
    public void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        arguments = getArguments();
        if (arguments != null && arguments.containsKey("type")) {
            type = arguments.getString("type");
        }
        currentUser = (TeacherUserModel) UserManager.INSTANCE.getCurrentUserModel();
    }

    @Override
    public void initView() {
        titleLayout = (LinearLayout) $(R.id.ll_title_content);
        titleCount = (TextView) $(R.id.tv_title_num);
        list = (EasyRecyclerView) $(R.id.rv_true_title_list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        // Inflated without a parent and handed to the list as its empty view; the two result
        // methods change its image and text later.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.teac_true_title_empty_view, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        list.setEmptyView(emptyView);
        workAdapter = new SchoolWorkTypeAdapter(mActivity, type);
        list.setAdapter(workAdapter);
        workAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the paper in the web homework page with its id, title, hwType "11" and the
                // current subject and grade codes, whatever this fragment's own type is, then logs
                // the click.
                GetWorkListResponse.ResultBean.SchoolWorkListBean bean = (GetWorkListResponse.ResultBean.SchoolWorkListBean) workAdapter.getItem(position);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("paperId", bean.getId());
                hashMap.put("paperName", bean.getTitle());
                hashMap.put("hwType", "11");
                HomeworkJsWebActivity.startWithPhaseAndSubject(mActivity, H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", subjectCode, gradeCode, hashMap);
                LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021038").build());
            }
        });
        refreshLayout = (SmartRefreshLayout) $(R.id.srl_title);
        // Load-more requests the next page with the same filters; refresh reloads with false as
        // the last argument, where onTypeEvent passes true.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                workPresenter.loadNextWorkPage(currentUser.getSchoolId(), stageCode, versionCode, type, "", "", gradeCode, subjectCode);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                workPresenter.loadWorkList(currentUser.getSchoolId(), stageCode, versionCode, type, "", "", gradeCode, subjectCode, false);
            }
        });

        // The listener above reads workPresenter only when a gesture fires, and by then this line
        // has already set it.
        if (workPresenter == null) {
            workPresenter = new GetWorkListPresenter(this);
        }
    }

    @Override
    public void initEvent() {
        // "01" logs one view event; every other type, including an empty one, logs the other.
        if (type.equals("01")) {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021036").build());
        } else {
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021037").build());
        }

    }

    @Override
    public void showWorkList(List<GetWorkListResponse.ResultBean.SchoolWorkListBean> schoolWorkListBeans, boolean isRefresh, int totalCount) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
            workAdapter.clear();
        } else {
            refreshLayout.finishLoadmore();
        }
        // Refresh clears before appending and load-more appends to the existing pages, so the size
        // check below sees the combined list.
        workAdapter.addAll(schoolWorkListBeans);
        if (workAdapter.getAllData().size() <= 0) {
            list.showEmpty();
            titleLayout.setVisibility(View.GONE);
            emptyImage.setImageResource(R.mipmap.teac_icon_no_school_work);
            emptyText.setText("这里还什么都没有~");
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            // totalCount comes from the presenter, not from the adapter size: 12 gives 共12份校本练习…
            // even when fewer rows are loaded.
            titleCount.setText("共" + totalCount + "份校本练习，可以查看详情并选题发送给学生");
        }
    }

    @Override
    public void showLoadError(ApiException error, boolean isRefresh) {
        // A failed refresh drops the existing items; a failed load-more keeps them and leaves the
        // header visible.
        if (isRefresh) {
            workAdapter.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        if (workAdapter.getAllData().size() > 0) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
            list.showEmpty();
            // No network shows the network-error image and text; with network, code 3010 shows the
            // nothing-here text and any other code shows the timeout text.
            if (NetUtils.isNetworkAvailable(mActivity)) {
                if ((error.getCode() == 3010)) {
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
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeEvent(WorkTag event) {
        // Same mapping as in ResourceFragment: id sets the stage, code the version, type the
        // subject, and name the grade.
        stageCode = event.id;
        versionCode = event.code;
        subjectCode = event.type;
        gradeCode = event.name;
        workPresenter.loadWorkList(currentUser.getSchoolId(), stageCode, versionCode, type, "", "", gradeCode, subjectCode, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
