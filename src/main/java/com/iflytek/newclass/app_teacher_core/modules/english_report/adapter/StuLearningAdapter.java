/*
 * Lists each student's result for one homework report below a summary header in a RecyclerView.
 * Position 0 is always the header, bound from the WorkReportModel with average, max and min
 * scores, average time, grade-band counts, a ring chart and the submit count. Positions 1 onward
 * map to stuList entries. The sort state in sortField and sortAscending is shared by the
 * comparator in sortStuList, by the arrow icons drawn in the header and by the header's column
 * click handler. That handler changes the state, re-sorts stuList in place and calls
 * notifyDataSetChanged, so the header and the rows rebind together.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.StuEnglishReportActivity;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StuLearningAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 2;
    /**
     * Passed to the ring chart together with the four grade-band counts, one entry per band, in
     * the same order as the counts array built in bindSummary.
     */
    private int[] ringColors = new int[]{-16206942, -15213382, -10355230, -39106};
    /**
     * Taken from the report in the constructor. It is null when the report is null, and then only
     * the header row exists.
     */
    ArrayList<WorkReportModel.StuListBean> stuList = null;
    public static final int SORT_BY_DATE = 1;
    public static final int SORT_BY_SCORE = 2;
    public static final int SORT_BY_TIME = 3;
    /**
     * Current sort column and direction, starting as submit date, ascending. Only the header click
     * handler in bindSortArrows changes them.
     */
    int sortField = SORT_BY_DATE;
    boolean sortAscending = true;
    WorkReportModel report = null;
    Context context;
    String hwName;
    int reportType;

    /**
     * Sorts at once, so the first bind already shows the default date-ascending order.
     */
    public StuLearningAdapter(Context context, WorkReportModel report, String hwName, int reportType) {
        this.report = report;
        this.context = context;
        this.hwName = hwName;
        this.stuList = (report != null) ? report.getStuList() : null;
        this.reportType = reportType;
        sortStuList();
    }

    final void sortStuList() {
        // Null or empty lists are left alone.
        if (stuList != null && stuList.size() != 0) {
            Collections.sort(stuList, new Comparator<WorkReportModel.StuListBean>() {
                @Override
                public int compare(WorkReportModel.StuListBean lhs, WorkReportModel.StuListBean rhs) {
                    int result = 0;
                    double delta = 0;
                    // Submission state decides first. Submitted students always come before
                    // unsubmitted ones, whatever the field or direction. Two unsubmitted students
                    // compare equal, so Collections.sort, which is stable, keeps their existing
                    // relative order.
                    if (lhs.isSubmit() == false && rhs.isSubmit() == false) {
                        result = 0;
                    } else if (lhs.isSubmit() && !rhs.isSubmit()) {
                        result = -1;
                    } else if (!lhs.isSubmit() && rhs.isSubmit()) {
                        result = 1;
                    } else {
                        // Any field other than time or score falls through to the submit date.
                        switch (sortField) {
                            case SORT_BY_TIME:
                                delta = lhs.getCostTime() - rhs.getCostTime();
                                break;
                            case SORT_BY_SCORE:
                                delta = lhs.getStudentScore() - rhs.getStudentScore();
                                break;
                            default:
                                delta = lhs.getSubmitDate() - rhs.getSubmitDate();
                                break;
                        }
                        // Example: sorting by score ascending with scores 90 and 80 gives delta 10
                        // and result 1, so the student with 80 comes first. Descending flips the
                        // sign.
                        if (delta != 0) {
                            if (sortAscending) {
                                result = delta > 0 ? 1 : -1;
                            } else {
                                result = delta > 0 ? -1 : 1;
                            }
                        } else {
                            // Equal values are ordered by student id hash, larger hash first,
                            // whatever the direction, so ties keep one order across re-sorts. Two
                            // ids with the same hash compare equal.
                            int lhsHash = lhs.getStuId().hashCode();
                            int rhsHash = rhs.getStuId().hashCode();
                            result = lhsHash < rhsHash ? 1 : (lhsHash == rhsHash ? 0 : -1);
                        }
                    }
                    return result;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, which is shown even when there is no student list.
        return stuList == null ? 1 : stuList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StuViewHolder) holder, position);
    }

    /**
     * The header is inflated without a parent. Student rows are inflated against the parent with
     * attachToRoot false, which leaves the RecyclerView to attach them.
     */
    public StuViewHolder createHolder(ViewGroup parent, int viewType) {
        StuViewHolder sh;
        if (viewType == TYPE_HEADER) {
            View view = View.inflate(parent.getContext(), R.layout.teac_item_english_report_learning_status_header, null);
            sh = new StuViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View item = inflater.inflate(R.layout.teac_item_enlish_report_stu, parent, false);
            sh = new StuViewHolder(item);
        }
        return sh;
    }

    public void bindItem(StuViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            bindSummary(holder);
        } else {
            // The row position is offset by one because position 0 is the header.
            final WorkReportModel.StuListBean stuInfo = stuList.get(position - 1);
            // Rows alternate background by adapter position: the first student (position 1) gets
            // the first color and the second student gets the other.
            if (position % 2 == 1) {
                holder.$(R.id.ll_item).setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            } else {
                holder.$(R.id.ll_item).setBackgroundColor(Color.parseColor("#FFF5F5F5"));
            }
            holder.$(R.id.iv_open, View.class).setVisibility(View.VISIBLE);
            int stu_enabled = context.getResources().getColor(R.color.text_gray_color);
            int stu_disable = Color.parseColor("#C5C9CE");
            holder.$(R.id.tv_name, TextView.class).setTextColor(stu_enabled);
            holder.$(R.id.tv_name, TextView.class).setText(stuInfo.getStuName());
            // A negative score or time means no value and shows as dashes. Scores are rounded to
            // whole numbers, so 87.5 becomes 88.
            holder.$(R.id.tv_score, TextView.class).setText(stuInfo.getStudentScore() < 0 ? "--" : (Math.round(stuInfo.getStudentScore()) + ""));
            holder.$(R.id.tv_time, TextView.class).setText(stuInfo.getCostTime() < 0 ? "--" : TextFormatUtils.formatDuration(stuInfo.getCostTime()));

            if (stuInfo.isSubmit()) {
                holder.$(R.id.tv_score, TextView.class).setTextColor(stu_enabled);
                holder.$(R.id.tv_time, TextView.class).setTextColor(stu_enabled);
                holder.$(R.id.tv_date, TextView.class).setTextColor(stu_enabled);
                holder.$(R.id.tv_date, TextView.class).setText(TimeUtils.formatData("MM-dd HH:mm", stuInfo.getSubmitDate()));
                // Holders are recycled, so both branches set the colors, date text, arrow state
                // and click listener explicitly. The unsubmitted branch clears the listener so
                // that a reused row cannot open another student's report.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole current, sorted list along with the tapped student's
                        // id.
                        StuEnglishReportActivity.start(context, report.getHwId(), stuInfo.getStuId(), stuList, reportType);
                    }
                });
                holder.$(R.id.iv_open, View.class).setEnabled(true);
            } else {
                holder.$(R.id.tv_score, TextView.class).setTextColor(stu_disable);
                holder.$(R.id.tv_time, TextView.class).setTextColor(stu_disable);
                holder.$(R.id.tv_date, TextView.class).setTextColor(stu_disable);
                holder.$(R.id.tv_date, TextView.class).setText("尚未提交");
                holder.$(R.id.iv_open, View.class).setEnabled(false);
                holder.itemView.setOnClickListener(null);
            }
            // needRevise is checked before revised, so a student for whom both hold shows the
            // unrevised tag. With neither, the tag is hidden so that a recycled row does not keep
            // an old one.
            if (stuInfo.needRevise()) {
                TextView tv = holder.$(R.id.tv_revise_status, TextView.class);
                tv.setVisibility(View.VISIBLE);
                tv.setText("未订");
                tv.setBackgroundResource(R.drawable.bg_stu_report_unrevise_item);
            } else if (stuInfo.revised()) {
                TextView tv = holder.$(R.id.tv_revise_status, TextView.class);
                tv.setVisibility(View.VISIBLE);
                tv.setText("已订");
                tv.setBackgroundResource(R.drawable.bg_stu_report_revised_item);
            } else {
                holder.$(R.id.tv_revise_status, TextView.class).setVisibility(View.GONE);
            }
        }
    }

    private void setTimeText(TextView v, long duration) {
        if (duration < 0) {
            v.setText("--");
        } else {
            // The value is split into minutes and seconds: 125 becomes 2 and 5, shown as a large
            // minute part and a smaller seconds part. Under one minute, only the seconds part is
            // shown.
            long minute = duration / 60;
            long seconds = duration % 60;
            if (minute > 0) {
                v.setText(buildStyledText("" + minute + "'", seconds + "''", ""));
            } else {
                v.setText(buildStyledText(seconds + "''", "", ""));
            }
        }
    }

    private void setScoreText(TextView v, double score) {
        if (score < 0) {
            v.setText("--");
        } else {
            String text1 = String.format("%.1f", score);
            score = TextFormatUtils.parseAs(text1, 0.0).doubleValue();
            int intScore = (int) score;
            String text2 = formatNumber(score - intScore);
            v.setText(buildStyledText("" + intScore, text2, ""));
        }
    }

    /**
     * Example: with full score 100 and an average that rounds to 85.5, intScore is 85 and the
     * fraction 0.5 formats as ".5". The result is "85" in the first style, ".5/" in the middle
     * size and "100" in the third style. From 100 up the fraction is dropped, and a negative max
     * shows dashes in place of the full score.
     */
    private void setRangeScoreText(TextView v, double score, double max) {
        String txtMax;
        if (max < 0) {
            txtMax = "--";
        } else {
            txtMax = "" + Math.round(max);
        }
        if (score < 0) {
            v.setText(buildStyledText("--", "/", txtMax));
        } else {
            score = TextFormatUtils.roundTo(score, 1);
            int intScore = (int) score;
            if (intScore >= 100) {
                v.setText(buildStyledText("" + intScore, "/", txtMax));
            } else {
                String text = formatNumber(score - intScore);
                v.setText(buildStyledText("" + intScore, text + "/", txtMax));
            }
        }
    }

    /**
     * A negative value means no score. Otherwise the value is rounded to the nearest whole number,
     * so 59.5 gives 60.
     */
    private void setRoundedScore(TextView v, double score) {
        if (score < 0) {
            v.setText("--");
        } else {
            v.setText("" + Math.round(score));
        }
    }

    /**
     * Formats the fraction with one decimal place using the ".0" pattern, which sets no minimum
     * integer digits, so 0.5 comes out as ".5".
     */
    private String formatNumber(double number) {
        DecimalFormat dcmFmt = new DecimalFormat(".0");
        String distanceText = dcmFmt.format(number);
        //去掉末尾多余的0
        if (distanceText.indexOf(".") > 0) {
            distanceText = distanceText.replaceAll("0+?$", "");
            distanceText = distanceText.replaceAll("[.]$", "");
        }
        return distanceText;
    }

    private void bindSummary(StuViewHolder holder) {
        // Without a report, the header keeps whatever its layout shows.
        if (holder == null || report == null) {
            return;
        }
        // Only report types 0 and 1 relabel the average; any other value leaves the label from the
        // layout.
        if (reportType == 0) {
            holder.$(R.id.tv_averageScore_name, TextView.class).setText("班级平均分");
        } else if (reportType == 1) {
            holder.$(R.id.tv_averageScore_name, TextView.class).setText("小组平均分");
        }
        bindSortArrows(holder);

        setRangeScoreText(holder.$(R.id.tv_averageScore, TextView.class), report.getAverageScore(), report.getFullScore());
        setRoundedScore(holder.$(R.id.tv_maxScore, TextView.class), report.getMaxScore());
        setRoundedScore(holder.$(R.id.tv_minScore, TextView.class), report.getMinScore());
        // The average time is cut to a whole number by the int cast, and setTimeText then reads it
        // as seconds.
        setTimeText(holder.$(R.id.tv_averageTime, TextView.class), (int) report.getAverageTime());
        holder.$(R.id.tv_good, TextView.class).setText(buildLegendText("优秀", "(90%-100%) " + report.getFullCount() + "人"));
        holder.$(R.id.tv_well, TextView.class).setText(buildLegendText("良好", "(80%-89%) " + report.getGoodCount() + "人"));
        holder.$(R.id.tv_ok, TextView.class).setText(buildLegendText("达标", "(60%-79%) " + report.getPassCount() + "人"));
        holder.$(R.id.tv_bad, TextView.class).setText(buildLegendText("不达标", "(0%-59%) " + report.getBadStuSize() + "人"));

        ColorRingView ringView = (ColorRingView) holder.$(R.id.rv_RingView);
        int maxNum = report.getFullCount();
        int wellNum = report.getGoodCount();
        int okNum = report.getPassCount();
        int noOk = report.getUnPassCount();
        // When all four band counts are zero, the no-grade view replaces the ring, so the ring is
        // fed only when there is at least one count to draw.
        if (maxNum == 0 && wellNum == 0 && okNum == 0 && noOk == 0) {
            holder.$(R.id.ll_grade, View.class).setVisibility(View.GONE);
            holder.$(R.id.ll_no_grade, View.class).setVisibility(View.VISIBLE);
        } else {
            holder.$(R.id.ll_grade, View.class).setVisibility(View.VISIBLE);
            holder.$(R.id.ll_no_grade, View.class).setVisibility(View.GONE);
            ringView.setDataAndColors(new int[]{maxNum, wellNum, okNum, noOk}, ringColors);
        }

        holder.$(R.id.ll_submit_check_open, View.class).setVisibility(View.VISIBLE);
        holder.$(R.id.ll_submit_check_open, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag tells SubmitActivity whether the report carries revise info.
                SubmitActivity.start(context, hwName, report.getHwId(), report.reviseInfo == null ? false : true);
            }
        });
        // The submitted count is total students minus non-submitters: 40 students with 3 missing
        // shows 37.
        int submitNum = report.studentCount - report.getNoSubmitSize();
        TextView v = holder.$(R.id.tv_submit_progress, TextView.class);
        v.setText(String.valueOf(submitNum));
        v.setTextColor(ContextCompat.getColor(v.getContext(), R.color.teac_color_main_text));

        // The revise and correction views in the header layout are always hidden here.
        holder.$(R.id.tv_revise_title).setVisibility(View.GONE);
        holder.$(R.id.tv_revise_status).setVisibility(View.GONE);
        holder.$(R.id.tv_no_update_title, View.class).setVisibility(View.GONE);
        holder.$(R.id.tv_correct_progress, View.class).setVisibility(View.GONE);
    }

    /**
     * All six arrows are first reset to their inactive images because the header may be rebound
     * after a sort change. Then only the arrow for the current field and direction gets its active
     * image.
     */
    private void bindSortArrows(StuViewHolder holder) {
        TextView scoreView = (TextView) holder.$(R.id.tv_score);
        TextView timeView = (TextView) holder.$(R.id.tv_time);
        TextView dateView = (TextView) holder.$(R.id.tv_date);
        holder.$(R.id.ll_score_arrow).setVisibility(View.VISIBLE);
        holder.$(R.id.ll_time_arrow).setVisibility(View.VISIBLE);
        holder.$(R.id.ll_date_arrow).setVisibility(View.VISIBLE);
        holder.$(R.id.iv_score_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_gray);
        holder.$(R.id.iv_score_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_gray);
        holder.$(R.id.iv_time_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_gray);
        holder.$(R.id.iv_time_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_gray);
        holder.$(R.id.iv_date_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_gray);
        holder.$(R.id.iv_date_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_gray);

        switch (sortField) {
            case SORT_BY_DATE:
                if (sortAscending) {
                    holder.$(R.id.iv_date_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_blue);
                } else {
                    holder.$(R.id.iv_date_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_blue);
                }
                break;
            case SORT_BY_SCORE:
                if (sortAscending) {
                    holder.$(R.id.iv_score_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_blue);
                } else {
                    holder.$(R.id.iv_score_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_blue);
                }
                break;
            case SORT_BY_TIME:
                if (sortAscending) {
                    holder.$(R.id.iv_time_arrow_up, ImageView.class).setImageResource(R.mipmap.teac_select_up_blue);
                } else {
                    holder.$(R.id.iv_time_arrow_dowm, ImageView.class).setImageResource(R.mipmap.teac_select_down_blue);
                }
                break;
        }

        // Tapping a new column switches to it in ascending order, and tapping the current column
        // flips the direction. Example: from date ascending, tapping score gives score ascending,
        // and tapping score again gives score descending.
        View.OnClickListener sortHandler = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int newField = sortField;
                boolean newAscending = true;
                if (view.getId() == R.id.tv_score) {
                    newField = SORT_BY_SCORE;
                }
                if (view.getId() == R.id.tv_time) {
                    newField = SORT_BY_TIME;
                }
                if (view.getId() == R.id.tv_date) {
                    newField = SORT_BY_DATE;
                }
                if (newField != sortField) {
                    sortField = newField;
                    sortAscending = newAscending;
                } else {
                    sortAscending = !sortAscending;
                }
                // Re-sorting before notifyDataSetChanged makes every row, and the header's arrows,
                // rebind against the new order.
                sortStuList();
                notifyDataSetChanged();
            }
        };

        scoreView.setOnClickListener(sortHandler);
        timeView.setOnClickListener(sortHandler);
        dateView.setOnClickListener(sortHandler);
    }

    /**
     * Joins up to three parts, each with its own style. s1 gets a fixed color and the report score
     * text size, and s2 gets the dimen_30 size. s3 is appended only if non-empty, with its own
     * color and the dimen_20 size. e1 and e2 are the end offsets of s1 and s2 in the joined text.
     */
    public SpannableStringBuilder buildStyledText(String s1, String s2, String s3) {
        StringBuilder sb = new StringBuilder();
        sb.append(s1).append(s2);
        int e1 = s1.length();
        int e2 = e1 + s2.length();
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#05C1AE")), 0, e1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.teac_report_score_text_size), false), 0, e1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_30), false), e1, e2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(s3)) {
            style.append(s3);
            int e3 = e2 + s3.length();
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#A7B2BC")), e2, e3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_20), false), e2, e3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Two-part legend label with a fixed color for each part, such as a band name followed by its
     * percent range and head count.
     */
    public SpannableStringBuilder buildLegendText(String s1, String s2) {
        StringBuilder sb = new StringBuilder();
        sb.append(s1).append(s2);
        int e1 = s1.length();
        int e2 = e1 + s2.length();
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, e1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")), e1, e2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static class StuViewHolder extends SparseViewHolder {
        public StuViewHolder(View itemView) {
            super(itemView);
        }
    }
}
