/*
 * Feeds a list of thread records into list rows and handles taps on those rows. Each row layout is
 * inflated once and reused through a holder kept in the view's tag, then filled with the record's
 * avatar, poster, time, title, text, receiver tags, pictures and counts. Taps come back to this
 * adapter as its single click listener, which reads the record from the tapped view's tag, so
 * binding must set those tags before clicks work. The content area opens a detail screen; the more
 * button, shown only on the signed-in user's own posts, asks for confirmation, removes the post
 * remotely and on success sends a message with the post id and board id to the main and community
 * home screens.
 */
package com.iflytek.elpmobile.marktool.ui.community.adapter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.iflytek.elpmobile.marktool.ui.community.model.Board;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.marktool.ui.community.utils.ImageOptions;
import com.iflytek.elpmobile.marktool.ui.community.utils.TimeFormatter;
import com.iflytek.elpmobile.marktool.ui.community.widget.PictureLayout;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityThreadAdapter extends BaseAdapter implements View.OnClickListener{

    Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, and getThreads hands back
     * that same list, so rows reflect whatever the caller puts in it.
     */
    private List<ThreadInfo> threads = new ArrayList<>();

    /**
     * Three view types are declared, but getItemViewType only returns viewTypeFirst, so every row
     * is built by createItemView.
     */
    private final int viewTypeCount = 3;
    final int viewTypeFirst = 0;
    final int viewTypeSecond = 1;
    final int viewTypeThird = 2;

    /**
     * A value of -1 means no board has been set; once setBoard runs, bindItem stamps this id onto
     * each bound record and notifyActivities reports it.
     */
    private int boardId = -1;
    private Board board;
    private int sortMode=0;

    /**
     * Holds the holder of the row most recently created or recycled in createItemView; bindItem
     * writes through this field, so the two calls must run back to back for the same row.
     */
    private CommunityHolder viewHolder;

    private DisplayImageOptions avatarOptions = ImageOptions.createDefaultImageOptions();


    public CommunityThreadAdapter(Activity activity, List<ThreadInfo> threads){
        this.threads = threads;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return threads.size();
    }

    @Override
    public Object getItem(int i) {
        return threads.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever records are inserted or removed
        // ahead of a row.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int i) {
        return viewTypeFirst;
    }

    public List<ThreadInfo> getThreads(){
        return threads;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        //获取activity中当前持有焦点的控件，没有则为null
        View focusView = activity.getCurrentFocus();
        if (focusView != null){
            //使焦点失去
            focusView.clearFocus();
        }
        // Every position maps to viewTypeFirst, so the default branch only returns the incoming
        // convertView unchanged.
        switch (getItemViewType(position)) {
            case viewTypeFirst:
                convertView = createItemView(position, convertView);
                break;
            default:
                break;
        }
        return convertView;
    }

    public void setSortMode(int sortMode){
        this.sortMode=sortMode;
    }

    public void setBoard(Board board){
        // board.id must be a decimal string, since parseInt throws NumberFormatException
        // otherwise; for example "12" makes boardId 12.
        this.boardId = Integer.parseInt(board.id);
        this.board = board;
    }

    private View createItemView(int position, View convertView) {
        // Child views are looked up only when a new row is inflated; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.community_item_layout, null);
            viewHolder = new CommunityHolder();

            viewHolder.mHeadImage = (CCircleImageView) convertView.findViewById(R.id.thread_list_item_head_portrait);
            viewHolder.mCreateTime = (TextView) convertView.findViewById(R.id.thread_list_item_head_time);
            viewHolder.mPosterName = (TextView) convertView.findViewById(R.id.thread_list_item_head_name);
            viewHolder.mDeleteButton = (FrameLayout) convertView.findViewById(R.id.thread_list_item_head_more);
            viewHolder.mDeleteButton.setVisibility(View.VISIBLE);
            // The listener is attached once per inflated row; visibility is set again for each
            // record in bindItem.
            viewHolder.mDeleteButton.setOnClickListener(this);

            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.thread_list_item_middle_title);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.thread_list_item_middle_content);
            // Long post text is cut to three lines with an ellipsis at the end.
            viewHolder.mContent.setMaxLines(3);
            viewHolder.mContent.setEllipsize(TextUtils.TruncateAt.END);

            viewHolder.mNineGridImageView2 = (PictureLayout) convertView.findViewById(R.id.thread_list_item_images);
            viewHolder.mNineGridImageView2.setListMode(true);

            viewHolder.mPraiseImage = (ImageView) convertView.findViewById(R.id.thread_list_item_bottom_prise_img);
            viewHolder.mPraiseNum = (TextView) convertView.findViewById(R.id.thread_list_item_bottom_prise);
            viewHolder.mReadNum = (TextView) convertView.findViewById(R.id.thread_list_item_bottom_read);
            viewHolder.mCommentNum = (TextView) convertView.findViewById(R.id.thread_list_item_bottom_comment);

            viewHolder.mPraiseNum.setVisibility(View.VISIBLE);
            viewHolder.mReadNum.setVisibility(View.VISIBLE);
            viewHolder.mCommentNum.setVisibility(View.VISIBLE);

            viewHolder.mClass = (TextView) convertView.findViewById(R.id.thread_list_item_bottom_class);
            viewHolder.mRole = (TextView) convertView.findViewById(R.id.thread_list_item_bottom_role);
            viewHolder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.community_item_middle_layout);
            // Taps on the middle area reach onClick, which identifies it by view id.
            viewHolder.mContentLayout.setOnClickListener(this);

            viewHolder.mTagLayout = (LinearLayout) convertView.findViewById(R.id.layout_tag);

            // Storing the holder here is what lets the else branch below recover it for a reused
            // row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommunityHolder) convertView.getTag();
        }
        // The holder's position is rewritten on every bind because a recycled row may now show a
        // different record.
        viewHolder.position = position;
        bindItem(position);

        return convertView;
    }

    private void bindItem(int pos) {
        final ThreadInfo info = threads.get(pos);
        // A set board overrides the record's own cagelogId, so deletion later reports this board.
        if (boardId != -1){
            info.cagelogId = boardId;
        }
        if (null != info) {
            info.pos = pos;
            // Both clickable views carry the record itself, which onClick reads back through
            // getTag.
            viewHolder.mContentLayout.setTag(info);
            viewHolder.mDeleteButton.setTag(info);

            String path = info.user.avatar;
            ImageLoader.getInstance().displayImage(path, viewHolder.mHeadImage, avatarOptions);

            // A failure while formatting the time is caught and printed, and the text view then
            // keeps whatever text the recycled row last showed.
            try {
                viewHolder.mCreateTime.setText(TimeFormatter.formatRelativeDateTime(AppInfo.getCurrTime(), info.createTime));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            viewHolder.mPosterName.setText(info.user.userName);

            // The title row is hidden when the title is null or empty.
            if (!TextUtils.isEmpty(info.title)) {
                viewHolder.mTitle.setText(info.title);
                viewHolder.mTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTitle.setVisibility(View.GONE);
            }

            if (info.mixContent != null && !TextUtils.isEmpty(info.mixContent.content)) {
                viewHolder.mContent.setText(info.mixContent.content);
                viewHolder.mContent.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mContent.setVisibility(View.GONE);
            }

            if (info.receiverInfo != null) {
                viewHolder.mTagLayout.setVisibility(View.VISIBLE);
                // The role label's left margin depends on the class label: with a receiver name it
                // gets the px20 gap after that label, without one it sits flush left.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mRole.getLayoutParams();
                if(!TextUtils.isEmpty(info.receiverInfo.receiverName))
                {
                    viewHolder.mClass.setText(info.receiverInfo.receiverName);
                    layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.px20), 0, 0, 0);
                    viewHolder.mClass.setVisibility(View.VISIBLE);

                }else
                {
                    viewHolder.mClass.setVisibility(View.GONE);
                    layoutParams.setMargins(0, 0, 0, 0);
                }

                viewHolder.mRole.setLayoutParams(layoutParams);

                if(!TextUtils.isEmpty(info.receiverInfo.role)) {
                    viewHolder.mRole.setVisibility(View.VISIBLE);
                    viewHolder.mRole.setText(info.receiverInfo.role);
                } else
                    viewHolder.mRole.setVisibility(View.GONE);


            }else
            {
                viewHolder.mTagLayout.setVisibility(View.GONE);
            }

            viewHolder.mReadNum.setText(formatCount(info.viewCount));
            viewHolder.mPraiseNum.setText(formatCount(info.likeCount));
            viewHolder.mCommentNum.setText(formatCount(info.commentCount));

            // Cover images take priority over the full image list; when neither has entries, or
            // mixContent is null, the picture area is hidden.
            if(info.mixContent != null) {
                viewHolder.mNineGridImageView2.setVisibility(View.VISIBLE);
                if (info.mixContent.coverImages != null && info.mixContent.coverImages.size() > 0) {
                    viewHolder.mNineGridImageView2.setCoverImages(info.mixContent.coverImages, info, true);
                } else if (info.mixContent.images != null && info.mixContent.images.size() > 0) {
                    viewHolder.mNineGridImageView2.setImages(info.mixContent.images, info, true);
                } else
                    viewHolder.mNineGridImageView2.setVisibility(View.GONE);
            }else
                viewHolder.mNineGridImageView2.setVisibility(View.GONE);

            // The delete button is shown per record only for posts whose sender id matches the
            // signed-in user.
            if (this.isCurrentUser(info.sendUserId)) {
                viewHolder.mDeleteButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mDeleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts up to 9999 are returned as plain digits; larger ones are divided by ten thousand,
     * shown with one decimal and given the 万 suffix. For example 15000 becomes 1.5 and then
     * "1.5万", while 10000 becomes "1.0", loses the trailing zero and then the dot, ending as "1万".
     */
    private String formatCount(int count){
        String countStr;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (count > 9999) {
            countStr = decimalFormat.format(count / 10000f);
        }else {
            countStr = count+"";
        }
        // Only the scaled branch produces a dot; plain integer strings skip the trimming.
        if (countStr.indexOf(".") > 0) {
            //正则表达
            countStr = countStr.replaceAll("0+?$", "");//去掉后面无用的零
            countStr = countStr.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        if (count > 9999){
            return countStr+"万";
        }else {
            return countStr;
        }
    }

    @Override
    public void onClick(View view) {

        // The tag holds the ThreadInfo that bindItem set on the clicked view.
        final ThreadInfo info = (ThreadInfo) view.getTag();
        HashMap<String, Object> data = new HashMap<>();
        switch (view.getId()) {
            case R.id.community_item_middle_layout:
                this.openDetail(info);
                break;
            case R.id.thread_list_item_head_more:
                // The first handler only runs the base behaviour; the second one calls
                // deleteThread with the record captured from the tag.
                MessageBox.showConfirm(activity, "确认删除？",
                        new MessageBox.MessageBoxHandler() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                            }
                        }, new MessageBox.MessageBoxHandler() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                deleteThread(info);
                            }
                        });
                break;

        }
    }

    /**
     * Returns true only when a login result, its user and a non-empty user id all exist and that
     * id equals userId.
     */
    private boolean isCurrentUser(String userId) {
        return GlobalVariables.getLoginResult() != null && GlobalVariables.getLoginResult().getUser() != null
                && !TextUtils.isEmpty(GlobalVariables.getLoginResult().getUser().getId())
                && userId.equals(GlobalVariables.getLoginResult().getUser().getId());
    }

    private void openDetail(final ThreadInfo info) {
        // Records flagged as deleted stay in the list but no longer open a detail screen.
        if (!info.isDelete){
            ThreadDetailActivty.start(activity, info);
        }
    }

    private void deleteThread(final ThreadInfo info){
        // Removal goes through the user manager using the post id; success notifies other screens
        // and shows a success toast, while failure shows the error text from the response.
        ComponentFactory.getInstance().getUserManager().removePost(info.id, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                notifyActivities(info);
                CustomToast.showWithDuration(activity, "删除成功", 0);
            }

            @Override
            public void onFailed(int code, String error) {
                CustomToast.showWithDuration(activity, error, 0);
            }
        });
    }

    private void notifyActivities(final ThreadInfo info) {
        // The message carries the post id in obj and the board id in arg1, preferring the
        // adapter's board over the record's own cagelogId.
        Message message = new Message();
        message.obj = info.id;
        if (boardId != -1) {
            message.arg1 = boardId;
        }else {
            message.arg1 = info.cagelogId;
        }
        message.what = 10002;
        // The same message goes to both screen classes so each can react to the removed post.
        AppEngine2.getInstance().dispatchMessageToClass(MainActivity.class, message);
        AppEngine2.getInstance().dispatchMessageToClass(CommunityHomeActivity.class, message);
    }

    /**
     * Caches a row's child views so that reused rows skip findViewById, and records which position
     * the row currently shows.
     */
    class CommunityHolder {
        public CCircleImageView mHeadImage;
        public TextView mCreateTime;
        public TextView mPosterName;
        public FrameLayout mDeleteButton;

        public TextView mTitle;
        public TextView mContent;

        public PictureLayout mNineGridImageView2;

        public ImageView mPraiseImage;
        public TextView mPraiseNum;
        public TextView mReadNum;
        public TextView mCommentNum;
        public TextView mClass;
        public TextView mRole;

        public LinearLayout mContentLayout;
        public LinearLayout mTagLayout;

        public int position;
    }

}
