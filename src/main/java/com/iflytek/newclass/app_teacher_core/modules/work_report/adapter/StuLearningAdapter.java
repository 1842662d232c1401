/*
 * Feeds a RecyclerView with one homework report: position 0 is a summary header, and positions 1
 * to n are student rows read from the report's student list at index position - 1. The header
 * shows average, maximum and minimum score, average time, four grade bands with a ring chart,
 * submit, correct and revise counts, and three sortable column titles. sortField and sortAscending
 * are shared between the header's click listener and the comparator in sortStuList. A click on a
 * column title updates that state, re-sorts stuList in place and rebinds every position. Rows of
 * submitted students open a per-student report; homework type 7 shows raw scores and opens a
 * separate screen.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.views.ColorRingView;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english_report.SubmitActivity;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.SmartSingleReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.StuListModel;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.StuReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.SubmitAndCheckActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.WorkReportModel.StuListBean;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 作业报告-学生学情
 */

public class StuLearningAdapter extends RecyclerView.Adapter {

    /**
     * The only holder type this adapter creates, for both the header and the rows. All view access
     * goes through the cached $ lookups it inherits.
     */
    public static class StuViewHolder extends CachedViewHolder {

        public StuViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Values for sortField. They are matched in bindSortArrows, in the click listener and in the
     * comparator.
     */
    public static final int SORT_BY_DATE = 1;
    public static final int SORT_BY_SCORE = 2;
    public static final int SORT_BY_TIME = 3;

    /**
     * Request code passed to SmartSingleReportActivity.launchFromActivity when a type 7 row is
     * clicked.
     */
    public static final int SMART_REPORT_REQUEST_CODE = 1010;

    Context context;
    WorkReportModel workReport;
    /**
     * Is null when the adapter was built with a null workReport; getItemCount then reports only
     * the header. sortStuList reorders this list object itself.
     */
    ArrayList<StuListBean> stuList = null;
    /**
     * The initial order is by submit date, ascending; the constructor applies it before the first
     * bind.
     */
    int sortField = SORT_BY_DATE;
    boolean sortAscending = true;
    /**
     * getItemViewType returns HEADER_VIEW_TYPE only for position 0 and ITEM_VIEW_TYPE for every
     * other position.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 2;
    String classId;
    /**
     * The order must match the counts array built in bindSummary: full, good, pass, then unpass
     * count.
     */
    private int[] RING_COLORS = new int[]{0xFF08B3A2,  // 优秀
            0xFF17DCBA,    // 良好
            0xFF61FDE2,    // 达标
            0xFFFF673E};  // 不达标
    /**
     * Also forwarded to both student report screens. In bindSummary, any value other than 0 or 1
     * leaves the average label text as the layout has it.
     */
    int averageMode = 0;//0：班级  1：小组

    /**
     * Sorting here means that row indexes already follow the sort rules when the first bind and
     * the first click happen.
     */
    public StuLearningAdapter(Context context, WorkReportModel workReport, String classId, int mode) {
        super();
        this.workReport = workReport;
        this.context = context;
        this.classId = classId;
        stuList = workReport != null ? this.workReport.getStuList() : null;
        averageMode = mode;
        sortStuList();
    }

    public StuViewHolder createStuViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            // The header is inflated with no parent, so layout params from its root element are
            // not applied. Rows are inflated against parent without attaching, so theirs are.
            View headerView = View.inflate(parent.getContext(), R.layout.teac_item_learning_status_header, null);
            return new StuViewHolder(headerView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_report_stu, parent,
                    false);
            return new StuViewHolder(v);
        }
    }

    private void bindStuItem(StuViewHolder holder, int position) {

        // The minus one skips the header at position 0. Position 1 is the first student.
        final StuListBean stuItem = stuList.get(position - 1);
        // itemview背景色交替显示
        if (position % 2 == 1) {
            holder.$(R.id.ll_item).setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        } else {
            holder.$(R.id.ll_item).setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        }

        // Holders are recycled, so each view touched here is set on every bind. Both branches
        // below set the same properties.
        holder.$(R.id.iv_open, View.class).setVisibility(View.VISIBLE);
        int nameColor = context.getResources().getColor(R.color.text_gray_color);
        int unsubmitColor = Color.parseColor("#C5C9CE");
        holder.$(R.id.tv_name, TextView.class).setTextColor(nameColor);
        holder.$(R.id.tv_name, TextView.class).setText(stuItem.getStuName());

            //作业类型7显示得分
            if (7 == workReport.getHwType()) {
                // A negative value means there is no score or rate, and "--" is shown instead.
                holder.$(R.id.tv_score, TextView.class).setText(stuItem.getStudentScore() < 0 ? "--" : TextFormatUtils.formatDouble(stuItem.getStudentScore(), 1));
            } else {//其余显示得分率
                holder.$(R.id.tv_score, TextView.class).setText(stuItem.getScoreRate() < 0 ? "--" : TextFormatUtils.toPercentString(stuItem.getScoreRate()));
            }
            //作答用时
            holder.$(R.id.tv_time, TextView.class).setText(stuItem.getCostTime() < 0 ? "--" : TextFormatUtils.formatDuration(stuItem.getCostTime()));
            if (stuItem.isSubmit()) {
                holder.$(R.id.iv_open, View.class).setEnabled(true);
                holder.$(R.id.tv_score, TextView.class).setTextColor(nameColor);
                holder.$(R.id.tv_time, TextView.class).setTextColor(nameColor);
                holder.$(R.id.tv_date, TextView.class).setTextColor(nameColor);
                holder.$(R.id.tv_date, TextView.class).setText(TimeUtils.formatData("MM-dd HH:mm", stuItem.getSubmitDate()));
                // The listener captures this bind's stuItem and position. After a re-sort,
                // notifyDataSetChanged rebinds the row with fresh values.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (workReport.getHwType()) {
                            case 7:
                                // Only submitted students are passed on. sortStuList always puts
                                // every submitted student before any unsubmitted one, so a
                                // submitted row's index position - 1 is also its index in
                                // stuList1.
                                ArrayList<StuListModel> stuList1 = new ArrayList<>();
                                for (StuListBean item : stuList) {
                                    //只将已提交的学生添加到数据源中
                                    if (item.isSubmit()) {
                                        stuList1.add(new StuListModel(item.isExellentFlag(), item.getStuHwId(), item
                                                .getStuName(), item.getStuId()));
                                    }
                                }
                                // The launch needs an Activity for the request code. With any
                                // other Context, a click on a type 7 row does nothing.
                                if (context instanceof Activity) {
                                    SmartSingleReportActivity.launchFromActivity((Activity) context,
                                            SMART_REPORT_REQUEST_CODE,
                                            classId, workReport.getHwId(), stuList1, position - 1,averageMode);
                                }

                                break;
                            default:
                                // Other homework types pass the whole list, including unsubmitted
                                // students, and identify the clicked student by its id.
                                StuReportActivity.start(context, workReport.getHwId(), workReport
                                        .getHwType(), stuItem.getStuId(), classId, stuList,averageMode);
                                break;
                        }

                    }
                });

            } else {
                holder.$(R.id.iv_open, View.class).setEnabled(false);
                holder.$(R.id.tv_score, TextView.class).setTextColor(unsubmitColor);
                holder.$(R.id.tv_time, TextView.class).setTextColor(unsubmitColor);
                holder.$(R.id.tv_date, TextView.class).setTextColor(unsubmitColor);
                holder.$(R.id.tv_date, TextView.class).setText("尚未提交");
                // The listener is cleared so a recycled holder does not keep a previous submitted
                // student's click.
                holder.itemView.setOnClickListener(null);
            }
        // needRevise is checked first, so a student for whom both needRevise and revised are true
        // shows "未订".
        if (stuItem.needRevise()) {
            TextView tvRevise = holder.$(R.id.tv_revise_status, TextView.class);
            tvRevise.setVisibility(View.VISIBLE);
            tvRevise.setText("未订");
            tvRevise.setBackgroundResource(R.drawable.bg_stu_report_unrevise_item);
        } else if (stuItem.revised()) {
            TextView tvRevise = holder.$(R.id.tv_revise_status, TextView.class);
            tvRevise.setVisibility(View.VISIBLE);
            tvRevise.setText("已订");
            tvRevise.setBackgroundResource(R.drawable.bg_stu_report_revised_item);
        } else {
            holder.$(R.id.tv_revise_status, TextView.class).setVisibility(View.GONE);
        }

        //作业类型7需要加上优秀标志
        if (7 == workReport.getHwType()) {
            // This view is set only for type 7; for other types its visibility stays as the layout
            // or an earlier bind left it.
            if (stuItem.isExellentFlag()) {
                holder.$(R.id.iv_stu_good).setVisibility(View.VISIBLE);
            } else {
                holder.$(R.id.iv_stu_good).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates StuViewHolder, so this cast holds.
        bindItem((StuViewHolder) holder, position);
    }

    public void bindItem(StuViewHolder holder, int position) {
        // Dispatches on getItemViewType, so only position 0 is bound as the summary.
        if(getItemViewType(position) == HEADER_VIEW_TYPE) {
            bindSummary(holder);
        } else {
            bindStuItem(holder, position);
        }
    }

    /**
     * 显示时长
     */
    private void setCostTimeText(TextView textView, long costTime) {
        // costTime is split into minutes and seconds and drawn with buildStyledText. For example,
        // 125 gives min 2 and sec 5, shown as "2'5''" with "2'" large and green. 45 gives min 0
        // and shows "45''" alone, and any negative value shows "--".
        if (costTime < 0) {
            textView.setText("--");
        } else {
            long min = costTime / 60;
            long sec = costTime % 60;
            if (min > 0) {// 分钟
                textView.setText(buildStyledText(min + "'", sec + "''", ""));
            } else {// 秒
                textView.setText(buildStyledText(sec + "''", "", ""));
            }
        }
    }

    /**
     * 显示分数
     */
    private void setScoreText(TextView textView, double score) {
        if (score < 0) {
            textView.setText("--");
        } else {
            // The score is rounded to one decimal through String.format and parsed back by
            // TextFormatUtils.parseAs, with 0 as its second argument. For 87.46 this gives 87.5,
            // which is shown as "87" in the large style and ".5" in the smaller style.
            score = TextFormatUtils.parseAs(String.format("%.1f", score), 0d);
            int intPart = (int) score;
            textView.setText(buildStyledText(intPart + "", formatScore(score - intPart), ""));
        }
    }

    /**
     * 显示分数/满分
     */
    private void setScoreRateText(TextView textView, double score, double fullScore) {

        String fullScoreStr;
        // The full score is rounded to a whole number for the gray suffix; a negative full score
        // shows "--".
        if(fullScore < 0) {
            fullScoreStr = "--";
        } else {
            fullScoreStr = Math.round(fullScore) + "";
        }

        if (score < 0) {
            textView.setText(buildStyledText("--", "/", fullScoreStr));
        } else {
            // For example, a score of 78.5 out of 100 gives the three parts "78", ".5/" and "100".
            // A negative score keeps the "/" and suffix but shows "--" in front.
            score = TextFormatUtils.roundTo(score, 1);
            int intPart = (int) score;
            textView.setText(buildStyledText(intPart + "", formatScore(score - intPart) + "/", fullScoreStr));
        }
    }

    private String formatScore(double score) {
        // The pattern ".0" has no required integer digit and one decimal, so the fractions passed
        // in give ".5" for 0.5 and ".0" for 0.0. Zero stripping only runs when a digit comes
        // before the point; for example, 2.0 becomes "2." and then "2".
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        String p = decimalFormat.format(score);
        if (p.indexOf(".") > 0) {
            p = p.replaceAll("0+?$", "");
            p = p.replaceAll("[.]$", "");
        }
        return p;
    }

    private void bindSummary(StuViewHolder holder) {
        // With no report there is nothing to show, so the header keeps whatever its views already
        // hold.
        if(holder == null || workReport == null)
            return;
        if (averageMode == 0)
            holder.$(R.id.tv_averageScore_name, TextView.class).setText("班级平均分");
        else if (averageMode == 1)
            holder.$(R.id.tv_averageScore_name, TextView.class).setText("小组平均分");

        setScoreRateText(holder.$(R.id.tv_averageScore, TextView.class), workReport.getAverageScore(), workReport.getFullScore());

        setScoreText(holder.$(R.id.tv_maxScore, TextView.class), workReport.getMaxScore());
        setScoreText(holder.$(R.id.tv_minScore, TextView.class), workReport.getMinScore());
        // The average time is cast to int before being passed as seconds to setCostTimeText.
        setCostTimeText(holder.$(R.id.tv_averageTime, TextView.class), (int) workReport.getAverageTime());
        // Each band label is drawn in one gray and its range and count in another, through
        // buildColoredText.
        holder.$(R.id.tv_good, TextView.class).setText(buildColoredText("优秀", "(90%-100%) " +
                workReport.getFullCount() + "人"));
        holder.$(R.id.tv_well, TextView.class).setText(buildColoredText("良好", "(80%-89%) " +
                workReport.getGoodCount() + "人"));
        holder.$(R.id.tv_ok, TextView.class).setText(buildColoredText("达标", "(60%-79%) " +
                workReport.getPassCount() + "人"));
        holder.$(R.id.tv_bad, TextView.class).setText(buildColoredText("不达标", "(0%-59%) " +
                workReport.getBadStuSize() + "人"));

        ColorRingView ringView = (ColorRingView) holder.$(R.id.rv_RingView);
        int goodInt = workReport.getFullCount();
        int wellInt = workReport.getGoodCount();
        int okInt = workReport.getPassCount();
        int badInt = workReport.getUnPassCount();
        //班级平均分左边的饼图环形的各分数段人数全为0时不显示饼图，其中一个不为0时，都显示
        if (0 == goodInt && 0 == wellInt && 0 == okInt && 0 == badInt) {
            holder.$(R.id.ll_grade, View.class).setVisibility(View.GONE);
            // The ring view is only given data when at least one band count is non-zero.
            holder.$(R.id.ll_no_grade, View.class).setVisibility(View.VISIBLE);
        } else {
            holder.$(R.id.ll_grade, View.class).setVisibility(View.VISIBLE);
            holder.$(R.id.ll_no_grade, View.class).setVisibility(View.GONE);
            // The counts array and RING_COLORS are matched index by index.
            ringView.setDataAndColors(new int[]{goodInt, wellInt, okInt, badInt}, RING_COLORS);
        }

        // 作业类型7的表头显示得分，其余显示得分率
        if (7 == workReport.getHwType()) {
            // This tv_score is the header's column title; it names what the rows show in that
            // column.
            holder.$(R.id.tv_score, TextView.class).setText("得分");
        } else {
            holder.$(R.id.tv_score, TextView.class).setText("得分率");
        }

        //未批改人数和未提交人数都小于0时隐藏提交批改情况的布局
        if (workReport.getUnCorrectedCount() < 0 && workReport.getUnSubmitedCount() < 0) {
            holder.$(R.id.ll_submit_check_open, View.class).setVisibility(View.GONE);
        } else {
            // The block is shown when at least one of the two counts is zero or more.
            holder.$(R.id.ll_submit_check_open, View.class).setVisibility(View.VISIBLE);
            holder.$(R.id.ll_submit_check_open, View.class).setOnClickListener(new View.OnClickListener
                    () {
                @Override
                public void onClick(View v) {
                    if (7 == workReport.getHwType()) {
                        // The boolean tells the submit screen whether the report has revise info.
                        SubmitActivity.start(context, classId, workReport.getHwId(),
                                workReport.reviseInfo == null ? false : true);
                    } else {
                        SubmitAndCheckActivity.start(context, classId, workReport.getHwId(),
                                workReport.reviseInfo == null ? false : true);
                    }
                }
            });
            // 已提交
            TextView submitText = holder.$(R.id.tv_submit_progress, TextView.class);
            // The submitted count is the total student count minus the not-submitted count.
            submitText.setText(String.valueOf(workReport.studentCount - workReport.getNoSubmitSize()));
            int textColor = ContextCompat.getColor(submitText.getContext(), R.color.teac_color_main_text);
            submitText.setTextColor(textColor);
            // 未批改人数小于0时不显示此项
            TextView correctText = holder.$(R.id.tv_correct_progress, TextView.class);
            if (workReport.getUnCorrectedCount() < 0) {
                holder.$(R.id.tv_no_update_title, View.class).setVisibility(View.GONE);
                holder.$(R.id.tv_correct_progress, View.class).setVisibility(View.GONE);
                holder.$(R.id.v_division_two, View.class).setVisibility(View.GONE);
            } else {
                holder.$(R.id.tv_no_update_title, View.class).setVisibility(View.VISIBLE);
                holder.$(R.id.tv_correct_progress, View.class).setVisibility(View.VISIBLE);
                holder.$(R.id.v_division_two, View.class).setVisibility(View.VISIBLE);
                // Shows getNoUpdateSize, with the same main text color as the submitted count.
                correctText.setText(String.valueOf(workReport.getNoUpdateSize()));
                correctText.setTextColor(textColor);
            }
            //订正标识
            if(null != workReport.reviseInfo){
                holder.$(R.id.tv_revise_title).setVisibility(View.VISIBLE);
                holder.$(R.id.tv_revise_progress).setVisibility(View.VISIBLE);
                holder.$(R.id.v_division_one).setVisibility(View.VISIBLE);
                int reviseTaskCount = workReport.reviseInfo.alreadyReviseCount;
                TextView reviseText = holder.$(R.id.tv_revise_progress, TextView.class);
                reviseText.setText(String.valueOf(reviseTaskCount));
                reviseText.setTextColor(textColor);
            }else{
                holder.$(R.id.tv_revise_title).setVisibility(View.GONE);
                holder.$(R.id.tv_revise_progress).setVisibility(View.GONE);
                holder.$(R.id.v_division_one).setVisibility(View.GONE);
            }
        }

        // Runs on every header bind, so after a sort click triggers notifyDataSetChanged, the
        // arrows and listeners follow the new sortField and sortAscending.
        bindSortArrows(holder);
    }

    /**
     * The text is primary followed by secondary, then suffix if it is not empty. primary gets
     * green and the teac_report_score_text_size size, secondary gets the dimen_30 size, and suffix
     * gets gray and the dimen_20 size. For "87", ".5/" and "100", the spans cover 0 to 2, 2 to 5
     * and 5 to 8.
     */
    public SpannableStringBuilder buildStyledText(String primary, String secondary, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(primary).append(secondary);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
        int letterEndIndex = primary.length();
        int bEndIndex = primary.length() + secondary.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#05C1AE")),
                0, letterEndIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R
                .dimen.teac_report_score_text_size), false), 0, letterEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R
                        .dimen.dimen_30), false), letterEndIndex, bEndIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(suffix)) {
            spannableStringBuilder.append(suffix);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A7B2BC")),
                    bEndIndex, bEndIndex + suffix.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R
                    .dimen.dimen_20), false), bEndIndex, bEndIndex + suffix.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        return spannableStringBuilder;
    }

    /**
     * label is colored from 0 to its length, and detail from there to the end, each in its own
     * gray.
     */
    public SpannableStringBuilder buildColoredText(String label, String detail) {
        StringBuilder builder = new StringBuilder();
        builder.append(label).append(detail);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
        int letterEndIndex = label.length();
        int bEndIndex = label.length() + detail.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, letterEndIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")),
                letterEndIndex, bEndIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;

    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so a student's id changes whenever the list is re-sorted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so the result is at least 1, even with no student list.
        return stuList == null ? 1 : stuList.size() + 1;
    }


    private void bindSortArrows(StuViewHolder holder) {
        // These are the header's column title views; bindSortArrows is only called from
        // bindSummary, so the sort listeners land on the header, not on rows.
        TextView scoreSortView = (TextView) holder.$(R.id.tv_score);
        TextView timeSortView = (TextView) holder.$(R.id.tv_time);
        TextView dateSortView = (TextView) holder.$(R.id.tv_date);
        // arrows

        holder.$(R.id.ll_score_arrow).setVisibility(View.VISIBLE);
        holder.$(R.id.ll_time_arrow).setVisibility(View.VISIBLE);
        holder.$(R.id.ll_date_arrow).setVisibility(View.VISIBLE);

        // 默认全都恢复至初始状态
        holder.$(R.id.iv_score_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_gray);
        holder.$(R.id.iv_score_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_gray);
        holder.$(R.id.iv_time_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_gray);
        holder.$(R.id.iv_time_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_gray);
        holder.$(R.id.iv_date_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_gray);
        holder.$(R.id.iv_date_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_gray);

        // 恢复被选择的箭头至蓝色状态
        switch (sortField) {
            case SORT_BY_DATE:
                if (sortAscending) {
                    holder.$(R.id.iv_date_arrow_up, ImageView.class).setImageResource(R.mipmap
                            .teac_select_up_blue);
                } else {
                    holder.$(R.id.iv_date_arrow_dowm, ImageView.class).setImageResource(R.mipmap
                            .teac_select_down_blue);
                }
                break;
            case SORT_BY_SCORE:
                if (sortAscending) {
                    holder.$(R.id.iv_score_arrow_up, ImageView.class).setImageResource(R.mipmap
                            .teac_select_up_blue);
                } else {
                    holder.$(R.id.iv_score_arrow_dowm, ImageView.class).setImageResource(R.mipmap
                            .teac_select_down_blue);
                }
                break;
            case SORT_BY_TIME:
                if (sortAscending) {
                    holder.$(R.id.iv_time_arrow_up, ImageView.class).setImageResource(R.mipmap
                            .teac_select_up_blue);
                } else {
                    holder.$(R.id.iv_time_arrow_dowm, ImageView.class).setImageResource(R.mipmap
                            .teac_select_down_blue);
                }
                break;
        }
        // set listeners
        View.OnClickListener sortCritialClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int newSortField = sortField;
                if (v.getId() == R.id.tv_score) {
                    newSortField = SORT_BY_SCORE;
                }
                if (v.getId() == R.id.tv_time) {
                    newSortField = SORT_BY_TIME;
                }
                if (v.getId() == R.id.tv_date) {
                    newSortField = SORT_BY_DATE;
                }

                if (newSortField != sortField) {
                    sortField = newSortField;
                    sortAscending = true;
                } else {
                    sortAscending = !sortAscending;
                }

                sortStuList();
                // Every row position may change and the header arrows must be redrawn, so the
                // whole data set is rebound.
                notifyDataSetChanged();
            }
        };

        scoreSortView.setOnClickListener(sortCritialClick);
        timeSortView.setOnClickListener(sortCritialClick);
        dateSortView.setOnClickListener(sortCritialClick);
    }

    /**
     * 重新排序
     */
    final void sortStuList() {
        // An empty or missing list needs no sorting, and the comparator is never built.
        if (stuList == null || stuList.size() == 0) {
            return;
        }
        Collections.sort(stuList, new Comparator<StuListBean>() {
            @Override
            public int compare(StuListBean o1, StuListBean o2) {

                // 统一未提交的学生到名单尾部
                if (!o1.isSubmit() && !o2.isSubmit()) {
                    return 0;
                }
                if (o1.isSubmit() && !o2.isSubmit()) {
                    return -1;
                }
                if (!o1.isSubmit() && o2.isSubmit()) {
                    return 1;
                }

                // 比较每个项目的值
                double diffValue = 0;
                switch (sortField) {
                    case SORT_BY_DATE:
                        diffValue = o1.getSubmitDate() - o2.getSubmitDate();
                        break;
                    case SORT_BY_SCORE:
                        diffValue = o1.getScoreRate() - o2.getScoreRate();
                        break;
                    case SORT_BY_TIME:
                        diffValue = o1.getCostTime() - o2.getCostTime();
                        break;
                    default:
                        diffValue = o1.getSubmitDate() - o2.getSubmitDate();
                        break;
                }

                if (diffValue != 0) {
                    if (sortAscending) {
                        return diffValue > 0 ? 1 : -1;
                    } else {
                        return diffValue > 0 ? -1 : 1;
                    }
                } else {
                    // 如果差异为0，则再按学生ID的哈希值排序
                    return Integer.compare(o2.getStuId().hashCode(), o1.getStuId().hashCode());
                }
            }
        });
    }

}
