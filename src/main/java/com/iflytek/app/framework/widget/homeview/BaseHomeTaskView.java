/*
 * Abstract base for home-screen task cards. The constructor inflates the subclass layout, adds it
 * as the child view, then calls initView and initData in that order. It also stores a TaskType tag
 * and can post a message to the current plugin's class through AppEngine2.
 */
package com.iflytek.app.framework.widget.homeview;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.plugactivator.PlugActivator;

public abstract class BaseHomeTaskView extends LinearLayout {
    public Context mContext;
    protected View mView;
    protected TaskType mViewType;

    public BaseHomeTaskView(Context context) {
        this(context, null);
    }

    public BaseHomeTaskView(Context context, TaskType viewType) {
        super(context);
        mContext = context;
        mViewType = viewType;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(getLayoutId(), this, false);
        addView(mView);
        // These hooks run inside the superclass constructor, before subclass field initializers,
        // so they must not rely on such fields.
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    public TaskType getViewTag() {
        return mViewType;
    }

    public abstract void initView();

    public abstract void initData();

    protected void notifyHomeTaskListView() {
        Message message = Message.obtain();
        message.what = 1012;
        AppEngine2.getInstance().dispatchMessageByClassName(PlugActivator.getInstance().getCurrentPlug().getName(), message);
    }
}
