/*
 * An adapter that lists the numbers of adopted topics from a ReviewTopicUIStatus. updateStatus
 * stores the mode and status and redraws the rows. Each row shows one entry of topicNums. In mode
 * 3 a row also shows a one-character resource-type flag taken from the matching adopted topic.
 * Clicking a row parses the number stored in its tag and passes it to the listener. The listener
 * must be set before any holders are created, because each holder keeps the listener it was given.
 */
package com.iflytek.ztf.ui.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.StudyResTypeDesc;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.review.ReviewTopicUIStatus;
import com.iflytek.ztf.ui.review.widget.ReviewedTopicNumView;

public class TopicReviewedNumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private LayoutInflater inflater = null;
    private ReviewTopicUIStatus uiStatus;
    private ReviewedTopicNumView.OnPopUpWindowItemClick clickListener;
    private int mode;

    public void setClickListener(ReviewedTopicNumView.OnPopUpWindowItemClick clickListener) {
        this.clickListener = clickListener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The tag is the number string set in onBindViewHolder, for example "4", and it is
            // parsed back to an int here.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(Integer.parseInt((String) mConvertView.getTag()));
            }
        }

        TextView mTitleTv;
        TextView mReviewedFlagTv;
        View mConvertView;

        private ReviewedTopicNumView.OnPopUpWindowItemClick onItemClickListener;

        public ItemViewHolder(View itemView, ReviewedTopicNumView.OnPopUpWindowItemClick onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(String number);
    }

    public TopicReviewedNumAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.adapter_reviewed_topic_num_item, parent,false);
        // The holder captures clickListener at creation, so a later setClickListener does not
        // reach holders that already exist.
        ItemViewHolder viewHolder=new ItemViewHolder(v, clickListener);
        viewHolder.mTitleTv=(TextView)v.findViewById(R.id.review_task_num_tv);
        viewHolder.mReviewedFlagTv=(TextView)v.findViewById(R.id.tv_reviewed_flag);
        viewHolder.mConvertView=v;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In mode 3 the same position also indexes reviewedSimilarTopicList, so the two lists must
        // match in size and order. buildUIStatus builds both from acceptedSimilarTopics in the
        // same order.
        String str = uiStatus.getTopicNums().get(position);

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.mTitleTv.setText(str);
        viewHolder.mConvertView.setTag(str);

        if(mode == 3)
        {
            Topic t = uiStatus.getReviewedSimilarTopicList().get(position);
            StudyResTypeDesc res = t.getStudyResTypeDesc();
            if(res!=null && !TextUtils.isEmpty(res.getStudyResourceType()))
            {
                viewHolder.mReviewedFlagTv.setVisibility(View.VISIBLE);
                // The flag shows the first character of the resource type name. It is selected
                // only when the topic's from value is 4.
                String text = res.getStudyResourceType().substring(0,1);
                viewHolder.mReviewedFlagTv.setText(text);
                viewHolder.mReviewedFlagTv.setBackgroundResource(R.drawable.bg_topicnum_reviewed);

                if (t.getFrom() == 4)
                {
                    viewHolder.mReviewedFlagTv.setSelected(true);
                }
                else
                    {
                        viewHolder.mReviewedFlagTv.setSelected(false);
                    }

            }else{
                // The visibility is set explicitly on every path, because recycled holders would
                // otherwise keep a flag from an earlier row.
                viewHolder.mReviewedFlagTv.setVisibility(View.GONE);
            }
        }else{
            viewHolder.mReviewedFlagTv.setVisibility(View.GONE);
        }
    }

    public void updateStatus(int mode, ReviewTopicUIStatus uiStatus)
    {
        this.mode = mode;
        this.uiStatus = uiStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There are no rows until updateStatus provides a status that has topicNums.
        return (uiStatus==null||uiStatus.getTopicNums()==null)?0:uiStatus.getTopicNums().size();
    }
}
