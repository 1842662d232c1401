/*
 * A ListView adapter that shows topics with their content, option spread, reference answer,
 * fold-out analysis and an add-to-topic-box action. setTopics sets the list and also a mode flag.
 * In normal mode a row shows a correct-rate percentage; in result mode it shows the paper source,
 * this answer's result and, for multi-part questions, the chosen answers. Row views are cached in
 * a ViewHolder as the row's tag. Add clicks go to an OnAddTopicClickListener by position. The
 * analysis toggle is handled here through a position-keyed expandedStates map that setTopics
 * resets to collapsed.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.SingleAnchorTopicInfo;
import com.iflytek.homework.ui.widget.ChoiceSpreadView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SinglePointTopicListAdapter extends BaseAdapter implements View.OnClickListener{


    private Context context;
    private LayoutInflater inflater;

    private List<SingleAnchorTopicInfo> topics;
    private OnAddTopicClickListener listener;
    /**
     * Whether each row's analysis is open, keyed by list position; bindView unboxes the value for
     * its position, so setTopics must have put an entry for it.
     */
    private Map<Integer,Boolean> expandedStates = new HashMap<>();
    /**
     * Chooses between the correct-rate display and the per-answer result display in bindView; it
     * changes only through setTopics.
     */
    private boolean isResultMode=false;


    public SinglePointTopicListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setOnAddTopicClickListener(OnAddTopicClickListener listener) {
        this.listener = listener;
    }
    public interface OnAddTopicClickListener{
        public void onAddTopicClick(int position);
    }


    /**
     * Marks indices 0 to size-1 collapsed, stores the mode and redraws; keys past a shorter new
     * list stay as they were.
     */
    public void setTopics(List<SingleAnchorTopicInfo> topics,boolean isResultMode) {
        this.topics = topics;
        if ( !CollectionUtils.isEmpty(this.topics)) {
            for(int i=0;i<this.topics.size();i++){
                expandedStates.put(i,false);
            }
        }
        this.isResultMode=isResultMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return CollectionUtils.isEmpty( topics )? 0 : topics.size();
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
        final ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_singlepoint_topic_list_item, null);
            vh.txtIndex = (TextView) convertView.findViewById(R.id.txt_index);
            vh.txtDesc = (HtmlTextView) convertView.findViewById(R.id.txt_desc);
            vh.txtAddTopic = (TextView) convertView.findViewById(R.id. txt_add_topic);
            vh.txtRightRate = (TextView) convertView.findViewById(R.id.txt_right_rate);
            vh.txtRightAnswer = (TextView) convertView.findViewById(R.id. txt_right_answer);
            vh.txtWrongAnswer = (TextView) convertView.findViewById(R.id.txt_wrong_answer);
            vh.txtShowParse = (TextView) convertView.findViewById(R.id.txt_show_parse);
            vh.txtAnswer = (HtmlTextView) convertView.findViewById(R.id.txt_parse_detail_answer);
            vh.txtParse = (HtmlTextView) convertView.findViewById(R.id.txt_parse);
            vh.layoutShowParse= (LinearLayout)convertView. findViewById(R.id.layout_show_parse);
            vh.layoutAddTopic = (LinearLayout)convertView. findViewById(R.id.layout_add_topic);
            vh.layoutParseDetail = (LinearLayout) convertView.findViewById(R.id.layout_parse_detail);
            vh.choiceSpreadView = (ChoiceSpreadView)convertView. findViewById(R.id.choice_spread_view);
            vh.layoutRightAnswer = (LinearLayout) convertView.findViewById(R.id.layout_right_answer);
            vh.layoutWrongAnswer = (LinearLayout) convertView.findViewById(R.id.layout_wrong_answer);
            vh.layoutRightRate = (LinearLayout) convertView.findViewById(R.id.layout_right_rate);
            vh.txtTitleRightRate = (TextView) convertView.findViewById(R.id.title_rightrate);
            vh.txtStuAnswer = (HtmlTextView) convertView.findViewById(R.id.txt_stu_answer);
            vh.layoutStuAnswer = (LinearLayout) convertView.findViewById(R.id.layout_stu_answer);
            vh.txtSource = (TextView)convertView.findViewById(R.id.txt_source);


            // Only the analysis toggle is wired here; the add button's listener depends on each
            // topic's box state, so bindView sets it on every bind.
            vh.layoutShowParse.setOnClickListener(this);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The posted requestLayout runs on the main thread after getView and bindView return, so
        // the description is laid out again once its new HTML is set.
        vh.txtDesc.post(new Runnable() {
            @Override
            public void run() {
                vh.txtDesc.requestLayout();
            }
        });
        vh.position = position;
        // Recycled rows carry old tags, so they are reset each time. The add button holds the
        // Integer position for the listener, and the toggle holds the holder so it can redraw this
        // row.
        vh.layoutAddTopic.setTag(position);
        vh.layoutShowParse.setTag(vh);
        bindView(position, vh);
        return convertView;
    }


    private void bindView(int position, final ViewHolder vh) {
        final SingleAnchorTopicInfo info = topics.get(position);
        // 1-based with a trailing dot, e.g. position 0 shows "1.".
        vh.txtIndex.setText((position + 1)+".");
        vh.txtDesc.setHtml(info.getContentHtml());

        // A topic already in the box gets no click listener, so taps do nothing; the listener is
        // set or cleared on every bind because a recycled row may have had the other state.
        if(info.isInTopicBox()){
            vh.txtAddTopic.setText("已加选题篮");
            vh.layoutAddTopic.setOnClickListener(null);
        }
        else{
            vh.txtAddTopic.setText("加入选题篮");
            vh.layoutAddTopic.setOnClickListener(this);
        }

        /////显示解析
        vh.txtParse.setHtml(info.getAnalysisHtml());

        ///高频干扰项
        if(!TextUtils.isEmpty(info.getHighWrongChoice())){
            vh.layoutWrongAnswer.setVisibility(View.VISIBLE);
            vh.txtWrongAnswer.setText(info.getHighWrongChoice());
        }else{
            vh.layoutWrongAnswer.setVisibility(View.GONE);
        }

        ///得分相关 ,经典模式和结果模式分别显示
        if(!isResultMode){
            vh.txtTitleRightRate.setVisibility(View.VISIBLE);
            vh.layoutRightRate.setVisibility(View.VISIBLE);
            // The rate is right/done*100, or 0 when nothing was done. E.g. 7 of 9 gives 77.777…,
            // which the "0.0" pattern with US symbols (so a '.' separator) formats as "77.8";
            // parsing that back to float prints "77.8%", and 0 prints "0.0%".
            float rightRate = info.getDoneNum()>0 ? (float)info.getRightNum()/info.getDoneNum()*100 : 0;
            NumberFormat format2=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            vh.txtRightRate.setText(Float.parseFloat(format2.format(rightRate))+"%");
        }else{
            ////试题来源
            vh.txtSource.setText("试题来源："+info.getPaperName());
            vh.txtTitleRightRate.setVisibility(View.GONE);
            vh.layoutRightRate.setVisibility(View.VISIBLE);
            // Result mode compares the result type with fixed strings. WRONG with exactly one
            // choice appends it, e.g. choice B gives "作答错误（B）"; HALFCORRECT does the same; any
            // other type, including null, hides the result row.
            if("CORRECT".equals(info.getResultType())){
                vh.txtRightRate.setText("作答正确");
            }else if("WRONG".equals(info.getResultType())){   ///错误
                if(CollectionUtils.isEmpty(info.getChoices())||info.getChoices().size()!=1){
                    vh.txtRightRate.setText("作答错误");
                }else{
                    vh.txtRightRate.setText("作答错误（"+info.getChoices().get(0)+"）");
                }

            }else if("HALFCORRECT".equals(info.getResultType())){  ///半对
                if(!CollectionUtils.isEmpty(info.getChoices())&&info.getChoices().size()==1){
                    vh.txtRightRate.setText("作答半对（"+info.getChoices().get(0)+"）");
                }else{
                    vh.txtRightRate.setText("作答半对");
                }

            }else{///未做
                vh.layoutRightRate.setVisibility(View.GONE);
            }
        }

        ///是否展开解析
        if( expandedStates.get(position)) {
            // Both branches reset the panel, the button background and the label, because a
            // recycled row keeps its last state.
            showParseDetail(vh);

        }else{
            hideParseDetail(vh);
        }
        // Only in result mode and only with more than one choice, each choice is labelled by
        // sub-question, e.g. ["A","C"] gives "【小题1】A  【小题2】C  " with grey labels; otherwise the
        // row is hidden.
        if(isResultMode && !CollectionUtils.isEmpty(info.getChoices()) && info.getChoices().size()>1){
            ///显示学生选择的答案
            vh.layoutStuAnswer.setVisibility(View.VISIBLE);
            String uiString = "";
            for(int i=0;i<info.getChoices().size();i++){
                String itemString = String.format("<font color=\"#b0bfc9\">【小题%d】</font>",i+1);
                itemString = itemString + info.getChoices().get(i);
                uiString = uiString + itemString + "  ";
            }
            vh.txtStuAnswer.setHtml(uiString);
        }else{
            vh.layoutStuAnswer.setVisibility(View.GONE);
        }





        ///显示选项ui
        vh.choiceSpreadView.bindTopic(info);

        ////参考答案
        if( !CollectionUtils.isEmpty(info.getOptionAnswer()) ) {
            ////多个小题答案
            if( info.getOptionAnswer().size() > 1 ) {

                String itemString = "";
                for(int i=0;i<info.getOptionAnswer().size() ;i++){
                    itemString = itemString+String.format("<font color=\"#b0bfc9\">【小题%d】</font>",i+1)+info.getOptionAnswer().get(i).getAnswer()+"  ";
                }

                vh.txtAnswer.setHtml(itemString);
                vh.txtRightAnswer.setText("");
                vh.layoutRightAnswer.setVisibility(View.GONE);
            }else{
                vh.txtAnswer.setText(info.getOptionAnswer().get(0).getAnswer());
                vh.txtRightAnswer.setText(info.getOptionAnswer().get(0).getAnswer());
                vh.layoutRightAnswer.setVisibility(View.VISIBLE);
            }

        }else{
            vh.txtAnswer.setHtml(info.getAnswerHtml());
            vh.txtRightAnswer.setText("");
            vh.layoutRightAnswer.setVisibility(View.GONE);
        }

    }

    private  void showParseDetail(ViewHolder vh){
        vh.layoutParseDetail.setVisibility(View.VISIBLE);
        vh.layoutShowParse.setBackgroundResource(R.drawable.bg_close_parse);
        vh.txtShowParse.setText("收起解答");
    }

    private void hideParseDetail(ViewHolder vh){
        vh.layoutParseDetail.setVisibility(View.GONE);
        // Collapsing clears the highlight by painting the toggle transparent instead of the
        // expanded drawable.
        vh.layoutShowParse.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        vh.txtShowParse.setText("展开解答");
    }

    @Override
    public void onClick(View v) {
        // The add button only has a listener while its topic is outside the box, so this branch
        // fires only for those rows.
        if(v.getId() == R.id.layout_add_topic){
            if(listener != null){
                listener.onAddTopicClick((Integer) v.getTag());
            }
        }else if(v.getId() == R.id.layout_show_parse){
            ViewHolder vh = (ViewHolder) v.getTag();
            int position = vh.position;
            // Flips the stored state and redraws this holder directly; expanding also calls
            // notifyDataSetChanged to rebind every visible row, while collapsing does not.
            if (  expandedStates.get(position)){
                expandedStates.put(position,false);
                hideParseDetail(vh);
            }else{
                expandedStates.put(position, true);
                showParseDetail(vh);
                notifyDataSetChanged();
            }

        }
    }




     /**
      * Cached child views of one row plus the position it was last bound to, which the analysis
      * toggle reads.
      */
     class ViewHolder {
        int position;

        TextView txtIndex;
        HtmlTextView txtDesc;
        TextView txtAddTopic;
        ChoiceSpreadView choiceSpreadView;
        TextView txtRightRate;
        TextView txtRightAnswer;
        TextView txtWrongAnswer;
        HtmlTextView txtAnswer;
        HtmlTextView txtParse;
        TextView txtShowParse;
        LinearLayout layoutRightRate;
        LinearLayout layoutRightAnswer;
        LinearLayout layoutWrongAnswer;
        LinearLayout layoutAddTopic;
        LinearLayout layoutParseDetail;
        LinearLayout layoutShowParse;
        TextView txtTitleRightRate;
        HtmlTextView txtStuAnswer;
        LinearLayout layoutStuAnswer;
        TextView txtSource;
    }


}
