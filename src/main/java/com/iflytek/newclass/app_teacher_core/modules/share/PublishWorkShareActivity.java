/*
 * Shows a homework that has just been published, or one opened from a list, and lets the teacher
 * share its link. start and startFromList put the homework id and flags into the intent. initData
 * reads them and creates the presenter, and initView wires the views and asks the presenter to
 * publish, keeping an embedded loading state until showPublishResult or showPublishError answers.
 * isFromList chooses the title, the back button, the bottom bar and the share type code. Leaving
 * the non-list flow opens the current plug's activity and posts an IntHolder of 1 or 0, taken from
 * isNowSend, over EventBus.
 */
package com.iflytek.newclass.app_teacher_core.modules.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.IntHolder;
import com.iflytek.newclass.app_teacher_core.modules.share.model.vo.PublishWorkShareResponse;
import com.iflytek.newclass.app_teacher_core.modules.share.presenter.PublishWorkSharePresenter;
import com.iflytek.newclass.app_teacher_core.modules.share.view.PublishWorkShareView;
import com.iflytek.share.ShareParams;
import com.iflytek.share.UmengShareHelpler;

import org.greenrobot.eventbus.EventBus;

public class PublishWorkShareActivity extends BaseMvpActivity implements PublishWorkShareView {

    private static final String EXTRA_HWID = "extra_hwid";
    private static final String EXTRA_IS_NOW_SEND = "extra_isnowsend";
    private static final String EXTRA_IS_FROM_LIST = "extra_isfromlist";

    /**
     * 返回主页时通知home中的主页刷新，需要一个1 or 0 的值作为标识
     * 这个值就是这里传过来的isNowSend
     *
     * @param ctx       上下文
     * @param hwId      作业id
     * @param isNowSend 是否立刻提交，用于home刷新判断
     */
    public static void start(Context ctx, String hwId, boolean isNowSend, boolean isFromList) {
        Intent intent = new Intent(ctx, PublishWorkShareActivity.class);
        intent.putExtra(EXTRA_HWID, hwId);
        intent.putExtra(EXTRA_IS_NOW_SEND, isNowSend);
        intent.putExtra(EXTRA_IS_FROM_LIST, isFromList);
        ctx.startActivity(intent);
    }

    /**
     * This leaves EXTRA_IS_NOW_SEND out, so initData keeps isNowSend false and a later return home
     * posts 0.
     */
    public static void startFromList(Context ctx, String hwId, boolean isFromList) {
        Intent intent = new Intent(ctx, PublishWorkShareActivity.class);
        intent.putExtra(EXTRA_HWID, hwId);
        intent.putExtra(EXTRA_IS_FROM_LIST, isFromList);
        ctx.startActivity(intent);
    }

    private TextView workTitleView, workNameView, workTypeView, startTimeView, endTimeView;
    private LinearLayout wechatLayout, qqLayout;
    private TextView completeView;

    @Override
    public int layoutId() {
        return R.layout.teac_activity_publish_work_share;
    }

    @Override
    public void initData() {
        Intent i = getIntent();
        hwId = i.getStringExtra(EXTRA_HWID);
        // Reading the extra only when it is present keeps the field's default of false when the
        // extra is absent.
        if (i.hasExtra(EXTRA_IS_NOW_SEND)) {
            isNowSend = i.getBooleanExtra(EXTRA_IS_NOW_SEND, false);
        }
        isFromList = i.getBooleanExtra(EXTRA_IS_FROM_LIST, false);
        // The presenter is created here because initView calls presenter.publishWork straight
        // away, so initView depends on this method having run first.
        presenter = new PublishWorkSharePresenter(this);
    }

    private String shareTypeCode;
    private String workTitle;
    private boolean isFromList;

    String hwId;
    LoadStateWidget loadStateWidget;
    private View containerView;

    @Override
    public void initView() {



        workTitleView = $(R.id.tv_work_title);
        workNameView = $(R.id.tv_work_name);
        workTypeView = $(R.id.tv_work_type);
        startTimeView = $(R.id.tv_work_start_time);
        endTimeView = $(R.id.tv_work_end_time);
        wechatLayout = $(R.id.ll_share_wechat);
        qqLayout = $(R.id.ll_share_qq);
        completeView = $(R.id.tv_complete);
        loadStateWidget = $(R.id.lsw_loadState);
        containerView = $(R.id.ll_container);

        loadStateWidget.setContextView(containerView);

        bottomLayout = $(R.id.ll_bottom);
        // In the list flow the back arrow is shown and the bottom bar with the complete button is
        // hidden; in the publish flow it is the other way round, and each flow gets its own title.
        if (isFromList) {
            baseBackView.setVisibility(View.VISIBLE);
            setTitle("分享练习");
            bottomLayout.setVisibility(View.GONE);
        } else {
            baseBackView.setVisibility(View.GONE);
            setTitle("发布成功");
            bottomLayout.setVisibility(View.VISIBLE);
        }

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(UmengShareHelpler.ShareType.QQ);
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(UmengShareHelpler.ShareType.WX);
            }
        });

        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToHome();
            }
        });
        // Loading is shown before the request and stays until showPublishResult or
        // showPublishError calls hideState.
        loadStateWidget.showEmbedLoading();
        presenter.publishWork(hwId);
    }

    PublishWorkSharePresenter presenter;

    private boolean isNowSend;

    private LinearLayout bottomLayout;

    /**
     * 获取发布过的试题信息
     */
    @Override
    public void showPublishResult(PublishWorkShareResponse response) {
        loadStateWidget.hideState();
        // A missing response or result is treated as a failure and gets the same retry view as
        // showPublishError; its click shows loading again and repeats publishWork with the same
        // hwId.
        if (response == null || response.getResult() == null) {
            loadStateWidget.showErrorViewWithRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadStateWidget.showEmbedLoading();
                    presenter.publishWork(hwId);
                }
            });
            return;
        }

        PublishWorkShareResponse.ResultBean result = response.getResult();
        // workTitle is kept in a field because shareTo uses it as the share title; it fills both
        // the title view and the name view.
        workTitle = result.getHwTitle();
        workTitleView.setText(workTitle);
        workNameView.setText(workTitle);
        workTypeView.setText(result.getHwTypeName());
        // Server times (milliseconds) are formatted as yyyy-MM-dd HH:mm.
        startTimeView.setText(DateFormateUtil.formatMillis("yyyy-MM-dd HH:mm", result.getHwStartTime()));
        endTimeView.setText(DateFormateUtil.formatMillis("yyyy-MM-dd HH:mm", result.getHwEndTime()));

    }

    @Override
    public void showPublishError(String error) {
        loadStateWidget.hideState();
        loadStateWidget.showErrorViewWithRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateWidget.showEmbedLoading();
                presenter.publishWork(hwId);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Outside the list flow, pressing back also goes home and posts the flag before the normal
        // back handling runs.
        if(!isFromList) {
            navigateToHome();
        }
        super.onBackPressed();
    }
    final void navigateToHome(){
        //返回home主页，并且告诉主页更新数据
        startActivity(new Intent(this, PlugActivator.getInstance().getCurrentPlug()));

        // A true isNowSend posts 1 and a false one posts 0; EventBus delivers the holder to any
        // registered IntHolder subscribers.
        IntHolder holder = new IntHolder(isNowSend ? 1 : 0);

        EventBus.getDefault().post(holder);
    }

    private void shareTo(UmengShareHelpler.ShareType shareType) {
        // If sharing to the chosen type is not available, a toast for WX or QQ is shown and
        // nothing is shared.
        if (!UmengShareHelpler.getInstance().isShareAvaiable(this, shareType)) {
            switch (shareType) {
                case WX:
                    ToastHelper.showToast(this, "您还未安装微信哦~");
                    break;
                case QQ:
                    ToastHelper.showToast(this, "您还未安装QQ哦~");
                    break;
            }
            return;
        }

        // There are four codes: the publish flow uses "5" for WX and "6" for QQ, and the list flow
        // uses "7" for WX and "8" for QQ. The chosen code fills the link's type parameter.
        if (!isFromList) {
            switch (shareType) {
                case WX:
                    shareTypeCode = "5";
                    break;
                case QQ:
                    shareTypeCode = "6";
                    break;
            }
        } else {
            switch (shareType) {
                case WX:
                    shareTypeCode = "7";
                    break;
                case QQ:
                    shareTypeCode = "8";
                    break;
            }
        }


        ShareParams shareParams = new ShareParams(this);
        shareParams.setTitle(workTitle);

        String template = "http://share.homework.example/mhwpublic/sharehomeworkinfo/" +
                "sharehomeworkinfo.html?hwId=@hwId&type=@type";
        // The @hwId and @type placeholders are replaced by this homework's id and by the code
        // chosen above.
        String pageUrl = template
                .replace("@hwId", hwId)
                .replace("@type", shareTypeCode);

        shareParams.setTargetUrl(pageUrl);
        shareParams.setContent("练习已发布成功，请前往智学APP作答");
        shareParams.setImage(R.mipmap.teac_icon_share);

        // All three callbacks are empty, so success, cancel and error leave the screen unchanged.
        UmengShareHelpler.getInstance().share(this, shareType, new UmengShareHelpler.ShareCallBack() {
            @Override
            public void success(String platform, UmengShareHelpler.ShareType shareType) {

            }

            @Override
            public void cancel(String platform, UmengShareHelpler.ShareType shareType) {

            }

            @Override
            public void error(String platform, UmengShareHelpler.ShareType shareType) {

            }
        }, shareParams);
    }
}
