/*
 * Home-screen task card that invites parents, filled from an InviteParentTask by bindTask. Tapping
 * the card reports an event and opens the task's H5 link in WebDetailActivity. The close button
 * opens a confirmation dialog and reports one event as it opens. On confirm it reports another,
 * sets a per-user flag that isInviteDisplayed reads, and dispatches a message to the current
 * plug's activity. bindTask and onClick use the views and the task that initView and bindTask set
 * up.
 */
package com.iflytek.elpmobile.marktool.ui.main.widget;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.app.framework.widget.homeview.TaskType;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.InviteParentTask;
import com.iflytek.elpmobile.marktool.utils.AppFlagUtils;

import java.util.HashMap;
import java.util.Map;

public class InviteParentTaskView extends BaseHomeTaskView implements View.OnClickListener {

    private ImageView adsImage;
    private TextView countText;

    /**
     * Null until bindTask receives a task; both click branches read it.
     */
    InviteParentTask task;
    private TextView titleText;

    public InviteParentTaskView(Context c, TaskType type) {
        super(c, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_invite_parent;
    }

    @Override
    public void initView() {
        adsImage = (ImageView) mView.findViewById(R.id.ads_img);
        countText = (TextView) mView.findViewById(R.id.count_tv);
        titleText = (TextView) mView.findViewById(R.id.invite_head_title);

        findViewById(R.id.img_close).setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    public static boolean isInviteDisplayed() {
        // The flag key joins a fixed prefix with the logged-in user's id, so each user on the
        // device has a separate flag; this needs a login result with a user.
        return AppFlagUtils.isFlagSet("key_is_diaplay_parent_invite" + GlobalVariables.getLoginResult().getUser().getId());
    }

    public void bindTask(InviteParentTask task) {
        // A null task is ignored, so the previous contents stay on screen.
        if (task == null) {
            return;
        }

        this.task = task;

        ImageLoaderHelper.displayImage(
                task.getAdsBannerUrl(),
                adsImage,
                ImageLoaderHelper.getDisplayOptions(R.drawable.img_invite));
        countText.setText(task.getAdsMessage());
        titleText.setText(task.getAdsTitle());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            MessageBox.createTextDialog(
                    mContext,
                    mContext.getString(R.string.app_dialog_prompt_title),
                    mContext.getString(R.string.app_dialog_prompt_cancel_text),
                    mContext.getString(R.string.app_dialog_prompt_hidden_text),
                    mContext.getString(R.string.app_home_invite_dialog_prompt_content_text),
                    null,
                    new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("id", task.getMissionId());
                            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1013", map);
                            AppFlagUtils.setFlag("key_is_diaplay_parent_invite" + GlobalVariables.getLoginResult().getUser().getId());
                            Message message = Message.obtain();
                            message.what = 1026;
                            AppEngine2.getInstance().getActivityStack().dispatchMessageByClassName(PlugActivator.getInstance().getCurrentPlug().getName(), message);
                        }
                    }).show();

            // This report is sent as soon as the dialog is shown, whatever the user then chooses.
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", task.getMissionId());
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1012", map);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", task.getProduct());
            map.put("internalLink", task.getAdsH5Url());

            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1011", map);
            WebDetailActivity.start(getContext(), task.getAdsH5Url(), task.getAdsTitle());
        }
    }
}
