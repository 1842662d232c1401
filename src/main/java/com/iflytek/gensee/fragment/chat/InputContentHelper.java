/*
 * Wires up the chat input row: a rich-text edit box and a send button, both found in a parent
 * view. Typing turns the button on or off. A button click or an IME Go/Send action builds a
 * ChatMsg from the trimmed text and hands it to the listener. The helper does not clear the box
 * after sending; clearInput, which also hides the keyboard, is left to the caller.
 */
package com.iflytek.gensee.fragment.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.entity.ChatMsg;
import com.gensee.view.ChatEditText;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.zkk.R;

import java.util.UUID;

/**
 * 输入内容相关类
 */
public class InputContentHelper implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Disabled until the box holds text; onTextChanged toggles it.
     */
    private TextView sendButton;
    ChatEditText inputView;
    private Context context;
    /**
     * Optional; with none set, sendMessage builds and reports nothing for non-blank text.
     */
    private OnInputContentHelperListener listener;

    public interface OnInputContentHelperListener {
        void onSendChatMsg(ChatMsg msg);
    }

    /**
     * The parent view must contain a ChatEditText with id edt_content and a TextView with id
     * txt_send, or the casts and listener calls fail.
     */
    public InputContentHelper(View parentView) {
        context = parentView.getContext();
        inputView = (ChatEditText) parentView.findViewById(R.id.edt_content);
        inputView.addTextChangedListener(this);
        inputView.setOnEditorActionListener(this);// 监听回车发送按钮
        sendButton = (TextView) parentView.findViewById(R.id.txt_send);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);
    }

    public void showKeyboard() {
        // Runs 50 ms later on the view's message queue, so focus and the forced keyboard apply
        // after the caller's current work, such as showing the popup, has finished.
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputView.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            }

        }, 50);
    }

    public void setListener(OnInputContentHelperListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        inputView.setText("");
        //隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no window token the view is detached and there is no window to hide the keyboard
        // from, so only the text is cleared.
        if (inputMethodManager != null && inputView.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    private void sendMessage() {
        // Plain text of the box; the rich text is read separately below and is not trimmed.
        String message = inputView.getChatText();
        if (TextUtils.isEmpty(message.trim())) {
            // 说明输入内容为空
            CustomToast.showResource(context, R.string.str_p_can_not_send_empty_msg, Toast.LENGTH_SHORT);
            return;
        }
        message = message.trim();
        if (TextUtils.isEmpty(message)) {
            CustomToast.showResource(context, R.string.str_p_can_not_send_empty_msg, Toast.LENGTH_SHORT);
            return;
        }
        if (listener != null) {
            // A random UUID string gives each outgoing message a distinct id.
            String msgID = UUID.randomUUID().toString();
            ChatMsg chatMsg = new ChatMsg(message, inputView.getRichText(), 0, msgID);
            // Stamped with wall-clock milliseconds at send time.
            chatMsg.setTimeStamp(System.currentTimeMillis());
            listener.onSendChatMsg(chatMsg);
        }
    }

    @Override
    public void onClick(View view) {
        sendMessage();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Go and Send are consumed; for any other action, returning false lets the editor do
        // its default handling.
        boolean handled = false;
        if ((actionId == EditorInfo.IME_ACTION_GO)
                || (actionId == EditorInfo.IME_ACTION_SEND)) {
            sendMessage();
            handled = true;
        }
        return handled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks emptiness only, so a box holding just spaces still enables the button;
        // sendMessage then refuses it with a toast.
        sendButton.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
