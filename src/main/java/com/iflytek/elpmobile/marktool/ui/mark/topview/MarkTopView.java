/*
 * A grid of topic items for one question. initViews creates the adapter once, setCallback forwards
 * item clicks to it, and setQuestion hands it the question and its teacher topic, then refreshes
 * the grid.
 */
package com.iflytek.elpmobile.marktool.ui.mark.topview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.MarkTopListener;
import com.iflytek.elpmobile.marktool.ui.mark.adapter.TopViewAdapter;
import com.iflytek.elpmobile.marktool.ui.mark.bean.BaseQuestionDetailInfo;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

public class MarkTopView extends BaseViewEx {
  /**
   * 子项列表
   */
  private GridView gridView = null;

  /**
   * adapter
   */
  private TopViewAdapter adapter = null;

  private BaseQuestionDetailInfo questionInfo = null;

  public MarkTopView(Context context) {
    this(context, null);
  }

  public MarkTopView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initViews();
  }

  @Override
  protected void initViews() {
    gridView = (GridView) findViewById(R.id.top_view_gridView);
    // 透明选择器
    gridView.setSelector(new ColorDrawable(0));

    adapter = new TopViewAdapter(getContext());
    gridView.setAdapter(adapter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.mark_top_view_layout;
  }

  public GridView getGridView() {
    return gridView;
  }

  public void setCallback(MarkTopListener.TopItemClickListener callback) {
    // The adapter exists from construction on, because the constructor calls initViews.
    adapter.setItemClickListener(callback);
  }

  public void setQuestion(BaseQuestionDetailInfo question) {
    this.questionInfo = question;

    // If the question or its teacher topic is null, the field is still replaced but the adapter
    // keeps its previous data and is not refreshed.
    if (this.questionInfo != null && this.questionInfo.getTeacherTopic() != null) {
      adapter.setQuestionInfo(this.questionInfo);
      adapter.setTeacherTopic(this.questionInfo.getTeacherTopic());
      
      // Refreshes the grid only after both setters have run, so the cells redraw once from the new
      // data.
      adapter.notifyDataSetChanged();
    }
  }
}
