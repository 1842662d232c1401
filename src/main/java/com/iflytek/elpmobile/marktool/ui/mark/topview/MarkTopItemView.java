/*
 * One grid cell that shows a topic's number text and a finished icon. bind stores the question and
 * topic. When the topic is not null, it fills the number from MarkInfoHelper and shows the icon
 * once the teacher's marked count reaches the to-do count.
 */
package com.iflytek.elpmobile.marktool.ui.mark.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.bean.BaseQuestionDetailInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.TeacherTopicItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.helper.MarkInfoHelper;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

public class MarkTopItemView extends BaseViewEx {
  private TextView numView = null;

  // 批改完成图标
  private ImageView finishedIcon = null;

  private BaseQuestionDetailInfo questionInfo = null;

  private TeacherTopicItemInfo topicItem = null;

  public MarkTopItemView(Context context) {
    this(context, null);
  }

  public MarkTopItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initViews();
  }

  @Override
  protected void initViews() {
    numView = (TextView) findViewById(R.id.top_item_view_num);

    finishedIcon = (ImageView) findViewById(R.id.top_item_view_mark_finish);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.mark_top_item_view_layout;
  }

  /**
   * 根据题目信息绑定内容
   */
  public void bind(BaseQuestionDetailInfo questionInfo, TeacherTopicItemInfo topicItem, int position) {
    this.questionInfo = questionInfo;
    this.topicItem = topicItem;

    // A null topic leaves the cell's earlier text and icon as they were.
    if (this.topicItem != null) {
      String numeric = MarkInfoHelper.getTopicNumberText(this.questionInfo, this.topicItem);
        
      numView.setText(numeric);

      if (isFinished()) {
        finishedIcon.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE keeps the icon's space, so the layout does not shift between cells.
        finishedIcon.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * 是否已经完成批改
   */
  private boolean isFinished() {
    // Marked 5 of 5 counts as finished, and so does 0 of 0. Marked 4 of 5 does not.
    return topicItem.getTeacherMarked() >= topicItem.getTeacherTodo();
  }
}
