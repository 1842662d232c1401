/*
 * Row for one student's result, showing name, number, score, class and school rank, action buttons
 * and an attention toggle. bind stores the data and position, picks which action layout is
 * visible, sets colours, and formats score and rank from special rank codes. Each tap is mapped to
 * an action code and reported with the row's position and highlight flag.
 */
package com.iflytek.report.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.StudentScoreInfo;

public class SummaryItemView extends LinearLayout implements View.OnClickListener{

    /**
     * Action codes passed to the listener; ACTION_REPORT is also the fallback for any unmatched
     * view.
     */
    public static final int ACTION_SHEET =0;
    public static final int ACTION_REPORT =1;
    public static final int ACTION_SCORE =2;
    public static final int ACTION_ATTENTION =3;


    public interface ClickListener{
        void onClick(int actionCode, int index, boolean isScoreCheckable);
    }

    private TextView nameView;
    private TextView numView;
    private TextView rankView;
    private TextView scoreView;
    private TextView checkSheetView;
    private TextView checkReportView;
    private TextView checkScoreView;
    /**
     * Set in bind: false when the score is a markup, the rank is zero or below, or the score is 0.
     */
    private boolean highlighted;
    private ClickListener clickListener;
    /**
     * Index given by the container and sent back with every click.
     */
    private int position;
    private StudentScoreInfo scoreInfo;
    private ImageView attentionView;

    private RelativeLayout singleOperationLayout;
    private RelativeLayout subjectOperationLayout;


    private Context context;
    public SummaryItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener  = listener;
    }

    public SummaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        View.inflate(getContext(), R.layout.report_view_summary_item, this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        nameView = (TextView) findViewById(R.id.student_name);
        scoreView = (TextView) findViewById(R.id.student_score);
        numView = (TextView) findViewById(R.id.student_num);
        rankView = (TextView) findViewById(R.id.student_class_School_rank);
        singleOperationLayout = (RelativeLayout) findViewById(R.id.single_operation_layout);
        subjectOperationLayout = (RelativeLayout) findViewById(R.id.subject_operation_layout);

        checkReportView = (TextView) findViewById(R.id.student_check_report);
        checkReportView.setOnClickListener(this);
        checkSheetView = (TextView) findViewById(R.id.student_check_sheet);
        checkSheetView.setOnClickListener(this);
        checkScoreView = (TextView) findViewById(R.id.student_check_score);
        checkScoreView.setOnClickListener(this);
        attentionView = (ImageView) findViewById(R.id.student_attention);
        attentionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts as ACTION_REPORT, so the report button and any other unmatched view map to it.
        int actionCode = ACTION_REPORT;
        if(v.getId() == R.id.student_check_sheet) {
            actionCode = ACTION_SHEET;
        }else if(v.getId() == R.id.student_check_score) {
            actionCode = ACTION_SCORE;
        }
        else if(v.getId() == R.id.student_attention){
            actionCode = ACTION_ATTENTION;
        }
        // clickListener must be set before taps, because there is no null check.
        clickListener.onClick(actionCode, position, highlighted);
    }

    public void bind(StudentScoreInfo scoreInfo, int position) {
        this.position = position;
        this.scoreInfo = scoreInfo;
        // With null data only position and scoreInfo are stored, and the views keep what the
        // previous bind showed; updateScore and updateRank read scoreInfo and run only inside this
        // branch.
        if(scoreInfo != null) {

            //设置操作选项
            if(TextUtils.isEmpty(scoreInfo.getSubjectCode()) || TextUtils.equals("0", scoreInfo.getSubjectCode())){
                // An empty or 0 subject code shows the subject-level actions; any other code shows
                // the single-subject actions.
                singleOperationLayout.setVisibility(GONE);
                subjectOperationLayout.setVisibility(VISIBLE);
            }else{
                singleOperationLayout.setVisibility(VISIBLE);
                subjectOperationLayout.setVisibility(GONE);
            }

            //设置关注图标
            if(scoreInfo.isShowAttention()){
                attentionView.setEnabled(true);
                attentionView.setVisibility(View.VISIBLE);
                attentionView.setImageResource(scoreInfo.isAttention() ? R.drawable.ic_attention_del : R.drawable.ic_attention_add);
            }else{
                attentionView.setEnabled(false);
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                attentionView.setVisibility(View.INVISIBLE);
            }

            // Any one of these conditions greys the action texts, e.g. rank 3 with score 0 is
            // greyed.
            if(scoreInfo.isScoreMarkup() || scoreInfo.getRank() <=0 || TextUtils.equals(scoreInfo.getScore(),"0")) {
                highlighted = false;
                applyTextColor(R.color.color_8a8d9a);
            }else {
                highlighted = true;
                applyTextColor(R.color.color_212426);
            }

            nameView.setText(scoreInfo.getUserName());
            numView.setText(scoreInfo.getUserCode());
            updateScore();
            updateRank();
        }
    }

    private void applyTextColor(int color) {
        // The parameter arrives as a colour resource id and is replaced by the resolved colour
        // value.
        color = getResources().getColor(color);
        checkReportView.setTextColor(color);
        checkSheetView.setTextColor(color);
        checkScoreView.setTextColor(color);
    }




    @SuppressLint("ResourceAsColor")
    private void updateRank() {
        int rank = scoreInfo.getRank();

        String clsRank;
        // A true flag wins over any rank value and shows --. Codes -2 and -3 also give --, -1
        // gives the not-ranked label, and any other value is printed as is, including 0.
        if (scoreInfo.isClassRankEnable()) {
            clsRank = "--";
        } else if( rank == -2 ) {
            clsRank = "--";
        } else if(rank == -3 ) {
            clsRank = "--";
        } else if(rank == -1) {
            clsRank = "不计排名";
        } else {
            clsRank = String.valueOf(rank);
        }

        int schoolRank = scoreInfo.getmSchoolRank();
        String gradeRank;

        if (scoreInfo.isSchoolRankEnable()) {
            gradeRank = "--";
        } else if(schoolRank == -2) {
            gradeRank = "--";
        } else if(schoolRank == -3) {
            gradeRank = "--";
        } else if(schoolRank == -1){
            gradeRank = "不计排名";
        } else {
            gradeRank = String.valueOf(schoolRank);
        }


        // The label is shown alone only when both ranks are not-ranked. Otherwise the class part
        // is coloured and followed by /school; e.g. 3 and 15 give 3/15 with the 3 coloured.
        if (clsRank.equals("不计排名") && gradeRank.equals("不计排名")) {
            rankView.setText("不计排名");

        } else {
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            final SpannableString ss = new SpannableString(clsRank);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#3fc1c6"));
            ss.setSpan(fcs, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss).append("/" + gradeRank);
            rankView.setText(sb);

        }
    }

    private void updateScore() {
        int rank = scoreInfo.getRank();
        // Checks run in order: score -1 gives -- whatever the rank, rank -2 gives the absent
        // label, and -3 gives --. Rank -1 appends the not-ranked label to the score, using 0 when
        // the score is empty, so 85 gives 85,不计排名. Otherwise the raw score is shown.
        String scoreValue = scoreInfo.getScore().equals("-1") ? "--" : rank == -2 ? "缺考" : rank == -3 ? "--" : rank == -1 ?
                TextUtils.isEmpty(scoreInfo.getScore()) ? "0,不计排名" : scoreInfo.getScore() + ",不计排名" :
                scoreInfo.getScore();
        scoreView.setText(scoreValue);
        // Only rank -2 gets the separate colour; every other case uses the normal text colour,
        // even when the text is --.
        int color = rank == -2 ? getResources().getColor(R.color.color_ff6a60) : getResources().getColor(R.color.color_212426);
        scoreView.setTextColor(color);
    }

}
