/*
 * One cell of the topic grid: it shows an item's display number, a highlighted background when its
 * topic number equals the selected one, and a finished mark.
 */
package com.iflytek.mark.ui.mark.widget.topiclist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.TeacherTopicItemInfo;
import com.iflytek.mark.ui.mark.utils.ScoreTopicUtils;

public class TopicListItemView extends BaseViewEx
{

    private View itemRoot;

    private TextView numText;

    private ImageView finishedIcon;

    public TopicListItemView(Context context) {
        this(context, null);
    }
    public TopicListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mark_topic_list_item;
    }

    @Override
    protected void initViews()
    {
        itemRoot=findViewById(R.id.view_topic_list_item);
        numText=(TextView)findViewById(R.id.top_item_view_num);
        finishedIcon=(ImageView)findViewById(R.id.top_item_view_mark_finish);
    }

    public void bindItem(BaseQuestionDetailInfo detailInfo,TeacherTopicItemInfo item,String selectedNum,int index)
    {
        // If the detail, the item or the root view is null, nothing is updated and a reused cell
        // keeps what it showed before.
        if(detailInfo!=null&&item!=null&&itemRoot!=null)
        {
            numText.setText(ScoreTopicUtils.getTopicDisplayNum(item));

            // Selection is matched on the string topic number, not on the index.
            if (TextUtils.equals(item.getTopicNumStr(), selectedNum)) {
                itemRoot.setBackgroundResource(R.drawable.bg_box_pre);
            } else {
                itemRoot.setBackgroundResource(R.drawable.box_btn_selector);
            }
            // Finished means the marked count has reached the to-do count, e.g. 12 of 12 shows the
            // icon and 11 of 12 hides it. A to-do count of 0 always counts as finished.
            if (item.getTeacherMarked() >= item.getTeacherTodo() ) {
                finishedIcon.setVisibility(View.VISIBLE);
            } else {
                finishedIcon.setVisibility(View.INVISIBLE);
            }

        }
    }
}
