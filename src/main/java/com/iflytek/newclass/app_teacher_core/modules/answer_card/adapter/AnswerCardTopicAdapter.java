/*
 * Builds the rows of a RecyclerView that lists the small questions of an answer card, one row per
 * entry in the shared topics list. Consecutive rows that share a big-question id form a group.
 * onBindViewHolder compares each row with its neighbours to decide whether to show the
 * big-question header and the add button. It then shows either a text box or an option grid,
 * chosen by the big-question type. Option taps change selection flags inside the model objects and
 * redraw the whole list, while edit, delete and add taps are passed by position to an
 * ItemOnClickListener set by the caller.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPSelectItemInfo;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPShowTopicInfo;
import com.iflytek.newclass.app_teacher_core.widget.MultiLineGridView;

import java.util.ArrayList;

/**
 * 题型适配器
 */
public class AnswerCardTopicAdapter extends RecyclerView.Adapter<AnswerCardTopicAdapter.ViewHolder>
{

    /**
     * Used to inflate rows and to create the nested option adapters.
     */
    private Context context;
    /**
     * The caller's list reference is kept as is. Rows read their neighbouring entries, so entries
     * of one big question must stay adjacent for the grouping to work.
     */
    private ArrayList<ACPShowTopicInfo> topics;
    /**
     * May stay null; every forwarding call checks it first.
     */
    private ItemOnClickListener listener;

    public AnswerCardTopicAdapter(Context context, ArrayList<ACPShowTopicInfo> topics)
    {
        this.context = context;
        this.topics = topics;
    }

    public void setItemOnClickListener(ItemOnClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View inflate = LayoutInflater.from(context).inflate(R.layout.teac_item_answer_card_topic, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    /**
     * Maps an adapter position to an index in topics by returning it unchanged. Binding and click
     * forwarding both go through it, so they use the same index.
     */
    private int getTopicPosition(int position){
        return position;
    }

    /**
     * Public counterpart that also returns the position unchanged.
     */
    public int getItemPosition(int position){
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder vh, int position)
    {
        final int position1 = getTopicPosition(position);
        final ACPShowTopicInfo topicInfo = topics.get(position1);
        // The first row always opens a group, so it shows the separator line and the big-question
        // header.
        if (position1 == 0)
        {
            vh.v_topic_line.setVisibility(View.VISIBLE);
            vh.lly_big_topic_content.setVisibility(View.VISIBLE);
        }
        else
        {
            // Other rows show the header only when their big-question id differs from the row
            // above; with ids [1,1,2], headers appear at rows 0 and 2.
            ACPShowTopicInfo topicInfo1 = topics.get(position1 - 1);
            if (topicInfo1.getAcpBigTopicInfo().getId() != topicInfo.getAcpBigTopicInfo().getId())  // 跟前一个题的大题id不同
            {
                vh.v_topic_line.setVisibility(View.VISIBLE);
                vh.lly_big_topic_content.setVisibility(View.VISIBLE);
            }
            else
            {
                vh.v_topic_line.setVisibility(View.GONE);
                vh.lly_big_topic_content.setVisibility(View.GONE);
            }
        }

        // The add button ends each group: it shows on the last row, or where the next row has
        // another big-question id; with ids [1,1,2], it shows at rows 1 and 2.
        if (position1 + 1 == topics.size())  //最后一个
        {
            vh.lly_add_topic.setVisibility(View.VISIBLE);
        }
        else
        {
            ACPShowTopicInfo topicInfo1 = topics.get(position1 + 1);
            if (topicInfo1.getAcpBigTopicInfo().getId() == topicInfo.getAcpBigTopicInfo().getId())  // 与后一个题的大题id相同
            {
                vh.lly_add_topic.setVisibility(View.GONE);
            }
            else
            {
                vh.lly_add_topic.setVisibility(View.VISIBLE);
            }
        }

        vh.tv_big_topic_name.setText(topicInfo.getAcpBigTopicInfo().getShowName());
        // The hint shows the small-question count and the total score with one decimal; for
        // example, 5 questions worth 20 give （共5题，满分20.0分）.
        vh.tv_big_topic_hint.setText("（共" + topicInfo.getAcpBigTopicInfo().getSmllTopicNum() + "题，满分" + String.format("%1.1f", topicInfo.getAcpBigTopicInfo().getTotalScore()) + "分）");

        // Numbers are shown one-based from the small-question id, so id 0 appears as "1.".
        vh.tv_small_topic_number.setText((topicInfo.getId() + 1) + ".");

        switch (topicInfo.getAcpBigTopicInfo().getType())
        {
            case 2:
            case 4:  // 填空题主观题
            {
                vh.mlgv_small_topic_select.setVisibility(View.GONE);
                vh.et_small_topic_content.setVisibility(View.VISIBLE);
                break;
            }
            case 3:
            case 5:  // 选择和判断题
            {
                vh.mlgv_small_topic_select.setVisibility(View.VISIBLE);
                vh.et_small_topic_content.setVisibility(View.GONE);
                // A new option adapter is built on each bind and works on this small question's
                // own option list, so clicks change the model itself.
                TopicSelectItemAdapter itemAdapter = new TopicSelectItemAdapter(context, topicInfo.getAcpSmallTopicInfo().getContentList());
                itemAdapter.setItemOnClickListener(new TopicSelectItemAdapter.ItemOnClickListener()
                {
                    @Override
                    public void onItemClick(int position)
                    {
                        // Any tap clears the highlight first, then toggles the tapped option.
                        topicInfo.setHighlight(false);
                        ACPSelectItemInfo selectItemInfo = topicInfo.getAcpSmallTopicInfo().getContentList().get(position);
                        boolean selected = !selectItemInfo.isSelected();
                        selectItemInfo.setSelected(selected);
                        // Judge questions keep their two options opposite: the other option is set
                        // to the inverse of the new state, so unticking the first one ticks the
                        // second.
                        if (selectItemInfo.isJudge())
                        {
                            if (position == 0)
                            {
                                topicInfo.getAcpSmallTopicInfo().getContentList().get(1).setSelected(selected ? false : true);
                            }
                            else
                            {
                                topicInfo.getAcpSmallTopicInfo().getContentList().get(0).setSelected(selected ? false : true);
                            }
                        }
                        // Rebinds every row so the option grid and the highlight background both
                        // pick up the new flags.
                        notifyDataSetChanged();
                    }
                });
                vh.mlgv_small_topic_select.setAdapter(itemAdapter);
                break;
            }
        }
        // Highlighted small questions get a tinted background; the else branch resets it because
        // row views are recycled.
        if (topicInfo.isHighlight())
        {
            vh.lly_small_topic_content.setBackgroundColor(Color.parseColor("#FFF8EB"));
        }
        else
        {
            vh.lly_small_topic_content.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        /** 题目总数达到200或该大题小题数达到50时不可再添加 */
        if (topics.size() >= 200 || topicInfo.getAcpBigTopicInfo().getSmllTopicNum() >= 50)
        {
            // This runs after the grouping checks so the limits override them: once there are 200
            // rows in total, or 50 small questions in this group, the row no longer offers to add.
            vh.lly_add_topic.setVisibility(View.GONE);
        }
        // Resets the row height to wrap its content on every bind.
        vh.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getItemCount()
    {
        // A null list gives an empty view instead of failing.
        return topics == null ? 0 : topics.size();
    }

    /**
     * Caches the row's child views and forwards taps on its three clickable views to the adapter's
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private LinearLayout lly_all_topic_content;
        private View v_topic_line;  // 大题上面横线
        private LinearLayout lly_big_topic_content;
        private TextView tv_big_topic_name;  // 大题名称，如 填空题
        private TextView tv_big_topic_hint;  // 提示信息，如 （共100题，满分100.0分）
        private IflytekTextView itv_big_topic_edit;
        private LinearLayout lly_small_topic_content;

        private TextView tv_small_topic_number;  // 小题序号，如 1.
        private MultiLineGridView mlgv_small_topic_select;  // 选择题选项内容显示
        private EditText et_small_topic_content;  // 题目编辑框
        private IflytekTextView itv_small_topic_delete;

        private RelativeLayout lly_add_topic;

        public ViewHolder(View itemView)
        {
            super(itemView);

            lly_all_topic_content = itemView.findViewById(R.id.lly_all_topic_content);
            v_topic_line = itemView.findViewById(R.id.v_topic_line);
            lly_big_topic_content = itemView.findViewById(R.id.lly_big_topic_content);
            tv_big_topic_name = itemView.findViewById(R.id.tv_big_topic_name);
            tv_big_topic_hint = itemView.findViewById(R.id.tv_big_topic_hint);
            itv_big_topic_edit = itemView.findViewById(R.id.itv_big_topic_edit);
            lly_small_topic_content = itemView.findViewById(R.id.lly_small_topic_content);
            tv_small_topic_number = itemView.findViewById(R.id.tv_small_topic_number);
            mlgv_small_topic_select = itemView.findViewById(R.id.mlgv_small_topic_select);
            et_small_topic_content = itemView.findViewById(R.id.et_small_topic_content);
            itv_small_topic_delete = itemView.findViewById(R.id.itv_small_topic_delete);
            lly_add_topic = itemView.findViewById(R.id.lly_add_topic);

            itv_big_topic_edit.setOnClickListener(this);
            itv_small_topic_delete.setOnClickListener(this);
            lly_add_topic.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Each branch maps the row's current position through getTopicPosition and passes it
            // on only when a listener is set.
            int id = v.getId();
            if (id == R.id.itv_big_topic_edit)  // 大题编辑
            {
                if (listener != null)
                {
                    listener.onEditClick(getTopicPosition(getPosition()));
                }
            }
            else if (id == R.id.itv_small_topic_delete)  // 删除
            {
                if (listener != null)
                {
                    listener.onDeleteClick(getTopicPosition(getPosition()));
                }
            }
            else if (id == R.id.lly_add_topic)  // 添加
            {
                if (listener != null)
                {
                    listener.onAddTopicClick(getTopicPosition(getPosition()));
                }
            }
        }
    }

    /**
     * Callback for per-row actions; each method receives the topics index of the tapped row.
     */
    public interface ItemOnClickListener
    {
        void onEditClick(int position);

        void onDeleteClick(int position);

        void onAddTopicClick(int position);
    }

}
