/*
 * Shows the teacher's groups as a checkable list that starts with an extra item with id "-1"
 * standing for every group, and shows an empty-state message when there are none. updateGroups
 * refills the list that the GroupAdapter shares, and the item callback keeps the "-1" item
 * consistent with the single groups. A change to the group checks posts ClassEvent type 6 and then
 * type 1. A ClassEvent type 4 from GradeFragment clears every group check, so choosing classes and
 * choosing groups clear each other. getCheckedGroupIds reads the selection back.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.fragments;

import android.os.Bundle;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.MyGroupActivity;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.adapter.GroupAdapter;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.event.ClassEvent;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.ClassResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupFragment extends BaseMvpFragment {
    private LoadStateWidget emptyState;
    private RecyclerView recyclerView;
    /**
     * The GroupAdapter receives this same list object, so the list is cleared and refilled but
     * never replaced, and notifyDataSetChanged then shows the new content.
     */
    ArrayList<ClassResponse.ClassesModel.GroupListBean> groups = new ArrayList<>();
    GroupAdapter adapter;

    public static GroupFragment newInstance(){
        return new GroupFragment();
    }
    @Override
    public int layoutId() {
        return R.layout.teac_fragment_publish_group;
    }

    public void updateGroups(final ArrayList<ClassResponse.ClassesModel.GroupListBean> groups){
        MyLogUtil.d("myDebu","group-notifyDataChange");
        this.groups.clear();
        this.groups.addAll(groups);
        // The "-1" item is added only when there is at least one group. Its check state comes from
        // the real groups before it is inserted.
        if (!CommonUtils.isEmpty(this.groups)) {
            ClassResponse.ClassesModel.GroupListBean model = new ClassResponse.ClassesModel.GroupListBean();
            model.setGroupName("全部分组");
            model.setId("-1");
            model.setCheck(allGroupsChecked(this.groups));
            this.groups.add(0, model);
        }
        updateEmptyState();
        // The adapter exists only after initView; before that, the data waits in the list.
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean allGroupsChecked(List<ClassResponse.ClassesModel.GroupListBean> groups) {
        if (groups != null) {
            for (ClassResponse.ClassesModel.GroupListBean model : groups) {
                if (!model.isCheck()) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule as for class ids: a checked "-1" item returns the ids of every other group;
     * otherwise only the checked ids are returned.
     */
    public ArrayList<String> getCheckedGroupIds() {
        ArrayList<String> ret = new ArrayList<>();
        if (groups != null) {
            for (ClassResponse.ClassesModel.GroupListBean model : groups) {
                if ("-1".equals(model.getId()) && model.isCheck()) {
                    ret.clear();
                    for (ClassResponse.ClassesModel.GroupListBean b : groups) {
                        if (model.getId().equals(b.getId())) {
                            continue;
                        }
                        ret.add(b.getId());
                    }
                    return ret;
                } else if (model.isCheck()) {
                    ret.add(model.getId());
                }
            }
        }
        return ret;
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        MyLogUtil.d("myDebu","group-initView");
        recyclerView = (RecyclerView) $(R.id.rv_list);
        emptyState = (LoadStateWidget) $(R.id.lsw_empty);
        emptyState.setContextView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GroupAdapter(groups, new GroupAdapter.CallBack() {
            @Override
            public void onItemClick(ClassResponse.ClassesModel.GroupListBean model, int position) {
                model.setCheck(!model.isCheck());
                if (!"-1".equals(model.getId())) {
                    // Unchecking one group unchecks the "-1" item.
                    if (!model.isCheck()) {
                        for (int i=0; i<groups.size(); i++) {
                            ClassResponse.ClassesModel.GroupListBean b = groups.get(i);
                            if ("-1".equals(b.getId())) {
                                b.setCheck(false);
                                break;
                            }
                        }
                    } else {
                        ClassResponse.ClassesModel.GroupListBean allModel = null;
                        int count = groups.size();
                        int i = 0;
                        // Reaching the end of the loop (i equals count) means every real group is
                        // checked. Example: -1 off, G1 on, G2 on ends with i = 3, so the "-1" item
                        // is checked.
                        for (; i<count; i++) {
                            ClassResponse.ClassesModel.GroupListBean b = groups.get(i);
                            if ("-1".equals(b.getId())) {
                                allModel = b;
                                continue;
                            }
                            if (!b.isCheck()) {
                                break;
                            }
                        }

                        // every single group is checked, so check the "all groups" item too
                        if (allModel != null && !allModel.isCheck() && i > count - 1) {
                            allModel.setCheck(true);
                        }
                    }
                } else {
                    // The "-1" item's new state is copied to every group.
                    for (int i=0; i<groups.size(); i++) {
                        ClassResponse.ClassesModel.GroupListBean bean = groups.get(i);
                        bean.setCheck(model.isCheck());
                    }
                }
                if (adapter!=null) {
                    adapter.notifyDataSetChanged();
                }
                notifyGroupsUpdated();
            }
        });
        recyclerView.setAdapter(adapter);
        updateEmptyState();
        EventBus.getDefault().post(new ClassEvent(1));
    }

    @Override
    public void initEvent() {
        $(R.id.tv_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyGroupActivity.class);
                // Started through the activity with request code 20002, so the result goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 20002);
            }
        });
    }

    /**
     * True only when the list is empty; once updateGroups has added groups, the list also holds
     * the "-1" item.
     */
    public boolean hasNoGroups() {
        return CommonUtils.isEmpty(groups);
    }

    private void updateEmptyState() {
        if (emptyState != null) {
            if (CommonUtils.isEmpty(groups)) {
                emptyState.showEmptyView("还没有创建分组哦， 点击右上角管理分组即可~");
            } else {
                emptyState.hideState();
            }
        }
    }

    /**
     * Type 6 makes GradeFragment clear its class checks, and type 1 follows.
     */
    final void notifyGroupsUpdated() {
        EventBus.getDefault().post(new ClassEvent(6));
        EventBus.getDefault().post(new ClassEvent(1));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ClassEvent event) {
        // Type 4 is posted when classes are picked in GradeFragment; every group check, including
        // the "-1" item, is cleared.
        if (event != null && event.type == 4){
            for (ClassResponse.ClassesModel.GroupListBean groupListBean: groups){
                groupListBean.setCheck(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second onCreate from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
