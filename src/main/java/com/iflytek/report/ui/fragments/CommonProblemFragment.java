/*
 * Shows the class's most-missed questions for one report, filtered by a score-rate band and a date
 * range, and lets the user pick questions for follow-up work. Loading runs in two steps. loadData
 * asks the server for the date range, and DateRangeCallback then calls loadFilteredData, whose
 * WrongDetailCallback fills the adapter. Picks live in selectedProblems: ProblemStateListener adds
 * and removes them, every list reload restores their check marks, and NextClickListener passes
 * their keys to the next screen. A section choice from the host activity can arrive before the
 * views exist, so viewsReady and sectionPending hold that load back until onLoadData.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.DateRangeInfo;
import com.iflytek.report.model.PointRateInfo;
import com.iflytek.report.model.WrongDetailInfo;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.activities.IntensiveTrainingActivity;
import com.iflytek.report.ui.activities.SubjectMatterActivity;
import com.iflytek.report.ui.activities.WorkPreviewActivity;
import com.iflytek.report.ui.adpters.CommonProblemAdapter;
import com.iflytek.report.ui.widget.DropDownView;
import com.iflytek.report.ui.widget.calenderView.TimeRange;
import com.iflytek.report.ui.widget.calenderView.TimerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shows the common problems for the report in entity, lets the user filter them by rate and date
 * range and pick problems, then opens intensive training or the paper preview with the picks.
 */
public class CommonProblemFragment extends LoadingBaseFragment implements View.OnClickListener, SubjectMatterActivity.SectionIdChooseCallBack {

    /**
     * Bundle key that newInstance writes the entity under and initArguments reads it back from.
     */
    protected static final String KEY_ENTITY = "key_entity";
    CommonProblemAdapter adapter;
    DropDownView rateDrop;
    TextView dateButton;
    TextView dateHint;
    /**
     * Range handed to TimerDialog with the two calendars. It is set first from the server's range
     * and then from each range the user picks.
     */
    TimeRange timeRange;
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    /**
     * Holds "start至end" as built by updateDateRange. It stays empty until a date range has
     * arrived, so a filtered load made before that sends an empty range.
     */
    String dateRangeText = "";
    ExceptionalSituationPromptView promptView;
    String subjectId;
    private String sectionId;
    /**
     * Starts as the entity's time id and is replaced by the server's time id in
     * DateRangeCallback.onData.
     */
    String timeId;
    private String classId;
    private RecyclerView recyclerView;
    ReportEntity entity;
    private String gradeId;
    /**
     * False until the date range has loaded once. After that, retries and section changes go
     * straight to loadFilteredData instead of fetching the range again.
     */
    boolean needsRefresh = false;
    /**
     * True when the latest list response has a non-zero publish flag. It decides whether rows can
     * be picked.
     */
    boolean isPublished;
    private TextView nextButton;
    /**
     * Picked problem keys in the order they were picked, with their class rates. The key set goes
     * to the next screen. It is cleared whenever a rate or section change reloads the list.
     */
    LinkedHashMap<String, Float> selectedProblems = new LinkedHashMap<>();
    protected final String specialSubjectIds = "02||05||06||13";
    /**
     * Rate band text sent with each filtered request. It defaults to the first drop-down item,
     * "0-0.6".
     */
    String rate;
    boolean loaded = false;
    /**
     * Set at the end of initViews. sectionId() checks it before making any request that touches
     * views.
     */
    private boolean viewsReady = false;
    /** A section id came before the views were ready: it is loaded once they are. */
    private boolean sectionPending = false;

    public static CommonProblemFragment newInstance(ReportEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ENTITY, entity);
        CommonProblemFragment fragment = new CommonProblemFragment();
        fragment.setArguments(bundle);
        // The section list may answer before this page is created; the choice goes to the same entity.
        fragment.entity = entity;
        return fragment;
    }

    /**
     * 初始化 参数。
     *
     * @param bundle
     */
    @Override
    protected void initArguments(Bundle bundle) {
        // With a null entity, every id stays null. updateNextButton then calls contains(null) on
        // subjectId, which the String API rejects, so a non-null entity is needed.
        entity = bundle.getParcelable(KEY_ENTITY);
        if (entity != null) {
            subjectId = entity.getSubjectId();
            timeId = entity.getTimeId();
            classId = entity.getClassId();
            sectionId = entity.getSectionId();
            gradeId = entity.getGradeId();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_problem;
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // The loading prompt stays up through both requests. The list callback hides it, and the
        // error paths replace it.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The date range comes first; its callback then loads the filtered list.
        ReportManager.getInstance().getReportService().getTimeMilliseconds(getContext(), new DateRangeCallback(this, promptView));
    }

    private void initRateDropDown() {
        // Five fixed bands. The last one, "0-1.0", spans all the others.
        List<PointRateInfo> rateInfos = new ArrayList<>();
        PointRateInfo info1 = new PointRateInfo();
        rateInfos.add(info1.setRate("0-0.6"));

        PointRateInfo info2 = new PointRateInfo();
        rateInfos.add(info2.setRate("0.6-0.7"));

        PointRateInfo info3 = new PointRateInfo();
        rateInfos.add(info3.setRate("0.7-0.85"));

        PointRateInfo info4 = new PointRateInfo();
        rateInfos.add(info4.setRate("0.85-1.0"));

        PointRateInfo info5 = new PointRateInfo();
        rateInfos.add(info5.setRate("0-1.0"));
        rateDrop.setItems(rateInfos);
        rate = rateInfos.get(0).getRate();
        rateDrop.setOnDropClickListener(new DropDownView.OnDropClickListener() {
            @Override
            public void onDropClick(String itemId) {
                // The item id of a PointRateInfo is its rate text.
                rate = itemId;
                // Picks made under the old band are dropped, so the next button count and the
                // check marks start from zero for the new list.
                selectedProblems.clear();
                loadFilteredData();
            }
        });
    }

    @Override
    public void initViews() {
        rateDrop = (DropDownView) rootView.findViewById(R.id.rate_drop);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        dateButton = (TextView) rootView.findViewById(R.id.date_btn);
        dateHint = (TextView) rootView.findViewById(R.id.date_hint);
        nextButton = (TextView) rootView.findViewById(R.id.next_btn);

        // The filters stay disabled until DateRangeCallback has real dates for them, which
        // prevents a filtered request with an empty range.
        rateDrop.setEnabled(false);
        dateButton.setEnabled(false);
        dateHint.setEnabled(false);
        dateButton.setOnClickListener(this);
        dateHint.setOnClickListener(this);

        // The adapter starts with the current section id. sectionId() keeps it current later
        // through setSubjectCode.
        adapter = new CommonProblemAdapter(sectionId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        promptView.setOnPromptClickListener(new ReloadPromptListener(this));
        initRateDropDown();
        updateNextButton();
        // Set only after every view and the adapter exist, so a section change arriving earlier is
        // queued instead of loaded.
        viewsReady = true;
    }

    @Override
    public void bindListeners() {
        // Depends on adapter and nextButton, which initViews creates, so it must run after
        // initViews.
        adapter.setStateListener(new ProblemStateListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * 更新下一步按钮
     */
    protected void updateNextButton() {
        // This is a substring test, so "05" matches. For subjects that match, the enabled state is
        // left as it is, and the button can be pressed with no picks.
        if (!"02||05||06||13".contains(subjectId)) {
            nextButton.setEnabled(selectedProblems.size() > 0);
        }
        if (selectedProblems.size() == 0) {
            nextButton.setText("针对错题进行专项训练");
        } else {
            // With three picks the text carries the number 3. Locale.CHINA fixes how the number is
            // formatted.
            nextButton.setText(String.format(Locale.CHINA, "自选%d题，针对错题进行专项训练", selectedProblems.size()));
        }

        boolean show = true;
        if (TextUtils.equals(sectionId, "03")) {
            show = false;
        }
        // Section "03" hides the button. Every other section shows it.
        setNextButtonVisible(show);

    }

    /**
     * Turns a percentage string into a fraction. For example, "99.23%" becomes 99.23 / 100 =
     * 0.9923. A null bean, an empty string, a value without "%", or text that fails to parse all
     * give 0.
     */
    Float parseClassRate(WrongDetailInfo.WrongDetailBean wrongDetailInfo) {
        if (wrongDetailInfo != null) {
            String classRate = wrongDetailInfo.getClassRate();
            // 99.23%
            if (!TextUtils.isEmpty(classRate) && classRate.endsWith("%")) {
                String replace = classRate.replace("%", "");
                try {
                    float v = Float.valueOf(replace) / 100;
                    return (float) v;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0f;
    }

    /**
     * 筛选
     */
    final void loadFilteredData() {
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The server gets the range as "start~end" rather than the "start至end" shown on screen.
        String range = dateRangeText.replace("至", "~");
        // Sends every current filter: class, time, subject, section, grade, rate band and date
        // range. Only WrongDetailCallback changes the screen afterwards.
        ReportManager.getInstance().getReportService().getClassCommonWrong(getContext(), classId, timeId, subjectId, sectionId, gradeId, rate, range, new WrongDetailCallback(this, promptView));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_btn || v.getId() == R.id.date_hint) {
            TimerDialog dialog = new TimerDialog(mContext);
            // The dialog opens on the current calendars and range. Its choice comes back through
            // DateRangeSetListener.
            dialog.setDateRange(startCalendar, endCalendar, timeRange);
            dialog.show();
            dialog.setOnDateRangeListener(new DateRangeSetListener(this));
        }
    }

    final void updateDateRange(Calendar startDate, Calendar endDate) {
        // Formats with the device's default locale as year-month-day. The same text is shown in
        // dateHint and reused by loadFilteredData.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        dateRangeText = String.format("%s至%s", format.format(startDate.getTime()), format.format(endDate.getTime()));
        dateHint.setText(dateRangeText);
    }


    /**
     * 科目选择后回调的sectionId
     *
     * @param sectionId
     */
    @Override
    public void sectionId(String sectionId) {
        this.sectionId = sectionId;
        // The entity is updated as well, because NextClickListener passes the same entity to the
        // next screen.
        entity.setSectionId(sectionId);
        // A new section means a new question list, so old picks are dropped.
        selectedProblems.clear();
        if (adapter != null) {
            adapter.setSubjectCode(sectionId);
        }
        // Requests run only after initViews has finished and while attached. Before that, the fields
        // and the adapter code are updated and onLoadData makes the first load.
        if (!isDetached() && viewsReady) {
            // If the date range is already known, only the list reloads. Otherwise the full
            // two-step load runs.
            if (needsRefresh) {
                updateNextButton();
                loadFilteredData();
            } else {
                loadData();
            }
        } else {
            // Leaves the load to onLoadData. The fields and the adapter code have already been
            // updated above.
            sectionPending = true;
        }
    }

    @Override
    protected void onLoadData() {
        // Loads only if a section id arrived early. Otherwise loading starts from sectionId() or
        // from the retry prompt.
        if (sectionPending) {
            sectionPending = false;
            loadData();
        }
    }

    /**
     * 设置下一步按钮可见性
     */
    void setNextButtonVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // This second call decides the result: the button is gone when sectionId is "03" and
        // visible otherwise.
        nextButton.setVisibility(TextUtils.equals(sectionId, "03") ? View.GONE : View.VISIBLE);
    }

    private static class DateRangeCallback extends DataCallback<DateRangeInfo> {
        final CommonProblemFragment fragment;

        DateRangeCallback(CommonProblemFragment fragment, Object refreshObject) {
            super(refreshObject);
            this.fragment = fragment;
        }

        @Override
        public void onData(DateRangeInfo data) {
            // The server's time id replaces the entity's one for every later list request.
            this.fragment.timeId = data.getTime();
            this.fragment.startCalendar.setTime(new Date(data.getMillisecondsBefore()));
            this.fragment.endCalendar.setTime(new Date(data.getMillisecondsAfter()));
            // Built from the same calendar objects that the dialog later receives.
            this.fragment.timeRange = new TimeRange(this.fragment.startCalendar, this.fragment.endCalendar);
            this.fragment.updateDateRange(this.fragment.startCalendar, this.fragment.endCalendar);
            this.fragment.rateDrop.setEnabled(true);
            this.fragment.dateButton.setEnabled(true);
            this.fragment.dateHint.setEnabled(true);
            // From now on, retries and section changes skip the date-range request.
            this.fragment.needsRefresh = true;
            // The second step of loadData. The list request runs only after the dates and timeId
            // are set.
            this.fragment.loadFilteredData();
        }

        @Override
        public void onEmpty() {
            // A missing range is shown as a network error, and the retry prompt then reruns
            // loadData.
            this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        }

        @Override
        public void onError(int code, String msg) {
            this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        }
    }

    private static class RateDropClickListener implements DropDownView.OnDropClickListener {
        final CommonProblemFragment fragment;

        RateDropClickListener(CommonProblemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDropClick(String name) {
            // Unlike the inline drop-down listener, this one keeps the picks. WrongDetailCallback
            // restores their check marks for ids still listed.
            this.fragment.rate = name;
            this.fragment.loadFilteredData();
        }
    }

    private static class ReloadPromptListener implements ExceptionalSituationPromptView.OnPromptClickListener {
        final CommonProblemFragment fragment;

        ReloadPromptListener(CommonProblemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void promptClick() {
            // Reloads whichever step failed: the list alone once the dates are known, otherwise
            // both steps.
            if (this.fragment.needsRefresh) {
                this.fragment.loadFilteredData();
            } else {
                this.fragment.loadData();
            }

        }
    }

    private static class ProblemStateListener implements CommonProblemAdapter.OnComProblemStateListener {
        final CommonProblemFragment fragment;

        ProblemStateListener(CommonProblemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void comProblemState(WrongDetailInfo.WrongDetailBean wrongDetailBean) {
            // The adapter reports each toggle. The question id is the map key, so the same
            // question is never stored twice.
            if (wrongDetailBean.isSelected()) {
                // Re-picking an id replaces its rate but keeps its first position, because
                // LinkedHashMap keeps the original insertion order on a repeated put.
                this.fragment.selectedProblems.put(wrongDetailBean.getQuestionId(), this.fragment.parseClassRate(wrongDetailBean));
            } else {
                this.fragment.selectedProblems.remove(wrongDetailBean.getQuestionId());
            }

            // Refreshes the count, the enabled state and the visibility after each toggle.
            this.fragment.updateNextButton();
        }
    }

    private static class NextClickListener implements View.OnClickListener {
        final CommonProblemFragment fragment;

        NextClickListener(CommonProblemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Same substring test as updateNextButton. Matching subjects go to intensive training
            // with the pick keys in pick order, even if there are none.
            if ("02||05||06||13".contains(this.fragment.subjectId)) {
                IntensiveTrainingActivity.start(this.fragment.getContext(), this.fragment.entity, new ArrayList(this.fragment.selectedProblems.keySet()));
            } else {
                ArrayList<String> questionIds = new ArrayList(this.fragment.selectedProblems.keySet());
                // Other subjects need at least one pick before the preview opens. Without one,
                // only a toast appears.
                if (this.fragment.selectedProblems.size() == 0) {
                    CustomToast.showShort(this.fragment.getContext(), "\u8bf7\u6dfb\u52a0\u9898\u76ee");
                } else {
                    // Ids travel as a JSON array, for example ["a","b"] for picks a then b, and
                    // the preview opens in redo mode.
                    WorkPreviewActivity.startByQuestionIds(this.fragment.getContext(), this.fragment.entity, (new Gson()).toJson(questionIds), PaperMode.MODE_REDO);
                }
            }

        }
    }

    private static class WrongDetailCallback extends DataCallback<WrongDetailInfo> {
        final CommonProblemFragment fragment;

        WrongDetailCallback(CommonProblemFragment fragment, Object refreshObject) {
            super(refreshObject);
            this.fragment = fragment;
        }

        @Override
        public void onData(WrongDetailInfo data) {
            this.fragment.promptView.hide();
            // Any non-zero flag counts as published.
            this.fragment.isPublished = data.getIsPublish() != 0;
            this.fragment.setNextButtonVisible(this.fragment.isPublished);
            List<WrongDetailInfo.WrongDetailBean> list = data.getWrongDeatil();
            if (list != null) {
                Iterator<WrongDetailInfo.WrongDetailBean> iterator = list.iterator();

                // Restore the selection state of questions already chosen
                while(iterator.hasNext()) {
                    WrongDetailInfo.WrongDetailBean wrongDetailBean = iterator.next();
                    if (wrongDetailBean != null) {
                        // The response builds fresh beans, so the check marks are rebuilt from the
                        // keys of selectedProblems. Picked ids missing from the new list stay in
                        // the map.
                        wrongDetailBean.setSelected(this.fragment.selectedProblems.containsKey(wrongDetailBean.getQuestionId()));
                    }
                }
            }

            // Picking is allowed only on published results.
            this.fragment.adapter.setSelectable(this.fragment.isPublished);
            this.fragment.adapter.setItems(list);
            if (list == null || list.size() == 0) {
                // An empty or missing list shows the empty-data prompt through onEmpty.
                this.onEmpty();
            }

        }

        @Override
        public void onEmpty() {
            // Clears the rows so no stale list stays behind the empty prompt.
            this.fragment.adapter.setItems(new ArrayList());
            this.fragment.setNextButtonVisible(this.fragment.isPublished);
            this.fragment.promptView.showWithText("\u6682\u65e0\u6570\u636e", R.drawable.excepion_empty_message);
        }

        @Override
        public void onError(int code, String msg) {
            this.fragment.adapter.setItems(new ArrayList());
            // Only a request false is passed here, but setNextButtonVisible decides by section.
            this.fragment.setNextButtonVisible(false);
            this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        }
    }

    private static class DateRangeSetListener implements TimerDialog.OnSeletcedDateRange {
        final CommonProblemFragment fragment;

        DateRangeSetListener(CommonProblemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDateRange(Calendar startCalendar, Calendar endCalendar) {
            // The chosen range becomes the starting range the next time the dialog opens.
            this.fragment.timeRange = new TimeRange(startCalendar, endCalendar);
            this.fragment.updateDateRange(startCalendar, endCalendar);
            HashMap<String, String> json = new HashMap<>(16);
            json.put("time", this.fragment.dateRangeText);
            // Logs the chosen range text under the key "time" with a fixed event code before
            // reloading.
            LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_JZJX.name, "1009", json);
            // Picks are kept across date changes and restored on the new list when their ids
            // appear in it.
            this.fragment.loadFilteredData();
        }
    }
}
