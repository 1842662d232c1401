/*
 * A focusable popup with a text box and a send button that posts a reply through the user manager.
 * Callers first set the target: a thread through setThreadInfo, setThreadId or setTarget, or a
 * reply through setReply. Send submits the trimmed text with the current replyId and threadId. On
 * success the box is cleared, replyId is reset, the popup closes and the listener is told. On
 * failure the button is re-enabled and the error is shown.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.model.PostReply;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;

/**
 * Bottom input for a comment on a thread, or for an answer to one of its replies.
 */
public class CommunityDetailInputPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    private EditText inputEdit;
    private Button sendButton;
    private BottomInputListener listener;

    /**
     * Both ids are sent exactly as they stand; a null replyId is what setThreadInfo uses for a
     * comment on the thread itself.
     */
    private String threadId;
    private String replyId;

    public CommunityDetailInputPop(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.community_detail_input_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText inside can take keyboard input; the soft input mode resizes
        // for the keyboard instead of panning.
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputEdit = (EditText) contentView.findViewById(R.id.input_edit);
        sendButton = (Button) contentView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
    }

    public void setListener(BottomInputListener listener) {
        this.listener = listener;
    }

    /**
     * A comment on the thread itself.
     */
    public void setThreadInfo(ThreadInfo threadInfo) {
        if (threadInfo != null) {
            // Clears replyId and builds the hint from the author's name; a thread with no user
            // gives an empty hint.
            setTarget(threadInfo.id, null, threadInfo.user != null ? threadInfo.user.userName : null);
        }
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /**
     * An answer to a reply of the thread.
     */
    public void setReply(PostReply reply) {
        // Leaves threadId unchanged, so the thread must already be set. A reply with no inner
        // reply data changes nothing.
        if (reply != null && reply.reply != null) {
            replyId = reply.reply.id;
            inputEdit.setHint(reply.reply.user != null ? "回复" + reply.reply.user.userName + ":" : "");
        }
    }

    public void setTarget(String threadId, String replyId, String name) {
        this.threadId = threadId;
        this.replyId = replyId;
        inputEdit.setHint(TextUtils.isEmpty(name) ? "" : "回复" + name + ":");
    }

    public void focusInput() {
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onClick(View v) {
        String content = inputEdit.getText().toString().trim();
        // Because of the trim, text of only whitespace counts as empty and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            CustomToast.showShort(context, "请输入回复内容");
            return;
        }
        // The button stays disabled until the request ends, so repeated taps cannot send the same
        // reply twice.
        sendButton.setEnabled(false);
        ComponentFactory.getInstance().getUserManager().replyPost(replyId, threadId, content, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                sendButton.setEnabled(true);
                inputEdit.setText("");
                // replyId is cleared but threadId is kept, so the next send without setReply
                // comments on the same thread.
                replyId = null;
                dismiss();
                if (listener != null) {
                    listener.sendSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                sendButton.setEnabled(true);
                // Skips the toast when the Activity context is already finishing; non-Activity
                // contexts always show it.
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    CustomToast.showShort(context, errorMessage);
                }
            }
        });
    }

    public interface BottomInputListener {
        void sendSuccess();
    }
}
