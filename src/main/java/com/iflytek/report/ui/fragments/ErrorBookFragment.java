/*
 * Shows one student's wrong-answer book as a paged list, filtered by a score-rate band and a date
 * range. onLoadData fetches the allowed date range first. DateRangeCallback then stores the dates,
 * enables the filters and turns on paging in refreshView, whose normal, header and footer
 * listeners call requestPage. ErrorTopicsCallback either replaces the rows or appends to them,
 * depending on whether the request was a footer load, and it reports empty pages and errors
 * through the prompt view or a toast. Changing the dates or the rate band restarts paging through
 * refreshView.init().
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.iflytek.app.framework.core.network.DataCallback;

import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.ErrorBookInfo;
import com.iflytek.report.model.PointRateInfo;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.model.entity.ErrorBookDateEntity;
import com.iflytek.report.model.entity.ErrorTopicEntity;
import com.iflytek.report.ui.adpters.ErrorBookAdapter;
import com.iflytek.report.ui.widget.DropDownView;
import com.iflytek.report.ui.widget.DropdownFreshViewEx;
import com.iflytek.report.ui.widget.calenderView.TimeRange;
import com.iflytek.report.ui.widget.calenderView.TimerDialog;
import com.iflytek.report.ui.widget.nineGirdImage.ImageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 错题库
 */
public class ErrorBookFragment extends LoadingBaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the student model read in initArguments.
     */
    public static final String KEY_STUDENT_MODEL = "key_student_model";
    ErrorBookAdapter adapter;
    DropdownFreshViewEx refreshView;
    TextView dateButton;
    TextView dateHint;
    private StudentSituationModel studentModel;
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    /**
     * The start and end dates as "yyyy-MM-dd" strings, set by updateDateRange. requestPage sends
     * them as is.
     */
    private String startDate;
    private String endDate;
    /**
     * The rate band as shown, for example "0-0.6". buildRateRange converts it to percentages for
     * the request.
     */
    String rateRange = "";
    TimeRange timeRange;
    DropDownView rateDrop;
    /**
     * Becomes true once the date range has loaded. The retry prompt uses it to choose between
     * restarting paging and reloading the dates.
     */
    boolean loaded = false;
    ExceptionalSituationPromptView promptView;

    /**
     * @param studentModel 所选择的学生信息
     * @return 实例
     */
    public static ErrorBookFragment newInstance(StudentSituationModel studentModel) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_STUDENT_MODEL, studentModel);
        ErrorBookFragment fragment = new ErrorBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化 参数。
     *
     * @param bundle
     */
    @Override
    protected void initArguments(Bundle bundle) {
        // requestPage reads the student id, class id and subject id from this model, so it must
        // not be null.
        studentModel = bundle.getParcelable(KEY_STUDENT_MODEL);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_fragment_error_book;
    }

    @Override
    protected void initViews() {
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        rateDrop = (DropDownView) rootView.findViewById(R.id.rate_drop);
        dateButton = (TextView) rootView.findViewById(R.id.date_btn);
        dateHint = (TextView) rootView.findViewById(R.id.date_hint);
        // The filters stay disabled until the server's date range arrives.
        rateDrop.setEnabled(false);
        dateButton.setEnabled(false);
        dateHint.setEnabled(false);
        refreshView = (DropdownFreshViewEx) rootView.findViewById(R.id.drop_down_view);
        // Pull gestures stay off until DateRangeCallback switches the mode to ALL, so no page can
        // be requested before dates exist.
        refreshView.setMode(DropdownFreshView.DropMode.DISABLE);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new ErrorBookAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        initRateDropDown();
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

    void updateDateRange(Calendar startDate, Calendar endDate) {
        // Formats with the device's default locale. The two strings are kept for requests, and the
        // joined "start至end" text is only displayed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        this.startDate = format.format(startDate.getTime());
        this.endDate = format.format(endDate.getTime());
        String dateRangeText = String.format("%s至%s", this.startDate, this.endDate);
        dateHint.setText(dateRangeText);
    }

    private void initRateDropDown() {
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
        // The first band, "0-0.6", is the default.
        rateRange = rateInfos.get(0).getRate();
        // A new rate reloads from page 1.
        rateDrop.setOnDropClickListener(new RateDropClickListener(this));
    }

    @Override
    protected void bindListeners() {
        // The date controls get listeners here but stay disabled until DateRangeCallback enables
        // them.
        dateButton.setOnClickListener(this);
        dateHint.setOnClickListener(this);
        promptView.setOnPromptClickListener(new ReloadPromptListener(this));
        /**
         * 依次为首次加载/下拉时/上拉时刷新数据
         */
        refreshView.setOnNormalLoadListener(new NormalLoadListener(this));
        refreshView.setOnHeaderLoadListener(new HeaderLoadListener(this));
        refreshView.setOnFooterLoadListener(new FooterLoadListener(this));
        // Gives the refresh view a network check. When offline, NetworkCheckInterceptor reports
        // that to the user.
        refreshView.setNetWorkInterceptor(new NetworkCheckInterceptor(this));
    }


    /**
     * 加载数据
     */
    @Override
    protected void onLoadData() {
        // The entry load fetches the date range only; pages come from requestPage.
        loadData();
    }

    final void loadData() {
        // The loading prompt covers the date-range request. Paging shows its own states
        // afterwards.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The date range comes first; its callback then loads the first page.
        ReportManager.getInstance().getReportService().getWrongTopicDuringDate(getContext(), new DateRangeCallback(this, promptView));
    }

    /**
     * Turns each bound of the band into a whole percentage. For example, "0-0.6" becomes "0-60"
     * and "0.85-1.0" becomes "85-100". The trailing '-' added after the last part is removed. An
     * empty band is returned unchanged.
     */
    private String buildRateRange() {
        String rateRangeArray = "";
        if (!TextUtils.isEmpty(rateRange)) {
            String[] spilt = rateRange.split("-");
            StringBuilder sbBuilder = new StringBuilder();
            for (int i = 0; i < spilt.length; i++) {
                float f = Float.parseFloat(spilt[i]);
                // The cast drops any fraction, so 0.6 becomes 60.
                int ratio = (int) (f * 100);
                sbBuilder.append(ratio).append('-');
            }
            int i = sbBuilder.length() - 1;
            sbBuilder.deleteCharAt(i);
            rateRangeArray = sbBuilder.toString();
        } else {
            rateRangeArray = rateRange;
        }

        return rateRangeArray;
    }

    /**
     * 请求一页错题
     */
    final void requestPage(final int page, final boolean isFooterLoad, final DropdownFreshViewEx.LoadCallBack callback) {
        // Needs startDate and endDate from updateDateRange. The page number comes from the refresh
        // view's listener. The callback may be null when NormalLoadListener calls this.
        ReportManager.getInstance().getReportService().getWrongTopics(getContext(), studentModel.getStuId(), studentModel.getClassId(), page, this.startDate, this.endDate, studentModel.getSubjectId(), buildRateRange(),
                new ErrorTopicsCallback(this, promptView, callback, isFooterLoad));
    }

    void showErrorTopics(List<ErrorTopicEntity> entity) {
        if(promptView != null && promptView.isPromptShown()){
            promptView.hide();
        }
        // For each topic that has image answers, builds one ImageInfo per URL, using the same URL
        // for the thumbnail and the large image. Topics that are null or have no answers are left
        // without image infos.
        for (ErrorTopicEntity topicEntity : entity) {
            if (topicEntity == null) continue;
            List<String> answers = topicEntity.getImageAnswers();
            if (answers == null) continue;
            if (answers.isEmpty()) continue;
            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
            topicEntity.setImageInfos(imageInfos);
            for (String answer : answers) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(answer);
                info.setBigImageUrl(answer);
                imageInfos.add(info);
            }

        }
        // Appends to the rows already shown. ErrorTopicsCallback clears the rows first for
        // non-footer loads, so only footer loads actually grow the list.
        List items = adapter.getItems() == null ? new ArrayList() : adapter.getItems();
        items.addAll(entity);
        adapter.setItems(items);
    }

    void showError(int code, String msg) {
        // If rows are already on screen, only a toast appears, which keeps the list visible. The
        // server's message is shown when the network is up. With no rows, the prompt view shows
        // the network error as well.
        if (adapter.getItemCount() > 0) {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                CustomToast.showShort(getContext(), "网络繁忙，请重试");
            } else {
                CustomToast.showShort(getContext(), msg);
            }
        } else {
            CustomToast.showShort(getContext(), "网络繁忙，请重试");
            if(promptView != null){
                promptView.showWithText("网络连接错误，下拉刷新重试",R.drawable.excepion_network_error);
            }
        }
    }


    private static class DateRangeSetListener implements TimerDialog.OnSeletcedDateRange {
        final ErrorBookFragment fragment;

        DateRangeSetListener(ErrorBookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDateRange(Calendar beginCalendar, Calendar endCalendar) {
            this.fragment.timeRange = new TimeRange(beginCalendar, endCalendar);
            this.fragment.updateDateRange(beginCalendar, endCalendar);
            // Restarts paging with the new dates.
            this.fragment.refreshView.init();
        }
    }

    private static class RateDropClickListener implements DropDownView.OnDropClickListener {
        final ErrorBookFragment fragment;

        RateDropClickListener(ErrorBookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDropClick(String name) {
            this.fragment.rateRange = name;
            // Restarts paging with the new band. buildRateRange reads rateRange on the next
            // request.
            this.fragment.refreshView.init();
        }
    }

    private static class ReloadPromptListener implements ExceptionalSituationPromptView.OnPromptClickListener {
        final ErrorBookFragment fragment;

        ReloadPromptListener(ErrorBookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void promptClick() {
            // Reloads whichever step failed: paging once the dates are known, otherwise the date
            // range.
            if (this.fragment.loaded) {
                this.fragment.refreshView.init();
            } else {
                this.fragment.loadData();
            }
        }
    }

    private static class NetworkCheckInterceptor implements DropdownFreshViewEx.NetWorkInterceptor {
        final ErrorBookFragment fragment;

        NetworkCheckInterceptor(ErrorBookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean checkNetWorkOk() {
            // Returns the network state as-is. When offline, the warning goes to a toast if rows
            // exist, and otherwise to the prompt view.
            boolean networkOk = NetworkUtils.isNetworkAvailable(this.fragment.getContext());
            if (!networkOk) {
                if (this.fragment.adapter.getItemCount() > 0) {
                    CustomToast.showShort(this.fragment.getContext(), "网络繁忙，请重试");
                } else if (this.fragment.promptView != null) {
                    this.fragment.promptView.showWithText("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
                }
            }
            return networkOk;
        }
    }

    private static class NormalLoadListener implements DropdownFreshViewEx.OnNormalLoadListener {
        final ErrorBookFragment fragment;

        NormalLoadListener(ErrorBookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNormalLoad(int page) {
            // A normal load starts from empty rows with a loading prompt. It passes no
            // LoadCallBack, so ErrorTopicsCallback skips those calls.
            this.fragment.adapter.setItems(new ArrayList());
            if (this.fragment.promptView != null) {
                this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
            this.fragment.requestPage(page, false, null);
        }
    }

    private static class HeaderLoadListener implements DropdownFreshViewEx.OnHeaderLoadListener {
        final ErrorBookFragment fragment;

        HeaderLoadListener(ErrorBookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onHeaderLoad(int page, DropdownFreshViewEx.LoadCallBack callback) {
            // A pull from the top counts as a non-footer load, so its result replaces the rows.
            this.fragment.requestPage(page, false, callback);
        }
    }

    private static class FooterLoadListener implements DropdownFreshViewEx.OnFooterLoadListener {
        final ErrorBookFragment fragment;

        FooterLoadListener(ErrorBookFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFooterLoad(int page, DropdownFreshViewEx.LoadCallBack callback) {
            // A pull from the bottom appends its page to the existing rows.
            this.fragment.requestPage(page, true, callback);
        }
    }

    private static class DateRangeCallback extends DataCallback<ErrorBookDateEntity> {
        final ErrorBookFragment fragment;

        DateRangeCallback(ErrorBookFragment fragment, Object tag) {
            super(tag);
            this.fragment = fragment;
        }

        @Override
        public void onData(ErrorBookDateEntity data) {
            // The begin and end values are taken as epoch milliseconds.
            this.fragment.startCalendar.setTime(new Date(data.getBeginDate()));
            this.fragment.endCalendar.setTime(new Date(data.getEndDate()));
            this.fragment.timeRange = new TimeRange(this.fragment.startCalendar, this.fragment.endCalendar);
            this.fragment.updateDateRange(this.fragment.startCalendar, this.fragment.endCalendar);
            this.fragment.rateDrop.setEnabled(true);
            this.fragment.dateButton.setEnabled(true);
            this.fragment.dateHint.setEnabled(true);
            // Marks the dates as known, so the retry prompt restarts paging instead of refetching
            // the dates.
            this.fragment.loaded = true;
            this.fragment.refreshView.setMode(DropdownFreshView.DropMode.ALL);
            // Paging starts only after the dates, timeRange and filters are in place.
            this.fragment.refreshView.init();
        }

        @Override
        public void onEmpty() {
            // A missing date range is shown as a network error, and the retry prompt reruns
            // loadData.
            this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            this.fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        }
    }

    private static class ErrorTopicsCallback extends DataCallback<ErrorBookInfo> {
        final ErrorBookFragment fragment;
        final DropdownFreshViewEx.LoadCallBack callBack;
        /**
         * True for a bottom-pull request. It decides between replacing the rows and appending to
         * them, and how an empty page is reported.
         */
        final boolean isFooterLoad;

        ErrorTopicsCallback(ErrorBookFragment fragment, Object tag, DropdownFreshViewEx.LoadCallBack callBack, boolean isFooterLoad) {
            super(tag);
            this.fragment = fragment;
            this.callBack = callBack;
            this.isFooterLoad = isFooterLoad;
        }

        @Override
        public void onData(ErrorBookInfo data) {
            List<ErrorTopicEntity> list = data.getList();
            if (list != null && !list.isEmpty()) {
                if (this.callBack != null) {
                    // The refresh view is told the page succeeded before the rows change.
                    this.callBack.onComplete();
                }
                this.fragment.promptView.hide();
                if (!this.isFooterLoad) {
                    // Non-footer loads replace the rows rather than adding to them.
                    this.fragment.adapter.setItems(new ArrayList());
                }
                this.fragment.showErrorTopics(list);
                return;
            }
            // A null or empty page is treated the same as an empty response.
            onEmpty();
        }

        @Override
        public void onError(int code, String message) {
            if (this.callBack != null) {
                this.callBack.onFailed();
            }
            this.fragment.promptView.hide();
            this.fragment.showError(code, message);
        }

        @Override
        public void onEmpty() {
            if (this.callBack != null) {
                this.callBack.onEmpty();
            }
            this.fragment.promptView.hide();
            // An empty first page or pull from the top clears the rows and shows the empty prompt.
            // An empty footer page keeps the rows and shows a toast instead, unless there are no
            // rows to keep.
            if (!this.isFooterLoad) {
                this.fragment.adapter.setItems(new ArrayList());
                this.fragment.promptView.showWithText("暂无错题本数据", R.drawable.excepion_empty_message);
            } else if (this.fragment.adapter.getItemCount() > 0) {
                CustomToast.showShort(this.fragment.getActivity(), "没有更多数据了");
            } else {
                this.fragment.promptView.showWithText("暂无错题本数据", R.drawable.excepion_empty_message);
            }
        }
    }
}
