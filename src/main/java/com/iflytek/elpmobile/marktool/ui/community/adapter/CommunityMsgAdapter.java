/*
 * RecyclerView adapter for the community message list. onCreateViewHolder inflates one item layout
 * and caches its child views in an ItemViewHolder, and onBindViewHolder fills them from the
 * ComMessage at that position. The bound message is stored as the tag of the reply button, so the
 * holder's click handler can pass it to OnClickListener for both the whole row and the reply
 * button. expandedStates, keyed by position, keeps each ExpandableTextView's expanded state when
 * views are rebound. The divider drawn above an item depends on whether the previous message was
 * read.
 */
package com.iflytek.elpmobile.marktool.ui.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.app.framework.widget.ExpandableTextView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.model.ComMessage;
import com.iflytek.elpmobile.marktool.ui.community.utils.CommunityConstants;
import com.iflytek.elpmobile.marktool.ui.community.utils.ImageOptions;
import com.iflytek.elpmobile.marktool.ui.community.utils.TimeFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ComMessage> messages = null;
    private OnClickListener itemClickListener;
    private LayoutInflater inflater = null;
    private DisplayImageOptions imageOptions = ImageOptions.createDefaultImageOptions();

    /**
     * Keyed by adapter position, not by message; setMessages does not clear it, so states stay
     * with positions when the list changes.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public CommunityMsgAdapter(Context context, List<ComMessage> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The listener is passed to each holder when it is created, so holders built before this call
     * keep the earlier listener, possibly null.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComMessage msg = messages.get(position);

        ItemViewHolder mHolder = (ItemViewHolder) holder;

        // An empty string is passed instead of a null URL, and the loader's options decide what is
        // shown then.
        String iconUrl = "";
        if (!TextUtils.isEmpty(msg.getIconUrl())) {
            iconUrl = msg.getIconUrl();
        }
        ImageLoader.getInstance().displayImage(iconUrl, mHolder.mIconImg, imageOptions);
        mHolder.mName.setText(msg.getName());

        // The click handler in ItemViewHolder reads the message back from this tag.
        mHolder.mReplyAction.setTag(msg);

        // Like and score-change messages hide the reply button; every other type shows it.
        if (msg.getType() == CommunityConstants.TYPE_LIKE || msg.getType() == CommunityConstants.TYPE_SCORE_CHANGE) {
            mHolder.mReplyAction.setVisibility(View.GONE);
        } else {
            mHolder.mReplyAction.setVisibility(View.VISIBLE);
        }

        // Relative time is measured against AppInfo's current time, not the device clock.
        mHolder.mTime.setText(TimeFormatter.formatRelativeDateTime(AppInfo.getCurrTime(), msg.getPublicTime()));

        mHolder.mPostContent.setText(msg.getDynamicDesc());

        if (TextUtils.isEmpty(msg.getCommentDesc())) {
            mHolder.mExpandableTextView.setVisibility(View.GONE);
        } else {
            // The text view reads and writes its expanded flag in expandedStates under this
            // position.
            mHolder.mExpandableTextView.setText(msg.getCommentDesc(), expandedStates, position);
            mHolder.mExpandableTextView.setVisibility(View.VISIBLE);
        }

        ((ItemViewHolder) holder).mCommentContent.setText(msg.getCommentTitle());
        // The score line shows only when extra data exists and its addScoreInfo is non-empty.
        if (msg.getExtraData() != null && !TextUtils.isEmpty(msg.getExtraData().addScoreInfo)) {
            if (!TextUtils.isEmpty(msg.getExtraData().addScoreInfo)) {
                mHolder.mScore.setVisibility(View.VISIBLE);
                mHolder.mScore.setText(msg.getExtraData().addScoreInfo);
            } else {
                mHolder.mScore.setVisibility(View.GONE);
            }
        } else {
            mHolder.mScore.setVisibility(View.GONE);
        }
        // The special divider marks where unread messages end: for unread, unread, read, only
        // position 2 gets it. Position 0 always gets the normal divider.
        if (position > 0) {
            ComMessage beforeMsg = messages.get(position - 1);
            if (!beforeMsg.isRead() && msg.isRead()) {
                mHolder.mNorDivider.setVisibility(View.GONE);
                mHolder.mSpecialDivider.setVisibility(View.VISIBLE);
            } else {
                mHolder.mNorDivider.setVisibility(View.VISIBLE);
                mHolder.mSpecialDivider.setVisibility(View.GONE);
            }
        } else {
            mHolder.mNorDivider.setVisibility(View.VISIBLE);
            mHolder.mSpecialDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View convertView = inflater.inflate(R.layout.community_my_message_item, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(convertView, itemClickListener);
        holder.mPostContent = (TextView) convertView.findViewById(R.id.post_content);
        holder.mIconImg = (CCircleImageView) convertView.findViewById(R.id.post_person_icon);
        holder.mReplyAction = (ImageView) convertView.findViewById(R.id.post_reply_action);
        holder.mName = (TextView) convertView.findViewById(R.id.post_person_name);
        holder.mCommentContent = (TextView) convertView.findViewById(R.id.comment_post_content);
        holder.mExpandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_content);
        holder.mTime = (TextView) convertView.findViewById(R.id.post_time);
        holder.mScore = (TextView) convertView.findViewById(R.id.comment_post_sore);
        holder.mCommentDetial = (TextView) convertView.findViewById(R.id.comment_post_detail);

        holder.mSpecialDivider = convertView.findViewById(R.id.ms_divider_top);
        holder.mNorDivider = convertView.findViewById(R.id.msg_divider_nor);
        holder.mConvertView = convertView;

        return holder;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Swaps the list reference and redraws everything.
     */
    public void setMessages(List<ComMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onItemClick(ComMessage Message);

        void onReplyClick(ComMessage Message, int pos);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mPostContent;
        CCircleImageView mIconImg;
        ImageView mReplyAction;
        TextView mName;
        TextView mTime;
        TextView mCommentContent;

        TextView mScore;
        View mConvertView;
        ExpandableTextView mExpandableTextView;
        TextView mCommentDetial;

        View mSpecialDivider;
        View mNorDivider;
        private OnClickListener onItemClickListener;

        public ItemViewHolder(View itemView, OnClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            // Both the row container and the reply button send clicks to onClick below.
            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.post_reply_action).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                switch (v.getId()) {
                    case R.id.container:
                        // The tag was set in onBindViewHolder, so the message matches whatever
                        // this holder currently shows.
                        onItemClickListener.onItemClick((ComMessage) mReplyAction.getTag());
                        break;
                    case R.id.post_reply_action:
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update
                        // to this item is still pending layout.
                        onItemClickListener.onReplyClick((ComMessage) mReplyAction.getTag(), getAdapterPosition());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
