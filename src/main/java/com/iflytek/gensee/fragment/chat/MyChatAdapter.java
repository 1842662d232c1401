/*
 * Renders each chat message as one coloured line made of a prefix plus the content. bindViewHolder
 * tests the cases in fixed order: system message, then the user's own message, then host or
 * presenter, then panelist, then anyone else. The first match wins, so a system message is never
 * shown as the user's own. The own-message check needs the listener to return the current UserInfo
 * and fails when either is null.
 */
package com.iflytek.gensee.fragment.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.iflytek.gensee.util.ChatMsgFilter;
import com.iflytek.zkk.R;
import com.iflytek.zkk.adapter.VHBaseAdapter;

/**
 * 聊天相关适配器
 */
public class MyChatAdapter extends VHBaseAdapter<ChatMsg, MyChatAdapter.ViewHolder> {
    public MyChatAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_my_chat_layout);
    }

    public interface OnMyChatAdapterListener {
        UserInfo getUserInfo();
    }

    private OnMyChatAdapterListener listener;

    public void setListener(OnMyChatAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, ChatMsg o, int position) {
        // Null when no listener is set or the listener returns none; then no message counts as the
        // user's own.
        UserInfo selfUser = listener == null ? null : listener.getUserInfo();
        // 判断是否是我自己发送
        boolean isSelf = selfUser != null && o.getSenderId() == selfUser.getUserId();
        // 判断是否是系统消息
        boolean isSystemMsg = -100 == o.getChatMsgType();
        if (isSystemMsg) {
            //系统消息
            String prefix = context.getString(R.string.str_p_sys_msg_txt);
            String content = String.format("%s%s", prefix, o.getContent());
            setSpannedContent(holder, prefix, content, R.color.subject_black_color, R.color.subject_color);
        } else if (isSelf) {
            //自己发送的消息
            String prefix = context.getString(R.string.str_p_g_i_txt);
            String content = String.format("%s%s", prefix, o.getContent());
            setSpannedContent(holder, prefix, content, R.color.subject_black_color, R.color.subject_black_gray_color);
        } else {
            //其他用户发送的消息
            if (ChatMsgFilter.isHostOrPresenter(o)) {
                //主持人或者主讲人发送消息
                String prefix = context.getResources().getString(R.string.str_p_host_msg_txt, o.getSender());
                String content = String.format("%s%s", prefix, o.getContent());
                setContent(holder, content, R.color.subject_red_color);
            } else if (RoleType.isPanelist(o.getSenderRole())) {
                //老师发送的消息
                String prefix = context.getResources().getString(R.string.str_p_other_teacher_msg_txt, o.getSender());
                String content = String.format("%s%s", prefix, o.getContent());
                setContent(holder, content, R.color.subject_color);
             } else {
                //其他角色发送的消息
                String prefix = String.format("%s：", o.getSender());
                String content = String.format("%s%s", prefix, o.getContent());
                setSpannedContent(holder, prefix, content, R.color.subject_black_color, R.color.subject_black_gray_color);
            }
        }
    }

    private void setContent(ViewHolder holder, String content, int color) {
        holder.content.setTextColor(context.getResources().getColorStateList(color));
        holder.content.setText(content);
    }

    /**
     * oriColor colours the whole text, then prefixColor is applied as a span over characters 0 to
     * prefix.length, so the prefix must start the content.
     */
    private void setSpannedContent(ViewHolder holder, String prefix, String content, int oriColor, int prefixColor) {
        holder.content.setTextColor(context.getResources().getColorStateList(oriColor));
        SpannableString spannableString = new SpannableString(content);
        int foregroundColor = context.getResources().getColor(prefixColor);
        spannableString.setSpan(
                new ForegroundColorSpan(foregroundColor), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.content.setText(spannableString);
    }

    /**
     * The item layout's root view is itself the TextView, cast directly in the constructor.
     */
    static class ViewHolder extends VHBaseAdapter.ViewHolder {
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView;
        }
    }
}
