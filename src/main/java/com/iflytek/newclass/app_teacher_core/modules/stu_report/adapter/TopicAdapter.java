/*
 * Fills the answer grid for one topic: each cell shows an answer's index, plus either a result
 * icon for objective topics or a score with a correction flag and audio marker for subjective
 * topics, and a background chosen by result type. Tapping a cell opens the per-question report, a
 * native screen when hwType is 3 and a web page otherwise, and then logs the tap. The grid
 * position is added to offset, supplied by StuReportAdapter, to address the question across the
 * whole homework.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.StuQuestionReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.TopicModel;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.net.URLEncoder;
import java.util.List;

public class TopicAdapter extends BaseAdapter {

    /**
     * Values compared against AnswerModel.getResultType() in getView; a value outside these four
     * matches no case, so no background or status icon is set for it.
     */
    public static final int RESULT_GOOD = 1;//做得好
    public static final int RESULT_ERROR = 2;//做错了
    public static final int RESULT_UNANSWERED = 3;//未答
    public static final int RESULT_OK = 4;//答对了

    private List<TopicModel.AnswerModel> answerModels;
    /**
     * Either StuReportAdapter.TYPE_OBJECT or TYPE_SUBJECTIVE; only TYPE_SUBJECTIVE selects the
     * score layout, and any other value gets the objective layout.
     */
    private int viewType = 0;
    String stuHwId;
    String homeWorkId;
    /**
     * Number of answers in the topics before this one, so offset + position is this cell's index
     * across all topics.
     */
    int offset = 0;
    String stuName;
    int hwType;
    Context context;

    public TopicAdapter(Context context, List<TopicModel.AnswerModel> answerModels, int viewType, String stuHwId, String homeWorkId, int hwType, int offset, String stuName) {
        this.context = context;
        this.answerModels = answerModels;
        this.viewType = viewType;
        this.stuHwId = stuHwId;
        this.homeWorkId = homeWorkId;
        this.offset = offset;
        this.stuName = stuName;
        this.hwType = hwType;
    }

    @Override
    public int getCount() {
        return answerModels == null ? 0 : answerModels.size();
    }

    @Override
    public Object getItem(int position) {
        return answerModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        // Inflates and looks up child views only for a new cell; a reused cell gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new TopicViewHolder();

            convertView = View.inflate(parent.getContext(), R.layout.teac_item_topic_child_topic, null);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.llContain = convertView.findViewById(R.id.ll_contain);
            holder.llContainer = convertView.findViewById(R.id.ll_container);
            holder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_stu_flag);
            holder.ivAudio = (ImageView) convertView.findViewById(R.id.iv_stu_audio);
            holder.llContainer = convertView.findViewById(R.id.ll_container);

            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        // Hidden first on every bind so a reused cell does not keep the flag or audio marker of
        // the answer it showed before; the subjective branch turns them back on as needed.
        holder.ivAudio.setVisibility(View.GONE);
        holder.ivFlag.setVisibility(View.GONE);

        final TopicModel.AnswerModel answerModels1 = (TopicModel.AnswerModel) getItem(position);
        if (viewType == StuReportAdapter.TYPE_SUBJECTIVE) {
            holder.ivStatus.setVisibility(View.GONE);
            holder.tvNum.setVisibility(View.VISIBLE);
            // Shows the score as curStore/fullStore, for example 8/10.
            setStoreText(holder.tvNum, answerModels1.getCurStore(), answerModels1.getFullStore());

            // flagType 1 shows the error flag, 2 the ok flag, and anything else hides it.
            switch (answerModels1.getFlagType()) {
                case 1:
                    holder.ivFlag.setVisibility(View.VISIBLE);
                    holder.ivFlag.setImageResource(R.mipmap.tea_icon_stu_report_flag_error);
                    break;
                case 2:
                    holder.ivFlag.setVisibility(View.VISIBLE);
                    holder.ivFlag.setImageResource(R.mipmap.tea_icon_stu_report_flag_ok);
                    break;
                default:
                    holder.ivFlag.setVisibility(View.GONE);
                    break;
            }

            if (TextUtils.isEmpty(answerModels1.getCommentAudio())) {
                holder.ivAudio.setVisibility(View.GONE);
            } else {
                holder.ivAudio.setVisibility(View.VISIBLE);
            }

            switch (answerModels1.getResultType()) {
                case RESULT_ERROR:
                    holder.llContain.setBackgroundResource(R.drawable.teac_bg_report_update_round_error);
                    break;
                case RESULT_GOOD:
                    holder.llContain.setBackgroundResource(R.drawable.teac_bg_report_update_round_good);
                    break;
                case RESULT_OK:
                    holder.llContain.setBackgroundResource(R.drawable.teac_bg_report_update_round_ok);
                    break;
                // An unanswered subjective answer replaces the score text with a grey placeholder
                // at font_28 size.
                case RESULT_UNANSWERED:
                    holder.tvNum.setText("未批");
                    holder.tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_28));
                    holder.tvNum.setTextColor(Color.parseColor("#A5A9AF"));
                    holder.llContain.setBackgroundResource(R.drawable.teac_bg_report_update_round_no);
                    break;
            }
        } else {
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.GONE);
            switch (answerModels1.getResultType()) {
                case RESULT_ERROR:
                    holder.ivStatus.setImageResource(R.mipmap.teac_topic_error);
                    holder.llContain.setBackgroundResource(R.drawable.teac_bg_report_update_round_error);
                    break;
                case RESULT_GOOD:
                    holder.ivStatus.setImageResource(R.mipmap.teac_topic_good);
                    holder.llContain.setBackgroundResource(R.drawable.teac_bg_report_update_round_good);
                    break;
                case RESULT_OK:
                    holder.ivStatus.setImageResource(R.mipmap.teac_topic_ok);
                    holder.llContain.setBackgroundResource(R.drawable.teac_bg_report_update_round_ok);
                    break;
                // For objective answers the number view, hidden above, is shown only here, to hold
                // the grey placeholder in place of the icon.
                case RESULT_UNANSWERED:
                    holder.ivStatus.setVisibility(View.GONE);
                    holder.tvNum.setVisibility(View.VISIBLE);
                    holder.tvNum.setText("未答");
                    holder.tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_28));
                    holder.tvNum.setTextColor(Color.parseColor("#A5A9AF"));

                    holder.llContain.setBackgroundResource(R.drawable.teac_bg_report_update_round_no);
                    break;
            }

        }
        // index is a String, so it is set as text rather than looked up as a resource id.
        holder.tvValue.setText(answerModels1.getIndex());
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: offset 5 and position 1 give question number 7 to the native screen,
                // which counts from 1, while the web page gets topicIndex 6, which counts from 0.
                // stuName is URL-encoded for the query string; the other values are inserted as
                // they are.
                if (hwType == 3) {
                    StuQuestionReportActivity.start(context, stuName, homeWorkId, stuHwId, offset + position + 1);
                } else {
                    String url = H5RouterUrls.TEA_CORE_HOST
                            + String.format("/views/index.html#/report/stu-homework-report?stuHwId=%s&homeWorkId=%s&topicIndex=%s&stuName=%s&hwType=syncReport",
                            stuHwId, homeWorkId, offset + position, URLEncoder.encode(stuName));
                    HomeworkJsWebActivity.startWithToken(context, url);
                }
                // Logged after navigation is started, with the answer index as topicId.
                LoggerStatic.doLog(new MessageBuilder().setModuleId("1005")
                        .setEventId("10051010")
                        .addInfo("hw_id", homeWorkId)
                        .addInfo("stu_hw_id", stuHwId)
                        .addInfo("topicId", answerModels1.getIndex())
                        .build());

            }
        });
        return convertView;
    }

    /**
     * Prepends the slash so buildScoreText gets the full-score part ready to append.
     */
    private void setStoreText(TextView tvNum, String curStore, String fullStore) {
        tvNum.setText(buildScoreText(curStore, "/" + fullStore));
    }

    /**
     * Concatenates the two parts and styles them separately: the first in dark text at dimen_28
     * pixels, the second in grey at dimen_20 pixels. Example: "8" and "/10" give "8/10" with cLen
     * 1 and eLen 4, so [0,1) is large and dark and [1,4) is small and grey. curScore must be
     * non-null because its length is read.
     */
    public SpannableStringBuilder buildScoreText(String curScore, String fullScore) {
        StringBuilder sb = new StringBuilder();
        sb.append(curScore).append(fullScore);
        SpannableStringBuilder sp = new SpannableStringBuilder(sb);
        int cLen = curScore.length();
        int eLen = cLen + fullScore.length();
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#262729")), 0, cLen, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_28), false), 0, cLen, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#A5A9AF")), cLen, eLen, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.dimen_20), false), cLen, eLen, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * Holds a cell's child views, looked up once and stored as the cell's tag.
     */
    public static class TopicViewHolder {
        public View llContainer;
        public ImageView ivStatus;
        public TextView tvValue;
        public View llContain;
        public TextView tvNum;
        public ImageView ivFlag;
        public ImageView ivAudio;
    }
}
