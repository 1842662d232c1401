/*
 * Binds each Notification to a recycled row. Taps on more replies and on delete go to the
 * listeners, carrying the row's position. Either listener may be left unset, and then that tap
 * does nothing. Rows read the list given to setNotifications, so the caller owns it and must
 * notify the adapter after changing it.
 */
package com.iflytek.elpmobile.marktool.ui.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.notification.bean.Notification;

import java.util.List;

/**
 * Rows of sent notices: text, time, the replies loaded so far, "more replies" while some are not
 * loaded, and a delete button.
 */
public class NotificationAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public interface LoadMoreRepliesListener {
        void loadMoreReplies(int position);
    }

    private Context context;
    private List<Notification> notifications;
    private OnDeleteListener onDeleteListener;
    private LoadMoreRepliesListener loadMoreRepliesListener;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    public void setOnLoadMoreRepliesListener(LoadMoreRepliesListener listener) {
        this.loadMoreRepliesListener = listener;
    }

    @Override
    public int getCount() {
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.notification_list_item, null);
        }
        Notification notification = notifications.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(notification.getContent());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(notification.getCreateTime());
        LinearLayout repliesLayout = (LinearLayout) convertView.findViewById(R.id.ll_replies);
        // A recycled row still holds the previous notice's reply views, so they are removed before
        // the current replies are added; without this, replies would pile up across rows.
        repliesLayout.removeAllViews();
        // Each reply is its own Notification, shown as its user name, a full-width colon and its
        // content. A notice with no replies adds nothing, since the list defaults to empty.
        for (Notification reply : notification.getInformReplys()) {
            TextView replyView = new TextView(context);
            replyView.setText(reply.getUserName() + "：" + reply.getContent());
            repliesLayout.addView(replyView);
        }
        View moreView = convertView.findViewById(R.id.tv_more_replies);
        // Shown only while fewer replies are loaded than replyCount: 3 loaded of 5 shows it, and 5
        // of 5 hides it.
        moreView.setVisibility(notification.getInformReplys().size() < notification.getReplyCount() ? View.VISIBLE : View.GONE);
        // New listeners are set on every bind, so a recycled row reports its current position
        // rather than the one it was first made for.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreRepliesListener != null) {
                    loadMoreRepliesListener.loadMoreReplies(position);
                }
            }
        });
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(position);
                }
            }
        });
        return convertView;
    }
}
