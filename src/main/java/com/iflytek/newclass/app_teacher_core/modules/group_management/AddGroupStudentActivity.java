/*
 * Lets a teacher pick students from the group's grade and add them to an existing group. Pulling
 * down calls onRefresh, which fetches the group's current members into showGrade. showGrade locks
 * those members and requests the teacher's classes, which arrive in showGrades and are merged into
 * classInfos. refreshSelectionState then recounts selectedStudents and the class flags, and
 * rebuildListNodes flattens classInfos into the listNodes rows shown by the adapter. Tapping done
 * sends selectedStudents to the presenter. Success posts the count on EventBus and closes the
 * screen; a partial failure opens a dialog that can drop the abnormal students and resend.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.adapter.AddSelecterStudentListAdapter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IntHolder;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.presenter.AddGroupStudentPresenter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeStudentView;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加分组学生的Activity
 */

public class AddGroupStudentActivity extends BaseMvpActivity implements View.OnClickListener, GradeStudentView, OnRefreshListener {
    /**
     * Tag for the Log.d lines written when a fetch fails and when adding students succeeds or
     * fails.
     */
    public static final String LOG_TAG = "LookGroupStudent";
    /**
     * Bundle key that start() writes the Parcelable GroupInfo under and initData reads back.
     */
    private final static String EXTRA_GROUP_INFO = "GroupInfo";
    private LinearLayout leftLayout;        //回退部分布局
    private IflytekTextView backView;        //回退按钮
    private IflytekTextView titleView;        //标题
    private IflytekTextView nextView;        //完成按钮

    private LinearLayout emptyPager;//无网络、加载失败和无数据的状态页，点击重新加载
    private ImageView emptyImage;
    private TextView emptyText;

    private View divider;//分隔线

    /**
     * Only pull-down refresh is enabled, so every reload goes through onRefresh.
     */
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;//列表
    /**
     * Created in initData only when a GroupInfo was passed in.
     */
    AddGroupStudentPresenter presenter;

    /**
     * Group being edited. Its id is used for both the fetch and the add requests, and its teaching
     * relation is used for the class request and the empty-state text.
     */
    GroupInfo groupInfo;

    private AddSelecterStudentListAdapter adapter;
    /**
     * Grade of the group's current members, from showGrade. showGrades uses its grade id to pick
     * which fetched grade to merge, and showError sets it back to null.
     */
    private GradeInfo gradeInfo;
    /**
     * Current group members keyed by student id, rebuilt in showGrade. A fetched student whose id
     * is here is locked instead of being offered as a new choice.
     */
    private HashMap<String, StudentInfo> existingStudents = new HashMap<>();
    /**
     * Class tree that holds every selection flag. Both refreshSelectionState and rebuildListNodes
     * read from it.
     */
    ArrayList<ClassInfo> classInfos = new ArrayList<>();
    /**
     * Flat rows passed to the adapter: a class row (view type 1), followed by that class's student
     * rows (view type 2) when it is expanded. Adapter callbacks pass positions that index into
     * this list.
     */
    ArrayList<FlaggedListItem> listNodes = new ArrayList<>();
    /**
     * Selected students that are still selectable, meaning not already in the group.
     * refreshSelectionState rebuilds it; it is sent on done, and its size is shown on the done
     * button.
     */
    ArrayList<StudentInfo> selectedStudents = new ArrayList<>();

    /**
     * Time of the last click that was handled, used for the 500 ms debounce in onClick.
     */
    private long lastClickTime = 0;

    public static void start(Context context, GroupInfo groupInfo) {
        Intent intent = new Intent(context, AddGroupStudentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_GROUP_INFO, groupInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_add_group_student;
    }

    @Override
    public void initData() {
        // If the extras or the GroupInfo are missing, a toast is shown and the screen finishes.
        // The presenter is created only on the valid path.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupInfo = bundle.getParcelable(EXTRA_GROUP_INFO);
        }
        if (groupInfo == null) {
            ToastHelper.showToast(this, "数据异常，请前往官网下载最新正版应用进行使用");
            finish();
        } else {
            presenter = new AddGroupStudentPresenter(this);
            addPresenter(presenter);
        }
    }

    @Override
    public void initView() {
        initTopBar();
        emptyPager = $(R.id.teac_common_empty_pager);
        emptyPager.setOnClickListener(this);
        emptyImage = $(R.id.tcep_iv_photo);
        emptyText = $(R.id.tcep_tv_content);

        divider = $(R.id.v_line);

        refreshLayout = $(R.id.srl_content);
        recyclerView = $(R.id.rv_content);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(this);

        adapter = new AddSelecterStudentListAdapter(AddGroupStudentActivity.this, listNodes);
        adapter.setClassListener(new AddSelecterStudentListAdapter.OnClickSelecterClassListListener() {
            @Override
            public void OnClickItem(int position) {
                //切换展开或者缩放班级
                FlaggedListItem node = listNodes.get(position);
                // Tapping a class row only toggles expand and rebuilds the rows; selection is left
                // as it is.
                ClassInfo classInfo = (ClassInfo) node.getData();
                classInfo.setExpand(!classInfo.isExpand());
                AddGroupStudentActivity.this.rebuildListNodes();
            }

            @Override
            public void OnClickSelect(int position) {
                //点击班级选择框 选中一个班整个班的情况
                FlaggedListItem node = listNodes.get(position);
                ClassInfo classInfo = (ClassInfo) node.getData();
                // Only acts when status is 0 and the class can be selected. A class whose students
                // are all existing members gets canSelected false in refreshSelectionState, so its
                // checkbox does nothing.
                if (classInfo.getStatus() == 0 && classInfo.isCanSelected()) {
                    ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
                    // Deselecting clears only the selectable students. Locked members stay
                    // selected, so they still count toward the class check in
                    // refreshSelectionState.
                    if (classInfo.isSelected()) {
                        classInfo.setExpand(true);
                        classInfo.setSelected(false);
                        classInfo.setSelectedTotal(0);
                        if (studentInfos != null && studentInfos.size() > 0) {
                            for (StudentInfo studentInfo : classInfo.getStudentInfos()) {
                                if (studentInfo.isCanSelected()) {
                                    studentInfo.setSelected(false);
                                }
                            }
                        }
                    } else {
                        // Selecting marks every student, locked ones included, and sets
                        // selectedTotal to the full size. refreshSelectionState then recounts only
                        // selectable students: for 30 students with 10 members, the total becomes
                        // 20.
                        classInfo.setExpand(true);
                        classInfo.setSelected(true);
                        classInfo.setSelectedTotal(studentInfos != null ? studentInfos.size() : 0);
                        if (studentInfos != null && studentInfos.size() > 0) {
                            for (StudentInfo studentInfo : classInfo.getStudentInfos()) {
                                studentInfo.setSelected(true);
                            }
                        }
                    }
                    AddGroupStudentActivity.this.refreshSelectionState();
                }

            }
        });
        adapter.setStudentListener(new AddSelecterStudentListAdapter.OnClickSelecterStudentListListener() {
            @Override
            public void OnClickItem(int position) {
                //点击每个学生选择框 选择一个学生时调用
                FlaggedListItem node = listNodes.get(position);
                StudentInfo student = (StudentInfo) node.getData();
                // The same status and canSelected guard as the class checkbox, so taps on locked
                // members are ignored.
                if (student.getStatus() == 0 && student.isCanSelected()) {
                    student.setSelected(!student.isSelected());
                    AddGroupStudentActivity.this.refreshSelectionState();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The first load starts here: autoRefresh calls back into onRefresh.
        refreshLayout.autoRefresh();
    }


    //初始化头布局信息
    private void initTopBar() {
        leftLayout = $(R.id.ib_lly_left);
        backView = $(R.id.ib_itv_back);
        backView.setVisibility(View.VISIBLE);
        nextView = $(R.id.ib_itv_next);
        nextView.setVisibility(View.VISIBLE);
        // Done label built from HTML, with the selected count in grey. It shows 0 here, and
        // rebuildListNodes writes the same markup with the current count.
        String nextString = "<font color=\"#111111\">完成" + "</font><font color=\"#888888\">" + "(" + selectedStudents.size() + ")" + "</font>";
        nextView.setText(Html.fromHtml(nextString));
        titleView = $(R.id.ib_itv_title);
        titleView.setText("添加学生");

        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        long clickTime = System.currentTimeMillis();
        // A click is ignored if it comes less than 500 ms after the last handled one. For example,
        // a click at 1000 is handled, one at 1300 is dropped, and one at 1500 is handled.
        if (clickTime - lastClickTime >= 500) {//在短时间内连续点击只响应一次
            lastClickTime = clickTime;

            if (view.getId() == backView.getId()) { //回退
                onBackPressed();
            } else if (view.getId() == nextView.getId()) {//完成
                // Sends only when at least one new student is selected. The progress shown here is
                // hidden in onStudentsAdded or showStudentsFor.
                if (selectedStudents != null && selectedStudents.size() > 0) {
                    showProgress();
                    presenter.addGroupStudents(groupInfo.getGroupId(), selectedStudents);
                } else {
                    ToastHelper.showToast(this, "请选择新添加的学生");
                }
            } else if (view.getId() == emptyPager.getId()) {//无网络等状态页点击状态
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override//下拉刷新
    public void onRefresh(RefreshLayout refreshLayout) {
        // Hides the empty page before reloading. The group request is answered by showGrade or
        // showError.
        emptyPager.setVisibility(View.GONE);
        //重新请求数据
        presenter.getGroupStudents(groupInfo.getGroupId());
    }

    //刷新传递全选状态
    final void refreshSelectionState() {
        // Rebuilds the list from scratch on each call, so it always matches the student flags in
        // classInfos.
        this.selectedStudents.clear();
        for (ClassInfo classInfo : classInfos) {
            ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
            if (studentInfos != null && studentInfos.size() > 0) {
                int temp = 0;
                int temp2 = 0;
                for (StudentInfo studentInfo : studentInfos) {
                    // temp counts students that are selected and selectable; temp2 counts locked
                    // students.
                    if (studentInfo.isSelected() && studentInfo.isCanSelected()) {
                        temp++;
                        this.selectedStudents.add(studentInfo);
                    }
                    if (!studentInfo.isCanSelected()) {
                        temp2++;
                    }
                }
                //班内已选择学生的数量
                classInfo.setSelectedTotal(temp);
                // A class is checked when every student is either chosen or locked. With 5
                // students and 2 locked: 3 chosen gives 3+2=5, so checked; unchecking one gives 4,
                // so unchecked.
                if (temp + temp2 == studentInfos.size()) {
                    classInfo.setSelected(true);
                } else {
                    classInfo.setSelected(false);
                }
                // A class whose students are all locked cannot be selected, which disables its
                // checkbox in the class listener.
                if (temp2 == studentInfos.size()) {
                    classInfo.setCanSelected(false);
                } else {
                    classInfo.setCanSelected(true);
                }
            } else {
                // A class with no students is neither selected nor selectable.
                classInfo.setSelectedTotal(0);
                classInfo.setSelected(false);
                classInfo.setCanSelected(false);
            }
        }
        // Rebuilds the rows so the adapter and the done count show the new state.
        rebuildListNodes();
    }

    //重置UI列表数据
    final void rebuildListNodes() {

        // Sorts students by name on every rebuild. This gives a stable order even though
        // showGrades fills the lists from HashMap values.
        for (ClassInfo classInfo : classInfos) {
            if (classInfo.getStudentInfos() != null &&
                    classInfo.getStudentInfos().size() > 0) {
                Collections.sort(classInfo.getStudentInfos(), new StudentComparator());
            }
        }

        listNodes.clear();
        // mIndex is a running position over both class and student rows, while a student's number
        // restarts at 0 in each class. Example: class A expanded with 2 students, then class B,
        // gives A=0, its students 1 and 2 (numbers 0 and 1), and B=3.
        int mIndex = 0;
        for (int i = 0; i < classInfos.size(); i++) {
            ClassInfo classInfo = classInfos.get(i);
            FlaggedListItem node = new FlaggedListItem();
            node.setNumber(0);
            node.setPosition(mIndex++);
            node.setChecked(classInfo.isSelected());
            node.setViewType(1);
            listNodes.add(node);
            if (classInfo.isExpand()) {
                ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
                if (studentInfos != null && studentInfos.size() > 0) {
                    int j = 0;
                    for (StudentInfo studentInfo : classInfo.getStudentInfos()) {
                        FlaggedListItem studentNode = new FlaggedListItem();
                        studentNode.setNumber(j++);
                        studentNode.setPosition(mIndex++);
                        studentNode.setExpand(false);
                        studentNode.setChecked(studentInfo.isSelected());
                        studentNode.setViewType(2);
                        studentNode.setData(studentInfo);
                        listNodes.add(studentNode);
                    }
                } else {
                    // An expanded class with no students is collapsed back.
                    classInfo.setExpand(false);
                }
            }
            // Expand and data are set after the student loop, so the row picks up the collapse
            // done just above.
            node.setExpand(classInfo.isExpand());
            node.setData(classInfo);
        }

        adapter.notifyDataSetChanged();

        String nextString = "<font color=\"#111111\">完成" + "</font><font color=\"#888888\">" + "(" + selectedStudents.size() + ")" + "</font>";
        nextView.setText(Html.fromHtml(nextString));
    }

    @Override
    public void showGrade(GradeInfo gradeInfo) {
        // Handles the group fetch. Each existing member is marked selected and locked and stored
        // by id, and its classes become the starting classInfos.
        this.gradeInfo = gradeInfo;
        existingStudents.clear();
        classInfos.clear();
        if (this.gradeInfo != null) {
            ArrayList<ClassInfo> tempClassInfos = this.gradeInfo.getClassInfos();

            if (tempClassInfos != null && tempClassInfos.size() > 0) {
                for (ClassInfo classInfo : tempClassInfos) {
                    ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
                    if (studentInfos != null && studentInfos.size() > 0) {
                        for (StudentInfo studentInfo : studentInfos) {
                            studentInfo.setSelected(true);
                            studentInfo.setCanSelected(false);
                            existingStudents.put(studentInfo.getStudentId(), studentInfo);
                        }
                    }
                }
                classInfos.addAll(tempClassInfos);
            }

            // Next requests the teacher's classes for the token and teaching relation type; the
            // reply comes in showGrades or showLoadError.
            presenter.getStudentsFromClass(UserManager.INSTANCE.getToken(), groupInfo.getTeachingRelation().getTeachingRelationType());
        } else {
            // A null grade means the group itself is invalid, so the empty page asks the user to
            // recreate it.
            emptyPager.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_net_error, emptyImage);
            emptyText.setText("分组无效，请删除分组重新创建～");
        }
        // Finishes the refresh after the first request, while the class request may still be
        // pending.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showError(ApiException e) {
        // Clears all data and rebuilds an empty list before showing the error page. Code -1002
        // gets the network image and text; any other code gets the load-failure ones.
        gradeInfo = null;
        existingStudents.clear();
        classInfos.clear();
        this.rebuildListNodes();
        Log.d(LOG_TAG, "获取分组学生失败：" + e.toString());
        if (e.getCode() == -1002) {
            emptyPager.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_net_error, emptyImage);
            emptyText.setText("无法连接至网络哦～");
        } else {
            emptyPager.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_fail_error, emptyImage);
            emptyText.setText("加载失败，请稍后重试～");
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void showGrades(ArrayList<GradeInfo> gradeInfos) {
        // Merges the fetched classes with the classes from showGrade, keyed by class id.
        this.listNodes.clear();
        HashMap<String, ClassInfo> tempClassInfos = new HashMap<>();

        // Classes from showGrade are indexed by id, and their students are locked again.
        if (this.classInfos != null && this.classInfos.size() > 0) {
            for (ClassInfo classInfo : this.classInfos) {
                tempClassInfos.put(classInfo.getClazzId(), classInfo);//同步设置勾选状态
                for (StudentInfo studentInfo : classInfo.getStudentInfos()) {
                    studentInfo.setSelected(true);
                    studentInfo.setCanSelected(false);
                }
            }
        }

        if (gradeInfos != null && gradeInfos.size() > 0) {
            for (GradeInfo gradeInfo : gradeInfos) {
                // Only classes in the same grade as the group's members are merged; other grades
                // are skipped.
                if (this.gradeInfo.getGradeId().equals(gradeInfo.getGradeId())) {
                    ArrayList<ClassInfo> classInfos = gradeInfo.getClassInfos();
                    if (classInfos != null && classInfos.size() > 0) {
                        for (ClassInfo classInfo : classInfos) {
                            HashMap<String, StudentInfo> tempStudentInfos = new HashMap<>();
                            ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
                            if (studentInfos != null && studentInfos.size() > 0) {
                                for (StudentInfo studentInfo : studentInfos) {
                                    //如果是已经包含的学生
                                    if (existingStudents.get(studentInfo.getStudentId()) != null) {
                                        existingStudents.get(studentInfo.getStudentId()).setCanSelected(false);
                                    } else {
                                        studentInfo.setCanSelected(true);
                                        tempStudentInfos.put(studentInfo.getStudentId(), studentInfo);
                                    }
                                }
                            }
                            // If this class also held existing members, they are put back locked
                            // and selected. The merged class then holds the new students plus the
                            // members, each id once.
                            ClassInfo tempClassInfo = tempClassInfos.get(classInfo.getClazzId());
                            if (tempClassInfo != null) {
                                ArrayList<StudentInfo> tempStudentInfos2 = tempClassInfo.getStudentInfos();
                                if (tempStudentInfos2 != null && tempStudentInfos2.size() > 0) {
                                    for (StudentInfo studentInfo : tempStudentInfos2) {
                                        studentInfo.setCanSelected(false);
                                        studentInfo.setSelected(true);
                                        tempStudentInfos.put(studentInfo.getStudentId(), studentInfo);
                                    }
                                }
                            }
                            // Built from HashMap values, so the order is arbitrary until
                            // rebuildListNodes sorts it.
                            ArrayList<StudentInfo> temp = new ArrayList<>();
                            if (tempStudentInfos.size() > 0) {
                                Set entrys = tempStudentInfos.entrySet();
                                for (Iterator iterator = entrys.iterator(); iterator.hasNext(); ) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    temp.add((StudentInfo) entry.getValue());
                                }
                            }

                            classInfo.setStudentInfos(temp);
                            // The fetched class replaces any earlier entry with the same id.
                            // Classes known only from showGrade stay in the map.
                            tempClassInfos.put(classInfo.getClazzId(), classInfo);
                        }
                    }
                }
            }
        }

        // Class order follows HashMap iteration. refreshSelectionState then recounts and redraws.
        this.classInfos.clear();
        if (tempClassInfos.size() > 0) {
            Set entrys = tempClassInfos.entrySet();
            for (Iterator iterator = entrys.iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                this.classInfos.add((ClassInfo) entry.getValue());
            }
        }
        //刷新页面
        this.refreshSelectionState();

        //没有可选的班级
        if (this.classInfos.size() == 0) {
            emptyPager.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, emptyImage);
            if (groupInfo.getTeachingRelation() != null) {
                emptyText.setText(groupInfo.getTeachingRelation().getName() + "没有学生可选哦～");
            } else {
                emptyText.setText("没有学生可选哦～");
            }
        }
    }

    @Override
    public void showLoadError(ApiException e) {
        // Drops every class, existing ones included. The recount then produces an empty list and a
        // count of 0, followed by the no-students page.
        this.classInfos.clear();
        this.listNodes.clear();
        this.refreshSelectionState();
        //没有可选的班级
        if (this.classInfos.size() == 0) {
            emptyPager.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, emptyImage);
            if (groupInfo.getTeachingRelation() != null) {
                emptyText.setText(groupInfo.getTeachingRelation().getName() + "没有学生可选哦～");
            } else {
                emptyText.setText("没有学生可选哦～");
            }
        }
    }

    @Override
    public void onStudentsAdded() {
        Log.d(LOG_TAG, "添加学生成功");
        ToastHelper.showToast(this, "添加成功");
        hideProgress();
        // Posts an IntHolder with the number of students just sent, then closes the screen.
        EventBus.getDefault().post(new IntHolder(selectedStudents.size()));
        finish();
    }

    @Override
    public void showStudentsFor(String errorInfo, final ArrayList<StudentInfo> studentInfos) {
        // Failure path of the add request: toasts the message if it is non-empty, hides progress,
        // and opens the dialog only when abnormal students are returned.
        Log.d(LOG_TAG, "添加学生失败：" + errorInfo);
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastHelper.showToast(this, errorInfo);
        }
        hideProgress();
        if (studentInfos != null && studentInfos.size() > 0) {
            //弹窗异常学生
            DialogHelper.showGroupStudentAbnormalDialog(AddGroupStudentActivity.this, studentInfos.size() + "个学生因账号异常无法被添加", studentInfos,
                    new DialogHelper.GroupStudentAbnormalDialogListener() {
                        @Override
                        public void onRefreshListener() {
                            // The dialog's refresh choice reloads everything from the group fetch.
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onJumpListener() {
                            // Matches abnormal students by id across all classes and leaves them
                            // unselected and locked. It then recounts and resends the rest; if
                            // nothing is left it toasts and reloads.
                            if (classInfos != null && classInfos.size() > 0) {
                                for (ClassInfo classInfo : classInfos) {
                                    ArrayList<StudentInfo> classStudentInfos = classInfo.getStudentInfos();
                                    if (classStudentInfos != null && classStudentInfos.size() > 0) {
                                        for (StudentInfo studentInfo : classStudentInfos) {
                                            for (StudentInfo abnormal : studentInfos) {
                                                if (abnormal.getStudentId().equals(studentInfo.getStudentId())) {
                                                    studentInfo.setSelected(false);
                                                    studentInfo.setCanSelected(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            refreshSelectionState();
                            if (selectedStudents != null && selectedStudents.size() > 0) {
                                showProgress();
                                presenter.addGroupStudents(groupInfo.getGroupId(), selectedStudents);
                            } else {
                                ToastHelper.showToast(AddGroupStudentActivity.this, "学生无法添加");
                                refreshLayout.autoRefresh();
                            }
                        }
                    });
        }
    }

    /***
     * 按姓名（中文）排序
     */
    class StudentComparator implements Comparator<StudentInfo> {

        /**
         * Compares student names with a Chinese-locale Collator and reduces the result to -1, 0 or
         * 1. rebuildListNodes uses it to order each class's students.
         */
        @Override
        public int compare(StudentInfo lhs, StudentInfo rhs) {
            String a = lhs.getName();
            String b = rhs.getName();
            // A new Collator is obtained on every comparison.
            Collator collator = Collator.getInstance(Locale.CHINA);
            int compare = collator.compare(a, b);
            int flag = 0;
            if (compare < 0) {
                // a在b的前面
                flag = -1;
            } else if (compare > 0) {
                // a在b的后面
                flag = 1;
            } else {
                // a=b
                flag = 0;
            }
            return flag;
        }
    }

}
