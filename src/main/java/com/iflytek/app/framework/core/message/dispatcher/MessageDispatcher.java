/*
 * Keeps message listeners in the inherited ObjectList and delivers android.os.Message objects to
 * them. A broadcast reaches every listener and ignores their results. The two targeted forms call
 * each listener whose runtime class matches, either by Class object or by fully qualified name,
 * and return true if any of them reports the message handled. Every matching listener is called,
 * even after one has returned true.
 */
package com.iflytek.app.framework.core.message.dispatcher;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.app.framework.core.message.listener.MessageListener;
import com.iflytek.app.framework.utils.ObjectList;

/**
 * 
 * Descriptions: 消息分发中心
 */
public class MessageDispatcher extends ObjectList {
    /**
     * Codes defined for callers; nothing in this class reads them.
     */
    public static final int MSG_101 = 101;
    public static final int MSG_103 = 103;
    public static final int MSG_105 = 105;
    public static final int MSG_10001 = 10001;
    public static final int MSG_10002 = 10002;
    public static final int MSG_102 = 102;
    public static final int MSG_104 = 104;
    public static final int MSG_10003 = 10003;
    public static final int MSG_10004 = 10004;
    public static final int MSG_10005 = 10005;
    public static final int MSG_10006 = 10006;

    /**
     * 添加消息监听器
     * 
     * @param listener
     */
    public void addListener(MessageListener listener) {
        // Appends at index size with no duplicate check, so a listener added twice receives each
        // message twice.
        add(listener, size);
    }

    /**
     * 移除消息监听器
     * 
     * @param listener
     */
    public void removeListener(MessageListener listener) {

        // Removes only the entry at the one index returned, so a listener added twice stays
        // registered once; for an absent listener the index is negative and nothing changes.
        int i = indexOf(listener);
        if (i >= 0) {
            remove(i);
        }
    }

    /**
     * 通知该实现类
     * 
     * @param msg
     */
    public void dispatchMessage(Message msg) {
        Object[] list = this.elements;
        if (list != null) {
            // Walks the whole backing array rather than only size entries; the instanceof test
            // skips null slots.
            for (int i = 0; i < list.length; i++) {
                if (list[i] instanceof MessageListener) {
                    ((MessageListener) list[i]).onMessage(msg);
                }
            }
        }
    }

    /**
     * 通知指定Class类型的实现类
     * 
     * @param clazz
     * @param msg
     * @return
     */
    public boolean dispatchMessageToClass(Class<?> clazz, Message msg) {
        boolean result = false;
        Object[] list = elements;
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                // Exact class only: a listener whose class is a subclass of clazz is not called.
                if ((list[i] != null) && (list[i].getClass() == clazz)) {
                    if ((list[i] instanceof MessageListener)) {
                        boolean handled = ((MessageListener) list[i]).onMessage(msg);
                        if (handled) {
                            // Latches true, so a later listener returning false does not reset it.
                            result = handled;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 通知含有该类名的实现类
     * 
     * @param className
     * @param msg
     * @return
     */
    public boolean dispatchMessageByClassName(String className, Message msg) {
        Object[] list = this.elements;
        int size = this.size;
        boolean result = false;
        for (int i = 0; i < size; i++) {
            // getName gives the binary name, for example com.example.ui.MainActivity, or
            // Outer$Inner for a nested class, so a simple name like MainActivity matches nothing.
            if ((TextUtils.equals(list[i].getClass().getName(), className)) && (list[i] instanceof MessageListener)) {
                boolean handled = ((MessageListener) list[i]).onMessage(msg);
                if (handled) {
                    result = true;
                }
            }
        }
        return result;
    }
}
