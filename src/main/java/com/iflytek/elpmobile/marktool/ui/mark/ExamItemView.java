/*
 * Shows one exam row. setProgressInfo fills in the exam name, creation date, subject and progress,
 * and sets which controls are visible according to the finished flag and the progress data. Both
 * buttons open ExamMarkActivity with the paper's id, exam id and subject code; the last argument
 * is false for the start button and true for the rewrite button. The finished flag is read only
 * inside setProgressInfo, so setFinished has to be called before it.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.bean.ExamProgressInfo;
import com.iflytek.elpmobile.marktool.ui.widget.CBaseViewEx;

/**
 * 考试标题单元
 */
public class ExamItemView extends CBaseViewEx
{
    /**
     * Pattern passed to DateUtil for the paper's creation time.
     */
    private static final String DATE_FORMAT  = "yyyy-MM-dd";
    private static final String EXAM_TIME_FORMAT = "考试时间：%s";
    private static final String SUBJECT_FORMAT = "科目：%s";
    /**
     * Filled with the completed count and the topic count; for example, 3 and 10 give
     * "阅卷进度：已完成3/10".
     */
    private static final String PROGRESS_FORMAT = "阅卷进度：已完成%d/%d";

    private boolean finished = false;
    private TextView examNameView = null;
    private TextView examTimeView = null;
    private TextView subjectView = null;
    private TextView progressView = null;
    private TextView startMarkingTextView = null;
    private ImageView progressImageView = null;


    private Button startMarkingButton = null;
    private Button rewriteMarkingButton = null;

    private ExamProgressInfo progressInfo  = null;

    public ExamItemView(Context context) {
        this(context, null);
    }

    public ExamItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void initViews()
    {
        examNameView = (TextView)findViewById(R.id.exam_name);
        examTimeView = (TextView)findViewById(R.id.exam_time);
        subjectView = (TextView)findViewById(R.id.exam_subject);
        progressView = (TextView)findViewById(R.id.exam_mark_pro);
        startMarkingButton = (Button)findViewById(R.id.exam_start_marking_btn);
        rewriteMarkingButton = (Button)findViewById(R.id.exam_rewrite_marking_btn);
        startMarkingTextView = (TextView)findViewById(R.id.exam_start_marking_tx);
        progressImageView = (ImageView)findViewById(R.id.exam_mark_pro_img);

        // Both buttons are handed to bindClick; onClick tells them apart by view id.
        bindClick(startMarkingButton);
        bindClick(rewriteMarkingButton);
    }
    @Override
    protected int getLayoutId()
    {
        return R.layout.exam_item_layout;
    }

    /**
     * Only stores the flag; the row's controls do not change until the next setProgressInfo call.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * 绑定进度信息
     * @param progressInfo 考试进度信息
     */
    public void setProgressInfo(ExamProgressInfo progressInfo)
    {
        this.progressInfo = progressInfo;
        // progressInfo and its marking paper are dereferenced without checks, so both must be
        // non-null.
        examNameView.setText(this.progressInfo.getMarkingPaper().getExamName());
        examTimeView.setText(String.format(EXAM_TIME_FORMAT
                ,com.iflytek.elpmobile.marktool.ui.mark.util.DateUtil.format(this.progressInfo.getMarkingPaper().getCreateDatetime(),DATE_FORMAT)));
        subjectView.setText(String.format(SUBJECT_FORMAT,this.progressInfo.getMarkingPaper().getSubjectName()));

        // INVISIBLE, not GONE, keeps the hidden views' space, so the row keeps the same height
        // whether or not it is finished.
        if(this.finished){
            this.progressView.setVisibility(INVISIBLE);
            this.startMarkingButton.setVisibility(INVISIBLE);
            this.progressImageView.setVisibility(INVISIBLE);
            this.startMarkingTextView.setVisibility(VISIBLE);
        }else {
            this.startMarkingTextView.setVisibility(INVISIBLE);
            this.progressImageView.setVisibility(VISIBLE);
            this.progressView.setVisibility(VISIBLE);
            this.progressView.setText(String.format(PROGRESS_FORMAT, this.progressInfo.getCompleteCount(), this.progressInfo.getPaperTopicCount()));
            // The button is made visible in both branches; only when isDispStart is true is its
            // text set to the start-marking string, and otherwise it keeps whatever text it had.
            if(this.progressInfo.isDispStart()){
                this.startMarkingButton.setVisibility(VISIBLE);
                this.startMarkingButton.setText(getResources().getString(R.string.startmarkingstring));
            }else {
                this.startMarkingButton.setVisibility(VISIBLE);
            }

            // The button is enabled only when marking is allowed and there is at least one topic;
            // for example, isCanMarking true with 0 topics leaves it disabled.
            if(this.progressInfo.isCanMarking() && this.progressInfo.getPaperTopicCount()>0){
                this.startMarkingButton.setEnabled(true);
            }else {
                this.startMarkingButton.setEnabled(false);
            }
        }

        // Whether the rewrite button shows does not depend on finished; GONE also removes its
        // space.
        this.rewriteMarkingButton.setVisibility(progressInfo.isCanArbitration()? VISIBLE : GONE);



    }



    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.exam_start_marking_btn:
                // false opens a normal marking session.
                ExamMarkActivity.start(getContext(), this.progressInfo.getMarkingPaper().getId(),this.progressInfo.getMarkingPaper().getExamId(),this.progressInfo.getMarkingPaper().getSubjectCode(),false);
                break;
            case R.id.exam_rewrite_marking_btn:
                // true opens the session from the rewrite button; after this case control falls
                // into default, which only breaks.
                ExamMarkActivity.start(getContext(), this.progressInfo.getMarkingPaper().getId(),this.progressInfo.getMarkingPaper().getExamId(),this.progressInfo.getMarkingPaper().getSubjectCode(),true);
            default:
                break;
        }
    }
}
