/*
 * Scoring panel for one exam question: digit, half-point, clear, full-marks and no-marks buttons
 * edit the score of the selected ExamMarkItem and echo it in scoreText, and the submit button
 * walks to the next unscored item until every item has a score. Callers must supply the item
 * provider, score items, question detail and image view before the keypad is used. currentItem,
 * currentIndex, lastIndex, pendingIndex and currentScore are shared by the click, touch and
 * navigation paths, and selectItem is the one place that moves lastIndex. Submitting disables the
 * button, builds scoreJson, shows the loading dialog and calls SubmitListener.onSubmitStart, and
 * submitCallback later reports success or failure through onSubmitResult.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.provider.ItemProvider;
import com.iflytek.elpmobile.marktool.ui.mark.bean.BaseQuestionDetailInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.MarkSocreItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.PageListItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.TopicInfo;
import com.iflytek.elpmobile.marktool.ui.mark.dialog.LoadingDialog;
import com.iflytek.elpmobile.marktool.ui.mark.util.ScoreFormatter;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpHelperEx;
import com.iflytek.elpmobile.marktool.ui.mark.panel.MarkImageView;
import com.iflytek.elpmobile.marktool.ui.widget.CBaseViewEx;

import java.util.List;

/**
 * 打分面板
 */
public class MarkSocrePanel extends CBaseViewEx implements View.OnTouchListener
{


    public MarkSocrePanel(Context context)
    {
        this(context, null);
    }

    /**
     * initViews runs after the base constructor on every constructor path, so the keypad is bound
     * and the loading dialog exists before any setter is called.
     */
    public MarkSocrePanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private TextView scoreText = null; // 分数显示
    MarkImageView markImageView = null; // 图像View

    /**
     * Set only by selectItem; while it is null, onClick ignores every button.
     */
    private ExamMarkItem currentItem = null; // 当前的EditView的封装
    private int currentIndex = 0; // 当前点击的ExamMarkItem索引
    /**
     * Moved only by selectItem; moveToNextItem begins its search for an unscored item here.
     */
    private int lastIndex = currentIndex; // 上次点击的ExamMarkItem的索引
    /**
     * When it equals currentIndex and the item already has a score, the next digit replaces that
     * score instead of appending to it; onClick puts it back to -1 after most buttons.
     */
    int pendingIndex = -1; // 暂时存储打分Item的索引
    /**
     * Score being typed, built up digit by digit in parseInputScore.
     */
    float currentScore = 0; // 当前要提交的分数

    /**
     * Matched to markItems by index; moveToNextItem does nothing while this list is shorter than
     * markItems.
     */
    private List<MarkSocreItemInfo> scoreItems = null; // 每个小题保存数据
    private SubmitListener listener = null;
    LoadingDialog loadingDialog = null;

    /**
     * 原始ElpMark信息
     */
    private BaseQuestionDetailInfo questionDetail = null;
    TopicInfo topicInfo = null;

    private boolean allowEdit = false;
    // 打分状态
    boolean submitting = false;
    // 提交分数
    private float totalScore = 0;
    /**
     * Filled by buildScoreJson just before submitting.
     */
    String scoreJson = "";

    // 左侧列表信息提供者
    ItemProvider itemProvider = null;
    // Item列表
    private List<ExamMarkItem> markItems = null;

    /**
     * Disabled in submitScores and enabled again in onSubmitResult.
     */
    View submitView = null; // 提交按钮

    // 分数选择PopupWindow
    ScorePopup scorePopup = null;

    String paperId = null;
    String subjectId = null;
    String examId = null;
    boolean showSteps = false;

    public void setMarkImageView(MarkImageView markImageView)
    {
        this.markImageView = markImageView;
    }

    /**
     * 设置评分信息
     *
     * @param paperId
     * @param examId
     * @param subjectId
     * @param showSteps
     */
    public void setPaperInfo(String paperId, String examId, String subjectId, boolean showSteps)
    {
        this.paperId = paperId;
        this.examId = examId;
        this.subjectId = subjectId;
        this.showSteps = showSteps;
    }

    /**
     * 清理当前Item
     */
    public void clearItem()
    {
        currentItem = null;
    }

    /**
     * 设置EditItem可见性
     *
     * @param visibility
     */
    public void setItemVisibility(int visibility)
    {
        if (currentItem != null
                && (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE))
        {
            currentItem.setVisibility(visibility);
        }
    }

    /**
     * 设置ItemProvider
     *
     * @param itemProvider
     */
    public void setItemProvider(ItemProvider itemProvider)
    {
        this.itemProvider = itemProvider;
        // The item list is read once here, so the provider must be non-null and later changes to
        // its list are not picked up.
        markItems = this.itemProvider.getMarkItems();
    }

    /**
     * 设置题目的ElpMark信息
     *
     * @param questionDetail
     */
    public void setQuestionDetail(BaseQuestionDetailInfo questionDetail)
    {
        this.questionDetail = questionDetail;
        // The argument is dereferenced at once, so it must not be null; topicInfo is also read by
        // buildScoreJson and onSubmitResult.
        topicInfo = this.questionDetail.getTopicInfo();
    }

    /**
     * 设置分数信息
     *
     * @param scoreItems
     */
    public void setScoreItems(List<MarkSocreItemInfo> scoreItems)
    {
        // totalScore is worked out again from these items in buildScoreJson.
        this.scoreItems = scoreItems;
        // 清理分数
        this.totalScore = 0f;
    }


    /**
     * 设置分数提交回调
     *
     * @param listener
     */
    public void setListener(SubmitListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置打分状态
     *
     * @param submitting
     */
    public void setSubmitting(boolean submitting)
    {
        this.submitting = submitting;
        // markImageView must already be set through setMarkImageView, or this line throws.
        markImageView.setEditable(!this.submitting);
        this.loadingDialog.setSubmitting(submitting);
    }

    public boolean isSubmitting()
    {
        return this.submitting;
    }

    /**
     * 设置是否允许编辑
     *
     * @param allowEdit
     */
    public void setAllowEdit(boolean allowEdit)
    {
        this.allowEdit = allowEdit;
    }

    /**
     * 清理未提交的分数
     */
    public void reset()
    {
        // lastIndex and pendingIndex keep their values.
        currentScore = 0;
        currentIndex = 0;
    }

    /**
     * 返回当前的题目索引
     *
     * @return
     */
    public int getCurrentIndex()
    {
        return currentIndex;
    }

    @Override
    protected void initViews()
    {
        // Clicks on every bound view arrive at onClick below; any id it does not match is treated
        // as a keypad key whose tag holds the typed value.
        scoreText = (TextView) findViewById(R.id.panel_show_socre_tv);

        submitView = findViewById(R.id.mark_submit_socres);
        bindClick(submitView);
        bindClickById(R.id.question_paper);
        bindClickById(R.id.full_marks);
        bindClickById(R.id.no_marks);
        bindClickById(R.id.score_one);
        bindClickById(R.id.score_two);
        bindClickById(R.id.score_three);
        bindClickById(R.id.score_four);
        bindClickById(R.id.score_five);
        bindClickById(R.id.score_six);
        bindClickById(R.id.score_seven);
        bindClickById(R.id.score_eight);
        bindClickById(R.id.score_nine);
        bindClickById(R.id.score_zero);
        bindClickById(R.id.score_point_five);
        bindClickById(R.id.score_clear);
        bindClickById(R.id.panel_show_socre_tv);

        // The cast requires the panel's context to be an Activity; submitCallback given here is
        // what ends up in onSubmitResult.
        this.loadingDialog = new LoadingDialog((Activity) this.getContext());
        loadingDialog.setCallback(submitCallback);
        loadingDialog.setMessage((CharSequence) "正在提交分数…");
    }


    /**
     * 累加输入的分数，最多3位
     */
    private float parseInputScore(String score)
    {
        float tempScore = currentScore;
        // Above 100, further digits are ignored and only the half-point key gets through; this
        // early return also skips the full-score check and the display update.
        if ((int) currentScore > 100 && !StringUtils.isEqual(score, "0.5"))
        {
            // 如果当前分数大于100并且不是点了半分按钮，则不再累加
            return currentScore;
        } else if (currentScore == 0f || currentScore == 0.5f)
        {
            // 如果第一次点击或者是0.5则重置分数
            currentScore = StringUtils.toFloat(score, 0f);
        } else
        {
            // A score with a fraction, such as 7.5, takes no more keys; otherwise the half-point
            // key adds 0.5 and a digit shifts left, e.g. 7 then "3" gives 73, then "0.5" gives
            // 73.5.
            if (currentScore > 0 && currentScore != (int) currentScore)
            {
                // 已有小数部分，不再累加
            } else if (currentScore > 0 && StringUtils.isEqual(score, "0.5"))
            {
                // 如果当前有分数并且点击半分按钮
                currentScore += 0.5f;
            } else
            {
                // 其它累加
                currentScore = currentScore * 10 + StringUtils.toFloat(score, 0f);
            }
        }

        // 超过满分则恢复原分数
        if (currentItem != null)
        {
            MarkSocreItemInfo markSocreItemInfo = currentItem.getItemInfo();
            // Over the item's full score the previous value comes back and -1 is returned, e.g.
            // full score 10, current 7, key "3" gives 73, so 7 is restored and onClick passes -1
            // to onScoreUpdate.
            if (markSocreItemInfo != null && currentScore > markSocreItemInfo.getStandSocre())
            {
                currentScore = tempScore;
                ToastUtil.show(getContext(), "超过满分啦!", 1000);
                return -1f;
            }
        }

        scoreText.setText(ScoreFormatter.format(currentScore));

        return currentScore;
    }


    /**
     * 满分或零分
     *
     * @param full
     */
    private void applyFullOrNoMarks(boolean full)
    {
        if (markItems == null || markItems.isEmpty())
        {
            return;
        }

        // The displayed value is the current item's full score, while the loop below gives every
        // item its own full score or zero.
        currentScore = full && currentItem != null && currentItem.getItemInfo() != null
                ? currentItem.getItemInfo().getStandSocre() : 0F;
        scoreText.setText(ScoreFormatter.format(currentScore));

        for (ExamMarkItem item : markItems)
        {
            if (full)
            {
                // Every item must have a non-null MarkSocreItemInfo here, since only the current
                // item is checked above.
                item.setScore(item.getItemInfo().getStandSocre());
            } else
            {
                item.setScore(0);
            }
        }
    }

    /**
     * 创建分数Json，未打过分的计为0
     */
    final void buildScoreJson()
    {
        // 检测没打过分的
        for (ExamMarkItem item : markItems)
        {
            // Unscored items get 0 so that a submission always has a value for each item.
            if (!item.hasScore())
            {
                item.setScore(0);
            }
        }

        StringBuilder scoreJsonBuilder = new StringBuilder();
        int totalSteps = scoreItems.size();
        totalScore = 0;
        // 步骤数与小题数一致时按步骤拼接
        if (questionDetail != null && questionDetail.getSteps() != null && questionDetail.getSteps().getStepNum() != null
                && questionDetail.getSteps().getStepNum().getSL() != null && questionDetail.getSteps().getStepNum().getSL().size() == totalSteps)
        {
            String parentNumber = questionDetail.getSteps().getTopicNumStr();
            StringBuilder sub = new StringBuilder();
            for (int i = 0; i < totalSteps; i++)
            {
                MarkSocreItemInfo infoEx = scoreItems.get(i);
                totalScore += infoEx.getSocre();
                sub.append("'").append(parentNumber).append(",").append(infoEx.getNumber()).append("'").append(":").append(infoEx.getSocre());
                if (i < totalSteps - 1)
                {
                    sub.append(",");
                } else
                {
                    sub.append("}");
                }
            }
            // The total is written ahead of the step entries, so it is known only after the loop
            // above has added every score.
            scoreJsonBuilder.append("{").append("'").append(parentNumber).append("'").append(":").append(totalScore).append(",");
            scoreJsonBuilder.append(sub);

        } else
        {
            // Otherwise each item becomes 'number,subTopicIndex':score, e.g. {'a,S':score of
            // a,'b,S':score of b} with S taken from topicInfo, which must be set.
            scoreJsonBuilder.append("{");
            for (MarkSocreItemInfo info : scoreItems)
            {
                // Counted down before the check, so the last item is followed by the closing brace
                // and the others by a comma.
                totalSteps--;
                totalScore += info.getSocre();
                scoreJsonBuilder.append("'").append(info.getNumber()).append(",").append(topicInfo.getItem().getSubTopicIndex())
                        .append("'").append(":").append(info.getSocre());

                if (totalSteps == 0)
                {
                    scoreJsonBuilder.append("}");
                } else
                {
                    scoreJsonBuilder.append(",");
                }
            }
        }
        scoreJson = scoreJsonBuilder.toString();
    }

    /**
     * 切换到下一个要打分的Item
     */
    private void moveToNextItem()
    {
        if (scoreItems == null || markItems == null || scoreItems.size() < markItems.size())
        {
            // ScoreItem没准备 or ScoreItem准备的不全，结束
            return;
        }

        // Stays at lastIndex unless the search finds another candidate.
        int nextScoreItemIndex = lastIndex;

        if (lastIndex < scoreItems.size() - 1)
        {
            // 不是最后一个
            int tempIndex = lastIndex;
            // 查找下一个未打分的小题
            int i = tempIndex;
            // The search starts at lastIndex itself, e.g. three items, lastIndex 0, item 0 scored
            // and item 1 not, gives 1; if all remaining are scored, tempIndex ends at the last
            // index.
            for (; i < scoreItems.size(); i++)
            {
                if (!scoreItems.get(i).isHasSocre())
                {
                    // 没打分，则认为是下一个要打分的Item
                    nextScoreItemIndex = i;
                    break;
                }
                tempIndex = i;
            }
            if (i >= scoreItems.size())
            {
                // 都已打分，取最后一个
                nextScoreItemIndex = tempIndex;
            }
        }

        // With more score items than mark items the result can fall past markItems, and that case
        // goes straight to checkAllScored.
        if (nextScoreItemIndex < markItems.size())
        {
            // Still on the last mark item: submit when it has a score, otherwise only warn.
            if (nextScoreItemIndex == lastIndex && nextScoreItemIndex == markItems.size() - 1)
            {
                // 点击的是最后一个
                if (scoreItems.get(lastIndex).isHasSocre())
                {
                    // 最后一个已经打分并点击下一个，开始提交分数啦
                    checkAllScored();
                } else
                {
                    ToastUtil.showMessage(this.getContext(), String.format("第%s题没有打分哦！", scoreItems.get(lastIndex).getShowNumber()));
                }
                return;
            }

            // The search stopped on the current item, which means that item has no score yet, so
            // selection stays put.
            if (nextScoreItemIndex == lastIndex)
            {
                // 当前小题未打分
                if (lastIndex < scoreItems.size())
                {
                    if (!scoreItems.get(lastIndex).isHasSocre())
                    {
                        ToastUtil.show(this.getContext(), String.format("第%s题没有打分哦！", scoreItems.get(lastIndex).getShowNumber()), 2000);
                    }
                }
            } else
            {
                // Landing on an already scored last item means every item from lastIndex on is
                // scored, so submission is tried; otherwise the next item is selected with an
                // empty score.
                if (nextScoreItemIndex == markItems.size() - 1 && scoreItems.get(nextScoreItemIndex).isHasSocre())
                {
                    checkAllScored();
                } else
                {
                    currentScore = 0;
                    final ExamMarkItem item = markItems.get(nextScoreItemIndex);
                    selectItem(item, item.getIndex());
                }
            }
        } else
        {
            // 提交
            checkAllScored();
        }
    }

    /**
     * 创建提交旋转等待控件样式
     */
    private CharSequence buildSubmitText()
    {
        // 分数
        String fraction = String.format("%s分", ScoreFormatter.format(totalScore));
        // The total is red and sized from px55, with the progress message on a second line;
        // totalScore must already be computed by buildScoreJson.
        SpannableStringBuilder builder = new SpannableStringBuilder(fraction);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, fraction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int fontSize = getResources().getDimensionPixelSize(R.dimen.px55);
        builder.setSpan(new AbsoluteSizeSpan(fontSize), 0, fraction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n");
        builder.append("正在提交分数…");
        return builder;
    }

    private Runnable loadingTask = new Runnable()
    {
        @Override
        public void run()
        {
            loadingDialog.showLoading();
        }
    };

    /**
     * 最后一个评分、提交打分结果
     */
    private void submitScores()
    {
        // 禁用提交按钮
        submitView.setEnabled(false);
        // 创建分数Json
        buildScoreJson();

        // 显示ProgressDialog
        CharSequence text = buildSubmitText();
        loadingDialog.setMessage(text);
        // The dialog is shown now and again 200 ms later through loadingTask.
        loadingDialog.showLoading();
        postDelayed(loadingTask, 200L);
        if (listener != null)
        {
            listener.onSubmitStart();
        }
    }

    private void checkAllScored()
    {
        // 检测是否所有小题都已打分
        for (MarkSocreItemInfo item : scoreItems)
        {
            // Stops at the first unscored item and names it, so nothing is submitted until every
            // item is scored.
            if (!item.isHasSocre())
            {
                ToastUtil.show(this.getContext(), String.format("第%s题没有打分哦！", item.getShowNumber()), 2000);
                return;
            }
        }
        submitScores();
    }

    /**
     * 显示题目PopupList
     */
    private void showScorePopup()
    {
        if (scorePopup == null)
        {
            // Built once on first use, so showSteps is read only at that moment and later
            // setPaperInfo calls do not change the popup.
            scorePopup = new ScorePopup(this.getContext(), showSteps);
            scorePopup.setOnScoreItemClickListener(new ScorePopup.OnScoreItemClickListener()
            {
                @Override
                public void onScoreItemClick(Object item, int position)
                {
                    if (markImageView != null)
                    {
                        // A step entry shows its step images, and the first entry also resets the
                        // images for the topic; any other entry shows the same popup again. Clicks
                        // do nothing while markImageView is null.
                        if (item instanceof MarkSocreItemInfoEx)
                        {
                            MarkSocreItemInfoEx scoreItemInfoEx = (MarkSocreItemInfoEx) item;
                            markImageView.showImage(scoreItemInfoEx.getSteps());
                            if (position == 0)
                            {
                                markImageView.resetImages(topicInfo, scoreItemInfoEx.getSteps(), true);
                            }
                        } else
                        {
                            // 直接显示score
                            showScorePopup();
                        }
                    }
                }
            });
        }
        scorePopup.show();
    }

    private void highlightScore()
    {
        String text = scoreText.getText().toString();
        if (TextUtils.isEmpty(text))
        {
            // An empty score is shown as a highlighted "0".
            text = "0";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        BackgroundColorSpan span = new BackgroundColorSpan(getResources().getColor(R.color.subject_color));
        builder.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setText(builder);
    }

    @Override
    public void onClick(View v)
    {
        if (currentItem != null)
        {
            // The submitting flag is not checked on this path, only in clickListener.
            switch (v.getId())
            {
                case R.id.panel_show_socre_tv:
                    // 点击分数选中，再输入时替换已有分数
                    pendingIndex = currentItem.getIndex();
                    highlightScore();
                    break;
                case R.id.score_clear:  // 清理分数
                    // 清理分数重置分数
                    currentScore = 0;
                    // 清理当前索引的分数
                    currentItem.clearIfIndex(currentIndex);
                    scoreText.setText("");
                    break;
                case R.id.question_paper:  // 试卷图标
                    // 显示试卷打分列表
                    showScorePopup();
                    break;
                case R.id.full_marks:   // 满分按钮
                    // 勾选全部的评分
                    applyFullOrNoMarks(true);
                    break;
                case R.id.no_marks: // 不得分按钮
                    // 勾选全部的评分
                    applyFullOrNoMarks(false);
                    break;
                case R.id.mark_submit_socres:   // 提交分数按钮
                    // 切换到下一题或提交分数
                    moveToNextItem();
                    break;
                default:  // 输入分数
                    // After the score text or the item has been tapped, an existing score is
                    // cleared and typing starts over instead of appending.
                    if (pendingIndex == currentIndex && currentItem.hasScore())
                    {
                        // 这里删除当前已经有的分数
                        currentItem.clearIfIndex(currentIndex);
                        currentScore = 0;
                    }

                    // Every digit view must carry a non-null tag such as "7" or "0.5";
                    // parseInputScore returns -1 when the result would exceed the full score.
                    currentItem.onScoreUpdate(currentIndex, parseInputScore(v.getTag().toString()));
                    break;
            }

            // Only these two buttons keep pendingIndex, so highlighting the score and then opening
            // the paper list still lets the next digit replace it.
            if (v.getId() != R.id.question_paper
                    && v.getId() != R.id.panel_show_socre_tv)
            {
                pendingIndex = -1;
            }

            currentItem.getScoreEdit().requestFocus();
        }
    }

    public void selectItem(ExamMarkItem item, int index)
    {
        // Only the previously selected item loses its selected style; selecting the same item
        // again keeps it.
        if (currentItem != null && currentItem != item)
        {
            currentItem.resetStyle();
        }



        lastIndex = index;

        currentItem = item;

        currentIndex = index;

        // 使文本框获取焦点
        if (currentItem != null)
        {
            // 发出获取焦点的消息
            currentItem.getScoreEdit().requestFocus();
            currentItem.setSelectedStyle();
        }

        // Shows the item's saved score, or nothing when it has none; currentScore is left to the
        // caller.
        String score = "";
        if (currentItem != null && currentItem.hasScore())
        {
            score = ScoreFormatter.format(currentItem.getScore());
        }

        scoreText.setText(score);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only a finger lifted on an EditText counts, and its tag must be an ExamMarkItem; its
        // score is loaded so that further digits append to it.
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof EditText)
        {
            ExamMarkItem item = (ExamMarkItem) v.getTag();
            currentScore = item.getScore();
            selectItem(item, item.getIndex());
        }
        // Returning false lets the view go on handling the touch.
        return false;
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Ignored during submission, so items cannot be reselected while scores are sent.
            if (!submitting)
            {
                // 允许添加分数
                ExamMarkItem item = (ExamMarkItem) v.getTag();
                int editViewIndex = item.getIndex();
                pendingIndex = editViewIndex;
                // Switching items starts from 0, while tapping the current item again reloads its
                // score; either way pendingIndex then equals currentIndex, so the next digit
                // replaces an existing score.
                if (editViewIndex != currentIndex)
                {
                    // 当前为空白样式
                    currentScore = 0;
                    currentIndex = editViewIndex;
                } else
                {
                    // 当前选中的样式
                    currentScore = item.getScore();
                }

                // 选中点击的Item
                MarkSocrePanel.this.selectItem(item, editViewIndex);
            }
        }
    };


    public View.OnClickListener getClickListener()
    {
        return clickListener;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.exam_mark_socre_panel_layout;
    }

    final void onSubmitResult(boolean success)
    {
        submitView.setEnabled(true);
        // The submit button is usable again whatever the outcome.
        loadingDialog.setResultMessage((String) null);
        if (listener != null)
        {
            // The listener receives the topic item id and the computed totalScore with an empty
            // score string; topicInfo must be set.
            PageListItemInfo listItemInfo = new PageListItemInfo();
            listItemInfo.setId(topicInfo.getItem().getId());
            listItemInfo.setTotalScore(totalScore);
            listItemInfo.setScore("");
            if (success)
            {
                this.listener.onSubmitSuccess(listItemInfo);
            } else
            {
                this.listener.onSubmitFailure(listItemInfo);
            }
        }
    }

    private HttpHelperEx.HttpCallback submitCallback = new HttpHelperEx.HttpCallback()
    {
        @Override
        public void onSuccess(String url, String content)
        {
            // Only this form of success reports a result; the variant with fromCache below does
            // nothing.
            onSubmitResult(true);
        }

        @Override
        public void onSuccess(String url, String responseInfo, boolean fromCache)
        {

        }

        @Override
        public void onError(String url, int errCode, com.lidroid.xutils.exception.HttpException e, String msg)
        {
            // Both error forms and cancellation are reported as a failed submission.
            onSubmitResult(false);
        }

        @Override
        public void onError(String url, String result, com.lidroid.xutils.exception.HttpException e, String strMsg)
        {
            onSubmitResult(false);
        }

        @Override
        public void onCancelled(String url)
        {
            onSubmitResult(false);
        }
    };

    /**
     * onSubmitStart is called after scoreJson is built and the dialog is shown, and the success or
     * failure calls come from onSubmitResult when submitCallback fires.
     */
    public interface SubmitListener
    {
        /**
         * 开始提交分数
         */
        void onSubmitStart();

        /**
         * 分数提交成功
         *
         * @param listItemInfo
         */
        void onSubmitSuccess(PageListItemInfo listItemInfo);

        /**
         * 分数提交失败
         *
         * @param listItemInfo
         */
        void onSubmitFailure(PageListItemInfo listItemInfo);
    }
}
