/*
 * Renders one homework question on the checking screen: stem, standard answer, analysis, a class
 * statistics line, choice details and a grid of attached micro videos. A caller sets the ids and
 * source type, then calls bindData. bindData stores the HomeworkCheckInfo in checkInfo, fills the
 * HTML views and picks one of three display modes. setSingleChoiceMode switches the shared widgets
 * between the choice layout and the larger-question layout. The click handlers read the stored
 * checkInfo at click time, so they act on whatever was bound last.
 */
package com.iflytek.homework.ui.widget.check;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.EventLogUtil;
import com.iflytek.app.framework.utils.microclass.MicroClassLauncher;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.TopicHtml;
import com.iflytek.homework.model.DetailDTO;
import com.iflytek.homework.model.HomeworkCheckInfo;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.model.TopicStatOfClassDTO;
import com.iflytek.homework.ui.activities.SubjectiveAnswersActivity;
import com.iflytek.homework.ui.adapters.MicroVideoGridAdapter;

/**
 * @category 作业评改界面-题目视图
 */
public class HomeworkQuestionView extends CBaseViewEx
{
  private HtmlTextView contentHtmlView = null; // 题干
  private HtmlTextView answerHtmlView = null; // 答案
  private HtmlTextView parseHtmlView = null; // 解析
  private TextView stusNameView = null; // 学生姓名
  private TextView questionNumView = null; // 题号
  private GridView gridMicroVideos; //微课视频显示列表
  private SingleChoiceView choiceView = null; // 选择题容器
  private View detailsContainer = null; // 详情容器
  private View subAnswersContainer = null; // 大题容器
  private View microVideosContainer; // 微课视频显示容器
  private Button transcribeButton;
  private View singleAnswerLine = null; // 单选的“标准答案”后面的直线，用于控制位置

  /**
   * Not used for display; onClick passes both ids, as last set by setHomeworkIds, to
   * SubjectiveAnswersActivity.
   */
  private String homeworkId = null;
  private String studentId = null;  
  /**
   * Holds the last value passed to bindData, possibly null; the button and grid listeners read it
   * when clicked instead of capturing it.
   */
  HomeworkCheckInfo checkInfo = null;
  private String sourceType = null;

  /**
   * Both flags are recomputed by bindData, and singleChoice is also overwritten by
   * setSingleChoiceMode; onClick opens the answers screen only when both are false.
   */
  private boolean singleChoice = false;
  private boolean multiChoice = false;

  public HomeworkQuestionView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // initViews runs right after the base constructor, and its findViewById lookups expect the
    // views of the layout from getLayoutId to be present by then.
    initViews();
  }

  public HomeworkQuestionView(Context context)
  {
    this(context, null);
  }

  @Override
  protected void initViews()
  { 
	microVideosContainer = findViewById(R.id.ll_micro_videos);
	gridMicroVideos = (GridView) findViewById(R.id.gv_micro_videos);
	transcribeButton = (Button) findViewById(R.id.btn_transcribe);
    contentHtmlView = (HtmlTextView) findViewById(R.id.check_ques_content_htv);
    answerHtmlView = (HtmlTextView) findViewById(R.id.check_ques_answer_htv);
    parseHtmlView = (HtmlTextView) findViewById(R.id.check_ques_parse_htv);

    stusNameView = (TextView) findViewById(R.id.check_stus_name_tv);
    questionNumView = (TextView) findViewById(R.id.check_ques_num_tv);
    subAnswersContainer = findViewById(R.id.check_sub_stus_ans_container);
    detailsContainer = findViewById(R.id.check_stus_ans_details_container);
    findViewById(R.id.check_stus_ans_details_btn).setOnClickListener(this);

    singleAnswerLine = findViewById(R.id.check_single_ques_answer_line);

    choiceView = (SingleChoiceView) findViewById(R.id.check_stus_ans_details_scv_container);
    // Gives a defined state before any binding: the name line is hidden and the sub-answers
    // container is shown.
    setSingleChoiceMode(false); // 默认使用大题模式
    transcribeButton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Nothing is launched until bindData has stored a topic.
			if (checkInfo == null || checkInfo.getDetailDTO() == null || checkInfo.getDetailDTO().getTopicDetail() == null) {
				return;
			}
			// With 0 to 2 videos attached the recorder launches; with 3 or more, or with no list
			// at all, a toast is shown instead.
			if(checkInfo.getDetailDTO().getMicroVideos()!=null&&checkInfo.getDetailDTO().getMicroVideos().size()<3)
			{
				LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1051", null);
				String path= checkInfo.getDetailDTO().getTopicDetail().getRawImage();
				// The phase and subject names are passed in the periodId and subjectId positions.
				addMicroVideo(getContext(), path, checkInfo.getDetailDTO().getTopicDetail().getTopicId(), checkInfo.getDetailDTO().getTopicDetail().getPhase().getName(), checkInfo.getDetailDTO().getTopicDetail().getSubject().getName());
			}else
			{
				CustomToast.showLong(getContext(),getContext().getString(R.string.activity_homework_show_detail_toast_text));
			}
			
		}
	});
  }
  
  //添加微课视频
  public void addMicroVideo(Context context,String imgPath,String topicId,String periodId,String subjectId){
	    // The event is logged only when the launcher reports that it started.
	    if(MicroClassLauncher.launchWithParams(context,imgPath,topicId,periodId,subjectId,false)){
	      EventLogUtil.logEvent(EventLogUtil.ActionType.ADD_MICROVIDEO.getValue(), "/homework/teacher/android/add/microvideo");
	    }
	}

  /**
   * Choice mode shows the name/stat line, hides the sub-answers container, shows the rule after
   * the answer and uses the larger px48 answer text. The other mode reverses each of these and
   * uses px36 with a fixed color.
   */
  public void setSingleChoiceMode(boolean on)
  {
    singleChoice = on;
    if (on) {
      stusNameView.setVisibility(View.VISIBLE);
      subAnswersContainer.setVisibility(View.GONE);

      singleAnswerLine.setVisibility(View.VISIBLE); // 单选的“标准答案”后面需要一条直线
      answerHtmlView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          getResources().getDimensionPixelOffset(R.dimen.px48));
      answerHtmlView.setTextColor(getResources().getColor(R.color.subject_color));
    } else {
      stusNameView.setVisibility(View.GONE);
      subAnswersContainer.setVisibility(View.VISIBLE);

      singleAnswerLine.setVisibility(View.GONE); // 折叠直线
      answerHtmlView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          getResources().getDimensionPixelOffset(R.dimen.px36));
      answerHtmlView.setTextColor(Color.parseColor("#59565e"));
    }
  }

  /**
   * 设置作业ID
   * 
   * @param homeworkId
   */
  public void setHomeworkIds(String homeworkId, String studentId)
  {
    this.homeworkId = homeworkId;
    this.studentId = studentId;
  }

  public void setSourceType(String sourceType)
  {
    this.sourceType = sourceType;
  }

  /**
   * 绑定数据
   * 
   * @param questionNum
   * @param source
   *          jiaofu, offline, scan 等
   */
  public void bindData(CharSequence questionNum, HomeworkCheckInfo checkDetail, String source)
  {
    // The number is set before the null checks, so it updates even when checkInfo or its detail is
    // missing; in that case the other views keep their previous content.
    questionNumView.setText(questionNum);
    checkInfo = checkDetail;
    if (checkInfo == null || checkInfo.getDetailDTO() == null) {
      return;
    }

    Topic topic = checkInfo.getDetailDTO().getTopicDetail();
    if (topic == null) {
      return;
    }

    // 题干
    if("jiaofu".equals(source) || "offline".equals(source)){
      contentHtmlView.setHtml(TopicHtml.getMaterialHtml(topic));
    }else{
      contentHtmlView.setHtml(TopicHtml.getQuestionHtml(topic));
    }
    
    answerHtmlView.setHtml(TopicHtml.getAnswerText(topic));
    parseHtmlView.setHtml(TopicHtml.getAnalysisText(topic));

    // Both flags are recomputed on every bind, so a view reused for another question does not keep
    // the old type.
    singleChoice = HomeworkCheckInfo.isSingleChoice(checkInfo);
    multiChoice = HomeworkCheckInfo.isMultiChoice(checkInfo);
    if (singleChoice || multiChoice) { // 单选/多选/判断题
      setSingleChoiceMode(true);
      refreshStats(); // 更新统计数据
      choiceView.bindData(checkInfo, multiChoice);
    } else if (("jiaofu".equals(source) || "offline".equals(source))
        && !hasSubTopics() || "scan".equals(source)) { // 教辅/离线且没有子题，或者扫描：显示答对答错统计
      // The condition above groups as ((jiaofu or offline) and no sub topics) or scan. A scan
      // source therefore shows the correct/wrong line even for a topic with sub topics.
      setSingleChoiceMode(false);
      // setSingleChoiceMode(false) just hid the name line, so it is shown again here to hold the
      // statistics.
      stusNameView.setVisibility(View.VISIBLE);
      stusNameView.setText(buildStatText());
    } else { // 其他情况不显示统计
      setSingleChoiceMode(false);
      stusNameView.setVisibility(View.GONE);
    }

    // The grid is hidden when the list is null or empty.
    if (checkInfo.getDetailDTO() != null && checkInfo.getDetailDTO().getMicroVideos() != null
			&& checkInfo.getDetailDTO().getMicroVideos().size() > 0) {
		microVideosContainer.setVisibility(View.VISIBLE);
		// A new adapter is created on each bind and replaces the previous one.
		MicroVideoGridAdapter adapter = new MicroVideoGridAdapter(getContext());
		adapter.setItems(checkInfo.getDetailDTO().getMicroVideos());
		gridMicroVideos.setAdapter(adapter);
		gridMicroVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is looked up by position in the current checkInfo's list, which is the
				// list the latest bind set on the adapter.
				MicroVideo microVideo = checkInfo.getDetailDTO()
						.getMicroVideos().get(position);
				MicroClassLauncher.playVideo(getContext(),
						microVideo.getUrl());
			}
		});
	} else {
		microVideosContainer.setVisibility(View.GONE);
	}
  }

  /**
   * Called only from the choice branch of bindData. It expects checkInfo to be non-null; without
   * class stats the details container is hidden.
   */
  private void refreshStats()
  {
    // 通过选择题的统计数据来绘制更新详情视图
    TopicStatOfClassDTO topicStat = checkInfo.getTopicStatOfClassDTO();
    // The details container is shown only when option answer statistics exist and hold at least
    // one entry.
    if (topicStat != null && topicStat.getOptionAnswerStat() != null)
    {
      if (topicStat.getOptionAnswerStat().size() > 0) { // 有数据才显示
        detailsContainer.setVisibility(View.VISIBLE);
      } else {
        detailsContainer.setVisibility(View.GONE);
      }
    } else {
      detailsContainer.setVisibility(View.GONE);
    }
    
    // A topic with sub topics hides the name line, so it gets no single correct/wrong line.
    if(!hasSubTopics()){ // 在学生姓名这里显示正确率
      stusNameView.setVisibility(View.VISIBLE);
      stusNameView.setText(buildStatText());
    }else{
      stusNameView.setVisibility(View.GONE);
    }
  }

  /**
   * When the topic and the class stat exist and the stat is marked, the line gives the average
   * score, the correct and wrong counts and the topic's full score; otherwise it gives only the
   * two counts. Each number's start and end offsets are recorded while appending, so only the
   * numbers get colored.
   */
  private CharSequence buildStatText()
  {
    SpannableStringBuilder statSpanner = null;
    TopicStatOfClassDTO topicStat = checkInfo.getTopicStatOfClassDTO();
    DetailDTO details = checkInfo.getDetailDTO();
    // stat[0] is shown after 答对 and stat[1] after 答错, so the array needs at least two entries.
    int[] stat = HomeworkCheckInfo.getStatistics(checkInfo);
    if (details != null && details.getTopicDetail() != null && topicStat != null && topicStat.isMark()) { // 评分统计
      float score = details.getTopicDetail().getScore();
      float averageScore = topicStat.getAverageScore();
      StringBuilder sb = new StringBuilder();
      sb.append("平均得分："); // 辅助文字
      // Offsets count chars. "平均得分：" is five chars, so aveScoreStart is 5. A formatted average of
      // "8.5" gives aveScoreEnd 8, and appending "分（答对" then gives correctStart 12.
      int aveScoreStart = sb.length(); // 平均得分
      sb.append(ArrayUtils.formatDecimal(String.format("%.1f", averageScore)));
      int aveScoreEnd = sb.length();
      sb.append("分（答对"); // 辅助文字
      int correctStart = sb.length(); // 答对数
      sb.append(stat[0]);
      int correctEnd = sb.length();
      sb.append("人/答错"); // 辅助文字
      int wrongStart = sb.length(); // 错误数
      sb.append(stat[1]);
      int wrongEnd = sb.length();
      sb.append("人/满分"); // 辅助文字
      int fullStart = sb.length(); // 满分为
      sb.append(ArrayUtils.formatDecimal(String.format("%.1f", score)));
      int fullEnd = sb.length();
      sb.append("分）"); // 辅助文字

      statSpanner = new SpannableStringBuilder(sb);
      setColorSpan(statSpanner, getResources().getColor(R.color.subject_color), aveScoreStart, aveScoreEnd);
      setColorSpan(statSpanner, getResources().getColor(R.color.subject_color), correctStart, correctEnd);
      // Wrong counts get a fixed color literal; every other number gets the subject_color
      // resource.
      setColorSpan(statSpanner, Color.parseColor("#FF6A60"), wrongStart, wrongEnd);
      setColorSpan(statSpanner, getResources().getColor(R.color.subject_color), fullStart, fullEnd);
    } else { 
      StringBuilder sb = new StringBuilder();
      // 正确率统计
      sb.append("答对"); // 辅助文字
      int correctStart = sb.length(); // 答对数
      sb.append(stat[0]);
      int correctEnd = sb.length();
      sb.append("人/答错"); // 辅助文字
      int wrongStart = sb.length(); // 错误数
      sb.append(stat[1]);
      int wrongEnd = sb.length();
      sb.append("人"); // 辅助文字

      statSpanner = new SpannableStringBuilder(sb);
      setColorSpan(statSpanner, getResources().getColor(R.color.subject_color), correctStart, correctEnd);
      setColorSpan(statSpanner, Color.parseColor("#FF6A60"), wrongStart, wrongEnd);
    }

    return statSpanner;
  }

  private void setColorSpan(SpannableStringBuilder content, int color, int start, int end)
  {
    if (content != null)
    {
      // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range from taking the
      // color.
      int replaceFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
      content.setSpan(new ForegroundColorSpan(color), start, end, replaceFlag);
    }
  }

  private boolean hasSubTopics()
  {
    // A topic flagged as multi sub topic, or one with more than one sub topic, counts. Exactly one
    // sub topic counts as a plain topic, and a null anywhere along the chain gives false.
    return checkInfo != null && checkInfo.getDetailDTO() != null
        && checkInfo.getDetailDTO().getTopicDetail() != null
        && (checkInfo.getDetailDTO().getTopicDetail().isMultiSubTopic()
        || (checkInfo.getDetailDTO().getTopicDetail().getSubTopics() != null && checkInfo
            .getDetailDTO().getTopicDetail().getSubTopics().size() > 1)); // 子题数 > 1 的都是组合题
  }
  
  @Override
  public void onClick(View v)
  {
    int vid = v.getId();
    if (vid == R.id.check_stus_ans_details_btn)
    { // 主观题显示的“大家答案”
      // Choice topics have no shared-answers screen. The ids and source type are passed as last
      // set, even if they were never set.
      if (!singleChoice && !multiChoice && checkInfo != null && checkInfo.getDetailDTO() != null
          && checkInfo.getDetailDTO().getTopicDetail() != null)
      { 
        LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name,
            "1050", null);
        SubjectiveAnswersActivity.start(getContext(), homeworkId, studentId,
            sourceType, checkInfo.getDetailDTO().getTopicDetail().getTopicId());
      }
    }
  }

  @Override
  protected int getLayoutId()
  {
    // Layout resource this view is built from; initViews looks up its child ids.
    return R.layout.homework_check_page_item_view;
  }
}
