/*
 * Binds exam report summaries into a recycler list. Each row shows a date without its year, the
 * exam name and a subject label, and published exams also get an expandable list of per-class
 * report entries. Each bound ClassPaperSummaryListBean carries its own expand flag. Clicks flip
 * that flag and call notifyItemChanged so the row rebinds, and bindPublicState rebuilds the nested
 * list from the flag. Taps that open a report are turned into an ExamRecordInfo by
 * toExamRecordInfo and passed to the one OnItemClickListener; while that listener is null, report
 * taps do nothing.
 */
package com.iflytek.report.ui.adpters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.report.R;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.model.TestReportListInfo.ClassPaperSummaryListBean;
import com.iflytek.report.model.TestReportListInfo.ClassPaperSummaryListBean.AppParamterListBean;
import com.iflytek.report.model.TestReportListInfo.ClassPaperSummaryListBean.DataBean;
import com.iflytek.report.model.TestReportListInfo.ClassPaperSummaryListBean.ZxSubjectsBean;
import com.iflytek.report.model.accountDemo;
import com.iflytek.report.ui.widget.ExpandStateView;
import com.iflytek.report.ui.widget.LinearLayoutForListView;
import com.iflytek.report.utils.AccountDataUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 考试报告列表
 */

public class TestReportAdapter extends RecyclerListAdapter {
    /**
     * item点击监听
     */
    OnItemClickListener itemClickListener;

    /**
     * Framework hook that delegates to createMyViewHolder, so a subclass can supply its own
     * MyViewHolder.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return createMyViewHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Holders must be MyViewHolder and items ClassPaperSummaryListBean; any other type fails
        // the cast.
        bindItem((MyViewHolder) holder, (ClassPaperSummaryListBean) item, position);
    }

    protected MyViewHolder createMyViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_test_report;
    }

    protected void bindItem(final MyViewHolder holder, final ClassPaperSummaryListBean bean, final
    int position) {

        // data may be null; then the date and name show as empty text while the rest of the row
        // still binds.
        ClassPaperSummaryListBean.DataBean data = bean.getData();

        holder.mTitleDate.setText(data == null ? "" : formatExamDate(data.getExamDateTime()));
        holder.mReportName.setText(data == null ? "" : data.getExamName());
        // Unpublished exams get the lighter grey name colour.
        holder.mReportName.setTextColor(Color.parseColor(bean.isPublic() ? "#212426" : "#B0BFC9"));

        List<ZxSubjectsBean> zxSubjects = bean.getZxSubjects();
        // Two or more subjects show the multi-subject label and exactly one non-null subject shows
        // its name. A null list, an empty list or a null first entry leaves the label empty.
        holder.mTitleSubject.setText(zxSubjects != null && zxSubjects.size() > 1 ? "多学科" :
                zxSubjects != null &&
                        zxSubjects.size() > 0 && zxSubjects.get(0) != null ? zxSubjects.get(0)
                        .getName() : "");

        bindPublicState(holder, bean);

        // The header row and the hint button both toggle the bean's expand flag; the rebind
        // triggered by notifyItemChanged is what shows or hides the nested list.
        holder.mRelativeEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setExpand(!bean.isExpand());
                notifyItemChanged(position);
            }
        });

        holder.mBtnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setExpand(!bean.isExpand());
                notifyItemChanged(position);
            }
        });

        // A row tap opens the class-level report when the row is already expanded or has no
        // visible toggle row; otherwise the first tap only expands it. Opening needs a listener
        // and a published exam, and always passes isSchoolReport as false.
        holder.mItemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isExpand() || holder.mRelativeEvent.getVisibility() != View.VISIBLE) {
                    if (itemClickListener != null && bean.isPublic()) {
                        itemClickListener.onItemClick(false, toExamRecordInfo(bean));
                    }
                } else {
                    bean.setExpand(!bean.isExpand());
                    notifyItemChanged(position); // 更新列表
                }

            }
        });
    }

    /**
     * 状态绑定
     */

    private void bindPublicState(final MyViewHolder holder, final ClassPaperSummaryListBean bean) {
        // Published exams show the nested list controls; unpublished ones show only the
        // public-state marker.
        if (bean.isPublic()) {
            holder.mPublicState.setVisibility(View.GONE);
            // setState takes STATE_SHRINK for expanded and STATE_EXPAND for collapsed.
            holder.mBtnHint.setState(bean.isExpand() ? ExpandStateView.STATE_SHRINK : ExpandStateView.STATE_EXPAND);

            // 过滤无效项
            List<AppParamterListBean> list = filterExistingParams(bean.getAppParamterList());

            // Child views are cleared on every bind, so a recycled holder never keeps entries from
            // another exam; collapsed rows stay empty.
            holder.mLinearListView.removeAllViews();
            boolean hasList = list != null && list.size() > 0;

            if (hasList) {
                // The holder's ReportItemAdapter from an earlier bind is reused, and a new one is
                // created only when none is set yet.
                Adapter adapter = holder.mLinearListView.getAdapter();
                ReportItemAdapter itemAdapter;
                if (adapter == null) {
                    itemAdapter = new ReportItemAdapter();
                } else {
                    itemAdapter = (ReportItemAdapter) adapter;
                }
                // The listener is replaced on each bind, so its callbacks use the bean currently
                // bound to this holder.
                itemAdapter.setOnItemClickListener(new ReportItemAdapter
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(String classId, boolean isSchoolReport) {
                        if (itemClickListener != null) {
                            ExamRecordInfo examRecordInfo = toExamRecordInfo(bean);

                            String schoolId = GlobalVariables.getSchoolId();
                            List<String> defaultIds = AccountDataUtils.getDefaultIds();
                            List<accountDemo> accountDemos = AccountDataUtils.loadAccounts();
                            // Each default id that equals the current school id takes the class id
                            // from the last stored account with the same exam id. Each id that
                            // differs sets the clicked classId, so later ids in the list decide
                            // the final value. With no default ids the class id stays unset.
                            for (int i = 0; i < defaultIds.size(); i++) {
                                if (schoolId.equals(defaultIds.get(i))) {
                                    String examId = examRecordInfo.getExamId();
                                    for (int j = 0; j < accountDemos.size(); j++) {
                                        if (examId.equals(accountDemos.get(j).getExamId())) {
                                            examRecordInfo.setClassId(accountDemos.get(j).getClassId
                                                    ());
                                        }
                                    }
                                } else {
                                    examRecordInfo.setClassId(classId);
                                }
                            }

                            // Only school-level report taps send an analytics event, carrying the
                            // user id and exam id.
                            if (isSchoolReport) {
                                HashMap<String, String> params = new HashMap<>(16);
                                params.put("userId", GlobalVariables.getUserId());
                                params.put("examId", examRecordInfo.getExamId());
                                LogInfoClient.getInstance().report(LogModule.Module.REPORT.name,
                                        "1034", params);
                            }

                            itemClickListener.onItemClick(isSchoolReport, examRecordInfo);
                        }
                    }
                });
                // The nested list is filled and attached only while the row is expanded; a
                // collapsed row keeps the adapter and listener but shows no entries.
                if (bean.isExpand()) {
                    itemAdapter.setItems(list, bean.isHasSchoolReport());
                    holder.mLinearListView.setAdapter(itemAdapter);
                }
            }
            // The toggle row is hidden for class-role users and whenever no valid entries remain,
            // for example when every param is null or not existing.
            holder.mRelativeEvent.setVisibility(GlobalVariables.isClassRole() || !hasList ? View.GONE : View.VISIBLE);
        } else {
            // Unpublished rows drop any entries left from a recycled binding and hide the toggle
            // row.
            holder.mLinearListView.removeAllViews();
            holder.mRelativeEvent.setVisibility(View.GONE);
            holder.mPublicState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 转换为目标考试报告数据模型
     */
    private ExamRecordInfo toExamRecordInfo(ClassPaperSummaryListBean bean) {
        // examId and examName default to empty strings when the bean has no data.
        String examId = "";
        String examName = "";

        DataBean data = bean.getData();
        if (data != null) {
            examId = data.getExamId();
            examName = data.getExamName();
        }

        ExamRecordInfo info = new ExamRecordInfo();
        // The exam date is stored as the raw millisecond value written as a decimal string, or as
        // an empty string when there is no data.
        info.setExamDate((data == null ? "" : "" + data.getExamDateTime()));
        info.setExamId(examId);
        info.setExamName(examName);
        info.setPublic(bean.isPublic());
        return info;
    }

    /**
     * 过滤出有效列表项
     */
    private List<AppParamterListBean> filterExistingParams(List<AppParamterListBean> list) {
        // Removes null entries and entries whose isExist is false from the bean's own list in
        // place, then returns that same list; a null list comes back as null. Because the bean's
        // list is changed, later binds see the already filtered list.
        if (list != null) {
            Iterator<AppParamterListBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                AppParamterListBean param = iterator.next();
                if (param == null || !param.isExist()) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * 格式化，去掉年份
     */
    private String formatExamDate(long data) {
        // Formats the millis as year-month-day, then strips a leading run of four or more digits
        // and its hyphen, so a result shaped like YYYY-MM-DD becomes MM-DD.
        return DateFormateUtil.formatMillis("yyyy-MM-dd", data).replaceFirst("^[0-9]{4,}-", "");
    }


    /**
     * Looks up each child view once when the row is inflated, so binds only set values on cached
     * references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleDate;
        private TextView mTitleSubject;
        private TextView mReportName;
        private LinearLayoutForListView mLinearListView;
        private ExpandStateView mBtnHint;
        private View mPublicState;
        private View mItemLl;

        View mRelativeEvent;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTitleDate = (TextView) itemView.findViewById(R.id.tv_title_date);
            mTitleSubject = (TextView) itemView.findViewById(R.id.tv_title_subject);
            mReportName = (TextView) itemView.findViewById(R.id.tv_report_name);
            mLinearListView = (LinearLayoutForListView) itemView.findViewById(R.id.linear_list);
            mRelativeEvent = itemView.findViewById(R.id.relative_event);
            mBtnHint = (ExpandStateView) itemView.findViewById(R.id.btn_hint);
            mPublicState = itemView.findViewById(R.id.public_state);
            mItemLl = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Rows already bound also use the new listener, since their click handlers read this field
        // at click time.
        this.itemClickListener = itemClickListener;
    }

    /**
     * 列表项点击监听
     */
    public interface OnItemClickListener {
        public void onItemClick(boolean isSchoolReport, ExamRecordInfo examRecord);
    }
}
