/*
 * Binds a list of thread replies to rows. Each row shows the replier's avatar, name, relative
 * time, like state and text, and a nested reply also shows the quoted parent post. getView reuses
 * or builds a PostReplyHolder and stores it in currentHolder, which bindItem then fills, so
 * bindItem depends on getView having set that field first. The adapter is the click listener for
 * every row and routes clicks by view id. A like toggle updates the model only after the server
 * call succeeds. A delete asks for confirmation, calls the server, and on success dispatches
 * message 10005 to two activities.
 */
package com.iflytek.elpmobile.marktool.ui.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.CommunityHomeActivity;
import com.iflytek.elpmobile.marktool.ui.community.activity.ThreadDetailActivty;
import com.iflytek.elpmobile.marktool.ui.community.model.PostReply;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.marktool.ui.community.utils.ImageOptions;
import com.iflytek.elpmobile.marktool.ui.community.utils.TimeFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A single instance handles clicks for all rows; each clickable view carries its own data as a
 * tag, so onClick never depends on which row was bound last.
 */
public class ThreadReplyAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    /**
     * Holder of the row currently being bound, reassigned on every getView call; only meaningful
     * during that call.
     */
    private PostReplyHolder currentHolder;
    private List<PostReply> replies;
    /**
     * One-based: the row whose index plus one equals this value draws the top divider. With the
     * default 0 no row matches, because pos + 1 is at least 1. With 3, the row at index 2 matches.
     */
    private int dividerPosition = 0;
    private DisplayImageOptions imageOptions = ImageOptions.createDefaultImageOptions();
    /**
     * The first %s receives the name of the user being answered and the second the reply text; the
     * result is parsed by Html.fromHtml.
     */
    private String replyFormat = "<font color='#666666'>回复 </font> <font color='#3391f9'>%s</font><font color='#333333'>:  %s </font>";
    private String contentFormat = "<font color='#3391f9'>%s</font><font color='#333333'>:  %s </font>";
    private PostReplyListener replyListener;
    /**
     * Thread that owns the replies; its author may delete any reply, and it is the object sent to
     * CommunityHomeActivity after a delete. bindItem declares a local of the same name, so this
     * field is reached there through this.
     */
    ThreadInfo threadInfo;

    /** The <code>ViewHolder</code> class hold view of a each item of the load collection list. */
    class PostReplyHolder {

        public CCircleImageView mImage;

        public TextView mPosterName;

        public TextView mCreateTime;

        public TextView mContent;


        public TextView mLikeNum;

        public ImageView mLikeImage;

        public LinearLayout mLikeLayout;

        public View mReplyContentArea;

        public TextView mReplyContent;


        public ImageView mReply;
        public ImageView mImageViewTop;

        public ImageView mDeleteImg;


        public View mNorDivider;
        public View mTopDivider;

        /**
         * Rewritten on each bind so a recycled row always points at the reply it currently
         * displays; toggleLike reads it.
         */
        public int position;
    }

    public ThreadReplyAdapter(Context context, List<PostReply> replies, ThreadInfo threadInfo) {
        this.context = context;
        this.replies = replies;
        this.threadInfo = threadInfo;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /* Initialize view holder. */
        if (convertView == null) {

            LayoutInflater lInflater = LayoutInflater.from(context);
            convertView = lInflater
                    .inflate(R.layout.community_my_message_item, null);

            // Runs only for a freshly inflated view: listeners are attached once here and the
            // holder is kept as the view's tag for later reuse.
            currentHolder = new PostReplyHolder();
            currentHolder.mImage = (CCircleImageView) convertView.findViewById(R.id.post_person_icon);
            currentHolder.mPosterName = (TextView) convertView.findViewById(R.id.post_person_name);
            currentHolder.mCreateTime = (TextView) convertView.findViewById(R.id.post_time);
            currentHolder.mContent = (TextView) convertView.findViewById(R.id.comment_post_content);
            currentHolder.mLikeLayout = (LinearLayout) convertView.findViewById(R.id.like_area);
            currentHolder.mLikeLayout.setOnClickListener(this);
            currentHolder.mLikeImage = (ImageView) convertView.findViewById(R.id.post_like_action);
            currentHolder.mLikeNum = (TextView) convertView.findViewById(R.id.like_num);


            currentHolder.mReplyContent = (TextView) convertView.findViewById(R.id.post_content);
            currentHolder.mReplyContentArea = convertView.findViewById(R.id.post_content_area);
            currentHolder.mReplyContentArea.setOnClickListener(this);
            currentHolder.mReply=(ImageView)convertView.findViewById(R.id.post_reply_action);
            currentHolder.mDeleteImg=(ImageView)convertView.findViewById(R.id.post_accuse_action);
            currentHolder.mDeleteImg.setOnClickListener(this);

            currentHolder.mReply.setOnClickListener(this);
            currentHolder.mNorDivider = convertView.findViewById(R.id.divider_nor);
            currentHolder.mTopDivider = convertView.findViewById(R.id.divider_top);
            currentHolder.mImageViewTop = (ImageView) convertView.findViewById(R.id.reply_list_item_top);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (PostReplyHolder) convertView.getTag();
        }

        // Must be set before bindItem, because like clicks look up the reply through this index.
        currentHolder.position = position;
        bindItem(position);
        return convertView;
    }

    /**
     * Only stores the value, so the change appears as rows are next bound.
     */
    public void setDividerPosition(int position) {
        this.dividerPosition = position;
    }

    /**
     * Fills currentHolder from the reply at pos. If the reply, its reply ThreadInfo, or that
     * ThreadInfo's user is null, no view is touched at all.
     */
    private void bindItem(int pos) {
        PostReply reply = replies.get(pos);
        ThreadInfo threadInfo = null;
        if (reply != null) {
            threadInfo = reply.reply;
        }
        if (threadInfo != null && threadInfo.user != null) {
            threadInfo.pos = pos;
            // The content area and reply button carry the PostReply for notifyReply, while the
            // like area carries the holder so toggleLike can read its position.
            currentHolder.mReplyContentArea.setTag(reply);
            currentHolder.mReply.setTag(reply);
            currentHolder.mLikeLayout.setTag(currentHolder);

            // The avatar is reloaded only when the image's tag differs from this reply's id, which
            // avoids reloading when the same reply is rebound into the same view.
            if (currentHolder.mImage.getTag() == null || !currentHolder.mImage.getTag().equals(threadInfo.id)) {
                ImageLoader.getInstance().displayImage(threadInfo.user.avatar, currentHolder.mImage, imageOptions);
                currentHolder.mImage.setTag(threadInfo.id);
            }

            // Any exception from formatting is only printed, and the time view keeps whatever text
            // it held before.
            try {
                currentHolder.mCreateTime.setText(TimeFormatter.formatRelativeDateTime(AppInfo.getCurrTime(), threadInfo.createTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentHolder.mPosterName.setText(threadInfo.user.userName);
            // Counts below 1 display as "0"; for example, -1 shows "0" and 5 shows "5".
            currentHolder.mLikeNum.setText(threadInfo.likeCount < 1 ? "0" : threadInfo.likeCount + "");
            currentHolder.mLikeLayout.setVisibility(View.VISIBLE);
            if (threadInfo.like) {
                currentHolder.mLikeNum.setTextColor(Color.parseColor("#ff6d51"));
                currentHolder.mLikeImage.setImageResource(R.drawable.icon_smallzan_pressed);
            } else {
                currentHolder.mLikeNum.setTextColor(Color.parseColor("#c5c9ce"));
                currentHolder.mLikeImage.setImageResource(R.drawable.icon_smallzan_normal);
            }

            // A reply that answers another post whose author is known gets the "reply to" line
            // plus the quoted parent; otherwise only its own text is shown.
            if (reply.post != null && reply.post.user != null) {
                // A null result from the JSON parse means the raw content string is used as is. A
                // parsed object with empty content leaves the text as "".
                ThreadInfo.Content replyContent = ThreadInfo.getContentFormJson(threadInfo.content);
                ThreadInfo.Content parentContent = ThreadInfo.getContentFormJson(reply.post.content);

                String content = "";
                if (replyContent == null) {
                    content = threadInfo.content;
                } else if (!TextUtils.isEmpty(replyContent.content)) {
                    content = replyContent.content;
                }

                String parent = "";
                if (parentContent == null) {
                    parent = reply.post.content;
                } else if (!TextUtils.isEmpty(parentContent.content)) {
                    parent = parentContent.content;
                }
                // mContent shows the answered user's name followed by this reply's text, and
                // mReplyContent shows that same name with the parent post's text.
                currentHolder.mContent.setText(Html.fromHtml(String.format(replyFormat, reply.post.user.userName, content)));
                currentHolder.mContent.setVisibility(View.VISIBLE);
                currentHolder.mReplyContent.setText(Html.fromHtml(String.format(contentFormat, reply.post.user.userName, parent)));
                currentHolder.mReplyContent.setVisibility(View.VISIBLE);
            } else {
                // Same text extraction as the nested branch, but the quoted area is hidden.
                ThreadInfo.Content replyContent = ThreadInfo.getContentFormJson(threadInfo.content);

                String content = "";
                if (replyContent == null) {
                    content = threadInfo.content;
                } else if (!TextUtils.isEmpty(replyContent.content)) {
                    content = replyContent.content;
                }
                // With empty content, mContent is cleared and hidden.
                currentHolder.mContent.setText(content);
                currentHolder.mContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                currentHolder.mReplyContent.setVisibility(View.GONE);
            }
//设置底部的分割线


            if (pos + 1 == dividerPosition) {
                // The row just before dividerPosition swaps its normal divider for the top-section
                // divider, and every other row shows the normal one.
                currentHolder.mNorDivider.setVisibility(View.GONE);
                currentHolder.mTopDivider.setVisibility(View.VISIBLE);
            } else {
                currentHolder.mNorDivider.setVisibility(View.VISIBLE);
                currentHolder.mTopDivider.setVisibility(View.GONE);
            }
//设置置顶
            if(threadInfo.isTop){
                // Visibility is set in both branches so a recycled row never keeps a pinned marker
                // from an earlier reply.
                currentHolder.mImageViewTop.setVisibility(View.VISIBLE);
            }else{
                currentHolder.mImageViewTop.setVisibility(View.GONE);
            }

//如果是回复者本人或者帖子主人，则显示删除按钮
            if(isCurrentUser(threadInfo.user.userId) || isCurrentUser(this.threadInfo.user.userId)){
                // The delete button appears when the logged-in user wrote this reply or owns the
                // thread; its tag gives the confirm dialog the reply to remove.
                currentHolder.mDeleteImg.setOnClickListener(this);
                currentHolder.mDeleteImg.setTag(reply);
                currentHolder.mDeleteImg.setVisibility(View.VISIBLE);
            }else{
                currentHolder.mDeleteImg.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Returns false when there is no login result, no user, or an empty user id; otherwise it
     * compares the given id with the logged-in user's id.
     */
    private boolean isCurrentUser(String id){
        if(GlobalVariables.getLoginResult()!=null&&GlobalVariables.getLoginResult().getUser()!=null&&!TextUtils.isEmpty(GlobalVariables.getLoginResult().getUser().getId())&&id.equals(GlobalVariables.getLoginResult().getUser().getId())){
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each id matches a view wired in getView; the content area and reply button share one
        // action.
        switch (v.getId()) {
            case R.id.like_area:
                toggleLike(v);
                break;
            case R.id.post_accuse_action:
                // Captured as final so the dialog's handler can still reach the reply after
                // onClick returns.
                final PostReply tag = (PostReply)v.getTag();
                // Two handlers are passed, and only the second calls deleteThread; the first just
                // runs the default behaviour.
                MessageBox.showConfirm(context,"确认删除？", new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();

                    }
                }, new MessageBox.MessageBoxHandler() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        deleteThread(tag.reply);
                    }
                });
                break;
            case R.id.post_content_area:
            case R.id.post_reply_action:
                notifyReply((PostReply) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the inverse of the reply's current like flag. Only on success is the flag flipped and
     * the count moved by one, and then notifyDataSetChanged rebinds the rows.
     */
    private void toggleLike(View v) {
        PostReplyHolder holder = (PostReplyHolder) v.getTag();
        // The holder tag plus its stored position resolves the reply even when the row view has
        // been recycled.
        final PostReply reply = replies.get(holder.position);

        ComponentFactory.getInstance().getUserManager().likePost(reply.reply.id, !reply.reply.like, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                // Checks the flag as it was before the request; for example, a liked reply with 4
                // likes becomes not liked with 3.
                if (reply.reply.like) {
                    reply.reply.like = false;
                    reply.reply.likeCount--;
                    CustomToast.showWithDuration(context, "取消点赞成功", 0);
                } else {
                    reply.reply.likeCount++;
                    reply.reply.like = true;
                    CustomToast.showWithDuration(context, "点赞成功", 0);
                }

                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String error) {
                CustomToast.showWithDuration(context, error, 0);
            }
        });
    }

    private void deleteThread(final ThreadInfo info) {
        // On success, a single Message object is dispatched twice: first with the deleted reply as
        // obj to ThreadDetailActivty, then with obj replaced by the adapter's thread to
        // CommunityHomeActivity.
        ComponentFactory.getInstance().getUserManager().removePost(info.id, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                Message message=new Message();
                message.what= 10005;
                message.obj=info;
                AppEngine2.getInstance().dispatchMessageToClass(ThreadDetailActivty.class, message);
                message.obj=threadInfo;
                AppEngine2.getInstance().dispatchMessageToClass(CommunityHomeActivity.class, message);
                CustomToast.showWithDuration(context, "删除成功", 0);

            }

            @Override
            public void onFailed(int code, String error) {
                CustomToast.showWithDuration(context, error, 0);
            }
        });
    }

    /**
     * Does nothing while no listener has been set through setReplyListener.
     */
    private void notifyReply(PostReply reply) {
        if (replyListener != null) {
            replyListener.replyComment(reply);
        }
    }

    public void setReplyListener(PostReplyListener postReplyListener) {
        this.replyListener = postReplyListener;
    }


    /**
     * Receives the PostReply whose content area or reply button was tapped.
     */
    public interface PostReplyListener {
        void replyComment(PostReply threadInfo);
    }
}
