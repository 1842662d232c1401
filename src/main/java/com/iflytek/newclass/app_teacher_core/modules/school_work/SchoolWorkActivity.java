/*
 * Shows the school-based practice screen: a horizontal tab menu of resource types above a pager
 * with one SchoolWorkResourceFragment per type, plus a popup for filtering by grade and paper
 * type. Phase and subject codes come from the launching intent. Grade and paper type are restored
 * from this user's saved preferences when the saved phase and subject match. GetTypeListPresenter
 * then loads the filter lists and the resource types in parallel, and two state fields let
 * updateLoadingState choose between the waiting page, a tap-to-retry failure page and the loaded
 * content. WorkTag events overwrite the four codes and save them per user.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CustomViewPager;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.PagerFragmentAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.SchoolWorkResourceMenuAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.bean.WorkTag;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.GetTypeListModel;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.SchoolBookResourceType;
import com.iflytek.newclass.app_teacher_core.modules.school_work.presenter.GetTypeListPresenter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.TypeListView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校本练习主界面
 */
public class SchoolWorkActivity extends BaseMvpActivity implements View.OnClickListener, TypeListView {

    /**
     * Placeholder page that covers the content while requests run or after one fails; it is also
     * clickable to retry.
     */
    private RelativeLayout defaultPageLayout;
    private View defaultPageImage;
    private TextView defaultPageHint;

    private RecyclerView resourceTypeRecycler;
    private LinearLayoutManager menuLayoutManager;

    /**
     * The four selection codes start empty. Grade and paper type are filled from saved preferences
     * or from the first entry of the loaded filter lists, and a WorkTag event can replace all
     * four.
     */
    private String gradeCode = "";
    private String phaseCode = "";
    private String subjectCode = "";
    private String paperType = "";

    private com.iflytek.newclass.app_teacher_core.widget.FilterPopup filterPopup;

    /**
     * The preference key is this prefix plus the current user id, so each user keeps a separate
     * saved selection, stored as a JSON object with the four keys below.
     */
    private static final String SELECTED_CODE_PREFIX = "SP_Selected_Code_User_";
    public static final String PHASE_CODE_KEY = "phaseCode";
    public static final String SUBJECT_CODE_KEY = "subjectCode";
    public static final String GRADE_CODE_KEY = "gradeCode";
    public static final String PAPER_TYPE_KEY = "paperType";

    private GetTypeListPresenter presenter;

    private RelativeLayout titleLayout;

    /**
     * Request states for the filter lists and the resource types: 0 not started, 1 loading, 2
     * loaded, 3 failed; updateLoadingState reads both.
     */
    private int filterState = 0;
    private int resourceState = 0;

    /**
     * Refuses to launch and shows a toast when either code is empty, so the activity only starts
     * with both codes as extras; grade and paper type are not passed here.
     */
    public static void start(Context context, String phaseCode, String subjectCode) {
        if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
            ToastHelper.showToast(context, "数据异常");
            return;
        }
        Intent intent = new Intent(context, SchoolWorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PHASE_CODE_KEY, phaseCode);
        bundle.putString(SUBJECT_CODE_KEY, subjectCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_school_work;
    }

    @Override
    public void initData() {
        // Guarded so a repeated call does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phaseCode = bundle.getString(PHASE_CODE_KEY, "");
            subjectCode = bundle.getString(SUBJECT_CODE_KEY, "");
            // finish() does not end this method; the code below still runs with the empty codes,
            // and the activity closes afterwards.
            if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
                showToast("数据异常");
                finish();
            }
        } else {
            showToast("数据异常");
            finish();
        }

        //判断SP是否已经存储当前用户的校本练习筛选选择
        String selectedTypeStr = SharedPreferencesHelper.getString(this, SELECTED_CODE_PREFIX + UserManager.INSTANCE.getUserId(), "");
        // An empty or malformed saved string makes the JSONObject constructor throw, which leaves
        // grade and paper type empty so showTypeLists falls back to the first list entries.
        // Example: saved phase P, subject S, grade G, reopened with P and S, restores G; reopened
        // with another subject, grade and paper type are cleared.
        try {
            JSONObject jsonObject = new JSONObject(selectedTypeStr);
            String tempPhaseCode = jsonObject.optString(PHASE_CODE_KEY, "");
            String tempSubjectCode = jsonObject.optString(SUBJECT_CODE_KEY, "");
            if (tempPhaseCode.equals(phaseCode) && tempSubjectCode.equals(subjectCode)) {
                gradeCode = jsonObject.optString(GRADE_CODE_KEY, "");
                paperType = jsonObject.optString(PAPER_TYPE_KEY, "");
            } else {
                gradeCode = "";
                paperType = "";
            }
        } catch (JSONException error) {
            MyLogUtil.i("本地无存储当前用户的校本练习筛选选择");
        }

        // Created here because initView hands this list to the pager adapter, so initData has to
        // run first.
        fragments = new ArrayList<>();
    }

    @Override
    public void initView() {
        defaultPageLayout = $(R.id.rly_default_page);
        defaultPageLayout.setVisibility(View.VISIBLE);
        defaultPageImage = $(R.id.v_default_page_img);
        defaultPageHint = $(R.id.tv_default_page_hint);
        defaultPageHint.setText("正在请求，请耐心等待片刻~");

        backButton = $(R.id.iv_left_back);
        resourceTypeRecycler = $(R.id.rv_resource_type_tab);
        titleLayout = $(R.id.rl_title_layout);
        titleRightText = $(R.id.tv_title_right);

        popCancelView = $(R.id.tv_pop_cancle);
        popSureView = $(R.id.tv_pop_sure);

        menuLayoutManager = new LinearLayoutManager(this);
        menuLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resourceTypeRecycler.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_40), 0,
                getResources().getDimensionPixelOffset(R.dimen.dimen_20), 0);
        resourceTypeRecycler.setLayoutManager(menuLayoutManager);
        resourceTypeRecycler.addItemDecoration(new ResourceItemDecoration(0, 0));
        // The adapter is given the resourceTypes list itself; showBookTypes refills that same list
        // in place rather than reassigning it.
        menuAdapter = new SchoolWorkResourceMenuAdapter(this, resourceTypes);
        menuAdapter.setItemOnClickListener(new SchoolWorkResourceMenuAdapter.ItemOnClickListener() {
            @Override
            public void ItemOnClick(int position) {
                // A tab tap only moves the pager; the selected flags and the menu refresh follow
                // from onPageSelected.
                contentViewPager.setCurrentItem(position);
            }
        });
        resourceTypeRecycler.setAdapter(menuAdapter);

        contentViewPager = $(R.id.vp_work_resource);

        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments);
        contentViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their views.
        contentViewPager.setOffscreenPageLimit(3);

        maskView = $(R.id.view_mask);

        // Built with the intent's codes before any request starts, since the presenter callbacks
        // fill its lists.
        filterPopup = new com.iflytek.newclass.app_teacher_core.widget.FilterPopup(this, R.layout.teac_layout_filter_pop, phaseCode, subjectCode);

        //初始化时先请求数据
        if (presenter == null) {
            presenter = new GetTypeListPresenter(this);
        }

        // Each state is set to loading before its request starts, so a callback that answers at
        // once is not overwritten by the loading mark.
        filterState = 1;
        presenter.loadSchoolBookFilter(phaseCode, subjectCode);
        resourceState = 1;
        presenter.loadAssignCategories();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        popCancelView.setOnClickListener(this);
        popSureView.setOnClickListener(this);
        maskView.setOnClickListener(this);
        defaultPageLayout.setOnClickListener(this);

        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so a later showBookTypes that finds no selected type keeps showing
                // this page.
                currentPageIndex = position;

                // Only the type at the shown page is marked selected, so the menu highlights a
                // single tab.
                for (int i = 0; i < resourceTypes.size(); i++) {
                    if (i == position) {
                        resourceTypes.get(i).setSelected(true);
                    } else {
                        resourceTypes.get(i).setSelected(false);
                    }
                }

                //刷新顶部菜单，显示被选中的标签
                menuAdapter.notifyDataSetChanged();

                // The fragments list can still be empty before resource types load; the instanceof
                // check guards the cast.
                if (!CommonUtils.isEmpty(fragments) && fragments.get(position) instanceof SchoolWorkResourceFragment) {
                    ((SchoolWorkResourceFragment) fragments.get(position)).logResourceTypeEvent();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeEvent(WorkTag event) {
        // WorkTag fields map as id to grade, code to paper type, type to phase and name to
        // subject. As this activity is registered for WorkTag, the sticky event from
        // updateLoadingState is delivered here as well.
        gradeCode = event.id;
        paperType = event.code;
        phaseCode = event.type;
        subjectCode = event.name;

        //将当前用户的筛选选择存储到本地
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PHASE_CODE_KEY, phaseCode);
            jsonObject.put(SUBJECT_CODE_KEY, subjectCode);
            jsonObject.put(GRADE_CODE_KEY, gradeCode);
            jsonObject.put(PAPER_TYPE_KEY, paperType);
            // Replaces this user's previous saved selection; initData reads it back only when
            // phase and subject match.
            SharedPreferencesHelper.putString(this, SELECTED_CODE_PREFIX + UserManager.INSTANCE.getUserId(), jsonObject.toString());
        } catch (Exception error) {
            MyLogUtil.e("本地存储当前用户的校本练习筛选选择失败");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the placeholder restarts both requests and resets both states to loading, the
        // same sequence as in initView.
        if (id == R.id.rly_default_page) {
            defaultPageLayout.setVisibility(View.VISIBLE);
            defaultPageImage.setBackground(getResources().getDrawable(R.mipmap.img_hint_wait));
            defaultPageHint.setText("正在请求，请耐心等待片刻~");
            showProgress("正在请求，请稍后~");

            filterState = 1;
            presenter.loadSchoolBookFilter(phaseCode, subjectCode);
            resourceState = 1;
            presenter.loadAssignCategories();
        } else if (id == R.id.iv_left_back) {
            this.finish();
        } else if (id == R.id.tv_title_right) {
            maskView.setVisibility(View.VISIBLE);
            // The popup drops down under the title bar while back and filter are swapped for
            // cancel and confirm; the dismiss listener below swaps them back however the popup
            // closes.
            filterPopup.showAsDropDown(titleLayout);
            filterPopup.refreshSelection();
            popSureView.setVisibility(View.VISIBLE);
            popCancelView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            titleRightText.setVisibility(View.GONE);
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                //弹窗关闭后复位标题栏状态
                @Override
                public void onDismiss() {
                    maskView.setVisibility(View.GONE);
                    popSureView.setVisibility(View.GONE);
                    popCancelView.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    titleRightText.setVisibility(View.VISIBLE);
                }
            });
        } else if (id == R.id.tv_pop_cancle || id == R.id.view_mask) {
            // Cancel and a tap on the dimmed mask both just dismiss the popup without confirming.
            filterPopup.dismiss();
        } else if (id == R.id.tv_pop_sure) {
            filterPopup.confirmSelection();
        }
    }

    @Override
    public void showTypeLists(List<GetTypeListModel> gradeList,
                              List<GetTypeListModel> typeList) {
        //显示左右筛选数据
        filterPopup.setGradeList(gradeList);
        filterPopup.setPaperTypeList(typeList);

        // Marked loaded first; the checks below downgrade it to failed when either list is null or
        // empty.
        filterState = 2;

        // -1 means no match and is passed to the popup as it is when a saved code is missing from
        // the new list.
        int selected1 = -1;
        int selected2 = -1;

        //再次进入则定位选中的内容
        if (!TextUtils.isEmpty(gradeCode)) {
            if (gradeList != null && gradeList.size() > 0) {
                // There is no break, so the last entry with a matching key wins. Example: keys
                // [g1, g2] with gradeCode g2 give selected1 = 1.
                for (int i = 0; i < gradeList.size(); i++) {
                    if (gradeList.get(i).getTypeKey().equals(gradeCode)) {
                        selected1 = i;
                    }
                }
                filterPopup.setSelectedGrade(selected1);
                filterPopup.refreshSelection();
            } else {
                filterState = 3;
                MyLogUtil.e("校本练习获取筛选条件返回参异常");
            }
        } else {
            if (gradeList != null && gradeList.size() > 0) {
                // With nothing saved, the first grade becomes the default code; the popup
                // selection itself is not set in this branch.
                gradeCode = gradeList.get(0).getTypeKey();
            } else {
                filterState = 3;
                MyLogUtil.e("校本练习获取筛选条件返回参异常");
            }
        }

        // Same rule for paper type: restore the index of the saved key, otherwise default to the
        // first entry's key.
        if (!TextUtils.isEmpty(paperType)) {
            if (typeList != null && typeList.size() > 0) {
                for (int i = 0; i < typeList.size(); i++) {
                    if (typeList.get(i).getTypeKey().equals(paperType)) {
                        selected2 = i;
                    }
                }
                filterPopup.setSelectedPaperType(selected2);
                filterPopup.refreshSelection();
            } else {
                filterState = 3;
                MyLogUtil.e("校本练习获取筛选条件返回参异常");
            }
        } else {
            if (typeList != null && typeList.size() > 0) {
                paperType = typeList.get(0).getTypeKey();
            } else {
                filterState = 3;
                MyLogUtil.e("校本练习获取筛选条件返回参异常");
            }
        }

        //处理页面刷新
        updateLoadingState();
    }

    @Override
    public void showMessage(String message) {
        // Any message here marks the filter request as failed, whatever its text.
        filterState = 3;
        updateLoadingState();
    }

    /**
     * Views and lists shared by initView, the pager listener and showBookTypes.
     */
    SchoolWorkResourceMenuAdapter menuAdapter;
    private PagerFragmentAdapter pagerAdapter;

    ImageView backButton;
    CustomViewPager contentViewPager;
    View maskView;
    TextView titleRightText;
    List<Fragment> fragments;

    /**
     * Index of the page to show; changed by swipes and by showBookTypes.
     */
    int currentPageIndex = 0;

    List<SchoolBookResourceType> resourceTypes = new ArrayList<>();

    TextView popCancelView;
    TextView popSureView;

    @Override
    public void showBookTypes(List<SchoolBookResourceType> typeList) {
        // Refilled in place because the menu adapter was given this list.
        resourceTypes.clear();
        resourceTypes.addAll(typeList);

        //刷新菜单
        menuAdapter.notifyDataSetChanged();

        // One fragment per type in the same order as the tabs, so a tab position and its page
        // position match.
        fragments.clear();
        for (int i = 0; i < typeList.size(); i++) {
            SchoolBookResourceType temp = typeList.get(i);
            SchoolWorkResourceFragment fragment = SchoolWorkResourceFragment.newInstance(temp);
            fragments.add(fragment);
            // If several types are selected, each logs its event and the last becomes current; if
            // none is, currentPageIndex keeps its previous value, initially 0.
            if (temp.isSelected()) {
                currentPageIndex = i;
                fragment.logResourceTypeEvent();
            }
        }

        // The adapter is notified before setCurrentItem so the pager sees the new page count.
        pagerAdapter.notifyDataSetChanged();
        contentViewPager.setCurrentItem(currentPageIndex);

        resourceState = 2;

        //处理页面刷新
        updateLoadingState();
    }

    @Override
    public void showFailure(String message) {
        // The resource-type request failed; one failure is enough to show the retry page.
        resourceState = 3;
        //处理页面刷新
        updateLoadingState();
    }

    /**
     * 处理请求背景
     */
    public void updateLoadingState() {
        // Failure takes priority: if either request failed, the retry page shows even while the
        // other one is still loading or already loaded.
        if (resourceState == 3 || filterState == 3) {
            hideProgress();
            defaultPageLayout.setVisibility(View.VISIBLE);
            defaultPageImage.setBackground(getResources().getDrawable(R.mipmap.img_hint_failure));
            defaultPageHint.setText("请求失败，点击重新尝试");
        } else if (resourceState == 2 && filterState == 2) {
            hideProgress();
            defaultPageLayout.setVisibility(View.GONE);

            //数据加载完成后通知刷新左右筛选列表EVent
            EventBus.getDefault().postSticky(new WorkTag(gradeCode, paperType, subjectCode, phaseCode));
        } else {
            // Every other mix, such as one loaded and the other still loading, keeps the waiting
            // page; progress is not hidden here.
            defaultPageLayout.setVisibility(View.VISIBLE);
            defaultPageImage.setBackground(getResources().getDrawable(R.mipmap.img_hint_wait));
            defaultPageHint.setText("正在请求，请耐心等待片刻~");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removing the sticky WorkTag keeps a later subscriber from receiving this screen's last
        // selection.
        EventBus.getDefault().removeStickyEvent(WorkTag.class);
    }
}
