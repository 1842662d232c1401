/*
 * A single score cell for one sub-question. It shows a number label and either the awarded score
 * or a hint with the full mark, and it turns typed input into a new score. bind must be called
 * before showScore, resetScore or the parse methods, because they all read or write the bound
 * MarkSocreItemInfo; until then the getters fall back to 0 or an empty string. A tap on the cell
 * is forwarded to ScoreItemListener, and the owner tracks manual edits through the modified flag.
 */
package com.iflytek.mark.ui.mark.widget.scoreview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.model.MarkSocreItemInfo;
import com.iflytek.mark.ui.mark.utils.ScoreTopicUtils;

import java.util.List;

public class ScoreItemView extends BaseViewEx implements View.OnClickListener {

    public interface ScoreItemListener {
        public void onClick(ScoreItemView scoreItemView);
    }
    private ScoreItemListener listener;

    private TextView numText;
    private TextView scoreText;//得分
    private View layoutView;


    private MarkSocreItemInfo itemInfo;
    /**
     * Optional step values. When non-empty they replace the 0-to-full-mark bounds reported by
     * getMinScore and getMaxScore.
     */
    private List<String> steps = null;
    private boolean modified = false;

    public ScoreItemView(Context context) {
        this(context, null);
    }

    public ScoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setListener(ScoreItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.score_item;
    }

    @Override
    protected void initViews() {
        numText = (TextView) findViewById(R.id.tv_item_num);
        scoreText = (TextView) findViewById(R.id.tv_item_score);
        layoutView = findViewById(R.id.lay_item_view);

        layoutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.lay_item_view) {
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }


    public void setSteps(List<String> steps) {
        this.steps = steps;
    }

    public List<String> getSteps() {
        return steps;
    }

    /**
     * 分值补齐.5后再计算宽度
     * @return 所需输入框宽度（每小题）
     */
    public int measureInputWidth() {
        String number = numText.getText().toString();
        String hint = scoreText.getHint().toString();
        if (TextUtils.isEmpty(number)) {
            number = "";
        }
        if (TextUtils.isEmpty(hint)) {
            hint = "";
        }
        if (!hint.contains(".5")) {
            hint = hint + ".5";
        }
        // Example: the number "3." and a hint such as "10分" give "3." + "空" + "10分.5". This is
        // measured with the number's paint, so the field is wide enough for a half-point score.
        String formatStr = number + "空" + hint;
        return (int)numText.getPaint().measureText(formatStr);
    }

    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            layoutView.setBackgroundResource(R.drawable.bg_dotted_frame_pre_min);
            numText.setTextColor(getResources().getColor(R.color.mark_green));
        }else {
            layoutView.setBackgroundResource(R.drawable.bg_dotted_frame_min);
            // Unhighlighted text uses a color state list, so its color can still follow the view's
            // state.
            ColorStateList colorStateList = getContext().getResources().getColorStateList(R.drawable.socre_tv_color);
            numText.setTextColor(colorStateList);
        }
    }

    public void bind(String subTopicNum, final MarkSocreItemInfo itemInfo) {
        this.itemInfo = itemInfo;
        itemInfo.setShowNumber(itemInfo.getShowNumber());
        numText.setText(buildNumberLabel(subTopicNum));

        // A stored score is shown with a plus sign; otherwise the score is set to zero and the
        // full mark appears as the hint.
        if (itemInfo.isHasSocre()) {
            showScore(itemInfo.getSocre());
        }else {
            resetScore();
        }
    }

    public void showScore(float score) {
        itemInfo.setSocre(score);
        scoreText.setText("+" + ArrayUtils.formatNumber(score));
    }

    /**
     * Also writes 0 into the bound item, so parseScore then starts from 0 and hasScore turns
     * false.
     */
    public void resetScore() {
        itemInfo.setSocre(0);
        scoreText.setText("");
        scoreText.setHint(ArrayUtils.formatNumber(itemInfo.getStandSocre()) + "分");
    }

    /** 是否通过手动输入修改 */
    public boolean getModified() {
        return modified;
    }
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * 逐位解析分数：当前分与输入均为整数时，把输入追加为个位
     * @param isPlus true时以0分为当前分
     * @param inputScoreStr
     * @return 解析失败返回-0.001，超出范围返回-1
     */
    public float parseScore(boolean isPlus, String inputScoreStr) {
        //数据判断
        float inputScore = StringUtils2.toFloat(inputScoreStr, -0.001f);
        // -0.001 is both the parse fallback and the failure result returned to the caller.
        if (inputScore == -0.001f) {
            return inputScore;
        }

        float finalScore = 0;
        float currentScore = 0;

        if (isPlus) {
            currentScore = 0;
        } else {
            currentScore = itemInfo.getSocre();
        }

        // Examples: a current score of 1 with input "2" gives 12; 1 with "0.5" gives 1.5; 0.5 with
        // "3" gives 3. With isPlus the current score is 0, so input "7" gives 7.
        if (currentScore == (int)currentScore) {//整数
            if (inputScore == (int)inputScore) {//整数
                finalScore = currentScore * 10 + inputScore;
            } else {
                finalScore = currentScore + inputScore;
            }
        } else if (currentScore < 1) {
            finalScore = inputScore;
        } else {//当前分为大于1的小数时不处理
            // Returned without the range check, so no toast is shown.
            return -1;
        }

        // An out-of-range result shows a toast and becomes -1. The bounds are 0 and the full mark,
        // not the step bounds.
        if (!checkScoreRange(finalScore)) {
            finalScore = -1;
        }
        return finalScore;
    }

    /**
     * 输完整逻辑（支持输入加减以及.5）
     * @param ionputScoreStr
     * @return 解析失败返回-0.001，超出范围返回-1
     */
    public float parseInputScore(String ionputScoreStr) {
        //数据判断
        float inputScore = StringUtils2.toFloat(ionputScoreStr, -0.001f);
        if (inputScore == -0.001f) {
            return inputScore;
        }

        //1.带+或-时在当前分上累加
        if (ionputScoreStr.contains("+") || ionputScoreStr.contains("-")) {
            inputScore += itemInfo.getSocre();
        }

        //2.输入值跟上下限比较
        if (!checkScoreRange(inputScore)) {
            inputScore = -1;
        }
        return inputScore;
    }

    /**
     *
     * @param score
     * @return 合法返回true
     */
    private boolean checkScoreRange(float score) {
        // Both bounds are inclusive, so 0 and exactly the full mark pass; each failure shows its
        // own toast.
        if (score > itemInfo.getStandSocre()) {
            CustomToast.show(getContext(), "超过满分啦!");
            return false;
        }

        if (score < 0) {
            CustomToast.show(getContext(), "低于最低分啦!");
            return false;
        }

        return true;
    }

    public float getStandardScore() {
        return itemInfo != null ? itemInfo.getStandSocre() : 0;
    }

    public float getMaxScore() {
        if (steps != null && steps.size() > 0) {
            return ScoreTopicUtils.getMaxScore(steps);
        } else {
            return getStandardScore();
        }
    }

    public float getMinScore() {
        if (steps != null && steps.size() > 0) {
            return ScoreTopicUtils.getMinScore(steps);
        } else {
            return 0;
        }
    }

    public float getScore() {
        return itemInfo != null ? itemInfo.getSocre() : 0;
    }

    public String getShowNumber() {
        return itemInfo != null ? itemInfo.getShowNumber() : "";

    }

    public String getNumber() {
        return itemInfo != null ? itemInfo.getNumber() : "";
    }

    public boolean hasScore() {
        // Reads the displayed text, which is empty after resetScore and starts with a plus sign
        // after showScore.
        return !TextUtils.isEmpty(scoreText.getText());
    }

    private String buildNumberLabel(String subTopicNum) {
        StringBuilder builder = new StringBuilder();
        builder.append(itemInfo.getShowNumber());
        // The bracketed part is added only for items without steps whose sub-topic number is
        // non-empty, does not end in "-1" and splits into two comma-separated parts. Example: show
        // number "3" with "3,2" gives "3(2)."; with "3,-1" it gives "3.".
        if (!itemInfo.isHasSteps() && !TextUtils.isEmpty(subTopicNum) && !subTopicNum.endsWith("-1")) {
            String[] splits = subTopicNum.split(",");
            if (splits != null && splits.length == 2) {
                builder.append("(").append(splits[1]).append(")");
            }
        }

        builder.append(".");
        return builder.toString();
    }

}
