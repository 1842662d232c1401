/*
 * Shows a paged list of school-based practice papers for one section chosen under a root book.
 * start packs the root, section and filter codes into an Intent, and initView reads them back.
 * initView then shows the book name and a breadcrumb path from the section up through its
 * ancestors, wires pull-to-refresh and load-more to the presenter, and issues the first load. The
 * presenter answers through showWorkList or showLoadError, which switch between a count header and
 * an empty view. Tapping an item opens a web page for that paper, and every request sends the
 * school id of the user model stored by initData.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.SchoolWorkListAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkListView;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.ResourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.presenter.GetWorkListPresenter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceListActivity extends BaseMvpActivity implements WorkListView {

    private TextView bookNameView;

    private TextView bookUnitsView;

    private TextView titleNumView;

    private LinearLayout titleContentLayout;

    private SmartRefreshLayout refreshLayout;

    private EasyRecyclerView recyclerView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;


    /**
     * Both nodes are read from the start Intent: section is the node whose papers are listed, and
     * root supplies the book name. Every presenter call sends both codes.
     */
    ResourceInfo root;
    ResourceInfo section;



    /**
     * These empty defaults are overwritten in initView by getStringExtra, which returns null for a
     * missing extra.
     */
    String gradeCode = "";
    String phaseCode = "";
    String paperType = "";
    String subjectCode = "";

    /**
     * Entries are added from the section upward, so index 0 is the deepest level;
     * buildBreadcrumbText reads them in reverse.
     */
    List<String> breadcrumbs = new ArrayList<>();

    /**
     * buildBreadcrumbText appends to this builder and never resets it, and initView calls it once.
     */
    StringBuilder breadcrumbBuilder = new StringBuilder();

    SchoolWorkListAdapter adapter;

    GetWorkListPresenter presenter;

    TeacherUserModel userModel;

    /**
     * The extra keys must match those read in initView, and mPhase is stored under "phaseCode";
     * both ResourceInfo objects are read back with getSerializableExtra.
     */
    public static void start(Context context, ResourceInfo root, ResourceInfo section, String gradeCode, String paperType, String subjectCode, String mPhase) {
        Intent intent = new Intent(context, ResourceListActivity.class);
        intent.putExtra("root", root);
        intent.putExtra("section", section);
        intent.putExtra("gradeCode", gradeCode);
        intent.putExtra("paperType", paperType);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("phaseCode", mPhase);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_resource_list;
    }

    @Override
    public void initData() {
        // The cast assumes the current user is a teacher, and its school id is sent with every
        // list request.
        userModel = (TeacherUserModel) UserManager.INSTANCE.getCurrentUserModel();
    }

    @Override
    public void initView() {
        titleContentLayout = $(R.id.ll_title_content);
        titleNumView = $(R.id.tv_title_num);

        bookNameView = $(R.id.tv_book_name);
        bookUnitsView = $(R.id.tv_book_unites);

        Intent intent = getIntent();
        if (intent != null) {
            root = (ResourceInfo) intent.getSerializableExtra("root");
            section = (ResourceInfo) intent.getSerializableExtra("section");
            gradeCode = intent.getStringExtra("gradeCode");
            paperType = intent.getStringExtra("paperType");
            subjectCode = intent.getStringExtra("subjectCode");
            phaseCode = intent.getStringExtra("phaseCode");

            // The section name becomes the title, and the root name is wrapped in book-title
            // brackets.
            setTitle(section.getName());
            bookNameView.setText("《" + root.getName() + "》");

            // Collects the section's ancestor chain first, then formats it into the units text.
            appendBreadcrumb(section);
            bookUnitsView.setText(buildBreadcrumbText());


        }


        refreshLayout = $(R.id.srl_resource_lis);
        // Load-more asks for the next page and refresh reloads the list, both with the same
        // filters as the first load, except that refresh passes false as the last argument where
        // the first load passes true.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                presenter.loadNextWorkPage(userModel.getSchoolId(),gradeCode, paperType, "03", section.getCode(),  root.getCode(), subjectCode, phaseCode);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadWorkList(userModel.getSchoolId(),gradeCode, paperType, "03", section.getCode(),  root.getCode(), subjectCode, phaseCode, false);
            }
        });


        recyclerView = $(R.id.erv_resource_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The empty view is inflated without a parent; showWorkList and showLoadError later set
        // its image and text to match the cause.
        emptyView = LayoutInflater.from(this).inflate(R.layout.teac_true_title_empty_view, null);
        emptyImage = emptyView.findViewById(R.id.iv_empty_img);
        emptyText = emptyView.findViewById(R.id.tv_empty_text);

        recyclerView.setEmptyView(emptyView);

        adapter = new SchoolWorkListAdapter(this);
        recyclerView.setAdapter(adapter);

        // The params carry the paper id and title, with hwType "11" matching the query in the page
        // URL; the click is then logged.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GetWorkListResponse.ResultBean.SchoolWorkListBean bean = (GetWorkListResponse.ResultBean.SchoolWorkListBean) adapter.getItem(position);
                HashMap params = new HashMap<>();
                params.put("paperId", bean.getId());
                params.put("paperName", bean.getTitle());
                params.put("hwType", "11");
                HomeworkJsWebActivity.startWithPhaseAndSubject(ResourceListActivity.this, H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/school-base?hwType=11", phaseCode, subjectCode, params);
                LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021038").build());
            }
        });

        // The presenter is created once, here, before the first load; the refresh listener above
        // only reaches it when the user pulls.
        if (presenter == null) {
            presenter = new GetWorkListPresenter(this);
        }

        presenter.loadWorkList(userModel.getSchoolId(),gradeCode, paperType, "03", section.getCode(),  root.getCode()+"", subjectCode, phaseCode, true);


    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void showWorkList(List<GetWorkListResponse.ResultBean.SchoolWorkListBean> workBeans, boolean isRefresh, int count) {
        // A refresh clears old items before this page is added, so it replaces the list, while
        // load-more appends: with 10 items shown, a 10-item load-more gives 20, but a 10-item
        // refresh gives 10.
        if (isRefresh) {
            adapter.clear();
        }

        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }

        adapter.addAll(workBeans);
        // The empty check uses all adapter data, not just this page, so an empty load-more after
        // earlier items keeps the header; the header shows count as given, e.g. 35 even when only
        // 10 rows are loaded.
        if (adapter.getAllData().size() <= 0) {
            recyclerView.showEmpty();
            titleContentLayout.setVisibility(View.GONE);

            emptyImage.setImageResource(R.mipmap.teac_icon_no_school_work);
            emptyText.setText("这里还什么都没有~");
        } else {
            titleContentLayout.setVisibility(View.VISIBLE);

            titleNumView.setText("共" + count + "份校本练习，可以查看详情并选题发送给学生");
        }
    }

    @Override
    public void showLoadError(ApiException exception, boolean isRefresh) {
        // As in showWorkList, a failed refresh clears the list, while a failed load-more keeps the
        // existing items and header.
        if (isRefresh) {
            adapter.clear();
        }

        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }

        if (adapter.getAllData().size() > 0) {
            titleContentLayout.setVisibility(View.VISIBLE);
        } else {
            titleContentLayout.setVisibility(View.GONE);

            recyclerView.showEmpty();
            // The empty state is chosen in this order: with no network, the network message; with
            // a network and code 3010, the same empty message as an empty list; with any other
            // code, the timeout message and server-error image.
            if (NetUtils.isNetworkAvailable(this)) {

                if (exception.getCode() == 3010) {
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

    /**
     * 追加面包屑(递归需要级别为0的目录避免出现空层级)
     */
    private void appendBreadcrumb(ResourceInfo resourceInfo) {
        // Adds "> name" for each node whose level is not 0, then moves to its father, stopping at
        // null, at a node without a father, or at level 0, which is never added. For example, Unit
        // 1 (level 2) under Chapter (level 1) under the book (level 0) yields ["> Unit 1", ">
        // Chapter"].
        if (resourceInfo == null) {
            return;
        }

        if (resourceInfo.getLevel() != 0) {
            breadcrumbs.add("> " + resourceInfo.getName());
        }

        if (resourceInfo.getFatherResourceInfo() != null && resourceInfo.getLevel() != 0) {
            appendBreadcrumb(resourceInfo.getFatherResourceInfo());
        }
    }

    /**
     * 构建面包屑格式化
     */
    private String buildBreadcrumbText() {
        // With no entries, for instance when the section itself is level 0, this returns "" and
        // leaves the builder untouched.
        if (CommonUtils.isEmpty(breadcrumbs)) {
            return "";
        }

        // Reversing puts the top level first, with newlines only between entries, so the example
        // above becomes "> Chapter\n> Unit 1".
        for (int i = breadcrumbs.size() - 1; i >= 0; i--) {
            breadcrumbBuilder.append(breadcrumbs.get(i));

            if (i != 0) {
                breadcrumbBuilder.append("\n");
            }
        }

        return breadcrumbBuilder.toString();
    }
}
