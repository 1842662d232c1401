/*
 * Shows the class's knowledge-point mastery for one homework: a summary (points chosen, points to
 * improve, and average mastery on an arc), then one tab per chapter, each a ChapterGridFragment of
 * that chapter's sections. initEvent and refreshData ask the presenter to load, and the presenter
 * answers through showLoading, showKpMastery or showError. showKpMastery also decides whether
 * there are points to improve and shows the arrangement entry only then. While a preference flag
 * keyed by user, homework and class says the page has not yet been seen, it asks the host to move
 * to position 2.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.icola.lib_base.views.ColorArcProgressBar;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.ReportTabStateAdapter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPMasteryResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPToIndiArrangeParams;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter.KnowledgePointMasteryPresenter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.KpMasteryView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeMasteryFragment extends HomeworkReportBaseFragment implements IndividuationReportActivity.FragmentInteract, KpMasteryView {

    private KnowledgePointMasteryPresenter presenter;

    /**
     * Besides building the arguments, adds the new fragment to the caller's interactList as a
     * FragmentInteract.
     */
    public static KnowledgeMasteryFragment newInstance(@NonNull String hwId, @NonNull String classId, int hwType, @NonNull List<IndividuationReportActivity.FragmentInteract> interactList) {
        KnowledgeMasteryFragment fragment = new KnowledgeMasteryFragment();
        fragment.setArguments(buildArguments(hwId, classId, hwType));
        interactList.add(fragment);
        return fragment;
    }
    private View contentView;
    private ViewPager viewPager;
    private ReportTabStateAdapter pagerAdapter;

    private TextView kpCountText;
    private ColorArcProgressBar masteryProgress;
    private TextView masteryRateText;
    private TextView improveCountText;
    private TabLayout tabLayout;
    private LoadStateWidget loadStateWidget;

    /*待提高知识点是否已查看过的 key */
    public static final String PREF_KP_FIRST_WEAK_POINT_VIEWED = "PRES_INDI_KP_FIRST_WEAK_POINT_IS_VIEWED";

    /*是否有待提高的知识点*/
    boolean hasCurrentPoints = false;

    /*tabLayout的标题*/
    private List<String> tabTitles = new ArrayList<>();
    /*tabLayout中页面的列表*/
    private List<Fragment> tabFragments = new ArrayList<>();
    /*个性化方案参数的json*/
    String arrangeParamsJson = "" ;

    @Override
    public int layoutId() {
        return R.layout.tea_fragment_kp_mastery;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the view only after a reply has shown points to improve. The preference sub-key
        // joins user id, hwId and classId; for example, user u1, homework h2 and class c3 give
        // u1h2c3.
        if (hasCurrentPoints && isVisibleToUser) {
            SharedPreferencesHelper.putBoolean(getAppContext(), PREF_KP_FIRST_WEAK_POINT_VIEWED, UserManager.INSTANCE.getUserId() + hwId + classId, true);
        }
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new KnowledgePointMasteryPresenter(this);
        // tabFragments is handed to the adapter here and is then cleared and refilled by
        // showKpMastery on every load.
        pagerAdapter = new ReportTabStateAdapter(getChildFragmentManager(), getContext(), tabFragments);
    }

    @Override
    public void initView() {
        contentView = $(R.id.rl_container);
        viewPager = (ViewPager) $(R.id.vp_grid_view);
        kpCountText = (TextView) $(R.id.tv_kp_count);
        masteryProgress = (ColorArcProgressBar) $(R.id.arc_progress);
        masteryRateText = (TextView) $(R.id.tv_mastery_rate);
        improveCountText = (TextView) $(R.id.tv_improve_kp_count);
        tabLayout = (TabLayout) $(R.id.tea_tablayout_kp_viewpager);
        // The second argument turns on auto-refresh, so the tabs are rebuilt when the pager's
        // adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        // showKpMastery and showError toggle contentView around hideState and showNetworkError.
        loadStateWidget.setContextView(contentView);

    }

    @Override
    public void initEvent() {
        // 进入个性化方案
        $(R.id.tv_btn_jump_individual_report_arrange).setOnClickListener(new IRKnowledgePointMasterSituationFragment(this));
        // Loading starts only after the click listener is set; the result arrives through
        // showKpMastery or showError.
        presenter.loadMastery(hwId, classId);
    }

    @Override
    public void refreshData(String classId) {
        // The new class id is used by the reload, by the chapter grids built from the reply, and
        // by the viewed-flag key.
        this.classId = classId;
        presenter.loadMastery(hwId, this.classId);
    }

    @Override
    public void showLoading() {
        loadStateWidget.showEmbedLoading();
    }

    @Override
    public void showKpMastery(List<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean> chapters, KPMasteryResponse.ResultBean resultBean) {
        loadStateWidget.hideState();

        KPToIndiArrangeParams arrangeParams = resultBean.arrangeParams;
        // When arrangeParams is null, hasCurrentPoints is false. Otherwise it is
        // true only if currentPoints parses to a non-empty list.
        hasCurrentPoints = false;
        if(arrangeParams != null) {
            hasCurrentPoints = !CommonUtils.isEmpty((List<KPToArrangeParams>) new Gson().fromJson(arrangeParams.getCurrentPoints(), new TypeToken<List<KPToArrangeParams>>() {
            }.getType()));
        }

        contentView.setVisibility(View.VISIBLE);
        arrangeParamsJson = CommonUtils.objectToJson(arrangeParams) ;
        bindSummary(resultBean);
        // Both lists are rebuilt on every load; the adapter is told of the clear, so a reply with no
        // chapters leaves the pager empty.
        tabFragments.clear();
        tabTitles.clear();
        pagerAdapter.notifyDataSetChanged();
        if (!CommonUtils.isEmpty(chapters)) {
            for (int i = 0; i < chapters.size(); i++) {
                KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean chapterMastryDetailBean = chapters.get(i);
                // Each chapter becomes one tab: its setction list becomes the grid's data and its
                // name becomes the tab title. Subject and phase codes come from the reply; the ids
                // and type come from this fragment.
                tabFragments.add(ChapterGridFragment.newInstance((ArrayList<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean.SetctionBean>) chapterMastryDetailBean.setction, hwId, classId, resultBean.subjectCode, resultBean.phaseCode,hwType));
                tabTitles.add(chapterMastryDetailBean.name);

            }
            pagerAdapter.setTitles(tabTitles);
            // The adapter is set again after the lists are refilled, and each tab's view is then
            // replaced by createTabView(i), so tab i matches page i.
            viewPager.setAdapter(pagerAdapter);
            for(int i = 0 ; i < tabLayout.getTabCount(); i++){
                TabLayout.Tab tab = tabLayout.getTabAt(i) ;
                if(tab != null){
                    tab.setCustomView(pagerAdapter.createTabView(i)) ;
                }
            }
        }
        // The arrangement entry shows only when there are points to improve. For hwType 10, the
        // jump button inside the entry is also hidden.
        $(R.id.ll_enter_individuation_arrange_container).setVisibility(hasCurrentPoints ? View.VISIBLE : View.GONE);
        if(hwType == 10){
            $(R.id.tv_btn_jump_individual_report_arrange).setVisibility(View.GONE);
        }
        // The preference steps need a context, so they are skipped when getContext returns null
        // because the fragment is no longer attached.
        if (getContext() != null) {
            // This stays false until a view is recorded, here when the page is already shown or in
            // setUserVisibleHint. While it is false and
            // there are points to improve, the host is asked to move to position 2.
            if (hasCurrentPoints && getUserVisibleHint()) {
                SharedPreferencesHelper.putBoolean(getContext(), PREF_KP_FIRST_WEAK_POINT_VIEWED, UserManager.INSTANCE.getUserId() + hwId + classId, true);
            }
            // The flag is read after the write above. If the page is already visible, the flag is
            // now true and the host is not asked to move.
            boolean isFirstFetch = SharedPreferencesHelper.getBoolean(getContext(), PREF_KP_FIRST_WEAK_POINT_VIEWED, UserManager.INSTANCE.getUserId() + hwId + classId, false);
            if (listener != null && hasCurrentPoints && !isFirstFetch) {
                listener.onPositionChanged(2);
            }
        }

    }

    private void bindSummary(KPMasteryResponse.ResultBean resultBean) {
        // A null reply leaves the summary texts and the arc unchanged.
        if (resultBean == null) return;
        kpCountText.setText(StringUtils.convertIntLittleSuffix(resultBean.selectAnchorPoint, "个",0.53f));
        improveCountText.setText(StringUtils.convertIntLittleSuffix(resultBean.improveAnchorPoint, "个",0.53f));
        masteryRateText.setText(StringUtils.convertPercentLittleSuffixNoDotZero(resultBean.avgMastery,0.53f));
        // The arc's maximum is 1, so avgMastery is drawn on a scale of 0 to 1.
        masteryProgress.setMaxValues(1f);
        masteryProgress.setCurrentValues((float) resultBean.avgMastery);
    }

    @Override
    public void showError(String msg) {
        loadStateWidget.showNetworkError();
        showToast(msg);
        // On error, both the arrangement entry and the content are hidden, leaving only the
        // network error state.
        $(R.id.ll_enter_individuation_arrange_container).setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

}
