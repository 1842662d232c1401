/*
 * Renders one exam row from an ExamProgressInfo and opens the marking screen when the row is
 * tapped. bind reads the ended flag, the arbitration flag and the counts, and fills the date,
 * subject and progress texts. It then decides whether the row is enabled and derives the badge
 * text, badge width, name indent and text colors from that state, so the enable decision must come
 * before the styling steps. The bound info is kept so onClick can pass the exam's ids, subject
 * code and both mode flags to ExamMarkActivity.start. setEnded must be called before bind, because
 * only bind reads the flag.
 */
package com.iflytek.mark.ui.home.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.app.framework.widget.CBaseViewEx;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.home.model.ExamInfo;
import com.iflytek.mark.ui.home.model.ExamProgressInfo;
import com.iflytek.mark.ui.mark.activities.ExamMarkActivity;

public class ExamListItemView extends CBaseViewEx
{
    /**
     * Day-only pattern for the exam's creation time shown in timeView.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private TextView typeView = null;
    private TextView nameView = null;
    private TextView timeView = null;
    private TextView subjectView = null;
    private TextView markProgressView = null;
    private TextView markCompleteView = null;
    private TextView markAllView=null;

    /**
     * Last info passed to a non-null bind; onClick reads it to build the launch arguments.
     */
    private ExamProgressInfo progressInfo = null;

    // 是否已经阅卷结束
    private boolean ended = false;
    private View itemLayout;


    public ExamListItemView(Context context)
    {
        this(context, null);
    }

    /**
     * initViews runs once the base constructor returns, so the ids it looks up must already be in
     * the view tree by then.
     */
    public ExamListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Read only by bind, so a change affects the display from the next bind call onward.
     */
    public void setEnded(boolean ended)
    {
        this.ended = ended;
    }
    @Override
    protected void initViews()
    {
        itemLayout=findViewById(R.id.lay_item);
        itemLayout.setOnClickListener(this);
        typeView = (TextView) findViewById(R.id.tv_item_type);
        nameView = (TextView) findViewById(R.id.exam_name);
        timeView = (TextView) findViewById(R.id.exam_time);
        subjectView = (TextView) findViewById(R.id.exam_subject);
        markProgressView = (TextView) findViewById(R.id.exam_mark_pro);
        markAllView=(TextView)findViewById(R.id.exam_mark_all);
        markCompleteView = (TextView) findViewById(R.id.exam_mark_complete);
    }

    /**
     * Appended to the chosen progress label before String.format, so the single %d receives the
     * total; the labels contain no format specifiers of their own.
     */
    private static final String TOTAL_TOPIC_FORMAT="共有%d题，";
    private static final String MARKING_PROGRESS_LABEL="阅卷进度： ";
    private static final String ARBITRATION_PROGRESS_LABEL="仲裁进度： ";
    public void bind(ExamProgressInfo pInfo)
    {
        if (pInfo != null)
        {
            this.progressInfo = pInfo;
            ExamInfo examInfo = this.progressInfo.getMarkingPaper();
            if (examInfo != null)
            {
                // 创建时间
                String startTime = DateFormateUtil.formatMillis(DATE_FORMAT,
                        examInfo.getCreateDatetime());
                this.timeView.setText(startTime);

                // 科目
                String subject = examInfo.getSubjectName();
                this.subjectView.setText(subject);

                //是否仲裁
                boolean isArbitration=pInfo.isCanArbitration();
                // Ended rows skip the whole progress block, so the three progress views are
                // neither filled nor recolored for them.
                if(!ended) {
                    //进度文本
                    String temp;
                    if(isArbitration){
                        temp=ARBITRATION_PROGRESS_LABEL;
                    }
                    else {
                        temp=MARKING_PROGRESS_LABEL;
                    }

                    //完成数
                    int completeNum;
                    if(isArbitration){
                        completeNum=pInfo.getArCompleteCount();
                    }
                    else{
                        completeNum=pInfo.getCompleteCount();
                    }
                    // Example in arbitration mode with arAllCount 12 and arCompleteCount 5:
                    // markProgressView gets the arbitration label plus the total phrase for 12,
                    // markCompleteView gets "5" and markAllView gets "/12". Without the
                    // marking-task flag, only the label and "5" are shown and the total view is
                    // emptied.
                    if (examInfo.isShowMarkingTask())
                    {
                        int total;
                        if(isArbitration){
                            total=pInfo.getArAllCount();
                        }
                        else{
                            total=pInfo.getPaperTopicCount();
                        }
                        String totalStr = String.format(temp+TOTAL_TOPIC_FORMAT,total);
                        markProgressView.setText(totalStr);
                        markCompleteView.setText(String.valueOf(completeNum));
                        markAllView.setText("/"+total);
                    }
                    else
                    {
                        markProgressView.setText(temp);
                        markCompleteView.setText(String.valueOf(completeNum));
                        markAllView.setText("");
                    }
                }

                //设置可否点击
                if(ended||(isArbitration==false&&(this.progressInfo.isCanMarking()==false||this.progressInfo.getPaperTopicCount()<=0))) {
                    itemLayout.setEnabled(false);
                }
                else{
                    itemLayout.setEnabled(true);
                }

                //当前是否可点击
                boolean enabled=itemLayout.isEnabled();

                //状态提示
                if(ended) {
                    typeView.setTextColor(0xFFA1AAAF);
                    typeView.setText(this.getResources().getString(R.string.str_is_end));
                    ViewUtils.setBackground(R.drawable.bg_shape_grey,typeView);
                }
                else if(isArbitration){
                    typeView.setTextColor(0xFFFFBD5E);
                    typeView.setText(this.getResources().getString(R.string.str_arbitration));
                    ViewUtils.setBackground(R.drawable.bg_shape_arbitration,typeView);
                }
                else {

                    // The label depends on canMarking alone, while color and background depend on
                    // enabled. A row with canMarking true and zero questions therefore shows the
                    // marking label in the disabled style.
                    int typeRes=this.progressInfo.isCanMarking()?R.string.str_marking:R.string.str_not_begin;
                    int color=enabled?0xFF2BA3FF:0xFFA1AAAF;
                    int bkDrawable=enabled?R.drawable.bg_shape_marking:R.drawable.bg_shape_grey;
                    typeView.setTextColor(color);
                    typeView.setText(this.getResources().getString(typeRes));
                    ViewUtils.setBackground(bkDrawable,typeView);
                }

                //改变标题长度
                Resources resources=this.getContext().getResources();
                // Disabled rows get the wider px70 label instead of px50, plus px20 more when
                // isTabletCached is true. toWidth adds a px8 gap after the badge.
                int labWidth=(int)resources.getDimension(enabled?R.dimen.px50:R.dimen.px70);
                if(OSUtils.isTabletCached()){
                    labWidth+=(int)resources.getDimension(R.dimen.px20);
                }
                int toWidth=labWidth+(int)resources.getDimension(R.dimen.px8);
                typeView.getLayoutParams().width=labWidth;

                // toWidth, the badge width plus the gap, is passed as the leading margin so the
                // name begins after the space reserved for the badge.
                SpannableString nameStr=StringUtils2.withLeadingMargin(examInfo.getExamName(),toWidth);

                nameView.setText(nameStr);

                // The width was changed on the existing LayoutParams object, and that change only
                // takes effect after a new layout pass.
                typeView.requestLayout();

                //设置文本颜色
                int textColor=enabled?0xFF212426:0xFFB4BEC4;

                nameView.setTextColor(textColor);
                textColor=enabled?0xFFB0BFC9:0xFFCDD6DD;
                timeView.setTextColor(textColor);
                subjectView.setTextColor(textColor);
                // Ended rows keep their progress views' current colors, matching the skipped
                // progress block above.
                if(ended==false) {
                    markProgressView.setTextColor(textColor);
                    markAllView.setTextColor(textColor);
                    textColor=enabled?0xFF3FC1C6:0xFFCDD6DD;
                    markCompleteView.setTextColor(textColor);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_item_layout;
    }

    @Override
    public void onClick(View v) {
        // initViews registered this listener only on lay_item. A disabled itemLayout does not
        // deliver clicks, so only enabled rows open the marking screen.
        if(v.getId()==R.id.lay_item){
            if(progressInfo!=null){
                ExamInfo examInfo=progressInfo.getMarkingPaper();
                if(examInfo!=null){
                    String markingId=examInfo.getId();
                    String examId=examInfo.getExamId();
                    String subjectCode=examInfo.getSubjectCode();
                    boolean isArbitration=progressInfo.isCanArbitration();
                    boolean isShowMarkingTask=examInfo.isShowMarkingTask();
                    ExamMarkActivity.start(this.getContext(),markingId,examId,subjectCode,isArbitration,isShowMarkingTask);
                }
            }
        }
    }


}
