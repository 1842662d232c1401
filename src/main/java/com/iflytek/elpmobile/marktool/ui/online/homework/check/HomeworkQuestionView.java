/*
 * Renders one question on the homework check screen: its number, content, answer and analysis
 * markup, a colored line of class statistics and any attached micro videos. bindQuestion is the
 * entry point and picks one of two layouts. The choice layout passes the data to a
 * SingleChoiceView and an options details area. The non-choice layout shows a stats line that
 * depends on where the scores came from. The choice flags it sets are kept, and onClick later uses
 * them to decide whether the details button opens the subjective answers screen, which also needs
 * the homework, class and subject values set beforehand through their setters.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.check;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.util.ScoreFormatter;
import com.iflytek.elpmobile.marktool.ui.microclass.utils.MicroVideoUtils;
import com.iflytek.elpmobile.marktool.ui.online.homework.SubjectiveAnswersActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.MicroVideoAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.DetailDTO;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeworkCheckInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Topic;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.TopicStatOfClassDTO;
import com.iflytek.elpmobile.marktool.ui.online.homework.util.TopicContentFormatter;
import com.iflytek.elpmobile.marktool.ui.widget.CBaseViewEx;
import com.iflytek.elpmobile.marktool.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.marktool.utils.actionlog.EventLogUtil;
import com.iflytek.elpmobile.marktool.utils.analytics.AnalyticsTracker;
import com.iflytek.elpmobile.marktool.utils.analytics.LogModule;

public class HomeworkQuestionView extends CBaseViewEx
{

    private HtmlTextView questionContentView = null;

    private HtmlTextView answerView = null;

    private HtmlTextView analysisView = null;

    private TextView statText = null;

    private TextView questionNumView = null;

    private SingleChoiceView choiceView = null;

    private View detailsContainer = null;

    private View subAnswerContainer = null;

    private View microVideosContainer = null;
    private GridView microVideoGrid;
    private Button transcribeButton;

    private View singleAnswerLine = null;

    private String homeworkId = null;

    private String classId = null;

    /**
     * Package-private, unlike the other fields; replaced on each bindQuestion and read by the
     * stats builders and the click handler.
     */
    HomeworkCheckInfo checkInfo = null;

    private String subjectCode = null;

    /**
     * setSingleChoiceMode also writes this flag, so the choice layout can be switched on without a
     * bound question.
     */
    private boolean singleChoice = false;

    /**
     * Set by bindQuestion and read in onClick; a multi-choice question sets only this flag yet
     * still gets the choice layout through setSingleChoiceMode(true).
     */
    private boolean multiChoice = false;

    public HomeworkQuestionView(Context context)
    {
        this(context, null);
    }

    public HomeworkQuestionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.homework_check_page_item_view;
    }

    @Override
    protected void initViews()
    {
        microVideosContainer = (View)findViewById(R.id.ll_micro_videos);
        microVideoGrid=(GridView)findViewById(R.id.gv_micro_videos);
        transcribeButton=(Button)findViewById(R.id.btn_transcribe);
        questionContentView = (HtmlTextView) findViewById(R.id.check_ques_content_htv);
        answerView = (HtmlTextView) findViewById(R.id.check_ques_answer_htv);
        analysisView = (HtmlTextView) findViewById(R.id.check_ques_parse_htv);
        statText = (TextView) findViewById(R.id.check_stus_name_tv);
        questionNumView = (TextView) findViewById(R.id.check_ques_num_tv);
        subAnswerContainer = findViewById(R.id.check_sub_stus_ans_container);
        detailsContainer = findViewById(R.id.check_stus_ans_details_container);
        findViewById(R.id.check_stus_ans_details_btn).setOnClickListener(this);
        singleAnswerLine = findViewById(R.id.check_single_ques_answer_line);
        choiceView = (SingleChoiceView) findViewById(R.id.check_stus_ans_details_scv_container);
        // Starts in the non-choice layout; this must come after the lookups because it changes
        // statText, subAnswerContainer, singleAnswerLine and answerView.
        setSingleChoiceMode(false);
        //转登转录按钮点击事件
        transcribeButton.setOnClickListener(new TranscribeClickListener(this));
        
    }

    // 添加微课视频，成功时记录日志
	public void addMicroVideo(Context context, String resType, String resId, String title, String subtitle)
    {
        if (MicroVideoUtils.addMicroVideo(context, resType, resId, title, subtitle, false))
        {
            EventLogUtil.logEvent(EventLogUtil.ActionType.ADD_MICROVIDEO.getValue(), "/homework/teacher/android/add/microvideo");
        }
    }

    /**
     * Switches between the two layouts: the choice layout shows the stats line and a divider,
     * hides the sub-answer area and draws the answer larger in the subject color; the other layout
     * reverses all three and uses a smaller answer in a fixed color.
     */
    public void setSingleChoiceMode(boolean singleChoice)
    {
        this.singleChoice = singleChoice;
        if (singleChoice)
        {
            statText.setVisibility(View.VISIBLE);
            subAnswerContainer.setVisibility(View.GONE);
            singleAnswerLine.setVisibility(View.VISIBLE);
            answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.px48));
            answerView.setTextColor(getResources().getColor(R.color.subject_color));
        }
        else
        {
            statText.setVisibility(View.GONE);
            subAnswerContainer.setVisibility(View.VISIBLE);
            singleAnswerLine.setVisibility(View.GONE);
            answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.px36));
            answerView.setTextColor(Color.parseColor("#59565e"));
        }
    }

    /**
     * Stored only to be passed to SubjectiveAnswersActivity from onClick.
     */
    public void setHomeworkAndClass(String homeworkId, String classId)
    {
        this.homeworkId = homeworkId;
        this.classId = classId;
    }

    public void setSubjectCode(String subjectCode)
    {
        this.subjectCode = subjectCode;
    }

    public void bindQuestion(CharSequence questionNum, HomeworkCheckInfo checkInfo, String scoreFrom)
    {
        // The number is shown even when checkInfo or its topic is missing; in that case every
        // other view keeps whatever the previous bind put there.
        questionNumView.setText(questionNum);
        this.checkInfo = checkInfo;
        if (this.checkInfo != null && this.checkInfo.getDetailDTO() != null)
        {
            Topic topic = checkInfo.getDetailDTO().getTopicDetail();
            if (topic != null)
            {
                // Scores from jiaofu or offline sources use the offline content format; all other
                // sources use the normal one.
                if ("jiaofu".equals(scoreFrom) || "offline".equals(scoreFrom))
                {
                    questionContentView.setHtml(TopicContentFormatter.formatOfflineContent(topic));
                }
                else
                {
                    questionContentView.setHtml(TopicContentFormatter.formatContent(topic));
                }
                answerView.setHtml(TopicContentFormatter.formatAnswer(topic));
                analysisView.setHtml(TopicContentFormatter.formatAnalysis(topic));
                // Both flags are recomputed on each bind, so a view reused for a different
                // question type picks up the right layout.
                singleChoice = HomeworkCheckInfo.isSingleChoice(checkInfo);
                multiChoice = HomeworkCheckInfo.isMultiChoice(checkInfo);
                // Choice questions always go through updateStats. Non-choice questions switch
                // back to the non-choice layout.
                if (singleChoice || multiChoice)
                {
                    setSingleChoiceMode(true);
                    updateStats();
                    // Runs after the layout switch and stats update, with multiChoice telling the
                    // choice view which kind of question it shows.
                    choiceView.setCheckInfo(checkInfo, multiChoice);
                }
                else
                {
                    setSingleChoiceMode(false);
                    // Example for a non-choice question: from jiaofu or offline, the stats line
                    // appears only when the topic has at most one sub-topic; from scan it always
                    // appears; from any other source it is hidden.
                    if ("jiaofu".equals(scoreFrom) || "offline".equals(scoreFrom))
                    {
                        if (!hasMultipleSubTopics())
                        {
                            statText.setVisibility(View.VISIBLE);
                            statText.setText(buildStatText());
                        }
                        else
                        {
                            statText.setVisibility(View.GONE);
                        }
                    }
                    else if ("scan".equals(scoreFrom))
                    {
                        statText.setVisibility(View.VISIBLE);
                        statText.setText(buildStatText());
                    }
                    else
                    {
                        statText.setVisibility(View.GONE);
                    }
                }
                //增加视频展示 
                //判断是否有视频，有：展示视频，没有：不展示。
                if(this.checkInfo.getDetailDTO()!=null&&this.checkInfo.getDetailDTO().getMicroVideos()!=null&&this.checkInfo.getDetailDTO().getMicroVideos().size()>0){
                	microVideosContainer.setVisibility(View.VISIBLE);
                	
                	 MicroVideoAdapter adapter =new MicroVideoAdapter(getContext());
                     adapter.setData(this.checkInfo.getDetailDTO().getMicroVideos());
                     microVideoGrid.setAdapter(adapter);
                     microVideoGrid.setOnItemClickListener(new MicroVideoItemClickListener(this));
                }
                else{
                	microVideosContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called only for choice questions, after bindQuestion has stored a non-null checkInfo.
     */
    private void updateStats()
    {
        // The details container is shown only when class stats with option stats exist.
        TopicStatOfClassDTO topicStatOfClassDTO = this.checkInfo.getTopicStatOfClassDTO();
        if (topicStatOfClassDTO != null && topicStatOfClassDTO.getOptionAnswerStat() != null
                && topicStatOfClassDTO.getOptionAnswerStat().size() > 0)
        {
            detailsContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            detailsContainer.setVisibility(View.GONE);
        }
        if (!hasMultipleSubTopics())
        {
            statText.setVisibility(View.VISIBLE);
            statText.setText(buildStatText());
        }
        else
        {
            statText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the colored stats text from the first two values of HomeworkCheckInfo.getStatistics,
     * read as right and wrong counts. A marked question with its topic present gets the long form
     * with average and full score; otherwise only the counts appear. Each start and end pair is
     * the builder length taken just before and just after a value is appended, so each color
     * covers exactly that value.
     */
    private CharSequence buildStatText()
    {
        TopicStatOfClassDTO topicStatOfClassDTO = this.checkInfo.getTopicStatOfClassDTO();
        DetailDTO detail = this.checkInfo.getDetailDTO();
        int statistics[] = HomeworkCheckInfo.getStatistics(checkInfo);
        SpannableStringBuilder builder;
        // The long form also needs the detail and its topic because the full score comes from the
        // topic.
        if (detail != null && detail.getTopicDetail() != null && topicStatOfClassDTO != null
                && topicStatOfClassDTO.isMark())
        {
            float topicScore = detail.getTopicDetail().getScore();
            float averageScore = topicStatOfClassDTO.getAverageScore();
            StringBuilder sb = new StringBuilder();
            sb.append("平均得分：");
            int start = sb.length();
            sb.append(ScoreFormatter.formatScore(String.format("%.1f", averageScore)));
            int end = sb.length();
            sb.append("分（答对");
            int rightStart = sb.length();
            sb.append(statistics[0]);
            int rightEnd = sb.length();
            sb.append("人/答错");
            int wrongStart = sb.length();
            sb.append(statistics[1]);
            int wrongEnd = sb.length();
            sb.append("人/满分");
            int topicScoreStart = sb.length();
            sb.append(ScoreFormatter.formatScore(String.format("%.1f", topicScore)));
            int topicScoreEnd = sb.length();
            sb.append("分）");
            builder = new SpannableStringBuilder(sb);
            setColorSpan(builder, getResources().getColor(R.color.subject_color), start, end);
            setColorSpan(builder, getResources().getColor(R.color.subject_color), rightStart, rightEnd);
            setColorSpan(builder, Color.parseColor("#FF6A60"), wrongStart, wrongEnd);
            setColorSpan(builder, getResources().getColor(R.color.subject_color), topicScoreStart, topicScoreEnd);
        }
        else
        {
            // Example: counts 12 and 3 give 答对12人/答错3人, with the subject color on characters 2 to
            // 4 and the #FF6A60 color on characters 8 to 9.
            StringBuilder sb = new StringBuilder();
            sb.append("答对");
            int rightStart = sb.length();
            sb.append(statistics[0]);
            int rightEnd = sb.length();
            sb.append("人/答错");
            int wrongStart = sb.length();
            sb.append(statistics[1]);
            int wrongEnd = sb.length();
            sb.append("人");
            builder = new SpannableStringBuilder(sb);
            setColorSpan(builder, getResources().getColor(R.color.subject_color), rightStart, rightEnd);
            setColorSpan(builder, Color.parseColor("#FF6A60"), wrongStart, wrongEnd);
        }
        return builder;
    }

    private void setColorSpan(SpannableStringBuilder builder, int color, int start, int end)
    {
        if (builder != null)
        {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // Exclusive on both ends, so text later inserted right beside a number does not take
            // its color.
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * False when checkInfo, its detail or its topic is missing; otherwise true if the topic is
     * flagged multi-part or lists more than one sub-topic.
     */
    private boolean hasMultipleSubTopics()
    {
        return checkInfo != null && checkInfo.getDetailDTO() != null && checkInfo.getDetailDTO().getTopicDetail() != null 
                && (checkInfo.getDetailDTO().getTopicDetail().isMultiSubTopic() || (checkInfo.getDetailDTO()
                        .getTopicDetail().getSubTopics() != null && checkInfo.getDetailDTO().getTopicDetail()
                        .getSubTopics().size() > 1));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.check_stus_ans_details_btn:
            // Only non-choice questions with a topic open the subjective answers screen; the flags
            // come from the last bindQuestion, and the topic id comes from the same checkInfo.
            if (!singleChoice && (!multiChoice) && checkInfo.getDetailDTO() != null
                    && checkInfo.getDetailDTO().getTopicDetail() != null)
            {
                AnalyticsTracker.getInstance().trackEvent(LogModule.Module.HOMEWORK.name, "1050", null);
                SubjectiveAnswersActivity.start(getContext(), homeworkId, classId, subjectCode, checkInfo.getDetailDTO()
                        .getTopicDetail().getTopicId());
            }
            break;
        default:
            break;
        }
    }

}
