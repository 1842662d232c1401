/*
 * Lets a teacher pick a homework type for a chosen phase and subject, then opens the screen for
 * that type. Loading takes two steps: a refresh asks the presenter for the saved phase and subject
 * filter, showFilter stores them and asks for the matching type list, and showTypes fills the list
 * that the adapter shows. The phase and subject fields are shared by the item clicks, the header
 * button and the presenter callbacks, and they are null until a filter arrives. A filter chosen on
 * the filter screen comes back as a HomeworkFilterCodeEvent on EventBus, which replaces the
 * selection and starts a new refresh.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.AnswerCardPracticeActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishSectionSelectorActivity;
import com.iflytek.newclass.app_teacher_core.modules.homework.adapter.HomeworkTypeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypesRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetSelectedAssignHomeworkTypeFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkFilterCodeEvent;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomewrokTypeModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.HomeworkTypeView;
import com.iflytek.newclass.app_teacher_core.modules.homework.presenter.SelectAssignHomeworkTypePresenter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.SchoolWorkActivity;
import com.iflytek.newclass.app_teacher_core.modules.smart.SmartQuestionActivity;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.SynchronousSelectionActivity;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 布置作业-作业类型 选择页面
 */
public class SelectAssignHomeworkTypeActivity extends BaseMvpActivity implements View.OnClickListener, HomeworkTypeView, OnRefreshListener {

    /**
     * Created in initData and handed to addPresenter, so it exists before initEvent starts the
     * first refresh.
     */
    private SelectAssignHomeworkTypePresenter presenter;

    private LinearLayout leftLayout;
    private IflytekTextView backText;
    private IflytekTextView titleText;
    private LinearLayout rightLayout;
    private IflytekTextView nextText;
    private SmartRefreshLayout refreshLayout;
    private EasyRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeworkTypeAdapter adapter;

    /**
     * The current selection; stays null until showFilter or a filter event sets it, and
     * showLoading and showError set it back to null. Item taps are ignored while either field is
     * null.
     */
    DaoPhase phase;
    DaoSubject subject;
    /**
     * The same list instance is given to the adapter, so showTypes must change it in place rather
     * than replace it.
     */
    ArrayList<HomewrokTypeModel> typeList = new ArrayList<>();

    /**
     * Starts the screen without extras; the phase and subject are loaded from the server on the
     * first refresh instead of being passed in.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectAssignHomeworkTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_select_assign_homework_type;
    }

    @Override
    public void initData() {
        presenter = new SelectAssignHomeworkTypePresenter(this);
        addPresenter(presenter);
        // The isRegistered check avoids registering twice if initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        bindViews();
        // Only pull-to-refresh is turned on; each refresh reloads both the filter and the type
        // list through onRefresh.
        refreshLayout = (SmartRefreshLayout) $(R.id.srl_content);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(false);
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setTextSizeTitle(14.0F);
        footer.setAccentColor(Color.parseColor("#000000"));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView = (EasyRecyclerView) $(R.id.rv_content);
        recyclerView.setLayoutManager(layoutManager);
        // The EasyRecyclerView shows this layout whenever the adapter has no items, for example
        // before the first load or when the server returns no types.
        View view = View.inflate(this, R.layout.teac_true_title_empty_view, null);
        recyclerView.setEmptyView(view);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // The adapter must exist before autoRefresh below, because showTypes calls
        // notifyDataSetChanged on it.
        adapter = new HomeworkTypeAdapter(this, typeList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeworkTypeAdapter.HomeworkTypeListOnClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // A position of -1, or a tap while phase or subject is unset, is ignored. Any other
                // value indexes typeList directly.
                if (position != -1 && phase != null && subject != null) {
                    // Codes are compared as strings. Each handled case opens its own screen with
                    // the phase and subject codes and logs an event under module 1002 with
                    // phase_id and subject_id. Any unlisted code falls to the default toast.
                    switch (typeList.get(position).getCode()) {
                        // Code 2 also passes the type code itself on to the next screen, as code 6
                        // does.
                        case "2":
                            SynchronousSelectionActivity.start(SelectAssignHomeworkTypeActivity.this,
                                    phase.getCode(),
                                    subject.getCode(),
                                    typeList.get(position).getCode());
                            LoggerStatic.doLog(new MessageBuilder()
                                    .setModuleId("1002")
                                    .setEventId("10021052")
                                    .addInfo("phase_id", phase.getCode())
                                    .addInfo("subject_id", subject.getCode())
                                    .build());
                            break;

                        // Code 3 passes the phase and subject names as well as their codes, as
                        // code 13 does.
                        case "3":
                            AnswerCardPracticeActivity.start(SelectAssignHomeworkTypeActivity.this,
                                    phase.getCode(),
                                    subject.getCode(),
                                    phase.getName(),
                                    subject.getName());
                            LoggerStatic.doLog(new MessageBuilder()
                                    .setModuleId("1002")
                                    .setEventId("10021060")
                                    .addInfo("phase_id",phase.getCode())
                                    .addInfo("subject_id",subject.getCode())
                                    .build());
                            break;
                        case "5":
                            // Code 5 only opens on a tablet. On other devices it shows a toast,
                            // and no event is logged.
                            if (OSUtils.isTabletCached()) {
                                // The user id goes to the web page in this extra-parameter map,
                                // next to the phase and subject codes.
                                HashMap<String, String> map = new HashMap();
                                map.put("userId", UserManager.INSTANCE.getUserId());
                                // The page address is the host from H5RouterUrls with a fixed hash
                                // route added to it.
                                HomeworkJsWebActivity.startWithPhaseAndSubject(SelectAssignHomeworkTypeActivity.this, H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/personalize", phase.getCode(), subject.getCode(), map);
                                LoggerStatic.doLog(new MessageBuilder()
                                        .setModuleId("1002")
                                        .setEventId("10021080")
                                        .addInfo("phase_id",phase.getCode())
                                        .addInfo("subject_id",subject.getCode())
                                        .build());
                            } else {
                                ToastHelper.showToast(SelectAssignHomeworkTypeActivity.this, "请前往网页版或Android平板操作");
                            }
                            break;
                        case "6":
                            EnglishSectionSelectorActivity.start(SelectAssignHomeworkTypeActivity.this,
                                    phase.getCode(),
                                    subject.getCode(),
                                    typeList.get(position).getCode());
                            LoggerStatic.doLog(new MessageBuilder()
                                    .setModuleId("1002")
                                    .setEventId("10021057")
                                    .addInfo("phase_id", phase.getCode())
                                    .addInfo("subject_id", subject.getCode())
                                    .build());
                            break;
                        // Code 7 passes only the phase and subject codes.
                        case "7":
                            SmartQuestionActivity.start(SelectAssignHomeworkTypeActivity.this,
                                    phase.getCode(),
                                    subject.getCode()
                            );
                            LoggerStatic.doLog(new MessageBuilder()
                                    .setModuleId("1002")
                                    .setEventId("10021064")
                                    .addInfo("phase_id", phase.getCode())
                                    .addInfo("subject_id", subject.getCode())
                                    .build());
                            break;

                        // Code 11 also passes only the phase and subject codes.
                        case "11":
                            SchoolWorkActivity.start(SelectAssignHomeworkTypeActivity.this, phase.getCode(), subject.getCode());
                            LoggerStatic.doLog(new MessageBuilder()
                                    .setModuleId("1002")
                                    .setEventId("10021051")
                                    .addInfo("phase_id", phase.getCode())
                                    .addInfo("subject_id", subject.getCode())
                                    .build());
                            break;

                        case "13":
                            DailycheckHomeworkActivity.start(SelectAssignHomeworkTypeActivity.this,
                                    phase.getCode(),
                                    subject.getCode(),
                                    phase.getName(),
                                    subject.getName());
                            LoggerStatic.doLog(new MessageBuilder()
                                    .setModuleId("1002")
                                    .setEventId("10021049")
                                    .addInfo("phase_id", phase.getCode())
                                    .addInfo("subject_id", subject.getCode())
                                    .build());
                            break;
                        // Reached for any code the switch does not list, including a null code,
                        // which would throw in the string switch before this point.
                        default:
                            showToast("暂不支持此类型");
                            break;

                    }
                }
            }
        });
        // Starts the first load 300 ms after setup. That calls onRefresh, which starts the
        // filter-then-types request chain.
        refreshLayout.autoRefresh(300);
    }

    private void bindViews() {
        leftLayout = (LinearLayout) $(R.id.ib_lly_left);
        backText = (IflytekTextView) $(R.id.ib_itv_back);
        titleText = (IflytekTextView) $(R.id.ib_itv_title);
        // The header title reads "布置练习" (assign practice).
        titleText.setText("布置练习");
        rightLayout = (LinearLayout) $(R.id.ib_lly_right);
        nextText = (IflytekTextView) $(R.id.ib_itv_next);
        // The right-hand header text is the filter button. It shows a status label ("正在获取" while
        // loading) until a filter arrives, and then the phase and subject names. The two trailing
        // spaces keep the text apart from the right-side icon.
        rightLayout.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.VISIBLE);
        nextText.setText("正在获取  ");
        nextText.setIconDirection(3);
        // The arrow icon is sized to the same dimension in both directions.
        nextText.setIconHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_20));
        nextText.setIconWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_20));
        nextText.setIconNormal(getResources().getDrawable(R.mipmap.teac_ic_right_open_more2));
        backText.setOnClickListener(this);

        nextText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_itv_back) {
            onBackPressed();
        } else if (id == R.id.ib_itv_next) {
            // Opens the filter screen with the current selection. Both values may still be null if
            // no filter has loaded yet.
            AssignHomeworkTypeFilterActivity.start(this, phase, subject);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops filter events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it updates views. An event with both values set adopts them
     * and reloads. An event missing either value closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void assignHomeworkTypeFiltersEvent(HomeworkFilterCodeEvent event) {
        if (event.getPhase() != null && event.getSubject() != null) {
            phase = event.getPhase();
            subject = event.getSubject();
            // Shows the names joined with no separator, for example a phase name and a subject
            // name followed by two spaces.
            nextText.setText(phase.getName() + subject.getName() + "  ");
            // The refresh fetches the saved filter again, and showFilter then requests the types
            // for that filter.
            refreshLayout.autoRefresh(300);
        } else {
            finish();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        GetSelectedAssignHomeworkTypeFiltersRequest request = new GetSelectedAssignHomeworkTypeFiltersRequest(UserManager.INSTANCE.getToken());
        presenter.fetchSelectedFilters(request);
    }

    @Override
    public void showFilter(DaoPhase phase, DaoSubject subject) {
        this.phase = phase;
        this.subject = subject;
        nextText.setText(this.phase.getName() + this.subject.getName() + "  ");
        GetAssignHomeworkTypesRequest request = new GetAssignHomeworkTypesRequest(UserManager.INSTANCE.getToken(),
                this.phase.getCode(), this.subject.getCode());
        presenter.fetchAssignTypes(request);
    }

    @Override
    public void showLoading() {
        // 要求重新选择过滤器
        phase = null;
        subject = null;
        nextText.setText("暂未选择  ");
        refreshLayout.finishRefresh();
        // phase and subject were just set to null, so the filter screen always opens with no
        // preselection from this path.
        AssignHomeworkTypeFilterActivity.start(this, phase, subject);
        ToastHelper.showToast(this, "请先选择一个学科、学段");
    }

    @Override
    public void showError(String error) {
        phase = null;
        subject = null;
        // The button text becomes "获取失败" (fetch failed).
        nextText.setText("获取失败  ");
        refreshLayout.finishRefresh();
        ToastHelper.showToast(this, error);
    }

    @Override
    public void showTypes(ArrayList<HomewrokTypeModel> types) {
        typeList.clear();
        typeList.addAll(types);
        adapter.notifyDataSetChanged();
        // The refresh indicator is stopped only after the data is in place.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showTypesError(String message) {
        ToastHelper.showToast(this, message);
        refreshLayout.finishRefresh();
    }
}
