/*
 * Shows a teacher's homework list split into three status tabs, each backed by its own list, with
 * pull-to-refresh and paged load-more. The first load asks the presenter for a default tab.
 * showHomeworksPage then selects that tab and schedules an auto refresh, which reaches onRefresh.
 * onRefresh and onLoadmore request pages for currentTab, and the presenter answers through
 * showHomeworks with the status it loaded; that status's list is filled and the no-data view is
 * updated. Filter results, tab switches and submitted-count updates arrive from other screens over
 * EventBus, and openReport picks a report screen by homework type code.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.common_report.CommonReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.english_report.EnglishReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.CodeName;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.IntHolder;
import com.iflytek.newclass.app_teacher_core.modules.homework.HomeworkListFilterActivity;
import com.iflytek.newclass.app_teacher_core.modules.homework.SelectAssignHomeworkTypeActivity;
import com.iflytek.newclass.app_teacher_core.modules.homework.adapter.HomeworkAdapter;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoClass;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoHomeworkType;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkListFiltersEvent;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.presenter.HomeworkPresenter;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.HomeworkListView;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.IndividuationReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.WorkReportActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.teacher.iview.IGetSubjectPressView;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;
import com.iflytek.xrx.module_user_manager.teacher_core.presenter.GetSubjectPressPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业列表页
 */
public class HomeworkListFragment2 extends BaseMvpFragment implements View.OnClickListener, HomeworkListView, IGetSubjectPressView, OnLoadmoreListener, OnRefreshListener {
    /**
     * Bundle key for the list type read in initData; in the shown code only TYPE_ONGOING changes
     * anything, by making the old-work text visible.
     */
    public static final String ARG_TYPE_KEY = "KEY_TYPE";
    /**
     * Bundle key for whether the back button is shown; when shown, it finishes the host activity.
     */
    public static final String ARG_BACK_TYPE_KEY = "KEY_BACK_TYPE";
    public static final int TYPE_PENDING = 1;
    public static final int TYPE_ONGOING = 2;
    public static final int TYPE_ENDED = 3;
    /**
     * TAB_* values key the three lists and are sent to the presenter as the status string ("" +
     * currentTab), so "1", "2" or "3"; showHomeworks parses that string back to pick the list.
     */
    public static final int TAB_PENDING = 1;
    public static final int TAB_ONGOING = 2;
    public static final int TAB_ENDED = 3;
    public static final long AUTO_REFRESH_INTERVAL = 300000L;
    /**
     * Page size for every request, passed as an int to loadDefaultTabIndex and as the string "10"
     * to loadHomeworkList.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Tab titles in display order; a label's index is its tab position, and position + 1 is its
     * TAB_* value, so "进行中" at position 1 is TAB_ONGOING (2).
     */
    public static final String[] STATUS_LABELS = {"待发布", "进行中", "已截止"};
    /**
     * Current filter selection, set to "-1"/"全部" (all) defaults in initData and replaced wholesale
     * by homeworkListFiltersEvent; every list request sends these values.
     */
    DaoPhase selectedPhase;
    DaoSubject selectedSubject;
    ArrayList<DaoClass> selectedClasses;
    ArrayList<DaoHomeworkType> selectedHomeworkTypes;
    /**
     * Created in initEvent and registered with addPresenter; its results come back through the
     * HomeworkListView callbacks in this class.
     */
    HomeworkPresenter homeworkPresenter;
    private GetSubjectPressPresenter subjectPressPresenter;
    private IflytekTextView backButton;
    SmartRefreshLayout refreshLayout;
    private RelativeLayout arrangeHomeworkLayout;
    private RecyclerView recyclerView;
    /**
     * Made visible whenever the adapter has no items after a load, an error or a removal, and
     * hidden otherwise.
     */
    NestedScrollView noDataLayout;

    private CommonTabLayout tabLayout;
    private IflytekTextView filterText;
    private TextView oldWorkText;
    private View defaultLayout;
    private boolean showBackButton = false;

    private LinearLayoutManager layoutManager;

    /**
     * Shows one of the three status lists at a time; onRefresh swaps which one, so
     * notifyDataSetChanged only reveals changes to the list currently bound.
     */
    HomeworkAdapter homeworkAdapter;

    /**
     * Stays TYPE_PENDING when the arguments carry no type.
     */
    private int typeArg = TYPE_PENDING;

    /**
     * selectedTabIndex is a 0-based tab position. currentTab holds the matching TAB_* value
     * (position + 1) and decides which list requests and clicks use. A result goes to the list of
     * the status it was requested for.
     */
    int selectedTabIndex = -1;
    int currentTab = TAB_PENDING;

    long lastRefreshTime = 0;

    /**
     * One list per status holding every page loaded so far; the last item's id is the cursor
     * onLoadmore sends for the next page.
     */
    ArrayList<HomeworkModel> pendingHomeworks = new ArrayList<>();
    ArrayList<HomeworkModel> ongoingHomeworks = new ArrayList<>();
    ArrayList<HomeworkModel> endedHomeworks = new ArrayList<>();

    /**
     * Filled with two action labels in initData.
     */
    ArrayList<String> redoActionLabels = new ArrayList<>();

    public HomeworkListFragment2() {
    }

    /**
     * Both values go into the arguments Bundle, which the system keeps when it re-creates the
     * fragment, and initData reads them back from there.
     */
    public static HomeworkListFragment2 newInstance(int type, boolean showBackButton) {
        HomeworkListFragment2 fragment = new HomeworkListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE_KEY, type);
        bundle.putBoolean(ARG_BACK_TYPE_KEY, showBackButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps a repeated onCreate from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops tab, filter and count events from reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int layoutId() {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.teac_AppTheme);
        }
        return R.layout.teac_fragment_homework;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // Each key falls back to the current field value (TYPE_PENDING, no back button) when
            // absent.
            typeArg = getArguments().getInt(ARG_TYPE_KEY, typeArg);
            showBackButton = getArguments().getBoolean(ARG_BACK_TYPE_KEY, showBackButton);
        }
        // Every filter starts at code "-1" with label "全部"; the class and type filters start as
        // one-entry lists, the shape homeworkListFiltersEvent treats as the default.
        selectedPhase = new DaoPhase("-1", "全部");
        selectedSubject = new DaoSubject("-1", "全部");
        selectedClasses = new ArrayList<>();
        selectedHomeworkTypes = new ArrayList<>();
        selectedClasses.add(new DaoClass("-1", "全部"));
        selectedHomeworkTypes.add(new DaoHomeworkType("-1", "全部"));
        redoActionLabels.add("分享练习");
        redoActionLabels.add("撤销练习");
    }

    @Override
    public void initView() {
        oldWorkText = (TextView) $(R.id.tv_oldwork);
        arrangeHomeworkLayout = $(R.id.rly_arrange_homework);
        filterText = $(R.id.ssv_filter);
        noDataLayout = $(R.id.lly_no_data);
        refreshLayout = $(R.id.srl_content);
        refreshLayout.setEnableRefresh(true);
        ClassicsFooter mClassicsFooter = new ClassicsFooter(mActivity);
        mClassicsFooter.setTextSizeTitle(14.0F);
        mClassicsFooter.setAccentColor(Color.parseColor("#000000"));
        refreshLayout.setRefreshFooter(mClassicsFooter);
        // Load-more stays off while the items do not fill the screen, and auto load-more asks for
        // the next page when the list is scrolled to its end, reaching onLoadmore.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        refreshLayout.setEnableAutoLoadmore(true);
        // Both listeners are this fragment, so the autoRefresh calls in selectTab, refreshList and
        // showHomeworksPage all end in onRefresh.
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView = $(R.id.rv_content);
        recyclerView.setLayoutManager(layoutManager);
        tabLayout = $(R.id.tl_tab);
        ArrayList<CustomTabEntity> statusTabs = new ArrayList<>();
        // One text-only tab (icon resources 0) per status label, in STATUS_LABELS order, so tab
        // positions 0 to 2 line up with TAB_PENDING to TAB_ENDED.
        for (final String status : STATUS_LABELS) {
            statusTabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return status;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(statusTabs);
        // Selecting a tab converts its position to currentTab through selectTab and reloads;
        // reselecting the shown tab only records the position and loads nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedTabIndex = position;
                selectTab(selectedTabIndex);
            }

            @Override
            public void onTabReselect(int position) {
                selectedTabIndex = position;
            }
        });

        defaultLayout = $(R.id.rl_default);
        backButton = (IflytekTextView) $(R.id.ib_itv_back);
        // With the back button hidden it takes no space, and no click listener is set.
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        homeworkPresenter = new HomeworkPresenter(this);
        subjectPressPresenter = new GetSubjectPressPresenter(this);
        addPresenter(homeworkPresenter);
        addPresenter(subjectPressPresenter);

        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current filters go to the filter screen; its result comes back as a
                // HomeworkListFiltersEvent handled by homeworkListFiltersEvent.
                HomeworkListFilterActivity.start(mActivity, selectedPhase, selectedSubject, selectedClasses, selectedHomeworkTypes);
            }
        });

        // The adapter starts on the pending list; onRefresh rebinds it to the current tab's list
        // before every first-page request.
        homeworkAdapter = new HomeworkAdapter(mActivity, pendingHomeworks);
        recyclerView.setAdapter(homeworkAdapter);
        arrangeHomeworkLayout.setOnClickListener(this);

        homeworkAdapter.setOnItemClickListener(new HomeworkItemClickListener(this));

        // The old-work text is shown only when the fragment was created with TYPE_ONGOING.
        if (typeArg == TYPE_ONGOING) {
            oldWorkText.setVisibility(View.VISIBLE);
        } else {
            oldWorkText.setVisibility(View.GONE);
        }
        oldWorkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The first load goes through loadDefaultTabIndex. The progress shown here is hidden in
        // showHomeworksPage or showHomeworksPageError.
        subjectPressPresenter.getSubjectPress(UserManager.INSTANCE.getToken());
        showProgress();
        homeworkPresenter.loadDefaultTabIndex(UserManager.INSTANCE.getToken(), selectedPhase.getCode(), selectedSubject.getCode(), selectedClasses, selectedHomeworkTypes, PAGE_SIZE);
    }

    /**
     * Chooses the report screen by the homework's type code: codes "7" and "3" share
     * CommonReportActivity, code "5" opens only on tablets and shows a toast elsewhere, and any
     * unlisted code goes to WorkReportActivity. A null bean does nothing.
     */
    void openReport(HomeworkModel bean) {
        if (bean != null) {
            switch (bean.getHomeworkTypeInfo().getCode()) {
                case "13":
                    PunchCardReportActivity.startReport(mActivity, bean.getId(), bean.getHomeworkTypeInfo().getCode(), bean.getClassList());
                    break;
                case "6":
                    EnglishReportActivity.start(mActivity,
                            bean.getId(),
                            bean.getName(),
                            bean.getHomeworkTypeInfo().getCode(),
                            bean.getStartTime(),
                            bean.getEndTime(),
                            bean.getClassList(),
                            bean.getGroupHomework());
                    break;
                case "7":
                case "3":
                    CommonReportActivity.launch(mActivity,
                            bean.getId(),
                            bean.getName(),
                            bean.getHomeworkTypeInfo().getCode(),
                            bean.getStartTime(),
                            bean.getEndTime(),
                            bean.getClassList(),
                            bean.getGroupHomework());
                    break;
                case "5":
                    if (OSUtils.isTabletCached())
                        IndividuationReportActivity.start(mActivity,
                                0,
                                bean.getHomeworkTypeInfo().getCode(),
                                bean.getId(),
                                bean.getName(),
                                bean.getEndTime(),
                                bean.getClassList());
                    else
                        ToastHelper.showCommonToast(getActivity(), "请去往PAD端查看练习");
                    break;
                default:
                    WorkReportActivity.start(mActivity,
                            bean.getId(),
                            bean.getName(),
                            bean.getHomeworkTypeInfo().getCode(),
                            bean.getStartTime(),
                            bean.getEndTime(),
                            bean.getClassList(),
                            bean.getGroupHomework());
                    break;
            }
        }
    }

    /**
     * Takes a 0-based tab position and sets currentTab to position + 1 for positions 0 to 2, moves
     * the indicator and schedules a refresh after 300 ms that runs onRefresh for the new tab. It
     * does nothing before initView sets tabLayout or when pos is not below the tab count. Example:
     * selectTab(2) gives currentTab TAB_ENDED (3).
     */
    public void selectTab(int pos) {
        if (tabLayout != null && tabLayout.getTabCount() > pos) {
            switch (pos) {
                case 0:
                    currentTab = TAB_PENDING;
                    break;
                case 1:
                    currentTab = TAB_ONGOING;
                    break;
                case 2:
                    currentTab = TAB_ENDED;
                    break;
                default:
                    break;
            }
            tabLayout.setCurrentTab(pos);
            refreshLayout.autoRefresh(300);
        }
    }

    private void refreshList() {
        // Scrolling to the top first means the reloaded first page is seen from its start rather
        // than at the old scroll offset.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(IntHolder intHolder) {
        if (intHolder != null) {
            selectTab(intHolder.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeworkListFiltersEvent(HomeworkListFiltersEvent homeworkFiltersEvent) {
        selectedPhase = homeworkFiltersEvent.getPhase();
        selectedSubject = homeworkFiltersEvent.getSubject();
        selectedClasses = homeworkFiltersEvent.getClasses();
        selectedHomeworkTypes = homeworkFiltersEvent.getHomeworkTypes();
        // The label starts grey; any filter left at "-1", or more than one class or type chosen,
        // switches it to the accent colour. Later checks only ever set the accent, so once one
        // matches it stays, e.g. phase "-1" with a specific subject still ends accent.
        filterText.setTextColor(Color.parseColor("#666666"));
        if (selectedPhase.getCode().equals("-1")) {
            filterText.setTextColor(Color.parseColor("#FF05C1AE"));
        }
        if (selectedSubject.getCode().equals("-1")) {
            filterText.setTextColor(Color.parseColor("#FF05C1AE"));
        }
        if (selectedClasses != null && selectedClasses.size() > 0) {
            if (selectedClasses.size() > 1) {
                filterText.setTextColor(Color.parseColor("#FF05C1AE"));
            } else {
                if (selectedClasses.get(0).getId().equals("-1")) {
                    filterText.setTextColor(Color.parseColor("#FF05C1AE"));
                }
            }
        }
        if (selectedHomeworkTypes != null && selectedHomeworkTypes.size() > 0) {
            if (selectedHomeworkTypes.size() > 1) {
                filterText.setTextColor(Color.parseColor("#FF05C1AE"));
            } else {
                if (selectedHomeworkTypes.get(0).getCode().equals("-1")) {
                    filterText.setTextColor(Color.parseColor("#FF05C1AE"));
                }
            }
        }
        refreshList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        homeworkAdapter.setViewMode(currentTab);
        String lastId = "0";
        switch (currentTab) {
            case TAB_PENDING:
                if (pendingHomeworks != null && pendingHomeworks.size() > 0) {
                    lastId = pendingHomeworks.get(pendingHomeworks.size() - 1).getId();
                }
                break;
            case TAB_ONGOING:
                if (ongoingHomeworks != null && ongoingHomeworks.size() > 0) {
                    lastId = ongoingHomeworks.get(ongoingHomeworks.size() - 1).getId();
                }
                break;
            case TAB_ENDED:
                if (endedHomeworks != null && endedHomeworks.size() > 0) {
                    lastId = endedHomeworks.get(endedHomeworks.size() - 1).getId();
                }
                break;
            // No request is sent for an unknown tab, so the footer is stopped here or it would
            // keep spinning.
            default:
                refreshLayout.finishLoadmore();
                return;
        }
        homeworkPresenter.loadHomeworkList(UserManager.INSTANCE.getToken(), "" + currentTab, selectedPhase.getCode() + "", selectedSubject.getCode() + "", selectedClasses, selectedHomeworkTypes, PAGE_SIZE + "", lastId, 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        homeworkAdapter.setViewMode(currentTab);
        switch (currentTab) {
            case TAB_PENDING:
                homeworkAdapter.setHomeworks(pendingHomeworks);
                break;
            case TAB_ONGOING:
                homeworkAdapter.setHomeworks(ongoingHomeworks);
                break;
            case TAB_ENDED:
                homeworkAdapter.setHomeworks(endedHomeworks);
                break;
            default:
                break;
        }
        homeworkPresenter.loadHomeworkList(UserManager.INSTANCE.getToken(), "" + currentTab, selectedPhase.getCode() + "", selectedSubject.getCode() + "", selectedClasses, selectedHomeworkTypes, PAGE_SIZE + "", "0", 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rly_arrange_homework) {
            SelectAssignHomeworkTypeActivity.start(mActivity);
            // Logs the arrange-homework click alongside opening the type picker.
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021034").build());
        }

    }

    @Override
    public void showHomeworks(int tag, ArrayList<HomeworkModel> list, String status) {
        if (list != null) {
            switch (Integer.parseInt(status)) {
                case TAB_PENDING:
                    if (tag == 0) {
                        pendingHomeworks.clear();
                        pendingHomeworks.addAll(list);
                    } else {
                        pendingHomeworks.addAll(list);
                    }
                    break;
                case TAB_ONGOING:
                    if (tag == 0) {
                        ongoingHomeworks.clear();
                        ongoingHomeworks.addAll(list);
                    } else {
                        ongoingHomeworks.addAll(list);
                    }
                    break;
                case TAB_ENDED:
                    if (tag == 0) {
                        endedHomeworks.clear();
                        endedHomeworks.addAll(list);
                    } else {
                        endedHomeworks.addAll(list);
                    }
                    break;
                default:
                    break;
            }
        }
        // The empty check uses the adapter's count, so it reflects the list bound to the adapter,
        // not necessarily the one just updated.
        homeworkAdapter.notifyDataSetChanged();
        if (homeworkAdapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A tab chosen while this page was on its way could not start its own load; it loads now.
        if (Integer.parseInt(status) != currentTab) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void showStatus(int errorCode, String msg) {
        homeworkAdapter.notifyDataSetChanged();
        if (homeworkAdapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        ToastHelper.showToast(mActivity, msg);
    }

    @Override
    public void showCounts(int status, int positon) {
        HomeworkModel homeworkModel = null;
        switch (status) {
            case TAB_PENDING:
                homeworkModel = pendingHomeworks.remove(positon);
                if (homeworkModel != null) {
                    LoggerStatic.doLog(new MessageBuilder().setModuleId("1003").setEventId("10031002")
                            .addInfo("hwtype", homeworkModel.getHomeworkTypeInfo().getCode())
                            .addInfo("hm_id", homeworkModel.getId())
                            .build());
                }
                break;
            case TAB_ONGOING:
                homeworkModel = ongoingHomeworks.remove(positon);
                if (homeworkModel != null) {
                    LoggerStatic.doLog(new MessageBuilder().setModuleId("1003").setEventId("10031004")
                            .addInfo("hwtype", homeworkModel.getHomeworkTypeInfo().getCode())
                            .addInfo("hm_id", homeworkModel.getId())
                            .build());
                }
                break;
            case TAB_ENDED:
                homeworkModel = endedHomeworks.remove(positon);
                if (homeworkModel != null) {
                    LoggerStatic.doLog(new MessageBuilder().setModuleId("1003").setEventId("10031008")
                            .addInfo("hwtype", homeworkModel.getHomeworkTypeInfo().getCode())
                            .addInfo("hm_id", homeworkModel.getId())
                            .build());
                }
                break;
            default: break;
        }
        homeworkAdapter.notifyDataSetChanged();
        if (homeworkAdapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        ToastHelper.showToast(mActivity, "撤销练习成功");
    }

    @Override
    public void showError(String error) {
        ToastHelper.showToast(mActivity, error);
    }

    @Override
    public void showHomeworksPage(ArrayList<HomeworkModel> pendingHomeworks, int selectTab) {
        hideProgress();
        switch (selectTab) {
            case 1:
                currentTab = TAB_PENDING;
                break;
            case 2:
                currentTab = TAB_ONGOING;
                break;
            case 3:
                currentTab = TAB_ENDED;
                break;
            default:
                break;
        }
        tabLayout.setCurrentTab(selectTab - 1);
        refreshLayout.autoRefresh(300);
    }

    @Override
    public void showHomeworksPageError(String msg) {
        hideProgress();
        selectTab(1);
    }

    @Override
    public void onGetBookListStart() {
    }

    @Override
    public void onGetBookListReturn(List<SubjectPressModel> pressModels) {
    }

    @Override
    public void onGetBookListError(ApiException exception) {
        if (exception.getCode() == 3075) {
            defaultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHomeworkRedoEvent(CodeName redoHomework) {
        switch (currentTab) {
            case 1:
                updateSubmittedCount(pendingHomeworks, redoHomework);
                break;
            case 2:
                updateSubmittedCount(ongoingHomeworks, redoHomework);
                break;
            case 3:
                updateSubmittedCount(endedHomeworks, redoHomework);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the first item whose id equals redoHomework.name and stops; no match changes
     * nothing. The index i is used as the adapter position, which holds while the adapter shows
     * the list passed in, as onRefresh arranges for the current tab.
     */
    private void updateSubmittedCount(List<HomeworkModel> items, CodeName redoHomework) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(redoHomework.name)) {
                items.get(i).setSubmittedCount(redoHomework.code);
                homeworkAdapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
