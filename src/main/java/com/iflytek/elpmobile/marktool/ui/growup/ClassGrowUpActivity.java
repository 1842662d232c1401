/*
 * Shows class growth data as two vertically paged fragments, a whole-class page and a subject
 * page, with popup pickers for choosing the class and the subject. On create it reads the class
 * list from the login result, preselects the class matching the first managed class, installs the
 * page fragments (or one empty fragment when there are no classes) and requests that class's data.
 * loadClassGrowUp and loadSubjectGrowUp share one loading dialog and pass the chosen indices to
 * response handlers. showGrowUp then rebuilds both pages with fragments carrying the fetched data.
 * classIndex and subjectIndex hold the current selection used by the pickers, the requests and the
 * header labels.
 */
package com.iflytek.elpmobile.marktool.ui.growup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.utils.SelectClassPopupWindow;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.growup.adapter.GrowUpPagerAdapter;
import com.iflytek.elpmobile.marktool.ui.growup.fragment.ClassGrowUpFragment;
import com.iflytek.elpmobile.marktool.ui.growup.fragment.EmptyGrowUpFragment;
import com.iflytek.elpmobile.marktool.ui.growup.fragment.SubjectGrowUpFragment;
import com.iflytek.elpmobile.marktool.ui.growup.bean.ClassGrowUp;
import com.iflytek.homework.ui.widget.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级成长的主activity界面
 */
public class ClassGrowUpActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 本类名称
     */
    public static final String CLASS_NAME = "growup.ClassGrowUpActivity";

    /**
     * Extra：班级成长数据
     */
    public static final String EXTRA_CLASS_GROW_UP = "ClassGrowUpActivity.ClassGrowUp";

    /**
     * Extra：班级数据
     */
    public static final String EXTRA_CLASS_INFO = "ClassGrowUpActivity.ClassInfo";

    /**
     * Extra：科目数据
     */
    public static final String EXTRA_SUBJECT = "ClassGrowUpActivity.Subject";


    private LinearLayout backButton;
    private TextView titleText;

    /**
     * 成长数据页面容器
     */
    private GrowUpPagerAdapter pagerAdapter;

    /**
     * Fragment列表
     */
    private ArrayList<Fragment> fragments;
    /**
     * 数据容器
     */
    private VerticalViewPager viewPager;

    /**
     * 顶部布局
     */
    private RelativeLayout headerLayout;

    // 此布局为弹出层位置参照
    private RelativeLayout referenceLayout;

    /**
     * 班级成长按钮
     */
    private TextView classText;

    /**
     * 科目成长按钮
     */
    private TextView subjectText;


    /**
     * 班级列表
     */
    ArrayList<ClassInfo> classList;

    /**
     * 班级选择界面
     */
    private SelectClassPopupWindow classPicker;

    /**
     * 科目选择界面
     */
    private SelectClassPopupWindow subjectPicker;

    /**
     * 科目列表
     */
    List<Subject> subjects;

    /**
     * 班级成长
     */
    ClassGrowUp classGrowUp;

    /**
     * 加载提示框
     */
    LoadingDialog loadingDialog;

    /**
     * 选中的科目索引
     */
    int subjectIndex = 0;

    /**
     * 选中的班级索引
     */
    int classIndex = 0;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_grow_up);

        // initData reads and writes the views found here, so initViews must run first; listeners
        // are bound last, once the views exist.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing view ids, so all three buttons share this one
        // listener.
        if (v.getId() == backButton.getId()) {
            this.finish();
        } else if (v.getId() == classText.getId()) {
            // The picker is built on first use and reused, so it is shown each time below
            // referenceLayout with the current classList and classIndex.
            if (classPicker == null) {
                classPicker = new SelectClassPopupWindow(this, new ClassGrowUpCallback(this));
            }

            classPicker.show(referenceLayout, classList, classIndex);
        } else if (v.getId() == subjectText.getId()) {
            // With no subject list yet, the tap requests the current class's data again instead of
            // opening a picker over a null list.
            if (subjects == null) {
                loadClassGrowUp(classIndex);
            } else {
                if (subjectPicker == null) {
                    subjectPicker = new SelectClassPopupWindow(this, new SubjectGrowUpCallback(this));
                }

                subjectPicker.show(referenceLayout, subjects, subjectIndex);
            }
        }
    }

    /**
     * 初始化控件方法
     */
    private void initViews() {
        backButton = (LinearLayout)findViewById(R.id.btn_back);
        titleText = (TextView)findViewById(R.id.tv_title);
        viewPager = (VerticalViewPager)findViewById(R.id.dvPager);
        headerLayout = (RelativeLayout)findViewById(R.id.rlHeader);
        referenceLayout = (RelativeLayout)findViewById(R.id.rlReference);
        classText = (TextView)findViewById(R.id.tv_class);
        subjectText = (TextView)findViewById(R.id.tv_subject);

    }

    /**
     * 数据初始化方法
     */
    private void initData() {
        this.fragments = new ArrayList<Fragment>();
        titleText.setText(R.string.activity_class_growup_title_text);

        LoginResult loginResult = GlobalVariables.getLoginResult();
        if(loginResult != null){
            classList = loginResult.getClassList();
        }

        // Both growth pages are built only when a login result exists with a non-empty class list.
        // Otherwise the class and subject buttons are hidden and the pager holds a single empty
        // fragment.
        if(loginResult != null && classList != null && classList.size() != 0){
            ClassGrowUpFragment classFg = new ClassGrowUpFragment();
            this.fragments.add(classFg);

            SubjectGrowUpFragment subFg = new SubjectGrowUpFragment();
            this.fragments.add(subFg);

            // Starts on the first managed class when it appears in classList. Example: classList
            // holds A, B, C and the managed class has B's id, so classIndex becomes 1. With no
            // match, or no managed class, classIndex stays 0.
            if(GlobalVariables.getManagerClassList().size() > 0){
                ClassInfo managerClass = GlobalVariables.getManagerClassList().get(0);
                for(int i = 0; i < classList.size() ;i++){
                    if(classList.get(i).getId().equals(managerClass.getId())){
                        classIndex = i;
                        break;
                    }
                }
            }
        }else{
            classText.setVisibility(View.GONE);
            subjectText.setVisibility(View.GONE);
            this.fragments.add(new EmptyGrowUpFragment());
        }

        pagerAdapter = new GrowUpPagerAdapter(getSupportFragmentManager());
        // 把Fragment设置到适配器中
        pagerAdapter.setFragments(this.fragments);

        viewPager.setAdapter(pagerAdapter);

        // The pager holds at most two pages, so a limit of 2 keeps every page alive while the
        // other is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        // This also runs when no classes were found; loadClassGrowUp then returns at its first
        // guard without sending a request.
        loadClassGrowUp(classIndex);
    }

    /**
     * 添加事件监听
     */
    private void bindListeners(){
        backButton.setOnClickListener(this);
        classText.setOnClickListener(this);
        subjectText.setOnClickListener(this);
    }

    /**
     * 加载班级成长数据方法
     * @param classIndex 班级的索引
     */
    final void loadClassGrowUp(int classIndex){
        // A request needs a class to take the id from and a logged-in user. Otherwise nothing is
        // loaded and no dialog appears.
        if(classList == null || classList.size() == 0 || GlobalVariables.getLoginResult() == null){
            return;
        }
        // The login token is sent as the member id; without one the request is skipped.
        String memberId = GlobalVariables.getToken();
        if(StringUtils.isEmpty(memberId))
        {
            return;
        }

        // A new dialog is made only when none is showing, so calls that overlap share a single
        // loading dialog.
        if(loadingDialog == null || !loadingDialog.isShowing()){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_class_growup_is_loading), true);
        }

        // The handler gets this activity and the index the request was made for, so the result
        // stays tied to that class even if classIndex changes in the meantime.
        ComponentFactory.getInstance().getUserManager().requestClassGrowUp(classList.get(classIndex).getId(), memberId,
                new ClassGrowUpResponseHandler(this, classIndex));
    }

    /**
     * 加载科目成长数据方法
     * @param classIndex 班级的索引
     * @param subjectIndex 科目的索引
     */
    final void loadSubjectGrowUp(int classIndex, int subjectIndex){
        // Besides the class checks, a subject request needs a loaded, non-empty subject list,
        // since the subject's code is taken from it.
        if(classList == null || classList.size() == 0 || subjects == null || subjects.size() == 0 || GlobalVariables.getLoginResult() == null){
            return;
        }
        String memberId = GlobalVariables.getToken();
        if(StringUtils.isEmpty(memberId))
        {
            return;
        }

        if(loadingDialog == null || !loadingDialog.isShowing()){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_class_growup_is_loading), true);
        }

        ComponentFactory.getInstance().getUserManager().requestSubjectGrowUp(classList.get(classIndex).getId(),subjects.get(subjectIndex).getCode(),
                memberId,
                new SubjectGrowUpResponseHandler(this, classIndex, subjectIndex));
    }

    /**
     * 显示全班成长数据方法
     * @param classGrowUp 要显示的数据
     */
    final void showGrowUp(ClassGrowUp classGrowUp){
        if(fragments == null){
            fragments = new ArrayList<Fragment>();
        }

        FragmentManager fm = getSupportFragmentManager();
        // Every fragment the manager holds is removed before new page fragments are built.
        if (fm.getFragments() != null && fm.getFragments().size() > 0) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fg : fm.getFragments()){
                transaction.remove(fg);
            }

            transaction.commit();
        }

        fragments.clear();
        // The header labels follow the current indices, so subjects must already be loaded and
        // subjectIndex in range when this runs.
        subjectText.setText(subjects.get(subjectIndex).getName());
        classText.setText(classList.get(classIndex).getName());

        // One Bundle is shared by both fragments, so the class page's arguments also hold the
        // class info and subject added below.
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CLASS_GROW_UP, classGrowUp);
        ClassGrowUpFragment classFg = new ClassGrowUpFragment();
        classFg.setArguments(bundle);
        fragments.add(classFg);

        SubjectGrowUpFragment subFg = new SubjectGrowUpFragment();
        bundle.putSerializable(EXTRA_CLASS_INFO, classList.get(classIndex));
        bundle.putSerializable(EXTRA_SUBJECT, subjects.get(subjectIndex));
        subFg.setArguments(bundle);
        fragments.add(subFg);

        pagerAdapter.setFragments(fragments);

        // Setting the adapter again makes the pager rebuild its pages from the new fragment list.
        viewPager.setAdapter(pagerAdapter);
    }

    final void showToast(String msg){
        ToastUtil.show(this, msg, 2000);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, ClassGrowUpActivity.class);
        context.startActivity(intent);
    }

}
