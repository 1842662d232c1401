/*
 * Shows a group's settings screen from the GroupInfo passed in the Intent extras, filling in the
 * group name, the student count and where students are added from. Each settings row opens another
 * screen with the same GroupInfo. The activity registers on the default EventBus in onCreate and
 * unregisters in onDestroy. While registered, main-thread subscribers update the local GroupInfo
 * and its labels when a rename, add or removal result is posted. Clicks that come within 500 ms of
 * the last accepted click are ignored.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IntBox;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IntHolder;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.StringPair;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.PresenterView;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置分组界面
 */

public class GroupDetailActivity extends BaseMvpActivity implements View.OnClickListener, PresenterView {
    private static final String TAG = "MyGroupActivity";
    /**
     * Key under which start() stores the Parcelable and initData reads it back; both sides must
     * use the same key or initData finds nothing.
     */
    private static final String EXTRA_GROUP_INFO = "GroupInfo";

    private LinearLayout backLayout;   //返回按钮
    private IflytekTextView backButton, titleView;

    private RelativeLayout groupNameItem;   // 分组名称--重命名
    private TextView groupNameText;
    private RelativeLayout lookStudentItem;   // 查看分组学生
    private TextView lookStudentHint;
    private RelativeLayout addStudentItem;   // 添加分组学生
    private TextView addStudentHint;
    private RelativeLayout deleteStudentItem;   // 移除分组学生

    private GroupInfo groupInfo;

    /**
     * Time in ms of the last click that got through; starting at 0 lets the first click pass.
     */
    private long lastClickTime = 0;//记录上一次点击的时间

    public static void start(Context context, GroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_GROUP_INFO, groupInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_group_detail;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupInfo = bundle.getParcelable(EXTRA_GROUP_INFO);
        }

        // groupInfo is still null when there are no extras or no value under the key; the screen
        // shows a toast and closes.
        if (null == groupInfo) {
            ToastHelper.showToast(this, "数据异常，请前往官网下载最新正版应用进行使用");
            finish();
        }
    }

    @Override
    public void initView() {
        initTitleBar7();

        groupNameItem = (RelativeLayout) $(R.id.rly_group_name_item);
        groupNameItem.setOnClickListener(this);
        groupNameText = (TextView) $(R.id.tv_group_name_title);
        lookStudentItem = (RelativeLayout) $(R.id.rly_look_group_student_item);
        lookStudentItem.setOnClickListener(this);
        lookStudentHint = (TextView) $(R.id.tv_look_group_student_hint);
        addStudentItem = (RelativeLayout) $(R.id.rly_add_student_item);
        addStudentItem.setOnClickListener(this);
        addStudentHint = (TextView) $(R.id.tv_add_student_hint);
        deleteStudentItem = (RelativeLayout) $(R.id.rly_delete_student_item);
        deleteStudentItem.setOnClickListener(this);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        groupNameText.setText(groupInfo.getName()+"");
        lookStudentHint.setText(""+groupInfo.getStudentTotal());
        // Empty when the group has no teaching relation, otherwise the text "add from" followed by
        // that relation's name.
        addStudentHint.setText(groupInfo.getTeachingRelation() == null?"":"从"+groupInfo.getTeachingRelation().getName()+"添加");
    }

    private void initTitleBar7() {
        backLayout = (LinearLayout) $(R.id.ib_lly_left);
        backButton = (IflytekTextView) $(R.id.ib_itv_back);
        backButton.setVisibility(View.VISIBLE);
        titleView = (IflytekTextView) $(R.id.ib_itv_title);
        titleView.setText("设置分组");

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //防止快速连续点击
        long nowTimeTemp = System.currentTimeMillis();
        // Example: an accepted click at 1000 ms and another at 1300 ms gives 300 < 500, so the
        // second is dropped; dropped clicks don't move lastClickTime, so the window always counts
        // from the last accepted click.
        if(nowTimeTemp - lastClickTime < 500){
            return;
        }
        lastClickTime = nowTimeTemp;

        // Only the back text view has this listener; backLayout is looked up but gets none.
        if(view.getId() == R.id.ib_itv_back){
            onBackPressed();
        }else if(view.getId() == R.id.rly_group_name_item){
            ChangerGroupNameActivity.start(this,groupInfo);
        }else if(view.getId() == R.id.rly_look_group_student_item){
            LookGroupStudentActivity.start(this,groupInfo);
        }else if(view.getId() == R.id.rly_add_student_item){
            AddGroupStudentActivity.start(this,groupInfo);
        }else if(view.getId() == R.id.rly_delete_student_item){
            DeleteGroupStudentActivity.start(this,groupInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventChangerGroupNameSuccess(StringPair pair) {
        if (pair == null) {
            return;
        }

        // A rename is applied only when the pair's first value equals this group's id; the second
        // value is the new name.
        if(groupInfo.getGroupId().equals(pair.getFirst())){
            //修改名字成功了
            groupInfo.setName(pair.getSecond());
            groupNameText.setText(""+groupInfo.getName());
        }
    }

    /**
     * Adds the posted count to the stored total, for example 10 + 3 = 13. The event carries no
     * group id, so every add event posted while this screen is registered changes the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventAddGroupStudentSuccess(IntHolder intHolder) {
        if (intHolder == null) {
            return;
        }

        //添加成功了，需要刷新
        groupInfo.setStudentTotal(groupInfo.getStudentTotal()+intHolder.getValue());
        lookStudentHint.setText(""+groupInfo.getStudentTotal());
    }

    /**
     * Subtracts the posted count from the total, for example 13 - 2 = 11. As with adds, this is
     * not filtered by group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventDeleteGroupStudentSuccess(IntBox box) {
        if (box == null) {
            return;
        }

        //删除成功了，需要刷新
        groupInfo.setStudentTotal(groupInfo.getStudentTotal()-box.getValue());
        lookStudentHint.setText(""+groupInfo.getStudentTotal());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding the destroyed activity and calling into its
        // views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
