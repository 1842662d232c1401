/*
 * Lets a teacher choose who receives a published assignment, either classes inside one grade or
 * teacher groups, and returns that choice to the launching screen. A caller launches it through
 * start with the page request and an optional earlier selection, and initEvent sends the first
 * request in grade mode through ClassPresenter, which answers with onClassesLoaded or
 * onClassesError. onClassesLoaded shows the grade and group tabs only when the response grants
 * group permission, marks the earlier selection as checked and swaps fragments, and the group list
 * is requested at most once behind groupInitialized. EventBus events of type 1 rebuild
 * selectedResult and set whether the confirm button is enabled, and that button returns
 * selectedResult under "mData" with RESULT_OK.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work;

import android.os.Bundle;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.event.ClassEvent;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.fragments.GradeFragment;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.fragments.GroupFragment;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.PageReqModel;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.PublishWorkClassBean;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.SelectClassesBean;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.ClassResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.presenter.ClassPresenter;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.view.ClassListView;
import com.iflytek.newclass.app_teacher_core.widget.TagCircleBtnViewGroup;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业选择班级对象
 */
public class SelectedPublishObjectActivity extends BaseMvpActivity implements ClassListView {
    /**
     * Intent extra keys that start writes and initData reads back.
     */
    private static final String KEY_DATA_EXTRA = "KEY_DATA";
    private static final String KEY_REQ_DATA_EXTRA = "KEY_REQ_DATA";
    /**
     * Request code for a child screen; an OK result carrying KEY_IS_REFRESH_DATA set to true
     * reloads the group list in onActivityResult.
     */
    public static final int REQUEST_CODE_REFRESH = 20002;
    public static final String KEY_IS_REFRESH_DATA = "INTENT_KEY_ISREFRESHDATA";
    /**
     * Class id that marks the AI switch row; ClassesAdapter compares each row's class id against
     * it.
     */
    public static final String AI_ENTRY_ID = "-1";

    private TagCircleBtnViewGroup tagGroup;
    private TextView titleRight;
    private TextView titleCenter;
    private PageReqModel pageReq;
    /**
     * Rebuilt by buildResult on every selection change and handed back by submitResult.
     */
    private SelectClassesBean selectedResult;
    private LoadStateWidget loadState;
    private LinearLayout contentLayout;
    private GradeFragment gradeFragment;
    private GroupFragment groupFragment;
    private static final String TAG_GRADE = "Tag_Grade";
    private static final String TAG_GROUP = "Tag_Group";
    private ClassPresenter presenter;
    /**
     * The caller's earlier selection, or null when start got none; it is only read, to pre-check
     * items and pick the grade.
     */
    private SelectClassesBean initialSelection;
    /**
     * Taken from the latest response; buildResult falls back to group ids only while it is true.
     */
    private boolean hasGroupPermission = false;
    /**
     * Makes sure the group list request goes out at most once, whether a tab change or an earlier
     * group selection triggers it.
     */
    boolean groupInitialized = false;


    /**
     * mData is left out of the intent when null, so initData reads null; the result reaches the
     * caller's onActivityResult with the given requestCode.
     */
    public static void start(Activity activity, PageReqModel model, int requestCode, SelectClassesBean mData) {
        Intent intent = new Intent(activity, SelectedPublishObjectActivity.class);
        if (mData != null) {
            intent.putExtra(KEY_DATA_EXTRA, mData);
        }
        intent.putExtra(KEY_REQ_DATA_EXTRA, model);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_publish_select_object;
    }

    @Override
    public void initData() {
        initialSelection = (SelectClassesBean) getIntent().getSerializableExtra(KEY_DATA_EXTRA);
        pageReq = (PageReqModel) getIntent().getSerializableExtra(KEY_REQ_DATA_EXTRA);
    }

    @Override
    public void initView() {
        tagGroup = (TagCircleBtnViewGroup) $(R.id.tagGroup);
        titleRight = (TextView) $(R.id.tv_title_right);
        loadState = (LoadStateWidget) $(R.id.lsw_loadState);
        contentLayout = (LinearLayout) $(R.id.ll_context);
        titleCenter = (TextView) $(R.id.tv_title_center);
        // Both fragments are created once and reused; switchFragment adds each to the container
        // the first time it is shown.
        if (gradeFragment == null) {
            gradeFragment = GradeFragment.newInstance();
        }
        if (groupFragment == null) {
            groupFragment = GroupFragment.newInstance();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        loadState.setContextView(contentLayout);
        // Confirm stays disabled until updateConfirmState finds at least one selected id.
        titleRight.setEnabled(false);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult();
            }
        });
        presenter = new ClassPresenter(this);
        // The first load always asks for grade data.
        loadClasses(false);

    }

    /**
     * The button is clickable only after updateConfirmState enabled it, so selectedResult holds
     * the latest built selection.
     */
    final void submitResult() {
        Intent data = new Intent();
        data.putExtra("mData",selectedResult);
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadClasses(boolean isGroup) {
        if (presenter == null) {
            presenter = new ClassPresenter(this);
        }
        // The loading state ends in onClassesLoaded (hideState) or onClassesError (showError).
        loadState.showEmbedLoading();
        presenter.loadClasses(UserManager.INSTANCE.getToken(), isGroup, pageReq);
    }

    /**
     * Hides the other fragment if it was added, then shows the target or adds it on first use;
     * commitAllowingStateLoss does not throw when the commit happens after the state has been
     * saved.
     */
    private void switchFragment(boolean isShowGroup) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (isShowGroup) {
            if (isFragmentShown(fm, gradeFragment, TAG_GRADE)) {
                transaction.hide(gradeFragment);
            }
            if (isFragmentShown(fm, groupFragment, TAG_GROUP)) {
                transaction.show(groupFragment);
            } else {
                transaction.add(R.id.fl_container, groupFragment, TAG_GROUP);
            }
        } else {
            if (isFragmentShown(fm, groupFragment, TAG_GROUP)) {
                transaction.hide(groupFragment);
            }
            if (isFragmentShown(fm, gradeFragment, TAG_GRADE)) {
                transaction.show(gradeFragment);
            } else {
                transaction.add(R.id.fl_container, gradeFragment, TAG_GRADE);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Checks that the fragment is added and registered under its tag, not whether it is visible.
     */
    private boolean isFragmentShown(FragmentManager mgr, Fragment fragment, String tag) {
        return fragment.isAdded() && mgr.findFragmentByTag(tag) != null;
    }

    @Override
    public void onClassesLoaded(ClassResponse response, boolean isGroup) {
        ClassResponse.ClassesModel model = response.getResult();
        hasGroupPermission = model.isHasGroupPermission();
        if (hasGroupPermission) {
            // Tab 0 is grade mode and tab 1 is group mode, matching the selectTag indexes below.
            showTabs(new String[]{"按班级发布", "按分组发布"});
            if (isGroup) {

                switchFragment(true);
                groupFragment.updateGroups(markGroupChecked(model.getGroupList()));
                tagGroup.selectTag(1);
            } else {
                switchFragment(false);
                // The earlier selection's grade code tells the grade fragment which grade to open.
                String code = initialSelection != null ? initialSelection.getGradeId() : "";
                gradeFragment.updateGrades(markGradeChecked(model.getGradeList()), code);
                tagGroup.selectTag(0);
                // When the earlier selection was group based, the group list is fetched right
                // after the grades, and only once.
                if (initialSelection != null && initialSelection.isGroup() && !groupInitialized) {
                    groupInitialized = true;
                    loadClasses(true);
                }
            }
        } else {
            // Without group permission the tabs are hidden, the plain title is shown and only
            // grade mode is available.
            tagGroup.setVisibility(View.GONE);
            titleCenter.setVisibility(View.VISIBLE);
            switchFragment(false);
            String code = initialSelection != null ? initialSelection.getGradeId() : "";
            gradeFragment.updateGrades(markGradeChecked(model.getGradeList()), code);
            tagGroup.selectTag(0);
        }
        loadState.hideState();
    }

    /**
     * Changes the list in place and returns the same list; each group's check becomes whether its
     * id is in the earlier selection, e.g. earlier ids [g1, g3] with groups g1, g2, g3 give true,
     * false, true. Without an earlier selection, or when either list is empty, nothing changes.
     */
    public ArrayList<ClassResponse.ClassesModel.GroupListBean> markGroupChecked(ArrayList<ClassResponse.ClassesModel.GroupListBean> list) {
        if (initialSelection != null && !CommonUtils.isEmpty(initialSelection.getClasses()) && !CommonUtils.isEmpty(list)) {
            for (ClassResponse.ClassesModel.GroupListBean group : list) {
                group.setCheck(initialSelection.getClasses().contains(group.getId()));
            }
        }
        return list;
    }

    /**
     * Only classes in the grade whose code equals the earlier grade id get their check set from
     * the earlier class ids; classes in other grades keep their current check flags.
     */
    public ArrayList<ClassResponse.ClassesModel.GradeListBean> markGradeChecked(ArrayList<ClassResponse.ClassesModel.GradeListBean> list) {
        if (initialSelection != null && !CommonUtils.isEmpty(initialSelection.getClasses()) && !CommonUtils.isEmpty(list)) {
            for (ClassResponse.ClassesModel.GradeListBean grade : list) {
                if (initialSelection.getGradeId().equals(grade.getCodeX()) && !CommonUtils.isEmpty(grade.getClassList())) {
                    for (PublishWorkClassBean cls : grade.getClassList()) {
                        cls.setCheck(initialSelection.getClasses().contains(cls.getClassId()));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Any tab change shows the group fragment for sId 1 and the grade fragment otherwise, and the
     * first change also starts the one-time group load.
     */
    public void showTabs(String[] tabInfo) {
        tagGroup.setVisibility(View.VISIBLE);
        tagGroup.setupTags(tabInfo, -1, R.dimen.dimen_26, new TagCircleBtnViewGroup.OnTagChangeLister() {
            @Override
            public void changed(int position, int sId) {
                switchFragment(sId == 1);
                if (!groupInitialized) {
                    groupInitialized = true;
                    loadClasses(true);
                }
            }
        });
    }

    /**
     * Also reached through a type 2 ClassEvent, which shows that event's message.
     */
    @Override
    public void onClassesError(String msg) {
        showToast(msg);
        loadState.showError();
    }

    // ---- 统一结果构建与按钮可点击状态更新 ----

    /**
     * 优先取年级页中选中的班级构建 selectedResult；
     * 年级页没有选中班级且有分组权限时，取分组页中选中的分组。
     */
    private void buildResult() {
        // A new bean on each call keeps ids from an older selection out; if gradeFragment is null
        // the result has no classes and confirm stays disabled.
        selectedResult = new SelectClassesBean();
        if (gradeFragment == null) {
            return;
        }
        // Checked grade classes take priority, so any checked groups are ignored while at least
        // one class is checked.
        ArrayList<String> gradeClasses = gradeFragment.getCheckedClassIds();
        if (!CommonUtils.isEmpty(gradeClasses)) {
            selectedResult.setOpenAi(gradeFragment.isAllChecked());
            selectedResult.setClasses(gradeClasses);
            selectedResult.setGradeId(gradeFragment.getSelectedGradeCode());
            return;
        }
        // The group result clears the grade id and turns AI off.
        if (hasGroupPermission && groupFragment != null) {
            selectedResult.setClasses(groupFragment.getCheckedGroupIds());
            selectedResult.setGradeId("");
            selectedResult.setOpenAi(false);
        }
    }

    /**
     * Confirm is enabled exactly when the freshly built result holds at least one id.
     */
    private void updateConfirmState() {
        buildResult();
        if (selectedResult != null && !CommonUtils.isEmpty(selectedResult.getClasses())) {
            titleRight.setEnabled(true);
        } else {
            titleRight.setEnabled(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the group list when the child screen reports that data changed.
        if (requestCode == REQUEST_CODE_REFRESH) {
            if(resultCode==Activity.RESULT_OK){
                boolean  isRnRefreshData=data.getBooleanExtra(KEY_IS_REFRESH_DATA,false);
                if(isRnRefreshData){
                    loadClasses(true);
                }
            }
        }
    }
    //do refresh
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(ClassEvent event) {
        if (event != null) {
            if (event.type == 1) {
                updateConfirmState();
            } else if(event.type == 2){
                onClassesError(event.message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard prevents EventBus from rejecting a second registration; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
