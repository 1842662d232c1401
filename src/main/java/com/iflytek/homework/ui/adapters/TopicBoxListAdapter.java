/*
 * Lists topics with an index, HTML body, collect icon, knowledge label and an expandable
 * answer-and-analysis panel. Expansion state is kept per position in expandedStates, and setTopics
 * resets it. The adapter is its own click handler for four buttons in every row and tells them
 * apart by view id. Delete, collect and toast clicks read the Integer position tag and go to
 * OnTopicBoxClickListener. The analysis click instead reads the ViewHolder tag and toggles the
 * panel within the adapter.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.TopicBoxInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicBoxListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<TopicBoxInfo> topics;
    /**
     * Keys are row positions. bindItem unboxes the value directly, so every bound position needs
     * an entry, and setTopics is the call that adds one for each index.
     */
    private Map<Integer, Boolean> expandedStates = new HashMap<Integer, Boolean>();
    private OnTopicBoxClickListener clickListener;

    public TopicBoxListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setOnTopicBoxClickListener(OnTopicBoxClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTopics(List<TopicBoxInfo> topics) {
        this.topics = topics;
        // Every current index is set to false, so new data starts fully collapsed; a null or empty
        // list adds no entries.
        if (!CollectionUtils.isEmpty(this.topics)) {
            for (int i = 0; i < this.topics.size(); i++) {
                expandedStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(topics) ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_topic_box_list_item, null);
            holder.txtIndex = (TextView) convertView.findViewById(R.id.txt_index);
            holder.txtDesc = (HtmlTextView) convertView.findViewById(R.id.txt_desc);
            holder.btnDeleteTopic = (LinearLayout) convertView.findViewById(R.id.btn_delete_topic);
            holder.btnAnalysis = (LinearLayout) convertView.findViewById(R.id.layout_analysis);
            holder.btnToast = (LinearLayout) convertView.findViewById(R.id.layout_toast);
            holder.btnCollect = (LinearLayout) convertView.findViewById(R.id.layout_collect);
            holder.txtAnswer = (HtmlTextView) convertView.findViewById(R.id.txt_parse_detail_answer);
            holder.txtParse = (HtmlTextView) convertView.findViewById(R.id.txt_parse);
            holder.layoutParseDetail = (LinearLayout) convertView.findViewById(R.id.layout_parse_detail);
            holder.txtShowParse = (TextView) convertView.findViewById(R.id.txt_show_parse);
            holder.imgCollect = (ImageView) convertView.findViewById(R.id.img_collect);
            holder.txtKnowledge = (TextView) convertView.findViewById(R.id.txt_knowledge);
            holder.btnDeleteTopic.setOnClickListener(this);
            holder.btnCollect.setOnClickListener(this);
            holder.btnToast.setOnClickListener(this);
            holder.btnAnalysis.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The analysis button gets the whole holder so a click can both read the row's current
        // position and update its views without rebinding. The other buttons get just the
        // position.
        holder.position = position;
        holder.btnAnalysis.setTag(holder);
        holder.btnDeleteTopic.setTag(position);
        holder.btnCollect.setTag(position);
        holder.btnToast.setTag(position);
        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(int position, ViewHolder holder) {
        TopicBoxInfo topic = topics.get(position);
        // Rows whose topic has no detail get their index, collect icon and expansion set, and
        // their content fields cleared.
        if (topic.getTopicDetail() != null) {
            // Positions start at 0, so the first row shows "1".
            holder.txtIndex.setText(position + 1 + "");
            holder.txtDesc.setHtml(topic.getTopicDetail().getRawHtml());
            if (topic.isCollected()) {
                holder.imgCollect.setBackgroundResource(R.drawable.icon_collection_clicked);
            } else {
                holder.imgCollect.setBackgroundResource(R.drawable.icon_collection_normal);
            }
            holder.txtParse.setHtml(topic.getTopicDetail().getAnalysisHtml());
            // Expansion is applied on every bind, because a recycled view may still show the panel
            // state of its previous row.
            if (expandedStates.get(position)) {
                showParseDetail(holder);
            } else {
                hideParseDetail(holder);
            }
            if (!CollectionUtils.isEmpty(topic.getTopicDetail().getOptionAnswer())) {
                // With two or more sub-answers, each one gets a grey label numbered from 1 and is
                // followed by two spaces. Answers "A" and "B", for example, become "【小题1】A  【小题2】B
                // " with the labels in color #b0bfc9. With one sub-answer or none, the topic's
                // answer HTML is used instead.
                if (topic.getTopicDetail().getOptionAnswer().size() > 1) {
                    String answerHtml = "";
                    for (int i = 0; i < topic.getTopicDetail().getOptionAnswer().size(); i++) {
                        answerHtml += String.format("<font color=\"#b0bfc9\">【小题%d】</font>", (i + 1))
                                + topic.getTopicDetail().getOptionAnswer().get(i).getAnswer() + "  ";
                    }
                    holder.txtAnswer.setHtml(answerHtml);
                } else {
                    holder.txtAnswer.setHtml(topic.getTopicDetail().getAnswerHtml());
                }
            } else {
                holder.txtAnswer.setHtml(topic.getTopicDetail().getAnswerHtml());
            }
            // Only the first name of the first knowledge group is shown; empty groups or a blank
            // name leave the label empty.
            if (!CollectionUtils.isEmpty(topic.getTopicDetail().getKnowledges()) && !CollectionUtils.isEmpty(topic.getTopicDetail().getKnowledges().get(0))) {
                if (!TextUtils.isEmpty(topic.getTopicDetail().getKnowledges().get(0).get(0).getName())) {
                    // 知识点名称以 ">>" 分级，只显示最后一级
                    String kn[] = topic.getTopicDetail().getKnowledges().get(0).get(0).getName().split(">>");
                    // For example, "A>>B>>C" shows "C". A name made only of separators, such as
                    // ">>", splits into an empty array, so the label is cleared.
                    if (kn.length > 0) {
                        holder.txtKnowledge.setText(kn[kn.length - 1]);
                    } else {
                        holder.txtKnowledge.setText("");
                    }
                } else {
                    holder.txtKnowledge.setText("");
                }
            } else {
                holder.txtKnowledge.setText("");
            }
        } else {
            holder.txtIndex.setText(position + 1 + "");
            holder.txtDesc.setHtml("");
            holder.imgCollect.setBackgroundResource(topic.isCollected()
                    ? R.drawable.icon_collection_clicked : R.drawable.icon_collection_normal);
            holder.txtParse.setHtml("");
            holder.txtAnswer.setHtml("");
            holder.txtKnowledge.setText("");
            if (expandedStates.get(position)) {
                showParseDetail(holder);
            } else {
                hideParseDetail(holder);
            }
        }
    }

    private void showParseDetail(ViewHolder holder) {
        holder.layoutParseDetail.setVisibility(View.VISIBLE);
        holder.btnAnalysis.setBackgroundResource(R.drawable.bg_close_parse);
        holder.txtShowParse.setText("收起解答");
    }

    private void hideParseDetail(ViewHolder holder) {
        holder.layoutParseDetail.setVisibility(View.GONE);
        // Collapsing clears the background to transparent, which undoes the bg_close_parse
        // drawable set by showParseDetail.
        holder.btnAnalysis.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.txtShowParse.setText("展开解答");
    }

    @Override
    public void onClick(View v) {
        // Delete, collect and toast do nothing without a listener, but the analysis toggle works
        // without one.
        if (v.getId() == R.id.btn_delete_topic) {
            if (clickListener != null) {
                clickListener.onDeleteTopicClick((Integer) v.getTag());
            }
        } else if (v.getId() == R.id.layout_collect) {
            if (clickListener != null) {
                // An already-collected topic shows a toast and never reaches the listener, so
                // onCollectTopicClick is only called for uncollected topics.
                if (topics.get((Integer) v.getTag()).isCollected()) {
                    CustomToast.showLong(context, "已收藏");
                } else {
                    clickListener.onCollectTopicClick((Integer) v.getTag());
                }
            }
        } else if (v.getId() == R.id.layout_analysis) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // Collapsing updates this row in place. Expanding updates it and also calls
            // notifyDataSetChanged, which rebinds every visible row from expandedStates.
            if (expandedStates.get(holder.position)) {
                expandedStates.put(holder.position, false);
                hideParseDetail(holder);
            } else {
                expandedStates.put(holder.position, true);
                showParseDetail(holder);
                notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.layout_toast) {
            if (clickListener != null) {
                clickListener.onToastClick((Integer) v.getTag());
            }
        }
    }

    /**
     * Each callback gets the row's adapter position, taken from the tag set in getView.
     */
    public interface OnTopicBoxClickListener {
        void onDeleteTopicClick(int position);

        void onCollectTopicClick(int position);

        void onToastClick(int position);
    }

    private class ViewHolder {
        TextView txtIndex, txtShowParse, txtKnowledge;
        HtmlTextView txtDesc, txtAnswer, txtParse;
        LinearLayout btnDeleteTopic, layoutParseDetail, btnAnalysis, btnToast, btnCollect;
        ImageView imgCollect;
        /**
         * Rewritten on each getView, so it always matches the row this recycled view currently
         * shows.
         */
        int position;
    }
}
