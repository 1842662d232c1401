/*
 * ListView adapter that draws the classes of one grade with check marks and, when showAi is set,
 * an AI grading row. The row whose class id equals SelectedPublishObjectActivity.AI_ENTRY_ID holds
 * the AI toggle; toggling flips aiEnabled and calls notifyDataSetChanged so every other row
 * redraws, showing its remaining AI quota or a not-enabled hint, or hiding the hint. Row taps and
 * taps on the explain controls go to CallBack; the adapter never changes a row's check state
 * itself.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.SelectedPublishObjectActivity;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.PublishWorkClassBean;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    /**
     * The list is kept as passed in; getCount reports 0 when it is null.
     */
    private List<PublishWorkClassBean> classes;
    private boolean showAi;
    /**
     * Starts true only when showAi is set; with showAi false the toggle row is never drawn, so it
     * stays false.
     */
    boolean aiEnabled = false; //true：Ai开启, false:Ai关闭
    CallBack callback;

    public ClassesAdapter(List<PublishWorkClassBean> classes, boolean showAi,CallBack callback) {
        this.classes = classes;
        this.showAi=showAi;
        this.callback=callback;
        if (this.showAi) {
            aiEnabled = true;
        }
    }

    @Override
    public int getCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClassViewHolder holder;
        // Inflated views keep their holder in the tag; because views are reused, every branch
        // below sets the visibility of both AI views again.
        if (convertView == null) {
            holder = new ClassViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.teac_item_publish_work_class, null);
            holder.ivCheck = convertView.findViewById(R.id.iv_check);
            holder.tvName = convertView.findViewById(R.id.tv_title);
            holder.llAi = convertView.findViewById(R.id.ll_ai);
            holder.ivExplain = convertView.findViewById(R.id.iv_explain);
            holder.tvAi = convertView.findViewById(R.id.tv_ai);
            holder.tvAiShow = convertView.findViewById(R.id.tv_ai_show);
            holder.tvAiHint = convertView.findViewById(R.id.tv_aiHint);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }
        final PublishWorkClassBean bean = classes.get(position);
        holder.ivCheck.setSelected(bean.isCheck());
        holder.tvName.setText(bean.getClazzName());
        if (showAi) {
            if (SelectedPublishObjectActivity.AI_ENTRY_ID.equals(bean.getClassId())) {
                holder.llAi.setVisibility(View.VISIBLE);
                holder.tvAiHint.setVisibility(View.GONE);
                // The explain icon and the status text share one listener that forwards to
                // onAiHint.
                View.OnClickListener clickListener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback!=null){
                            callback.onAiHint();
                        }
                    }
                };
                holder.ivExplain.setOnClickListener(clickListener);
                holder.tvAiShow.setOnClickListener(clickListener);

                holder.tvAiShow.setText(aiEnabled ? "AI批改已开启" : "AI批改已关闭");
                holder.tvAi.setSelected(aiEnabled);
                holder.tvAi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the toggle's selected state and mirrors it into aiEnabled; a log
                        // event is sent only when AI is switched on.
                        holder.tvAi.setSelected(!holder.tvAi.isSelected());
                        aiEnabled = holder.tvAi.isSelected();
                        if (aiEnabled) {
                            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021046").build());
                        }
                        // Redraws all rows so the hints on the other classes follow the new state.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // On a normal class row the quota hint is shown only while AI is enabled.
                if (isAiEnabled()) {
                    holder.llAi.setVisibility(View.GONE);
                    holder.tvAiHint.setVisibility(View.VISIBLE);
                    if (bean.isHaveAiPermit()) {
                        // e.g. amount 12 gives "AI批改剩余额度12次" of length 11; "12" starts at index 8,
                        // and the span from 8 to 10 (end excluded) colors just the number, leaving
                        // the final character uncolored.
                        String content = String.format("AI批改剩余额度%s次", bean.getAiAmount());
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                        int start = content.indexOf("" + bean.getAiAmount());
                        // indexOf returns -1 when the amount text is not found, and the span is
                        // then skipped.
                        if (start > 0) {
                            spannableString.setSpan(
                                    new ForegroundColorSpan(Color.parseColor("#05C1AE")),
                                    start,
                                    content.length() - 1,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        holder.tvAiHint.setText(spannableString);
                    } else {
                        holder.tvAiHint.setText("暂未开通AI批改");
                    }
                } else {
                    holder.llAi.setVisibility(View.GONE);
                    holder.tvAiHint.setVisibility(View.GONE);
                }
            }
        } else {
            holder.llAi.setVisibility(View.GONE);
            holder.tvAiHint.setVisibility(View.GONE);
        }
        // Set again on each bind so the captured bean and position match the row shown now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onItemClick(bean,position);
                }
            }
        });
        return convertView;
    }

    public boolean isAiEnabled() {
        return aiEnabled;
    }


    /**
     * Holds the row's views so reused rows skip repeated findViewById calls.
     */
    public static class ClassViewHolder {
        public ImageView ivCheck;
        public TextView tvName;
        public View ivExplain;
        public ImageView tvAi;
        public TextView tvAiShow;
        public TextView tvAiHint;
        public View llAi;
    }

    /**
     * onItemClick fires for any row, including the AI row; onAiHint fires from the explain icon or
     * the AI status text.
     */
    public interface CallBack{
        void onItemClick(PublishWorkClassBean item, int position);
        void onAiHint();
    }

}
