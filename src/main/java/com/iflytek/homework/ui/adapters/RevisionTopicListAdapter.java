/*
 * A ListView adapter that shows a list of SingleAnchorTopicInfo topics, one row per topic, with
 * its index, HTML content, a collect icon, a delete button and a fold-out answer and analysis
 * section. Each row's child views are looked up once and kept in a ViewHolder stored as the row's
 * tag; getView refreshes the tags on the clickable children, then bindView fills the row from the
 * topic. The adapter is the click listener for all four buttons. Delete, collect and the toast
 * button are passed to an OnTopicBoxClickListener as a position. The analysis toggle is handled
 * here, through the position-keyed expandedStates map that setTopics resets to collapsed.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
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
import com.iflytek.homework.model.SingleAnchorTopicInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RevisionTopicListAdapter extends BaseAdapter implements View.OnClickListener {


    private Context context;
    private LayoutInflater inflater;

    private List<SingleAnchorTopicInfo> topics;
    private OnTopicBoxClickListener listener;
    /**
     * Whether each row's answer section is open, keyed by list position rather than by topic;
     * bindView unboxes the value for its position, so every shown position needs an entry, which
     * setTopics puts in.
     */
    private Map<Integer,Boolean> expandedStates = new HashMap<>();
    private String sourceName ;

    public RevisionTopicListAdapter(Context context,String sourceName  ) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.sourceName = sourceName;
    }

    public void setOnTopicBoxClickListener(OnTopicBoxClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the row position, which callers can map back to their own list; no
     * callback fires while no listener is set.
     */
    public interface OnTopicBoxClickListener{
        public void onToastClick(int position);
        public void onDeleteTopicClick(int position);
        public void onCollectTopicClick(int position);
    }


    /**
     * Keeps the given list reference and marks indices 0 to size-1 as collapsed, so a newly set
     * list starts with every answer hidden; keys past the new size are left untouched, and a null
     * or empty list adds nothing.
     */
    public void setTopics(List<SingleAnchorTopicInfo> topics) {
        this.topics = topics;
        if (!CollectionUtils.isEmpty(this.topics)) {
            for(int i=0 ; i< this.topics.size() ; i++){
                expandedStates.put(i,false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list is safe to show before setTopics
        // is called.
        return CollectionUtils.isEmpty(topics) ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Child lookups and listener wiring happen only when a row is first inflated; the listener
        // is this adapter, the same for every position, so it need not be reset on reuse.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_topic_box_list_item, null);
            vh.txtIndex = (TextView) convertView.findViewById(R.id.txt_index);
            vh.txtDesc = (HtmlTextView) convertView.findViewById(R.id.txt_desc);
            vh.btnDeleteTopic = (LinearLayout) convertView.findViewById(R.id.btn_delete_topic);
            vh.btnAnalysis = (LinearLayout) convertView.findViewById(R.id.layout_analysis);
            vh.btnToast = (LinearLayout)convertView.findViewById(R.id.layout_toast);
            vh.btnCollect=(LinearLayout)convertView.findViewById(R.id.layout_collect);
            vh.txtAnswer = (HtmlTextView) convertView.findViewById(R.id.txt_parse_detail_answer);
            vh.txtParse = (HtmlTextView) convertView.findViewById(R.id.txt_parse);
            vh.layoutParseDetail = (LinearLayout) convertView.findViewById(R.id.layout_parse_detail);
            vh.txtShowParse = (TextView) convertView.findViewById(R.id.txt_show_parse);
            vh.imgCollect=(ImageView)convertView.findViewById(R.id.img_collect);
            vh.txtKnowledge = (TextView)convertView. findViewById(R.id.txt_knowledge);
            vh.btnDeleteTopic.setOnClickListener(this);
            vh.btnToast.setOnClickListener(this);
            vh.btnCollect.setOnClickListener(this);
            vh.btnAnalysis.setOnClickListener(this);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Recycled rows carry tags from their previous position, so they are rewritten on every
        // call. The analysis button holds the whole holder so the toggle can redraw this row in
        // place; the other three hold the Integer position that onClick casts back.
        vh.position = position;
        vh.btnAnalysis.setTag(vh);
        vh.btnDeleteTopic.setTag(position);
        vh.btnCollect.setTag(position);
        vh.btnToast.setTag(position);
        bindView(position, vh);
        return convertView;
    }

    private void bindView(int position, final ViewHolder vh) {

        final SingleAnchorTopicInfo info = topics.get(position);
        // Shown 1-based, e.g. position 0 displays "1".
        vh.txtIndex.setText("" + (position + 1));
        vh.txtDesc.setHtml(info.getContentHtml());




        if(info.isCollected()){
            vh.imgCollect.setBackgroundResource(R.drawable.icon_collection_clicked);
        }else{
            vh.imgCollect.setBackgroundResource(R.drawable.icon_collection_normal);
        }

        // The delete button is hidden when the topic's id equals its source topic id and shown
        // otherwise; getId must not be null for this comparison.
        if(info.getId().equals(info.getSourceTopicId())){
            vh.btnDeleteTopic.setVisibility(View.GONE);
        }else{
            vh.btnDeleteTopic.setVisibility(View.VISIBLE);
        }


        ///显示解析
        vh.txtParse.setHtml(info.getAnalysisHtml());

        ///是否展开解析
        if( expandedStates.get(position)) {
            // Both branches reset the panel, the button background and the label, because a
            // recycled row keeps whatever state it last showed.
            showParseDetail(vh);
        }else{
            hideParseDetail(vh);
        }


        // With more than one option answer, each sub-answer is prefixed by a grey 【小题n】 label,
        // e.g. answers A and C give "【小题1】A  【小题2】C  " (labels in font tags). With one answer or
        // none, the topic's own answer HTML is used.
        if( !CollectionUtils.isEmpty(info.getOptionAnswer()) ) {
            ////多个小题答案
            if( info.getOptionAnswer().size() > 1 ) {

                String otherAnswerStr = "";
                for(int i=0;i<info.getOptionAnswer().size() ;i++){
                    otherAnswerStr = otherAnswerStr+String.format("<font color=\"#b0bfc9\">【小题%d】</font>",i+1)+info.getOptionAnswer().get(i).getAnswer()+"  ";
                }

                vh.txtAnswer.setHtml(otherAnswerStr);
            }else{

                vh.txtAnswer.setHtml(info.getAnswerHtml());
            }
        }else{
            vh.txtAnswer.setHtml(info.getAnswerHtml());
        }

        vh.txtKnowledge.setText(info.getAnchorTopicName());

    }

    private  void showParseDetail(ViewHolder vh){
        vh.layoutParseDetail.setVisibility(View.VISIBLE);
        vh.btnAnalysis.setBackgroundResource(R.drawable.bg_close_parse);
        vh.txtShowParse.setText("收起解答");
    }

    private void hideParseDetail(ViewHolder vh){
        vh.layoutParseDetail.setVisibility(View.GONE);
        // Collapsing clears the highlight by painting the button transparent instead of the
        // expanded drawable.
        vh.btnAnalysis.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        vh.txtShowParse.setText("展开解答");
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; each tag read here was set in getView.
        if(v.getId() == R.id.btn_delete_topic){
            if(listener != null){
                listener.onDeleteTopicClick((Integer) v.getTag());
            }
        }else if(v.getId() == R.id.layout_collect){
            if(listener !=null){

                // An already collected topic only shows a long toast and never reaches the
                // listener. The whole branch, toast included, is skipped while no listener is set.
                int position = (Integer)v.getTag();
                SingleAnchorTopicInfo info = topics.get(position);
                if(info.isCollected()){
                    CustomToast.showLong(context,"已收藏");
                }
                else{
                    listener.onCollectTopicClick((Integer)v.getTag());
                }

            }

        }else if(v.getId() == R.id.layout_analysis){
            // Flips the stored state and redraws this holder directly; expanding also calls
            // notifyDataSetChanged, which rebinds every visible row, while collapsing does not.
            ViewHolder vh = (ViewHolder) v.getTag();
            int position = vh.position;
            if (expandedStates.get(position)){
                expandedStates.put(position, false);
                hideParseDetail(vh);
            }else{
                expandedStates.put(position,true);
                showParseDetail(vh);
                notifyDataSetChanged();
            }

        }else if(v.getId() == R.id.layout_toast){
            if(listener!=null){
                listener.onToastClick((Integer)v.getTag());
            }
        }
    }

    /**
     * Cached child views of one row plus the position it was last bound to, which the analysis
     * toggle reads.
     */
    private class ViewHolder {
        int position;

        TextView txtIndex;
        HtmlTextView txtDesc;
        LinearLayout btnDeleteTopic;
        LinearLayout btnAnalysis;
        LinearLayout btnToast;
        LinearLayout btnCollect;
        HtmlTextView txtAnswer;
        HtmlTextView txtParse;
        LinearLayout layoutParseDetail;
        TextView txtShowParse;
        ImageView imgCollect;
        TextView txtKnowledge;
    }


}
