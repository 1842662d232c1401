/*
 * Shows a school's teaching resources as two lists on one screen: a collapsible book, unit and
 * course tree, and a paged list of papers requested with type code "03". A WorkTag event posted on
 * EventBus sets the stage, version, subject and grade codes and reloads both lists.
 * Pull-to-refresh also reloads both, while load-more pages only the paper list. Presenters call
 * back into showResourceList, showWorkList and the two error methods, and each of these ends in
 * updateEmptyState. It shows the content area while either list has items, and otherwise an empty
 * view whose image and text depend on network state and error code.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.ResourceAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.SchoolWorkTypeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.bean.WorkTag;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetResourceListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.presenter.GetResourceListPresenter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.presenter.GetWorkListPresenter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.ResourceListView;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkListView;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.newclass.app_teacher_core.widget.treelist.Node;
import com.iflytek.newclass.app_teacher_core.widget.treelist.OnNodeClickListener;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教学资源
 */
public class ResourceFragment extends BaseMvpFragment implements ResourceListView, WorkListView {
    private RecyclerView resourceList;
    SchoolWorkTypeAdapter workAdapter;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private SmartRefreshLayout refreshLayout;

    private ResourceAdapter resourceAdapter;
    private RecyclerView paperList;
    /**
     * Read from UserManager in initData; every request uses its school id, so it must be set
     * before any refresh or WorkTag event arrives.
     */
    TeacherUserModel currentUser;
    /**
     * Set by findRootNode to the topmost ancestor of the last clicked tree node.
     */
    private Node rootNode;
    /**
     * Flat list of tree nodes, cleared and rebuilt on each resource response; each node names its
     * parent through the id passed as its second constructor argument.
     */
    List<Node> nodes = new ArrayList<>();
    /**
     * Request filters, all replaced together by onTypeEvent; until the first event arrives,
     * requests use these initial values.
     */
    String stageCode = "", subjectCode = "", versionCode = "", gradeCode = "";
    GetResourceListPresenter resourcePresenter;
    GetWorkListPresenter workPresenter;

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_resource;
    }

    @Override
    public void initData() {
        // The isRegistered guard keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        currentUser = (TeacherUserModel) UserManager.INSTANCE.getCurrentUserModel();
    }

    @Override
    public void initView() {
        resourceList = (RecyclerView) $(R.id.rv_resource);
        refreshLayout = (SmartRefreshLayout) $(R.id.srl_content);
        resourceList.setLayoutManager(new LinearLayoutManager(mActivity));
        emptyLayout = (LinearLayout) $(R.id.no_school_work_layout);
        emptyLayout.setVisibility(View.GONE);
        contentLayout = (LinearLayout) $(R.id.ll_content);
        emptyImage = (ImageView) $(R.id.iv_empty_img);
        emptyText = (TextView) $(R.id.tv_empty_text);
        paperList = (RecyclerView) $(R.id.rv_paper);
        paperList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The type code "03" given to the adapter is also the type argument of every paper request
        // this fragment makes.
        workAdapter = new SchoolWorkTypeAdapter(mActivity, "03");
        paperList.setAdapter(workAdapter);
        workAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the clicked paper in the web homework page, passing its id and title,
                // hwType "11" (which also appears in the page URL), and the current subject and
                // grade codes, then logs the click.
                GetWorkListResponse.ResultBean.SchoolWorkListBean bean = (GetWorkListResponse.ResultBean.SchoolWorkListBean) workAdapter.getItem(position);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("paperId", bean.getId());
                hashMap.put("paperName", bean.getTitle());
                hashMap.put("hwType", "11");

                HomeworkJsWebActivity.startWithPhaseAndSubject(mActivity, H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", subjectCode, gradeCode, hashMap);
                LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021038").build());
            }
        });
        // Presenters are created only when still null, so running initView again keeps the
        // existing instances.
        if (resourcePresenter == null) {
            resourcePresenter = new GetResourceListPresenter(this);
        }
        if (workPresenter == null) {
            workPresenter = new GetWorkListPresenter(this);
        }
    }

    @Override
    public void initEvent() {
        // Relies on initView having assigned refreshLayout and both presenters. Refresh reloads
        // both lists, while load-more asks only for the next paper page, since the tree has no
        // next-page request here.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                workPresenter.loadNextWorkPage(currentUser.getSchoolId(), stageCode, versionCode, "03", "", "", gradeCode, subjectCode);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //请求资源列表
                resourcePresenter.loadResourceList(currentUser.getSchoolId(), stageCode, gradeCode, subjectCode, false);
                //请求试卷列表
                workPresenter.loadWorkList(currentUser.getSchoolId(), stageCode, versionCode, "03", "", "", gradeCode, subjectCode, false);
            }
        });
        LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021035").build());
    }

    /**
     * Adds each course as a node under pCode and recurses into its sub-courses, so nesting of any
     * depth flattens into nodes. typeId is the book index appended to every code: course "C5" in
     * book 1 gets id "C51", and its children get "C51" as parent.
     */
    private void addCourseNodes(int typeId, String pCode, List<GetResourceListResponse.ResultBean.BookBean.UnitsBean.CoursesBean> courses) {
        for (GetResourceListResponse.ResultBean.BookBean.UnitsBean.CoursesBean coursesBean : courses) {
            nodes.add(new Node(coursesBean.getCodeX() + typeId, pCode, coursesBean.getName(), coursesBean.getCodeX()));
            if (coursesBean.getCourses() != null && coursesBean.getCourses().size() > 0) {
                addCourseNodes(typeId, coursesBean.getCodeX() + typeId, coursesBean.getCourses());
            }
        }
    }

    @Override
    public void showResourceList(GetResourceListResponse data) {
        // An empty result clears the current tree and refreshes the empty state.
        if (CommonUtils.isEmpty(data.getResult())) {
            nodes.clear();
            if (resourceAdapter != null) {
                resourceAdapter.clearNodes();
            }
            updateEmptyState(null);
            return;
        }
        nodes.clear();
        // Only the third result entry is read. With fewer than three entries, or a null entry or
        // one with no books, nodes stays empty and the adapter is cleared below.
        if (data.getResult().size() > 2 && data.getResult().get(2) != null && data.getResult().get(2).getBook() != null && data.getResult().get(2).getBook().size() > 0) {
            List<GetResourceListResponse.ResultBean.BookBean> bookBeans = data.getResult().get(2).getBook();
            for (int i = 0; i < bookBeans.size(); i++) {
                GetResourceListResponse.ResultBean.BookBean bookBean = bookBeans.get(i);
                //根节点
                nodes.add(new Node(bookBean.getCodeX() + i, 0, bookBean.getName(), bookBean.getCodeX()));
                if (bookBean.getUnits() != null && bookBean.getUnits().size() > 0) {
                    for (GetResourceListResponse.ResultBean.BookBean.UnitsBean unitBean : bookBean.getUnits()) {
                        // A unit's parent is the book id built the same way, code plus i, which
                        // links the unit under its book.
                        nodes.add(new Node(unitBean.getCodeX() + i, bookBean.getCodeX() + i, unitBean.getName(), unitBean.getCodeX()));
                        if (unitBean.getCourses() != null && unitBean.getCourses().size() > 0) {
                            addCourseNodes(i, unitBean.getCodeX() + i, unitBean.getCourses());
                        }
                    }
                }
            }
        }
        if (nodes.size() > 0) {
            // The adapter is built once with the close, open and arrow icons; later responses pass
            // the refilled nodes list through setData instead of creating a new adapter.
            if (resourceAdapter == null) {
                resourceAdapter = new ResourceAdapter(resourceList, mActivity, nodes, R.mipmap.teac_icon_title_close, R.mipmap.teac_icon_title_open, R.mipmap.teac_icon_school_work_arrow_right);
                resourceList.setAdapter(resourceAdapter);
                resourceAdapter.setOnNodeClickListener(new OnNodeClickListener() {
                    @Override
                    public void onClick(Node node, int position) {
                        // Walks up from the clicked node and stores its topmost ancestor in
                        // rootNode.
                        findRootNode(node);
                    }
                });
            } else {
                resourceAdapter.setData(nodes, 0);
            }
        } else {
            if (resourceAdapter != null) {
                resourceAdapter.clearNodes();
            }
        }
        // Recomputed after every response, because content stays visible while either the paper
        // list or the tree has items.
        updateEmptyState(null);
    }

    @Override
    public void showError(ApiException e) {
        // Only the tree is cleared; papers already loaded still keep the content area visible in
        // updateEmptyState.
        if (resourceAdapter != null) {
            resourceAdapter.clearNodes();
        }
        updateEmptyState(e);
    }

    /**
     * Recursive climb through getParent that uses one stack frame per tree level; a node with no
     * parent is its own root.
     */
    private void findRootNode(Node node) {
        if (node.getParent() != null) {
            findRootNode(node.getParent());
        } else {
            rootNode = node;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeEvent(WorkTag event) {
        // The mapping does not follow the names: id sets the stage code, code the version, type
        // the subject, and name the grade.
        stageCode = event.id;
        versionCode = event.code;
        subjectCode = event.type;
        gradeCode = event.name;
        // Both lists reload with true as the last argument, where pull-to-refresh passes false.
        resourcePresenter.loadResourceList(currentUser.getSchoolId(), stageCode, gradeCode, subjectCode, true);
        workPresenter.loadWorkList(currentUser.getSchoolId(), stageCode, versionCode, "03", "", "", gradeCode, subjectCode, true);
    }

    @Override
    public void showWorkList(List<GetWorkListResponse.ResultBean.SchoolWorkListBean> schoolWorkListBeans, boolean isRefresh, int totalCount) {
        // On refresh, refreshLayout.finishRefresh() and workAdapter.clear() run before the new page is added.
        // Load-more only calls refreshLayout.finishLoadmore() before adding.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            workAdapter.clear();
        } else {
            refreshLayout.finishLoadmore();
        }
        // The new page is appended after any clearing above, so a refresh replaces the list and a
        // load-more extends it.
        workAdapter.addAll(schoolWorkListBeans);
        updateEmptyState(null);
    }

    @Override
    public void showLoadError(ApiException e, boolean isRefresh) {
        // A failed refresh empties the paper list, while a failed load-more keeps the pages
        // already shown.
        if (isRefresh) {
            workAdapter.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        updateEmptyState(e);
    }

    /**
     * Content shows if the paper list or the tree has items, checked in that order; otherwise the
     * empty view is filled according to network state and error.
     */
    private void updateEmptyState(ApiException e) {
        if (workAdapter != null && workAdapter.getAllData().size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else if (resourceAdapter != null && resourceAdapter.getData().size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Without network, the network-error message is shown. With network, only error code
            // 3010 shows the nothing-here message; every other case, including a null error after
            // an empty success, shows the timeout message.
            if (NetUtils.isNetworkAvailable(mActivity)) {
                if ((e != null && e.getCode() == 3010)) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the fragment stops receiving WorkTag events
        // once destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
