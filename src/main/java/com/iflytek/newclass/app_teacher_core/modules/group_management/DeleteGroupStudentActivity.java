/*
 * Lets the user choose students to remove from one group. initEvent starts an automatic refresh,
 * which asks the presenter for the group's students; showGrade receives them as classes, each
 * holding students, and preselects every student whose status is non-zero. Selection state lives
 * on the ClassInfo and StudentInfo objects themselves. Each tap changes those flags and then calls
 * refreshSelection, which recounts the selection and calls rebuildItems. rebuildItems flattens the
 * classes into the items list the adapter displays. The done button validates the choice, asks for
 * confirmation and calls deleteGroupStudents; on success the removed count is posted on the
 * EventBus and the screen closes.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.iflytek.newclass.app_teacher_core.modules.group_management.adapter.DeleteSelecterStudentListAdapter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IntBox;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.presenter.DeleteGroupStudentPresenter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeView;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DeleteGroupStudentActivity extends BaseMvpActivity implements View.OnClickListener, GradeView, OnRefreshListener {
    private static final String EXTRA_GROUP_INFO = "GroupInfo";
    public static final String TAG = "DeleteGroupStudent";

    private LinearLayout leftLayout;
    private IflytekTextView backView;
    private IflytekTextView titleView;
    private IflytekTextView nextView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    DeleteGroupStudentPresenter presenter;
    private DeleteSelecterStudentListAdapter adapter;
    GroupInfo groupInfo;

    private GradeInfo gradeInfo;
    /**
     * classInfos holds the loaded classes. items is the exact list instance given to the adapter,
     * so it is refilled in place. allStudents and selectedStudents are recomputed by
     * refreshSelection.
     */
    private ArrayList<ClassInfo> classInfos = new ArrayList<ClassInfo>();
    ArrayList<FlaggedListItem> items = new ArrayList<FlaggedListItem>();
    private ArrayList<StudentInfo> allStudents = new ArrayList<StudentInfo>();
    ArrayList<StudentInfo> selectedStudents = new ArrayList<StudentInfo>();

    public static void start(Context context, GroupInfo groupInfo) {
        Intent intent = new Intent(context, DeleteGroupStudentActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_GROUP_INFO, groupInfo);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_delete_group_student;
    }

    /**
     * A missing group parcel shows a toast and finishes, and no presenter is created.
     */
    @Override
    public void initData() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            this.groupInfo = b.getParcelable(EXTRA_GROUP_INFO);
        }

        if (this.groupInfo == null) {
            ToastHelper.showToast(this, "数据异常，请前往官网下载最新正版应用进行使用");
            finish();

        } else {
            presenter = new DeleteGroupStudentPresenter(this);
            addPresenter(presenter);
        }
    }

    @Override
    public void initView() {
        initTitleBar6();

        emptyLayout = $(R.id.teac_common_empty_pager);
        emptyLayout.setOnClickListener(this);
        emptyImage = $(R.id.tcep_iv_photo);
        emptyText = $(R.id.tcep_tv_content);
        refreshLayout = $(R.id.srl_content);
        recyclerView = $(R.id.rv_content);

        // Pull-to-refresh reloads the group; load-more is off because the whole group arrives in
        // one response.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(this);

        // The adapter reads items directly; rebuildItems mutates that list and then calls
        // notifyDataSetChanged.
        adapter = new DeleteSelecterStudentListAdapter(this, items);
        adapter.setClassListener(new DeleteSelecterStudentListAdapter.OnClickSelecterClassListListener() {
            @Override
            public void OnClickItem(int position) {
                // Tapping a class header only toggles expansion; refreshSelection then rebuilds
                // the rows so that class's students appear or disappear.
                FlaggedListItem item = items.get(position);
                ClassInfo classInfo = (ClassInfo) item.getData();
                classInfo.setExpand(!classInfo.isExpand());
                refreshSelection();
            }

            @Override
            public void OnClickSelect(int position) {
                // Class checkbox: a fully selected class has all its students cleared; otherwise
                // all are selected. It expands either way so the change is visible. The
                // selectedTotal set here is recomputed by refreshSelection.
                FlaggedListItem item = items.get(position);
                ClassInfo classInfo = (ClassInfo) item.getData();
                ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
                if (classInfo.isSelected()) {
                    classInfo.setExpand(true);
                    classInfo.setSelected(false);
                    classInfo.setSelectedTotal(0);
                    if (studentInfos != null && studentInfos.size() > 0) {
                        for (StudentInfo studentInfo : classInfo.getStudentInfos()) {
                            studentInfo.setSelected(false);
                        }
                    }

                } else {
                    classInfo.setExpand(true);
                    classInfo.setSelected(true);
                    classInfo.setSelectedTotal(studentInfos == null ? 0 : studentInfos.size());
                    if (studentInfos != null && studentInfos.size() > 0) {
                        for (StudentInfo studentInfo : classInfo.getStudentInfos()) {
                            studentInfo.setSelected(true);
                        }
                    }
                }

                refreshSelection();
            }
        });
        adapter.setStudentListener(new DeleteSelecterStudentListAdapter.OnClickSelecterStudentListListener() {
            @Override
            public void OnClickItem(int position) {
                FlaggedListItem item = items.get(position);
                // Toggles one student; refreshSelection then updates the class's all-selected flag
                // and count.
                StudentInfo studentInfo = (StudentInfo) item.getData();
                studentInfo.setSelected(!studentInfo.isSelected());
                refreshSelection();
            }
        });

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager2);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // autoRefresh fires onRefresh, so the first load goes through the same path as a manual
        // pull.
        refreshLayout.autoRefresh();
    }

    private void initTitleBar6() {
        leftLayout = $(R.id.ib_lly_left);
        backView = $(R.id.ib_itv_back);
        backView.setVisibility(View.VISIBLE);
        nextView = $(R.id.ib_itv_next);
        nextView.setVisibility(View.VISIBLE);
        // Done label with the selected count in grey, 0 at this point; rebuildItems rewrites the
        // same markup after every change.
        String text = "<font color=\"#111111\">完成</font><font color=\"#888888\">(" + selectedStudents.size() + ")</font>";
        nextView.setText(Html.fromHtml(text));
        titleView = $(R.id.ib_itv_title);
        titleView.setText("移除学生");

        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        long currTimeStamp = System.currentTimeMillis();
        if (currTimeStamp - lastClickTime < 500) {
            return;
        }
        lastClickTime = currTimeStamp;

        if (view.getId() == backView.getId()) {
            this.onBackPressed();
            return;
        }

        if (view.getId() == nextView.getId()) {
            // At least one student must be chosen, and not all of them. With 5 students, selecting
            // 5 shows the "keep at least one" toast, while selecting 4 opens the dialog.
            if (selectedStudents == null || selectedStudents.size() <= 0) {
                ToastHelper.showToast(this, "请选择要移除的学生");
                return;

            } else if (selectedStudents.size() >= this.allStudents.size()) {
                ToastHelper.showToast(this, "至少保留一位学生");
                return;
            }

            DialogHelper.showDefaultDialog(this, "温馨提示", "是否从当前分组移除" + selectedStudents.size() + "个学生？", "再想想", "确认删除", new DialogHelper.DefaultDialogListener() {
                @Override
                public void leftButtonListener() {
                }

                @Override
                public void rightButtonListener() {
                    // Progress is hidden by showGradesFor on failure or by onStudentsRemoved on
                    // success.
                    showProgress();
                    presenter.deleteGroupStudents(groupInfo.getGroupId(), selectedStudents);
                }
            });
            return;
        }

        // Tapping the empty placeholder retries the load.
        if (view.getId() == emptyLayout.getId()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The placeholder is hidden before the request; showGrade or showError shows it again if
        // needed and ends the refresh animation.
        emptyLayout.setVisibility(View.GONE);
        presenter.getGroupStudents(this.groupInfo.getGroupId());
    }

    /**
     * For each class it counts the selected students, adding them to selectedStudents and every
     * student to allStudents. A class is marked selected only when all its students are: with 3
     * students and 2 selected it gets selectedTotal 2 and selected false. A class with no students
     * gets 0 and unselected.
     */
    final void refreshSelection() {
        allStudents.clear();
        selectedStudents.clear();
        for (ClassInfo classInfo : classInfos) {
            ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
            if (studentInfos != null && studentInfos.size() > 0) {
                int selectedCount = 0;
                for (StudentInfo studentInfo : studentInfos) {
                    if (studentInfo.isSelected()) {
                        selectedCount = selectedCount + 1;
                        selectedStudents.add(studentInfo);
                    }
                    allStudents.add(studentInfo);
                }

                classInfo.setSelectedTotal(selectedCount);
                if (selectedCount == studentInfos.size()) {
                    classInfo.setSelected(true);
                } else {
                    classInfo.setSelected(false);
                }

            } else {
                classInfo.setSelectedTotal(0);
                classInfo.setSelected(false);
            }
        }
        rebuildItems();
    }

    private void rebuildItems() {
        // Students are re-sorted by name on every rebuild, so row order always follows the
        // comparator and not the server order.
        for (ClassInfo classInfo : classInfos) {
            if (classInfo.getStudentInfos() != null && classInfo.getStudentInfos().size() > 0) {
                Collections.sort(classInfo.getStudentInfos(), new StudentComparator());
            }
        }

        items.clear();
        int item_count = 0;
        int index = 0;
        // Each row gets a running position across the whole list, and each student row gets its
        // index within its class. If class A is expanded with two students and class B is
        // collapsed, A is position 0, its students are positions 1 and 2 with numbers 0 and 1, and
        // B is position 3.
        for (ClassInfo classInfo : classInfos) {
            FlaggedListItem classItem = new FlaggedListItem();
            classItem.setNumber(0);
            classItem.setPosition(item_count);
            item_count++;
            classItem.setChecked(classInfo.isSelected());
            classItem.setViewType(1);
            items.add(classItem);
            if (classInfo.isExpand()) {
                ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
                if (studentInfos != null && studentInfos.size() > 0) {
                    index = 0;
                    for (StudentInfo studentInfo : studentInfos) {
                        FlaggedListItem studentItem = new FlaggedListItem();
                        studentItem.setNumber(index);
                        index++;
                        studentItem.setPosition(item_count);
                        item_count++;
                        studentItem.setExpand(false);
                        studentItem.setChecked(studentInfo.isSelected());
                        studentItem.setViewType(2);
                        studentItem.setData(studentInfo);
                        items.add(studentItem);
                    }
                } else {
                    // An expanded class with no students is forced back to collapsed.
                    classInfo.setExpand(false);
                }
            }

            // Set after the student loop so the header reflects the forced collapse above.
            classItem.setExpand(classInfo.isExpand());
            classItem.setData(classInfo);
        }
        adapter.notifyDataSetChanged();
        String text = "<font color=\"#111111\">完成</font><font color=\"#888888\">(" + selectedStudents.size() + ")</font>";
        nextView.setText(Html.fromHtml(text));
    }

    long lastClickTime = 0L;

    @Override
    public void showGrade(GradeInfo gradeInfo) {
        // Old classes are dropped before filling. A null grade or an empty class list shows the
        // empty placeholder. refreshSelection runs in every case, so the list and the counter are
        // rebuilt, to empty when there is nothing.
        this.gradeInfo = gradeInfo;
        this.classInfos.clear();
        if (gradeInfo == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, emptyImage);
            emptyText.setText("分组没有学生哦～");

        } else {
            ArrayList<ClassInfo> classInfos = this.gradeInfo.getClassInfos();
            if (classInfos != null && classInfos.size() > 0) {
                // The same ClassInfo objects from gradeInfo are kept, so the selection flags
                // written below and by taps live on them.
                this.classInfos.addAll(classInfos);
                for (ClassInfo classInfo : this.classInfos) {
                    ArrayList<StudentInfo> studentInfos = classInfo.getStudentInfos();
                    if (studentInfos != null && studentInfos.size() > 0) {
                        for (StudentInfo studentInfo : studentInfos) {
                            // students with a non-zero status start out selected
                            if (studentInfo.getStatus() != 0) {
                                studentInfo.setSelected(true);
                            }
                        }
                    }
                }

            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, emptyImage);
                emptyText.setText("分组没有学生哦～");
            }
        }

        refreshSelection();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showGradesFor(String tag, ArrayList<GradeInfo> gradeInfos) {
        Log.d(TAG, "移除学生失败：" + tag);
        ToastHelper.showToast(this, tag);
        hideProgress();
    }

    @Override
    public void onStudentsRemoved() {
        Log.d(TAG, "移除学生成功");
        ToastHelper.showToast(this, "移除成功");
        hideProgress();
        // Posts how many students were removed before closing.
        EventBus.getDefault().post(new IntBox(selectedStudents.size()));
        finish();
    }

    @Override
    public void showError(ApiException e) {
        // Load failure: data is cleared and an empty list rebuilt. Code -1002 gets the
        // network-error image and text; every other code gets the generic failure placeholder.
        this.gradeInfo = null;
        this.classInfos.clear();
        refreshSelection();

        Log.d(TAG, "获取分组学生失败：" + e.toString());
        if (e.getCode() == -1002) {
            emptyLayout.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_net_error, emptyImage);
            emptyText.setText("无法连接至网络哦～");

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_fail_error, emptyImage);
            emptyText.setText("加载失败，请稍后重试～");
        }
        refreshLayout.finishRefresh();
    }

    /**
     * Orders students by name using a Collator for Locale.CHINA and maps the result to -1, 0 or 1.
     * A Collator is fetched on each comparison.
     */
    class StudentComparator implements Comparator<StudentInfo> {
        @Override
        public int compare(StudentInfo left, StudentInfo right) {
            String sleft = left.getName();
            String sright = right.getName();
            Collator instance = Collator.getInstance(Locale.CHINA);

            return instance.compare(sleft, sright) < 0 ? -1 : instance.compare(sleft, sright) > 0 ? 1 : 0;
        }
    }
}
