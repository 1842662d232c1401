/*
 * Keeps the message listener list for activity hosts, tracks the current activity, and ends
 * activities in bulk. A host joins the inherited list when it resumes and leaves when it pauses,
 * but only if it also implements MessageListener, so the finish loops act on whatever hosts are in
 * that list, not on every live activity. The current activity is a separate reference that hosts
 * set and clear themselves. All class matching uses exact runtime class equality, so subclasses of
 * the given class never match.
 */
package com.iflytek.app.framework.core.context;

import com.iflytek.app.framework.core.message.dispatcher.MessageDispatcher;
import com.iflytek.app.framework.core.message.listener.MessageListener;
import com.iflytek.app.framework.core.base.interfaces.ActivityHost;
import com.iflytek.app.framework.core.base.interfaces.ActivityManager2;

/**
 * 
 * Descriptions:该类为了处理Activity栈；添加，移除，消息监听等
 */
public class ActivityStack extends MessageDispatcher implements ActivityStackType, ActivityManager2 {
    /**
     * Analytics configuration values; AnalyticsHelper reports only when the configured value
     * equals TYPE_1 or TYPE_4.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    /**
     * Starts null and is set by hosts, so getCurrentActivity may return null.
     */
    private ActivityHost currentActivity;

    public ActivityStack() {
        currentActivity = null;
    }

    /**
     * 实现activity  resume的事情
     * 
     * @param activityHost
     */
    public void onActivityResume(ActivityHost activityHost) {
        // A host that is not a MessageListener is ignored, so resuming it never puts it in the
        // list.
        if (activityHost instanceof MessageListener) {
            addListener((MessageListener) activityHost);
        }
    }

    /**
     * 实现activity pause的事情
     * 
     * @param activityHost
     */
    public void onActivityPause(ActivityHost activityHost) {
        if (activityHost instanceof MessageListener) {
            removeListener((MessageListener) activityHost);
        }
    }

    /**
     * 恢复监听器，使该监听器可以接收消息
     * 
     * @param listener
     */
    public void resumeListener(MessageListener listener) {
        addListener(listener);
    }

    /**
     * 把监听器注销，使不接收消息
     * 
     * @param listener
     */
    public void pauseListener(MessageListener listener) {
        removeListener(listener);
    }

    /**
     * 处理当前activity的相关事情
     * 
     * @param activityHost
     */
    public void setCurrentActivity(ActivityHost activityHost) {
        currentActivity = activityHost;
    }

    public void clearCurrentActivity(ActivityHost activityHost) {
        // Identity check, so an older activity clearing itself late leaves a newer one in place: A
        // set, B set, A clears, and B stays current.
        if (currentActivity == activityHost) {
            currentActivity = null;
        }
    }

    @Override
    public ActivityHost getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 结束所有上下文中，指定class类型的activity;只结束activityHost的实现类
     * 
     * @param clazz
     */
    @Override
    public void finishActivitiesOfClass(Class<?> clazz) {
        // Reads the inherited backing array and count once, then visits indices 0 to size minus
        // one.
        Object[] objs = elements;
        int length = size;
        for (int ix = 0; ix < length; ++ix) {
            Object obj = objs[ix];
            // Exact class check: with clazz MainActivity, an instance of a subclass of
            // MainActivity is not finished.
            if ((obj instanceof ActivityHost) && obj.getClass() == clazz) {
                ((ActivityHost) obj).onFinishActivity();
            }
        }

    }

    /**
     * 结束所有的activity
     */
    @Override
    public void finishAll() {
        finishAllInternal();
    }

    @Override
    public void finishAllInternal() {
        Object[] objs = elements;
        int length = size;
        for (int ix = 0; ix < length; ++ix) {
            Object obj = objs[ix];
            if ((obj instanceof ActivityHost)) {
                ((ActivityHost) obj).onFinishActivity();
            }
        }
    }

    /**
     * 从栈中查找有没有指定的Activity类型
     * 
     * @param clazz 指定的类型
     * @return true表示存在，否则false
     */
    public boolean hasActivityOfClass(Class<?> clazz) {
        boolean result = false;
        Object[] objs = elements;
        int length = size;
        for (int ix = 0; ix < length; ++ix) {
            Object obj = objs[ix];
            // Stops at the first host whose runtime class is exactly clazz; an empty list returns
            // false.
            if ((obj.getClass() == clazz) && (obj instanceof ActivityHost)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 在当前的堆中，结束制定的Activity以外的Activity;如果该Activity不是ActivityHost的实现类的实例，则不管他
     */
    public void finishActivitiesExceptClass(Class<?> clazz) {
        Object[] objs = elements;
        int length = size;
        for (int ix = 0; ix < length; ++ix) {
            Object obj = objs[ix];
            // Instances of subclasses of clazz count as different classes and are finished.
            if ((obj instanceof ActivityHost) && obj.getClass() != clazz) {
                ((ActivityHost) obj).onFinishActivity();
            }
        }

    }

    @Override
    public byte getStackType() {
        return KIND_0;
    }
}
