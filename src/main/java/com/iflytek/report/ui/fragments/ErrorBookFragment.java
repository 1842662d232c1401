package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.PointRateInfo;
import com.iflytek.report.model.StudentSituationModel;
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
import java.util.List;

/**
 * 错题库
 */
public class ErrorBookFragment extends LoadingBaseFragment implements View.OnClickListener {
    public static final String KEY_STUDENT_MODEL = "key_student_model";
    ErrorBookAdapter adapter;
    DropdownFreshViewEx refreshView;
    TextView dateButton;
    TextView dateHint;
    private StudentSituationModel studentModel;
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    /**
     * Start and end as yyyy-MM-dd text. They stay null until a range is applied from the date
     * dialog, and requestPage sends them as they are.
     */
    private String startDate;
    private String endDate;
    /**
     * A rate range in "a-b" form using fractions, such as "0-0.6". buildRateRange turns it into
     * percents for the request.
     */
    String rateRange = "";
    TimeRange timeRange;
    DropDownView rateDrop;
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
        // requestPage reads the student, class and subject ids from this model.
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
        rateDrop.setEnabled(false);
        dateButton.setEnabled(false);
        dateHint.setEnabled(false);
        refreshView = (DropdownFreshViewEx) rootView.findViewById(R.id.drop_down_view);
        // Pulling is disabled, so refreshes only start through autoRefresh when a filter changes.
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
            dialog.setDateRange(startCalendar, endCalendar, timeRange);
            dialog.show();
            dialog.setOnDateRangeListener(new ErrorBookFragment$1(this));
        }
    }

    void updateDateRange(Calendar startDate, Calendar endDate) {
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
        // The default is "0-0.6", which is sent as "0-60".
        rateRange = rateInfos.get(0).getRate();
        // A new rate reloads from page 1.
        rateDrop.setOnDropClickListener(new ErrorBookFragment$2(this));
    }

    @Override
    protected void bindListeners() {
        dateButton.setOnClickListener(this);
        dateHint.setOnClickListener(this);
        promptView.setOnPromptClickListener(new ErrorBookFragment$3(this));
        /**
         * 依次为首次加载/下拉时/上拉时刷新数据
         */
        refreshView.setOnNormalLoadListener(new ErrorBookFragment$5(this));
        refreshView.setOnHeaderLoadListener(new ErrorBookFragment$6(this));
        refreshView.setOnFooterLoadListener(new ErrorBookFragment$7(this));
        refreshView.setNetWorkInterceptor(new ErrorBookFragment$4(this));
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
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        // The date range comes first; its callback then loads the first page.
        ReportManager.getInstance().getReportService().getWrongTopicDuringDate(getContext(), new ErrorBookFragment$8(this, promptView));
    }

    /**
     * Turns fractions into whole percents, truncating. "0.6-0.7" gives "60-70" and "0.85-1.0"
     * gives "85-100". Empty text is returned unchanged.
     */
    private String buildRateRange() {
        String rateRangeArray = "";
        if (!TextUtils.isEmpty(rateRange)) {
            String[] spilt = rateRange.split("-");
            StringBuilder sbBuilder = new StringBuilder();
            for (int i = 0; i < spilt.length; i++) {
                float f = Float.parseFloat(spilt[i]);
                int ratio = (int) (f * 100);
                sbBuilder.append(ratio).append('-');
            }
            int i = sbBuilder.length() - 1;
            // Removes the "-" the loop adds after the last number.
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
        // Before a range is chosen, startDate and endDate go out as null.
        ReportManager.getInstance().getReportService().getWrongTopics(getContext(), studentModel.getStuId(), studentModel.getClassId(), page, this.startDate, this.endDate, studentModel.getSubjectId(), buildRateRange(),
                new ErrorBookFragment$9(this, promptView, callback, isFooterLoad));
    }

    void showErrorTopics(List<ErrorTopicEntity> entity) {
        if(promptView != null && promptView.isPromptShown()){
            promptView.hide();
        }
        // Wraps each image answer URL in an ImageInfo, using the same URL for the thumbnail and
        // the large image. Topics that are null or have no image answers are skipped and get no
        // new list.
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
        List items = adapter.getItems() == null ? new ArrayList() : adapter.getItems();
        items.addAll(entity);
        adapter.setItems(items);
    }

    void showError(int code, String msg) {
        // With items already shown, only a toast appears and the list stays visible. With no
        // items, the full prompt also asks for a pull to refresh.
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


}
