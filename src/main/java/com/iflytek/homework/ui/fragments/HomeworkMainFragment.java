/*
 * Shows a teacher's homework, split into unfinished and finished lists and filtered by a homework
 * type chosen from a popup, with one pager page per subject. On the first view build, initData
 * locks the two list toggles, then starts the teacher-info load and the homework-list load. The
 * teacher info decides whether an arc menu or a single arrange button is shown. The list result
 * picks the starting type and fills subjects, and refreshHomework hands subjects, currentType and
 * isEndSelected to the pager adapter. Every later change (toggle, type pick, onMessage reset)
 * updates those shared fields first and then pushes them to the adapter again.
 */
package com.iflytek.homework.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ErrorInfo;
import com.iflytek.homework.api.HttpCallback;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.HomeworkSubjectInfo;
import com.iflytek.homework.model.HomeworkTypeInfo;
import com.iflytek.homework.ui.activities.HomeworkCatalogActivity;
import com.iflytek.homework.ui.activities.HomeworkLeLeCategoriesActivity;
import com.iflytek.homework.ui.adapters.HomeworkSubjectPagerAdapter;
import com.iflytek.homework.ui.widget.pop.HomeworktypePopupWindow;
import com.iflytek.homework.ui.widget.check.PagerSlidingTabStrip;
import com.iflytek.homework.ui.widget.view.XCArcMenuView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkMainFragment extends BaseFragment2 implements View.OnClickListener, View.OnTouchListener,
        HomeworktypePopupWindow.OnHomeworkTypeSelectListener {

    private static final String CLASS_NAME = "homework.HomeworkMainFragment";

    private View rootView;
    private HomeworkSubjectPagerAdapter pagerAdapter;

    private String currentType;
    /**
     * 60 * 60 * 24 = 86400 seconds, so a cached teacher-info entry is reused by loadTeacherInfo
     * only while it is under one day old.
     */
    private final int cacheExpireSeconds = 60 * 60 * 24;    //缓存过期时间
    private static final int TAB_COUNT = 8;

    private ImageView arrangeButton;
    private XCArcMenuView arcMenu;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager contentPager;
    private View dividingLine;

    /**
     * The unfinished and finished toggles and the type title; isEndSelected records which toggle
     * is active.
     */
    TextView homeworkTypeText, unendText, endText;
    private HomeworktypePopupWindow typePopup;

    /**
     * Subjects of the currently selected homework type; it is cleared and refilled in place, and
     * the same list is handed to the pager adapter.
     */
    ArrayList<HomeworkSubjectInfo> subjects = new ArrayList<>();
    /**
     * Null until a non-empty list arrives; the type title click returns early while it is null.
     */
    ArrayList<HomeworkTypeInfo> homeworkTypes;

    ExceptionalSituationPromptView promptView;

    /**
     * Starts true, so the subject strip stays hidden until a non-empty homework list sets it
     * false.
     */
    boolean hideTabs = true;
    private boolean withBack = false;   //是否从子页面进入

    /**
     * Set from the cache or, through TeacherInitResponseHandler, from the network;
     * updateMenuVisibility reads it and needs it non-null.
     */
    TeacherInitInfo teacherInfo = null;

    private boolean isEndSelected = false;
    /**
     * Index into homeworkTypes; refreshHomework and the popup's initial selection both read it.
     */
    private int selectedTypeIndex = 0;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // The flag is false when no arguments were passed, which hides the back button in
        // initViews.
        if (getArguments() != null) {
            withBack = getArguments().getBoolean("withBack");
        }
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation, so views are bound and data is requested
        // only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_homework_main, container, false);
            initViews();
            initData();
        }

        // A View can have only one parent; detaching the reused root from its old container avoids
        // an IllegalStateException when the framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {
        // Arc menu visible with the arrange button gone is exactly the state updateMenuVisibility
        // sets when at least one extra option is on, so only then is there a menu to close.
        if (arcMenu != null && arcMenu.getVisibility() == View.VISIBLE &&
                arrangeButton.getVisibility() == View.GONE) {
            arcMenu.closeMenu();    //收起已经打开的弧形菜单
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message msg) {
        // On either message the page returns to the unfinished list and the first homework type.
        if (msg.what == 1009
                || msg.what == 1024) { //更改作业列表
            //选中未完成
            selectTab(0);
            isEndSelected = false;
            contentPager.setCurrentItem(0);
            if (homeworkTypes != null && homeworkTypes.size() > 0) {
                selectedTypeIndex = 0;
                currentType = homeworkTypes.get(0).getType();
                homeworkTypeText.setText(homeworkTypes.get(0).getName()); //设置title的当前作业类型名称
                if (typePopup != null) {
                    typePopup.setSelectedType(0);  //弹框选中第一项
                }
            } else {
                // With no types loaded there is no type to filter by, so the adapter receives a
                // null type.
                currentType = null;
            }

            // The message can arrive before any list load has built the adapter, so it is created
            // here on demand.
            if (pagerAdapter == null) {
                pagerAdapter = new HomeworkSubjectPagerAdapter(mContext,getChildFragmentManager());
                contentPager.setAdapter(pagerAdapter);
            }
            pagerAdapter.setSubjects(subjects, currentType, isEndSelected);
        }

        return false;
    }


    private void initViews() {
        // Touches on these two containers reach onTouch, which closes the arc menu.
        rootView.findViewById(R.id.ll_window).setOnTouchListener(this);
        rootView.findViewById(R.id.fl_work).setOnTouchListener(this);
        if (withBack) {   //从上一个页面的子页面进入
            rootView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        unendText = (TextView) rootView.findViewById(R.id.tv_unend);
        endText = (TextView) rootView.findViewById(R.id.tv_end);
        homeworkTypeText = (TextView) rootView.findViewById(R.id.txt_homework_type);
        arrangeButton = (ImageView) rootView.findViewById(R.id.btn_arrange_homework);
        arcMenu = (XCArcMenuView) rootView.findViewById(R.id.arcmenu);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pst_tab);  //作用主要是帮助tabs和ViewPager联动
        contentPager = (ViewPager) rootView.findViewById(R.id.vp_sub_content);
        dividingLine = rootView.findViewById(R.id.lay_dividing);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);

        arcMenu.setOnMenuItemClickListener(new ArcMenuClickListener(this));

        setupTabStrip();

        // Starts on the unfinished toggle, matching isEndSelected = false.
        selectTab(0);

        unendText.setOnClickListener(this);
        endText.setOnClickListener(this);
        homeworkTypeText.setOnClickListener(this);
        arrangeButton.setOnClickListener(this);
    }

    /**
     * 加载数据之后，刷新子页面的作业列表
     */
    final void refreshHomework() {
        if (pagerAdapter == null) {
            pagerAdapter = new HomeworkSubjectPagerAdapter(mContext, getChildFragmentManager());
            contentPager.setAdapter(pagerAdapter);
        }

        // The type is rederived from selectedTypeIndex; for example, if loadHomeworkList chose
        // index 1, currentType becomes homeworkTypes.get(1).getType().
        if (null != homeworkTypes && homeworkTypes.size() > 0)
            currentType = homeworkTypes.get(selectedTypeIndex).getType();

        pagerAdapter.setSubjects(subjects, currentType, isEndSelected);//设置作业数据
        // hideTabs is true on an empty result and before any success, so only the dividing line
        // shows; otherwise the strip is bound to the pager so tab taps and swipes stay in step.
        if (hideTabs) {
            tabStrip.setVisibility(View.GONE);  //学科栏先隐藏
            dividingLine.setVisibility(View.VISIBLE);
        } else {
            tabStrip.setVisibility(View.VISIBLE);
            dividingLine.setVisibility(View.GONE);
            tabStrip.setViewPager(contentPager);    //帮助tabs和ViewPager联动
        }
    }


    private void selectTab(int position) {
        // Position 0 styles the unfinished toggle; any other value styles the finished one. Only
        // the styling changes here, not isEndSelected.
        if (position == 0) {
            selectUnendTab();
        } else {
            selectEndTab();
        }
    }

    //设置标签栏样式
    private void setupTabStrip() {
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(R.color.color_57595b);
        tabStrip.setSelectedTextColorResource(R.color.color_3fc1c6);
        tabStrip.setTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.px30));
        // Indicator and underline heights of 0 leave the selected text color as the only mark of
        // the current tab.
        tabStrip.setIndicatorHeight(0);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTabPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.px43));
        tabStrip.setTabBackground(android.R.color.transparent);
        tabStrip.setSelectedTabBackground(android.R.color.transparent);

    }

    private void selectUnendTab() {
        // The active toggle gets the light text and the left rounded background, while the other
        // is cleared. selectEndTab mirrors this with the right-hand shape.
        unendText.setTextColor(Color.parseColor("#ffffff"));
        endText.setTextColor(Color.parseColor("#212426"));
        unendText.setBackgroundResource(R.drawable.bg_appeal_title_shape_left_h);
        endText.setBackgroundColor(0);
    }

    private void selectEndTab() {
        unendText.setTextColor(Color.parseColor("#212426"));
        endText.setTextColor(Color.parseColor("#ffffff"));
        unendText.setBackgroundResource(0);
        endText.setBackgroundResource(R.drawable.bg_appeal_title_shape_right_h);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The switch has only a default branch, so every action (down, move, up) closes the menu.
        // Returning false leaves the event unconsumed, so the touched views still handle it.
        switch (event.getAction()) {
            default:
                arcMenu.closeMenu();
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.btn_arrange_homework) {
            openCatalog();
        } else if (v.getId() == R.id.tv_unend) {
            // Re-tapping the active toggle only closes the menu; the adapter is refreshed only on
            // a real switch.
            if (isEndSelected) {
                selectUnendTab();
                isEndSelected = false;
                if (pagerAdapter != null) pagerAdapter.setSubjects(subjects, currentType, isEndSelected);
            }
            arcMenu.closeMenu();    //手动关闭
        } else if (v.getId() == R.id.tv_end) {
            if (!isEndSelected) {
                selectEndTab();
                isEndSelected = true;
                if (pagerAdapter != null) pagerAdapter.setSubjects(subjects, currentType, isEndSelected);
            }
            arcMenu.closeMenu();    //手动关闭
        } else if (v.getId() == R.id.txt_homework_type) {
            //作业类型列表弹框
            if (homeworkTypes == null) return;
            // The popup is built once, from the homeworkTypes list held at that moment, and reused
            // after that.
            if (typePopup == null) {
                typePopup = new HomeworktypePopupWindow(mContext, homeworkTypes, homeworkTypeText);
                typePopup.setOnHomeworkTypeSelectListener(this);
                typePopup.setSelectedType(selectedTypeIndex);
                typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //设置背景透明度
                        setBackgroundAlpha(1f);
                    }
                });
            }
            // The window is dimmed only when the popup actually opens, so a second tap while it
            // shows changes nothing.
            if (!typePopup.isShowing()) {
                typePopup.showPopup();
                //设置背景透明度
                setBackgroundAlpha(0.5f);
            }

        }
    }

    @Override
    public void onHomeworkTypeSelect(int index) {
        // Picking the already selected index is ignored, which avoids a needless adapter reload.
        if (selectedTypeIndex != index) {
            selectedTypeIndex = index;
            currentType = homeworkTypes.get(selectedTypeIndex).getType();
            subjects.clear();
            // The subjects of every entry whose type string equals the new type are gathered. With
            // types [A, B] and index 1, only B's subjects end up in the list.
            for (HomeworkTypeInfo type : homeworkTypes) {
                if (type.getType().equals(currentType)) subjects.addAll(type.getSubjects());
            }
            pagerAdapter.setSubjects(subjects, currentType, isEndSelected);//设置作业数据
            homeworkTypeText.setText(homeworkTypes.get(selectedTypeIndex).getName());  //设置title部分的名字
        }
    }

    /**
     * 设置背景的透明度
     */
    public void setBackgroundAlpha(float alpha) {
        //获取当前Activity
        Activity activity = (Activity) mContext;

        // Window alpha applies to the whole activity window. The cast needs mContext to be an
        // Activity, or it throws ClassCastException.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    private void initData() {

        // Re-enabled only by a non-empty success or by an error; an empty result leaves both
        // toggles unclickable.
        unendText.setClickable(false);  //等数据加载完成后再设置可点击
        endText.setClickable(false);

        //加载老师信息
        loadTeacherInfo();
        //加载作业列表
        loadHomeworkList();
    }

    /**
     * 加载作业列表
     */
    final void loadHomeworkList() {
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ServiceLocator.getInstance().getHomeworkManager().getTeaHomeworkInfo(new HttpCallback<ArrayList<HomeworkTypeInfo>>() {
            @Override
            public void onSuccess(ArrayList<HomeworkTypeInfo> result) {
                // A null or empty result is handled in the else branch as "no homework".
                if (null != result && result.size() > 0) {
                    unendText.setClickable(true);  //请求成功后再设置可点击
                    endText.setClickable(true);
                    promptView.hide();
                    hideTabs = false; //老师有作业，显示科目栏
                    homeworkTypes = result;//作业类型列表
                    subjects.clear();   //刷新之前先清空数据
                    if (homeworkTypes != null && homeworkTypes.size() > 0) {
                        HomeworkTypeInfo homeworkType = homeworkTypes.get(0);   //默认选中第一个作业类型
                        HomeworkTypeInfo dailyHomework = null;
                        // The scan keeps the last entry whose type equals TYPE_DAILY_HOMEWORK. If
                        // none matches, the first entry from the line above stays chosen.
                        for (int i = 0; i < homeworkTypes.size(); i++) {
                            if (homeworkTypes.get(i).getType().equals(HomeworkTypeInfo.TYPE_DAILY_HOMEWORK)) { //取名为每日练的作业类型，作为当前选择
                                dailyHomework = homeworkTypes.get(i);
                            }
                        }
                        if (null != dailyHomework) homeworkType = dailyHomework;    //每日练作业类型存在，设置为当前类型
                        // Finds the chosen type again to get its index, title and subjects. With
                        // types [A, DAILY, B], selectedTypeIndex becomes 1, the title shows
                        // DAILY's name and only DAILY's subjects are added.
                        for (HomeworkTypeInfo type : homeworkTypes) {
                            if (type.getType().equals(homeworkType.getType())) {
                                selectedTypeIndex = homeworkTypes.indexOf(type);
                                homeworkTypeText.setText(type.getName()); //设置title的当前作业类型名称
                                currentType = type.getType();   //作业类型标识
                                subjects.addAll(type.getSubjects());
                            }
                        }
                        // With a single type there is nothing to choose, so the arrow is removed
                        // and the title cannot open the popup.
                        if (2 > homeworkTypes.size()) {
                            homeworkTypeText.setCompoundDrawables(null, null, null, null);  //不显示右侧下拉箭头
                            homeworkTypeText.setClickable(false);  //不可点击
                        }
                    }
                    refreshHomework();
                } else {
                    promptView.showWithText(getString(R.string.all_no_homework), R.drawable.empty_icon_nocontent);
                    hideTabs = true;
                    // The adapter is still set up, and the strip hidden, even when there is no
                    // homework.
                    refreshHomework();
                }

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Unlike an empty result, a failure re-enables the toggles. It leaves hideTabs and
                // the adapter as they were.
                unendText.setClickable(true);
                endText.setClickable(true);
                promptView.showWithText(getString(R.string.res_element_cloudtoolnet_fail), R.drawable.exception_cloudtoolnet_fail);
            }
        });
    }

    /**
     * 加载老师信息
     */
    private void loadTeacherInfo() {
        // Nothing is loaded without a login result, because the cache key is the logged-in user's
        // id.
        if (GlobalVariables.getLoginResult() != null) {
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.teacherInitInfoType, "TeacherInitInfo");
            //判断缓存是否存在并判断教师信息是否过期
            teacherInfo = (TeacherInitInfo) CacheManager.getInstance().getIfFresh(GlobalVariables.getLoginResult().getUser().getId(), cacheType, cacheExpireSeconds);
            if (null != teacherInfo) { //有老师信息缓存
                GlobalVariables.setTeacherInfo(teacherInfo);
                updateMenuVisibility();
            } else {
                // On a cache miss or stale entry, the request is sent with the subject-leader
                // flag, and the fragment is passed to the response handler.
                ServiceLocator.getInstance().getHomeworkManager()
                        .getTeacherInitInfo(GlobalVariables.isSubjectLeader(), new TeacherInitResponseHandler(this));
            }

        }
    }

    /**
     * 根据老师信息更新菜单显示
     */
    final void updateMenuVisibility() {
        //自适应教辅和视频
        if (teacherInfo.isIsCustomKQDX() || teacherInfo.isIsAdapteCustomOn()) {
            //隐藏右上角按钮，显示弧形菜单
            arrangeButton.setVisibility(View.GONE);
            // The arc menu replaces the arrange button when either flag is on. The item whose flag
            // is off is then removed, so with only IsAdapteCustomOn true the video item goes and
            // the adapter item stays.
            arcMenu.setVisibility(View.VISIBLE);
            //移除菜单项
            if (!teacherInfo.isIsCustomKQDX()) arcMenu.removeMenuItem(R.id.btn_video);
            if (!teacherInfo.isIsAdapteCustomOn()) arcMenu.removeMenuItem(R.id.btn_adapter);
        } else {//两个都不显示时要显示右上角单独入口
            arrangeButton.setVisibility(View.VISIBLE);
            arcMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true at the first class whose subjects list is non-null, even if that list is empty.
     * An empty class list returns false.
     */
    private boolean hasSubjects(ArrayList<ClassInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubjects() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转进入作业布置相关界面
     */
    final void openCatalog() {
        // A subject leader always gets through. Otherwise at least one class is needed, and a head
        // teacher also needs a class with subjects; every other case shows the not-teaching toast.
        ArrayList<ClassInfo> classes = GlobalVariables.getAllClassList();
        if (GlobalVariables.isSubjectLeader()) {
            HomeworkCatalogActivity.startActivity(mContext, "after");
        } else if (classes != null && classes.size() > 0) {
            if (GlobalVariables.isHeadTeacher()) {
                if (hasSubjects(classes)) {
                    HomeworkCatalogActivity.startActivity(mContext, "after");
                } else {
                    showToast(getString(R.string.str_notteaching));
                }
            } else {
                HomeworkCatalogActivity.startActivity(mContext, "after");
            }
        } else {
            showToast(getString(R.string.str_notteaching));
        }
    }

    /**
     * 跳转进入视频辅导界面
     */
    final void openVideoCategories() {
        // Same entry rules as openCatalog, applied before opening the video categories screen.
        ArrayList<ClassInfo> classes = GlobalVariables.getAllClassList();
        if (GlobalVariables.isSubjectLeader()) {
            HomeworkLeLeCategoriesActivity.start(mContext, "video");
        } else if (classes != null && classes.size() > 0) {
            if (GlobalVariables.isHeadTeacher()) {
                if (hasSubjects(classes)) {
                    HomeworkLeLeCategoriesActivity.start(mContext, "video");
                } else {
                    showToast(getString(R.string.str_notteaching));
                }
            } else {
                HomeworkLeLeCategoriesActivity.start(mContext, "video");
            }
        } else {
            showToast(getString(R.string.str_notteaching));
        }
    }

    private void showToast(String msg) {
        // The application context is passed so the toast does not hold the activity; it shows for
        // 2000 ms.
        CustomToast.showWithDuration(mContext.getApplicationContext(), msg, 2000);
    }

}
