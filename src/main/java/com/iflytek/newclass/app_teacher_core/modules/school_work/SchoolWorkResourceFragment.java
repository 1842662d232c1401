/*
 * Shows one resource type's school work papers as a paged list, and for type "03" also a directory
 * tree loaded one level at a time. The type is stored in the arguments by newInstance and read in
 * onCreate. Each refresh asks the presenter for the root directory level and the first page of
 * works, using filters taken from sticky WorkTag events. The presenter answers through the view
 * callbacks, which update the adapters and the empty state. allResources caches the tree, while
 * displayedResources holds the visible rows that expand and collapse rewrite.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevel.lib_h5.H5RouterUrls;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.bean.WorkTag;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.ResourceNewAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.SchoolWorkTypeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkResourceView;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.ResourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.SchoolBookResourceType;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.presenter.ResourceNewFragmentPresenter;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolWorkResourceFragment extends BaseMvpFragment implements WorkResourceView, OnLoadmoreListener,
        OnRefreshListener {
    /**
     * Argument key shared by newInstance, which writes it, and onCreate, which reads it.
     */
    public static final String BUNDLE_KEY_RESOURCE_TYPE = "SchoolBookResourceType";
    /**
     * Its code decides whether the tree is shown, which log event fires, and what goes to the
     * paper adapter and each work request. It stays null if the argument is missing, and initView
     * then fails on getCode.
     */
    private SchoolBookResourceType resourceType;
    private ResourceNewAdapter resourceAdapter;
    private ResourceNewFragmentPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView resourceRecyclerView;
    private RecyclerView paperRecyclerView;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private TextView resourceTitleView;
    private TextView paperTitleView;
    private TeacherUserModel teacherUserModel;
    /**
     * Cached tree: roots from the level-0 load, with each deeper level attached under its parent
     * node as it arrives. toggleExpand reads it to avoid a reload.
     */
    private List<ResourceInfo> allResources = new ArrayList<>();
    /**
     * Visible rows in display order, each expanded node followed by its descendants, which all
     * have a higher level. Given to resourceAdapter, so each change must be followed by
     * notifyDataSetChanged.
     */
    List<ResourceInfo> displayedResources = new ArrayList<>();
    SchoolWorkTypeAdapter paperAdapter;

    /**
     * Filters from the latest WorkTag (id, type, name; filterFourth holds its code). They stay
     * empty strings until an event arrives.
     */
    String filterFirst = "";
    String filterSecond = "";
    String filterThird = "";
    String filterFourth = "";

    /**
     * The type goes into the arguments, which the framework keeps when it recreates the fragment.
     */
    public static SchoolWorkResourceFragment newInstance(SchoolBookResourceType type) {
        SchoolWorkResourceFragment fragment = new SchoolWorkResourceFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_RESOURCE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Leaves resourceType null when the argument is absent.
        if (bundle != null && bundle.getSerializable(BUNDLE_KEY_RESOURCE_TYPE) != null) {
            resourceType = (SchoolBookResourceType) bundle.getSerializable(BUNDLE_KEY_RESOURCE_TYPE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_resource;
    }

    @Override
    public void initData() {
        // EventBus throws if a subscriber registers twice, hence the guard. As onTypeEvent is
        // sticky, registering also delivers the last posted WorkTag at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new ResourceNewFragmentPresenter(this);
        // The cast assumes the current user is a teacher. Its school id feeds each work-list
        // request.
        teacherUserModel = (TeacherUserModel) UserManager.INSTANCE.getCurrentUserModel();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) $(R.id.srl_content);
        resourceTitleView = (TextView) $(R.id.tv_resource);
        resourceRecyclerView = (RecyclerView) $(R.id.rv_resource);
        paperTitleView = (TextView) $(R.id.tv_paper);
        paperRecyclerView = (RecyclerView) $(R.id.rv_paper);
        emptyLayout = (LinearLayout) $(R.id.no_school_work_layout);
        contentLayout = (LinearLayout) $(R.id.ll_content);
        emptyImageView = (ImageView) $(R.id.iv_empty_img);
        emptyTextView = (TextView) $(R.id.tv_empty_text);
        paperRecyclerView = (RecyclerView) $(R.id.rv_paper);
        paperRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        resourceRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Only type "03" shows the directory. onRefresh likewise loads resources only for that
        // code, so for other types the list stays hidden and empty.
        if (resourceType.getCode().equals("03")) {
            // the resource directory is only shown for type 03
            resourceTitleView.setVisibility(View.VISIBLE);
            resourceRecyclerView.setVisibility(View.VISIBLE);
        } else {
            resourceTitleView.setVisibility(View.GONE);
            resourceRecyclerView.setVisibility(View.GONE);
        }
        // The adapter is built over displayedResources. toggleExpand and showResourceInfo change
        // that list and then notify the adapter.
        resourceAdapter = new ResourceNewAdapter(mActivity, displayedResources);
        resourceRecyclerView.setAdapter(resourceAdapter);
        // The listener maps clicked positions back to rows of displayedResources.
        resourceAdapter.setOnResourceItemClickListener(new ResourceItemClickListener(this));

        paperAdapter = new SchoolWorkTypeAdapter(mActivity, resourceType.getCode());
        paperRecyclerView.setAdapter(paperAdapter);
        paperAdapter.setOnItemClickListener(new PaperItemClickListener(this));

        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) this);
    }

    /**
     * Logs one of three events chosen by the type code. A code that no branch matches logs
     * nothing.
     */
    public void logResourceTypeEvent() {
        if (resourceType != null) {
            if ("01".endsWith(resourceType.getCode())) {
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1002")
                        .setEventId("10021036")
                        .build());
            } else if ("02".endsWith(resourceType.getCode())) {
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1002")
                        .setEventId("10021037")
                        .build());
            } else if ("03".endsWith(resourceType.getCode())) {
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1002")
                        .setEventId("10021035")
                        .build());
            }
        }
    }

    /**
     * Expands or collapses a directory node; children that are not cached yet are loaded.
     *
     * @param resourceInfo the clicked node
     */
    void toggleExpand(ResourceInfo resourceInfo) {
        // Collapse touches only the visible rows. The cached children in allResources are kept, so
        // a later expand needs no request.
        if (resourceInfo.isExpand()) {
            resourceInfo.setExpand(false);
            collapseChildren(resourceInfo, displayedResources);
            resourceAdapter.notifyDataSetChanged();
        } else {
            // The clicked row may not be the tree node itself, so the match goes by level, code
            // and root code.
            ResourceInfo targetResourceInfo = findResourceInfo(resourceInfo, allResources);
            if (targetResourceInfo != null && targetResourceInfo.getChildResourceInfoList() != null
                    && targetResourceInfo.getChildResourceInfoList().size() > 0) {
                resourceInfo.setExpand(true);
                // Children sit one level below the clicked node.
                expandChildren(resourceInfo.getLevel() + 1, resourceInfo, displayedResources, targetResourceInfo.getChildResourceInfoList());
                resourceAdapter.notifyDataSetChanged();
            } else {
                // No cached children, so the presenter is asked for level + 1 under this node. The
                // reply comes back through showResourceInfo, which caches the children and inserts
                // them; the expand flag is set there, not here.
                presenter.loadResources(true, resourceInfo.getRootResourceInfo(), resourceInfo, filterFirst,filterSecond,filterThird,resourceInfo.getLevel() + 1);
            }
        }
    }


    /**
     * Inserts the children after their parent; level 0 replaces the whole list.
     *
     * @param level        level of the children
     * @param parentInfo   the parent node
     * @param allResList   the displayed list
     * @param childResList the children to insert
     */
    private void expandChildren(int level, ResourceInfo parentInfo, List<ResourceInfo> allResList, List<ResourceInfo> childResList) {
        // Level 0 is the root load: the visible rows become exactly the roots, dropping any
        // earlier expansion.
        if (level == 0) {
            allResList.clear();
            allResList.addAll(childResList);
        } else {
            for (int i = 0; i < allResList.size(); i++) {
                // Rows are matched by level, code and root code, not by reference, so the parent
                // needs a non-null root node. Only the first match receives the children.
                if (parentInfo.getLevel() == allResList.get(i).getLevel() && parentInfo.getCode().equals(allResList.get(i).getCode())
                        && parentInfo.getRootResourceInfo().getCode().equals(allResList.get(i).getRootResourceInfo().getCode())) {
                    allResList.get(i).setExpand(true);
                    // Inserting right after the parent puts the children ahead of any later rows.
                    // Example: rows [A, B], expanding A with [a1, a2], gives [A, a1, a2, B]. If no
                    // row matches, nothing is inserted.
                    allResList.addAll(i + 1, childResList);
                    break;
                }
            }
        }
    }


    /**
     * Removes all descendants of the parent from the displayed list.
     *
     * @param parentInfo the parent node
     * @param allResList the displayed list
     */
    private void collapseChildren(ResourceInfo parentInfo, List<ResourceInfo> allResList) {
        // Index of the parent row in the visible list.
        int startIndex = -1;
        for (int i = 0; i < allResList.size(); i++) {
            if (parentInfo.getLevel() == allResList.get(i).getLevel() && allResList.get(i).getCode().equals(parentInfo.getCode())
                    && parentInfo.getRootResourceInfo().getCode().equals(allResList.get(i).getRootResourceInfo().getCode())) {
                startIndex = i;
                allResList.get(startIndex).setExpand(false);
                break;
            }
        }

        // the first following node on the same or a higher level ends the subtree
        int endIndex = -1;
        for (int i = startIndex + 1; i < allResList.size(); i++) {
            if (parentInfo.getLevel() >= allResList.get(i).getLevel()) {
                endIndex = i;
                break;
            }
        }
        // No later row at the parent's level or above, so the subtree runs to the end of the list.
        if (endIndex == -1) {
            endIndex = allResList.size();
        }
        if (endIndex - startIndex > 0) {
            // Removes endIndex - startIndex - 1 rows, always at startIndex + 1, clearing each
            // one's expand flag so it shows collapsed next time. Example: parent at index 2 on
            // level 1, rows 3 to 5 on levels 2, 3, 2, row 6 on level 1: endIndex is 6, i runs 4,
            // 3, 2, and rows 3, 4, 5 go.
            for (int i = endIndex - startIndex; i > 1; i--) {
                allResList.get(startIndex + 1).setExpand(false);
                allResList.remove(startIndex + 1);
            }
        }
    }

    /**
     * Searches the resource tree recursively for a node with the same level, code and root code.
     *
     * @param targetResourceInfo the node to look for
     * @param resourceList       the tree to search
     * @return the matching node, or null
     */
    private ResourceInfo findResourceInfo(ResourceInfo targetResourceInfo, List<ResourceInfo> resourceList) {
        // Depth-first and pre-order: each node is checked before its children, and the first match
        // wins. A null or empty list gives null.
        if (resourceList != null && resourceList.size() > 0) {
            for (ResourceInfo resourceInfo : resourceList) {
                // Every node compared must have a non-null root node, since its code is read.
                if (targetResourceInfo.getLevel() == resourceInfo.getLevel() && resourceInfo.getCode().equals(targetResourceInfo.getCode())
                        && resourceInfo.getRootResourceInfo().getCode().equals(targetResourceInfo.getRootResourceInfo().getCode())) {
                    return resourceInfo;
                } else {
                    ResourceInfo tempResourceInfo = findResourceInfo(targetResourceInfo, resourceInfo.getChildResourceInfoList());
                    if (tempResourceInfo != null) {
                        return tempResourceInfo;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void initEvent() {
        // Starts a refresh after a 300 ms delay. It ends in onRefresh, which does the first load
        // of both lists.
        refreshLayout.autoRefresh(300);
    }

    /**
     * Delivered on the main thread. New filters reset both lists through a refresh. Sticky, as the
     * filters may be posted before a type's page is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTypeEvent(WorkTag workTag) {
        // Copies the tag's id, code, type and name into the filters that each resource and work
        // request uses.
        filterFirst =  workTag.id;
        filterFourth =workTag.code;
        filterSecond = workTag.type;
        filterThird = workTag.name;
        // Each new tag triggers a refresh, so both lists reload from the first page with the new
        // filters.
        refreshLayout.autoRefresh(300);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // No page number is passed here. The result returns through showWorkList with isRefresh
        // false, or through showLoadError.
        presenter.loadNextWorkPage(teacherUserModel.getSchoolId(),filterFirst,filterFourth,resourceType.getCode(),filterThird,filterSecond);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Type "03" also reloads the root level (level 0, no root or parent). Through
        // showResourceInfo this replaces both the cached tree and the visible rows.
        if (resourceType.getCode().equals("03")) {
            presenter.loadResources(false, null, null,filterFirst,filterSecond,filterThird,0);
        }
        presenter.loadWorkList(teacherUserModel.getSchoolId(),filterFirst,filterFourth,resourceType.getCode(),filterThird,filterSecond,false);
    }

    @Override
    public void showResourceInfo(ResourceInfo rootInfo, ResourceInfo parentInfo, int level, List<ResourceInfo> resourceInfos) {
        // Level 0 replaces the cached roots. Deeper levels attach to the matching node in
        // allResources, and a null or empty deeper result is not cached.
        if (level == 0) {
            allResources.clear();
            allResources.addAll(resourceInfos);
        } else if (resourceInfos != null && resourceInfos.size() > 0) {
            // cache the loaded children in the tree
            ResourceInfo targetResourceInfo = findResourceInfo(parentInfo, allResources);
            // If the parent is not in the tree, the children are still shown but not cached, so
            // collapsing and expanding again loads them anew.
            if (targetResourceInfo != null) {
                if (targetResourceInfo.getChildResourceInfoList() == null) {
                    targetResourceInfo.setChildResourceInfoList(new ArrayList<>());
                }
                targetResourceInfo.getChildResourceInfoList().clear();
                targetResourceInfo.setChildResourceInfoList(resourceInfos);
            }
        }
        // For level 0 this swaps the visible rows for the roots, so everything shows collapsed.
        expandChildren(level, parentInfo, displayedResources, resourceInfos);
        resourceAdapter.notifyDataSetChanged();
        // Passing null means an empty result shows the plain empty message, not an error.
        updateEmptyView(null);
    }

    @Override
    public void showError(ApiException e) {
        // Shown for a failed resource load. If nothing is displayed, the empty view then shows the
        // failure state.
        showToast("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        updateEmptyView(e);
    }

    @Override
    public void showWorkList(List<GetWorkListResponse.ResultBean.SchoolWorkListBean> list, boolean isRefresh, int totalCount) {
        // A refresh replaces the papers, while a load-more appends. Each path ends its own
        // SmartRefreshLayout animation.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            paperAdapter.clear();
        } else {
            refreshLayout.finishLoadmore();
        }
        paperAdapter.addAll(list);
        updateEmptyView(null);
    }

    @Override
    public void showLoadError(ApiException e, boolean isRefresh) {
        // A failed refresh empties the papers, so stale results from earlier filters are not
        // shown. A failed load-more keeps the pages already loaded.
        if (isRefresh) {
            paperAdapter.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        updateEmptyView(e);
    }


    /**
     * Content shows while either list has a row, papers checked first. With both empty the empty
     * view shows the plain message by default; the error's message and failure image if the
     * network is up and an error was given; or the network image and text if it is down, whatever
     * the error.
     */
    private void updateEmptyView(ApiException e) {
        if (paperAdapter != null && paperAdapter.getAllData().size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else if (displayedResources != null && displayedResources.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyTextView.setText("\u8fd9\u91cc\u8fd8\u4ec0\u4e48\u90fd\u6ca1\u6709~");
            emptyImageView.setImageResource(R.mipmap.teac_icon_no_school_work);
            if (NetUtils.isNetworkAvailable(mActivity)) {
                if (e != null) {
                    emptyTextView.setText(e.getDisplayMessage());
                    emptyImageView.setImageResource(R.mipmap.teac_common_load_fail_error);
                }
            } else {
                emptyImageView.setImageResource(R.mipmap.teac_common_load_net_error);
                emptyTextView.setText("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e~");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed fragment gets no more WorkTag
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Nested static class with an explicit fragment reference. It relies on the adapter reporting
     * positions into displayedResources.
     */
    private static class ResourceItemClickListener implements ResourceNewAdapter.OnResourceItemClickListener {
        final SchoolWorkResourceFragment fragment;

        ResourceItemClickListener(SchoolWorkResourceFragment fragment){
            this.fragment = fragment;
        }

        /**
         * Type "1" rows toggle. Other rows open only if clickable: type "3" opens the paper page
         * in the web activity with the current filters and logs an event, and any other type opens
         * ResourceListActivity for the node.
         */
        public void OnItemClickListener(int position) {
            ResourceInfo info = this.fragment.displayedResources.get(position);
            if(info.getType().equals("1")) {
                this.fragment.toggleExpand(info);
            } else if(info.isClickable()) {
                if(info.getType().equals("3")) {
                    HashMap params = new HashMap();
                    params.put("paperId", info.getCode());
                    params.put("paperName", info.getName());
                    params.put("hwType", "11");
                    HomeworkJsWebActivity.startWithPhaseAndSubject(this.fragment.getActivity(), H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", this.fragment.filterSecond, this.fragment.filterThird, params);
                    LoggerStatic.doLog((new MessageBuilder()).setModuleId("1002").setEventId("10021038").build());
                } else {
                    ResourceListActivity.start(this.fragment.getActivity(), info.getRootResourceInfo(), info, this.fragment.filterFirst, this.fragment.filterFourth, this.fragment.filterThird, this.fragment.filterSecond);
                }
            }

        }

        /**
         * Works like a row click, except that a row flagged with sub-nodes toggles whatever its
         * type.
         */
        public void OnExpandClickListener(int position) {
            ResourceInfo info = this.fragment.displayedResources.get(position);
            if(info.isHasSubNode()) {
                this.fragment.toggleExpand(info);
            } else if(info.getType().equals("1")) {
                this.fragment.toggleExpand(info);
            } else if(info.isClickable()) {
                if(info.getType().equals("3")) {
                    HashMap params = new HashMap();
                    params.put("paperId", info.getCode());
                    params.put("paperName", info.getName());
                    params.put("hwType", "11");
                    HomeworkJsWebActivity.startWithPhaseAndSubject(this.fragment.getActivity(), H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", this.fragment.filterSecond, this.fragment.filterThird, params);
                    LoggerStatic.doLog((new MessageBuilder()).setModuleId("1002").setEventId("10021038").build());
                } else {
                    ResourceListActivity.start(this.fragment.getActivity(), info.getRootResourceInfo(), info, this.fragment.filterFirst, this.fragment.filterFourth, this.fragment.filterThird, this.fragment.filterSecond);
                }
            }

        }
    }

    /**
     * Opens a work from the paper list on the same web page used for type "3" resources.
     */
    private static class PaperItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {
        final SchoolWorkResourceFragment fragment;

        PaperItemClickListener(SchoolWorkResourceFragment fragment){
            this.fragment = fragment;
        }

        public void onItemClick(int position) {
            // The position indexes paperAdapter's data, which refresh and load-more keep in step
            // with the list on screen.
            GetWorkListResponse.ResultBean.SchoolWorkListBean bean = (GetWorkListResponse.ResultBean.SchoolWorkListBean)this.fragment.paperAdapter.getItem(position);
            HashMap params = new HashMap();
            params.put("paperId", bean.getId());
            params.put("paperName", bean.getTitle());
            params.put("hwType", "11");
            // Same page and log event as a type "3" resource, keyed by the work's id and title,
            // with the current second and third filters.
            HomeworkJsWebActivity.startWithPhaseAndSubject(this.fragment.getActivity(), H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", this.fragment.filterSecond, this.fragment.filterThird, params);
            LoggerStatic.doLog((new MessageBuilder()).setModuleId("1002").setEventId("10021038").build());
        }
    }
}
