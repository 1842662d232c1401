/*
 * Lists error-book questions (错题本), and each row shows its number, source exam, question, answer,
 * analysis, the user's answer, score rate and scores. The framework's createViewHolder and
 * bindItem hand off to the protected createHolder and bindEntity. An open flag on each entity
 * decides whether the detail block is expanded. The expand button flips that flag and rebinds the
 * whole list, so the state lives on the entity and survives view recycling. The user's answer is
 * shown as HTML or as an image grid, depending on its answer type.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.ErrorTopicEntity;
import com.iflytek.report.ui.widget.ExpandStateView;
import com.iflytek.report.ui.widget.TopicHtmlView;
import com.iflytek.report.ui.widget.nineGirdImage.NineGridView;
import com.iflytek.report.utils.AccessorieHtmlBuilder;
import com.iflytek.report.utils.ColorTextUtils;

import java.util.List;
import java.util.Locale;

/**
 * 错题本
 */

public class ErrorBookAdapter extends RecyclerListAdapter {

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View itemView) {
    return createHolder(itemView);
  }

  @Override
  protected void bindItem(RecyclerView.ViewHolder vh, Object o, int position) {
    bindEntity((ErrorBookHolder) vh, (ErrorTopicEntity) o, position);
  }

  public ErrorBookAdapter() {
    super();
    // setImageLoader is called on the NineGridView class, so the loader is registered at class
    // level each time an adapter is built.
    NineGridView.setImageLoader(new UniversalNineGridLoader());

  }


  protected ErrorBookHolder createHolder(View itemView) {
    return new ErrorBookHolder(itemView);
  }

  @Override
  public int getLayoutId() {
    return R.layout.report_adapter_error_book;
  }

  protected void bindEntity(ErrorBookHolder holder, final ErrorTopicEntity entity, int position) {
    int topicNo = position + 1;
    // The number is the 1-based position followed by "、", e.g. position 2 shows "3、".
    holder.mTopicNo.setText(String.format(Locale.CANADA, "%d、", topicNo));
    holder.mTopicHtml.setHtml(
      AccessorieHtmlBuilder.buildDescriptionHtml(entity.getAccessories(),
        entity.getMaterial()));
    String sourceName = entity.getExamName();
    holder.mSourceName.setText("来源: " + sourceName);
    // The label text is set even when the name is empty; the view is only hidden in that case.
    holder.mSourceName.setVisibility(TextUtils.isEmpty(sourceName) ? View.GONE : View.VISIBLE);
    holder.mAnswerHtml.setHtml(entity.getAnswerHtml());
    holder.mAnalysisHtml.setHtml(entity.getAnalysisHtml());
    holder.mMyAnswer.setHtml(entity.getUserAnswer());

    holder.mClassRate.setText(
      new SpannableStringBuilder().append("个人得分率: ")
        .append(ColorTextUtils.colorText(entity.getScoreRate() + "%", "#3FC1C6")));

    holder.mStandardScore.setText(String.format(Locale.CANADA, "得分（满分%s分）", entity
      .getStandardScore()));
    holder.mUserScore.setText(String.format(Locale.CANADA, "%s分", entity.getUserScore()));

    // isOpen drives both the content block and the button state: STATE_SHRINK open, STATE_EXPAND closed.
    holder.mContentLl.setVisibility(entity.isOpen() ? View.VISIBLE : View.GONE);
    holder.mScreenBtn.setState(entity.isOpen() ? ExpandStateView.STATE_SHRINK : ExpandStateView.STATE_EXPAND);
    // The answer type "s02Image" shows the image grid in place of the HTML answer, and any other
    // type shows the HTML answer.
    boolean imageAnswer = TextUtils.equals("s02Image", entity.getAnswerType());
    holder.mMyAnswer.setVisibility(imageAnswer ? View.GONE : View.VISIBLE);
    holder.mNineGrid.setVisibility(imageAnswer? View.VISIBLE : View.GONE);
    Context context = holder.itemView.getContext();
    // A new grid adapter is built on every bind from this entity's image list.
    EBNineGridAdapter gridAdapter = new EBNineGridAdapter(context, entity
      .getImageInfos());
    holder.mNineGrid.setAdapter(gridAdapter);

    List<String> pointList = entity.getKnowledgeNames();
    StringBuffer sb = new StringBuffer();
    // Joins the knowledge point names with "；" and no trailing separator, e.g. ["A","B","C"] gives
    // "A；B；C". An empty list leaves the text empty.
    for (int i = 0; i < pointList.size(); i++) {
      String p = pointList.get(i);
      if (i == pointList.size() - 1) {
        sb.append(p);
      } else {
        sb.append(String.format(Locale.CHINA, "%s；", p));
      }
    }
    holder.mPointTv.setText(sb);
    holder.mScreenBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the flag on the entity itself, and then every row is rebound, not only this one.
        entity.setOpen(!entity.isOpen());
        notifyDataSetChanged();
      }
    });
  }

  /**
   * Looks up each row's child views once, when the row is inflated, so that binding does not have
   * to search the layout again.
   */
  static class ErrorBookHolder extends RecyclerView.ViewHolder {
    private final TextView mTopicNo;
    private final TextView mSourceName;
    private final TextView mClassRate;
    private final ExpandStateView mScreenBtn;
    private final TopicHtmlView mTopicHtml;
    private final TopicHtmlView mAnswerHtml;
    private final TopicHtmlView mAnalysisHtml;
    private final View mContentLl;
    private final TextView mPointTv;
    private final TextView mStandardScore;
    private final TextView mUserScore;
    private final TopicHtmlView mMyAnswer;
    private final NineGridView mNineGrid;

    public ErrorBookHolder(View itemView) {
      super(itemView);
      mSourceName = (TextView) itemView.findViewById(R.id.source_name);
      mTopicNo = (TextView) itemView.findViewById(R.id.topic_no);
      mClassRate = (TextView) itemView.findViewById(R.id.class_rate);
      mScreenBtn = (ExpandStateView) itemView.findViewById(R.id.btn_screen);
      mTopicHtml = (TopicHtmlView) itemView.findViewById(R.id.html_topic);
      mAnswerHtml = (TopicHtmlView) itemView.findViewById(R.id.html_answer);
      mAnalysisHtml = (TopicHtmlView) itemView.findViewById(R.id.html_analysis);
      mContentLl = itemView.findViewById(R.id.content_ll);
      mPointTv = (TextView) itemView.findViewById(R.id.point);
      mStandardScore = (TextView) itemView.findViewById(R.id.standard_score);
      mUserScore = (TextView) itemView.findViewById(R.id.user_score);
      mMyAnswer = (TopicHtmlView) itemView.findViewById(R.id.my_html_answer);
      mNineGrid = (NineGridView) itemView.findViewById(R.id.nine_grid);
    }
  }
}
