package com.iflytek.app.framework.core.message.listener;

import android.os.Message;

/**
 * 
 * Descriptions: 消息监听；给Activity栈中的Activity实现消息监听
 */
public interface MessageListener {
    /**
     * 描述：处理msg消息；返回消息是否已被处理
     * 
     * @param msg
     * @return
     */
    boolean onMessage(Message msg);
}
