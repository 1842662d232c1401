/*
 * Lists a group's students under their classes, with pull-to-refresh, expandable class rows and a
 * "manage" menu. A refresh asks LookGroupStudentPresenter for the students of the group id. The
 * presenter answers through showGrade or showError, which replace classInfos and call refreshList.
 * refreshList flattens the classes, plus the students of expanded classes, into listItems, the
 * list the GroupStudentListAdapter was built on. Tapping a class row flips its expand flag and
 * rebuilds the list. Add or remove events from the EventBus, and taps on the empty page, start a
 * new refresh.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IntBox;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IntHolder;
import com.iflytek.newclass.app_teacher_core.modules.group_management.adapter.GroupStudentListAdapter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.presenter.LookGroupStudentPresenter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeDetailView;
import com.iflytek.newclass.app_teacher_core.widget.CommonBottomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看分组学生界面
 */

public class LookGroupStudentActivity extends BaseMvpActivity implements View.OnClickListener,GradeDetailView,OnRefreshListener {
    public static final String LOG_TAG = "LookGroupStudent";

    private static final String EXTRA_GROUP_INFO = "GroupInfo";
    private static final String SHOW_HINT_KEY = "is_show_group_student_hint";

    private LinearLayout backLayout;   //返回按钮
    private IflytekTextView backButton, titleView,nextButton;

    /**
     * One shared page for the empty result and for load errors; showGrade and showError set its
     * image and text, and tapping it reloads.
     */
    private LinearLayout emptyPager;   // 空页或错误页
    private ImageView emptyPhoto;
    private TextView emptyContent;

    private RelativeLayout hintLayout;   // 提示布局
    private ImageView hintCloseButton;
    private View dividerLine;


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    GroupInfo groupInfo;
    private LookGroupStudentPresenter groupStudentPresenter;


    /**
     * Latest presenter result; showError sets it to null.
     */
    private GradeInfo gradeInfo;
    /**
     * Classes from the last successful load, which refreshList turns into rows; the activity keeps
     * the same list object and clears and refills it.
     */
    private ArrayList<ClassInfo> classInfos;
    private GroupStudentListAdapter adapter;
    /**
     * Flat rows the adapter shows. The adapter is built over this same object, so refreshList must
     * clear and refill it in place rather than assign a new list.
     */
    ArrayList<FlaggedListItem> listItems;

    /**
     * Set to true by refreshList when any student has a non-zero status; only the hint close
     * button sets it back to false.
     */
    private boolean showHint = false;
    private long lastClickTime = 0;//记录上一次点击的时间

    public static void start(Context context, GroupInfo  groupInfo) {
        Intent intent = new Intent(context, LookGroupStudentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_GROUP_INFO, groupInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_look_group_student;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupInfo = bundle.getParcelable(EXTRA_GROUP_INFO);
        }

        // The presenter and both lists are created only when a GroupInfo arrived.
        if (null == groupInfo) {
            ToastHelper.showToast(this, "数据异常，请前往官网下载最新正版应用进行使用");
            finish();
        }else {
            // 分组学生 Presenter
            groupStudentPresenter = new LookGroupStudentPresenter(this);
            addPresenter(groupStudentPresenter);

            classInfos = new ArrayList<>();
            listItems = new ArrayList<>();

        }
    }

    @Override
    public void initView() {
        initTitleBar8();
        emptyPager = (LinearLayout)$(R.id.teac_common_empty_pager);
        emptyPager.setOnClickListener(this);
        emptyPhoto = ($(R.id.tcep_iv_photo));
        emptyContent = ($(R.id.tcep_tv_content));
        hintLayout = (RelativeLayout)$(R.id.rly_content_hint);
        hintCloseButton = ($(R.id.iv_content_hint_close));
        hintCloseButton.setOnClickListener(this);
        dividerLine = ($(R.id.v_line));
        refreshLayout = ($(R.id.srl_content));
        recyclerView = ($(R.id.rv_content));

        // The hint layout and the divider line are shown alternately: when one is visible, the
        // other is gone.
        if(showHint){
            hintLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
        }else {
            hintLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        }

        // Only pull-down refresh is used; this screen loads no further pages.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(this);   // 下拉刷新监听

        adapter = new GroupStudentListAdapter(this,listItems);
        adapter.setOnClickGroupClassListListener(new GroupStudentListAdapter.OnClickGroupClassListListener() {
            @Override
            public void OnClickItem(int index) {
                // index is a position in listItems. The listener treats the row as a class row
                // holding a ClassInfo. Flipping the flag and calling refreshList adds or removes
                // that class's student rows; for example, collapsing a class with 3 students
                // shrinks the list by 3.
                FlaggedListItem listItem = listItems.get(index);
                ClassInfo classInfo = (ClassInfo)listItem.getData();
                classInfo.setExpand(!classInfo.isExpand());
                refreshList();
            }
        });
        // Taps on student rows do nothing.
        adapter.setOnClickGroupStudentListListener(new GroupStudentListAdapter.OnClickGroupStudentListListener() {
            @Override
            public void OnClickItem(int index) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // autoRefresh starts the refresh animation and calls onRefresh, so the first load happens
        // here.
        refreshLayout.autoRefresh();
    }

    private void initTitleBar8() {
        backLayout = (LinearLayout) $(R.id.ib_lly_left);
        backButton = (IflytekTextView) $(R.id.ib_itv_back);
        backButton.setVisibility(View.VISIBLE);
        nextButton = (IflytekTextView) $(R.id.ib_itv_next);
        nextButton.setText("管理");
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setTextColor(Color.parseColor("#05C1AE"));
        titleView = (IflytekTextView) $(R.id.ib_itv_title);
        titleView.setText("查看分组学生");

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //防止快速连续点击
        long nowTimeTemp = System.currentTimeMillis();
        if(nowTimeTemp - lastClickTime < 500){
            return;
        }
        lastClickTime = nowTimeTemp;

        // Compared by view id against the fields looked up in initView; each branch matches one
        // clickable view.
        if(view.getId() == backButton.getId()){
            onBackPressed();
        }else if(view.getId() == hintCloseButton.getId()){
            //隐藏提示布局
            showHint = false;
            hintLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        }else if(view.getId() == emptyPager.getId()){
            //点击了加载失败页面，重新加载
            refreshLayout.autoRefresh();
        }else if(view.getId() == nextButton.getId()){
            //管理：添加或移除学生
            ArrayList<String> nList = new ArrayList<>();
            nList.add("添加学生");
            nList.add("移除学生");

            // The selected label is compared with the same literals added to nList, so renaming an
            // item means changing both places.
            CommonBottomDialog.showItemListDialog(this, nList, new CommonBottomDialog.SelectedListener() {
                @Override
                public void selected(String s) {
                    if(s.equals("添加学生")){
                        AddGroupStudentActivity.start(LookGroupStudentActivity.this,groupInfo);
                    }else if(s.equals("移除学生")){
                        DeleteGroupStudentActivity.start(LookGroupStudentActivity.this,groupInfo);
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The empty page is hidden while loading; showGrade or showError shows it again if needed.
        emptyPager.setVisibility(View.GONE);
        // The result comes back through showGrade or showError, and both end the refresh
        // animation.
        groupStudentPresenter.getGroupStudents(groupInfo.getGroupId());
    }

    @Override
    public void showGrade(GradeInfo gradeInfo) {
        this.gradeInfo = gradeInfo;

        // Cleared first so that a null or empty result does not leave the classes from the
        // previous load on screen.
        classInfos.clear();

        // A null grade and a grade with no classes both end on the same "no students" page.
        if(gradeInfo == null){
            emptyPager.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, emptyPhoto);
            emptyContent.setText("分组没有学生哦～");
        }else {
            ArrayList<ClassInfo> cInfos = this.gradeInfo.getClassInfos();
            if(cInfos != null && cInfos.size() > 0){
                classInfos.addAll(cInfos);
            }else {
                emptyPager.setVisibility(View.VISIBLE);
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, emptyPhoto);
                emptyContent.setText("分组没有学生哦～");
            }
        }
        refreshList();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showError(ApiException ex) {
        // An error drops the previous list, so only the error page is shown.
        gradeInfo = null;
        classInfos.clear();
        refreshList();
        Log.d(LOG_TAG, "获取分组学生失败：" + ex.toString());
        //显示加载失败页面
        if (ex.getCode() == -1002) {
            emptyPager.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_net_error, emptyPhoto);
            emptyContent.setText("无法连接至网络哦～");
        } else {
            emptyPager.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_fail_error, emptyPhoto);
            emptyContent.setText("加载失败，请稍后重试～");
        }
        //刷新失败了
        refreshLayout.finishRefresh();
    }

    /**
     * Rebuilds listItems from classInfos. Each class gives one type-1 row, and each student of an
     * expanded class gives a type-2 row. Example: class A expanded with students s1 and s2, then
     * class B collapsed with one student, gives A(pos 0), s1(number 0, pos 1), s2(number 1, pos
     * 2), B(pos 3). B's hidden student still uses pos 4, so positions count hidden rows too, while
     * number starts again at 0 in each class.
     */
    final void refreshList(){
        listItems.clear();

        int position = 0;
        for (ClassInfo classInfo:classInfos) {
            FlaggedListItem classValue = new FlaggedListItem();
            classValue.setNumber(0);
            classValue.setPosition(position);
            position = position + 1;
            classValue.setViewType(1);
            listItems.add(classValue);

            ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
            // A class with no students is forced to collapsed, so its row never shows as expanded.
            if(studentInfos !=null && studentInfos.size() > 0){
                int number = 0;
                for (StudentInfo studentInfo:studentInfos) {
                    FlaggedListItem studentValue = new FlaggedListItem();
                    studentValue.setNumber(number);
                    number = number + 1;
                    studentValue.setPosition(position);
                    position = position + 1;
                    studentValue.setExpand(false);
                    studentValue.setViewType(2);
                    studentValue.setData(studentInfo);
                    // Checked for every student, including those in collapsed classes. refreshList
                    // only ever shows the hint; it never hides it again.
                    if(studentInfo.getStatus() !=0){
                        //说明有不是正常状态的学生，需要显示提示布局
                        showHint = true;
                    }

                    if(classInfo.isExpand()){
                        //班级展开时才把学生添加到需要显示的列表中去
                        listItems.add(studentValue);
                    }
                }
            }else {
                //班级未添加学生，设置成未展开状态
                classInfo.setExpand(false);
            }

            // Copied after the student loop because the else branch above may have just reset the
            // class's flag.
            classValue.setExpand(classInfo.isExpand());
            classValue.setData(classInfo);
        }

        if(showHint){
            hintLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
        }

        // The whole list is rebuilt, so the adapter is told that the entire data set changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * An add result reloads the whole list from the presenter instead of changing rows locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventAddGroupStudentSuccess(IntHolder intHolder) {
        if (intHolder == null) {
            return;
        }

        //添加成功了，需要刷新
        refreshLayout.autoRefresh();
    }

    /**
     * A removal result also triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventDeleteGroupStudentSuccess(IntBox box) {
        if (box == null) {
            return;
        }

        //删除成功了，需要刷新
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the views of this destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
