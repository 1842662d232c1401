/*
 * Binds wrong-question entries (WrongDetailBean) into expandable cards on top of the framework's
 * RecyclerListAdapter, which calls createViewHolder and bindItem. Each card shows a 1-based
 * number, the question HTML, its source, colored class and grade score rates, and knowledge
 * points. Answer and analysis sit in a section that the expand button shows or hides. Expanded and
 * selected state lives on each bean, so the click handlers flip the bean and call
 * notifyDataSetChanged to rebind everything. Selection changes are also reported to an optional
 * OnComProblemStateListener.
 */
package com.iflytek.report.ui.adpters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.WrongDetailInfo;
import com.iflytek.report.ui.widget.ExpandStateView;
import com.iflytek.report.ui.widget.TopicHtmlView;
import com.iflytek.report.utils.AccessorieHtmlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonProblemAdapter extends RecyclerListAdapter {

    /**
     * Subject code that decides whether the add button is shown; "03" hides it.
     */
    private String subjectCode;
    private boolean selectable = false;
    /**
     * Optional listener; while it is null, selection changes are not reported.
     */
    OnComProblemStateListener stateListener;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return createHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Items are expected to be WrongDetailBean; the cast fails for any other type.
        bindHolder((CommonProblemHolder) holder,(WrongDetailInfo.WrongDetailBean)item,position);
    }

    public CommonProblemAdapter(String subjectCode){
        this.subjectCode = subjectCode;
    }

    public void setSubjectCode(String subjectCode){
        this.subjectCode = subjectCode;
    }

    /**
     * Hook for subclasses to supply their own holder, which must still be a CommonProblemHolder
     * for the cast in bindItem.
     */
    protected CommonProblemHolder createHolder(View itemView){
        return new CommonProblemHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_common_problem;
    }


    protected void bindHolder(CommonProblemHolder holder, WrongDetailInfo.WrongDetailBean bean, int position){
        // Numbering is 1-based: position 0 shows "1、", position 1 shows "2、", and so on.
        holder.mTopicNo.setText(String.format("%d、", position + 1));
        holder.mTopicHtml.setHtml(AccessorieHtmlBuilder.buildDescriptionHtml(bean.getAccessories(), bean.getMaterial()));
        holder.mSourceName.setText("来源: " + bean.getSourceName());
        WrongDetailInfo.WrongDetailBean.AnalyContentBean analyContentBean = bean.getAnalyContent();
        // Without analysis content, both the answer and analysis views get null HTML.
        holder.mAnswerHtml.setHtml(analyContentBean == null ? null : analyContentBean.getAnswer());
        holder.mAnalysisHtml.setHtml(analyContentBean == null ? null : analyContentBean.getAnalysics());

        // Only the rate value is tinted; the label before it keeps the default color.
        holder.mClassRate.setText(new SpannableStringBuilder()
                .append("班级得分率: ").append(colorize(bean.getClassRate(), "#3FC1C6")));
        holder.mGradeRate.setText(new SpannableStringBuilder()
                .append("年级得分率: ").append(colorize(bean.getGradeRate(), "#3FC1C6")));
        // The hidden section is GONE, not INVISIBLE, so a collapsed card takes no space for it.
        holder.mContentLl.setVisibility(bean.isOpen() ? View.VISIBLE : View.GONE);
        // state 1 is expanded/selected, state 0 is collapsed/unselected
        holder.mScreenBtn.setState(bean.isOpen() ? ExpandStateView.STATE_SHRINK : ExpandStateView.STATE_EXPAND);
        holder.mCategoryName.setText(bean.getCategoryName());
        holder.mAddTopicBtn.setState(bean.isSelected() ? 1 : 0);
        holder.mAddTopicBtn.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
        // TextUtils.equals treats null as unequal to "03", so a null subject code shows the button
        // and only "03" removes it from the layout.
        holder.mAddTopicBtn.setVisibility(TextUtils.equals(subjectCode,"03") == false ? View.VISIBLE : View.GONE);
        holder.mAddTopicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips selection on the bean and tells the listener, then rebinds all rows so the
                // button state follows.
                bean.setSelected(!bean.isSelected());
                if(stateListener!=null){
                    stateListener.comProblemState(bean);
                }
                notifyDataSetChanged();
            }
        });


        List<String> knowledge;
        // Missing analysis yields an empty list, which makes the knowledge-point text empty.
        if (analyContentBean == null) {
            knowledge = new ArrayList<>();
        } else {
            knowledge = analyContentBean.getKnowledge();
        }
        StringBuffer concat = new StringBuffer();
        // Joins tags with a full-width semicolon except after the last one, e.g. [a, b, c] gives
        // "a；b；c".
        for (int i = 0; i < knowledge.size(); i++) {
            String tag = knowledge.get(i);
            if (i == knowledge.size() - 1) {
                concat.append(tag);
            } else {
                concat.append(String.format(Locale.CHINA, "%s；", tag));
            }
        }
        holder.mPointTv.setText(concat);
        holder.mScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles open on the bean and redraws all rows, so the next bind shows or hides
                // the content section.
                bean.setOpen(!bean.isOpen());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Wraps the whole text in one color span. The color must be a form Color.parseColor accepts,
     * such as "#3FC1C6"; otherwise it throws IllegalArgumentException.
     */
    public SpannableStringBuilder colorize(String text,String color){
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.parseColor(color)),0,style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }


    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setStateListener(OnComProblemStateListener stateListener){
        this.stateListener = stateListener;
    }

    static class CommonProblemHolder extends RecyclerView.ViewHolder{

        private final TextView mSourceName;
        private final TextView mTopicNo;
        private final TextView mClassRate;
        private final TextView mGradeRate;
        private final ExpandStateView mScreenBtn;
        private final TopicHtmlView mTopicHtml;
        private final TopicHtmlView mAnswerHtml;
        private final TopicHtmlView mAnalysisHtml;
        private final View mContentLl;
        private final TextView mCategoryName;
        private final TextView mPointTv;
        private final ExpandStateView mAddTopicBtn;

        public CommonProblemHolder(View itemView) {
            super(itemView);
            mSourceName = (TextView) itemView.findViewById(R.id.source_name);
            mTopicNo = (TextView) itemView.findViewById(R.id.topic_no);
            mClassRate = (TextView) itemView.findViewById(R.id.class_rate);
            mGradeRate = (TextView) itemView.findViewById(R.id.grade_rate);
            mScreenBtn = (ExpandStateView) itemView.findViewById(R.id.btn_screen);
            mTopicHtml = (TopicHtmlView) itemView.findViewById(R.id.html_topic);
            mAnswerHtml = (TopicHtmlView) itemView.findViewById(R.id.html_answer);
            mAnalysisHtml = (TopicHtmlView) itemView.findViewById(R.id.html_analysis);
            mContentLl = itemView.findViewById(R.id.content_ll);
            mCategoryName = (TextView) itemView.findViewById(R.id.category_name);
            mPointTv = (TextView) itemView.findViewById(R.id.point);
            mAddTopicBtn = (ExpandStateView) itemView.findViewById(R.id.add_topic);
        }

    }

    /**
     * Callback fired after a card's selected flag is toggled, with the changed bean.
     */
    public interface OnComProblemStateListener{

        void comProblemState(WrongDetailInfo.WrongDetailBean bean);

    }


}
