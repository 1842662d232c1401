/*
 * Shows a bottom-sheet share panel as soon as it is built, so callers set the params and callback
 * right after construction and before the user taps. A tap on a platform button closes the sheet
 * and maps the button's id to a ShareType. It then passes the activity, that type, the callback
 * and the params to the UmengShareHelpler singleton.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.share.ShareParams;
import com.iflytek.share.UmengShareHelpler;

/**
 * 分享面板：创建即弹出底部面板，选择平台后用 setShareParams / setShareCallBack 给出的内容分享
 */
public class ShareLauncher implements View.OnClickListener {

    private final Activity activity;
    private final BottomSheetDialog dialog;
    /**
     * Read only when a platform is tapped, and null until setShareParams is called.
     */
    private ShareParams shareParams;
    private UmengShareHelpler.ShareCallBack shareCallBack;

    public ShareLauncher(Activity activity) {
        this.activity = activity;
        // The dialog is built and shown inside the constructor, so the activity must be able to
        // show a window at that moment.
        dialog = new BottomSheetDialog(activity);
        View view = View.inflate(activity, R.layout.teac_dialog_share_launcher, null);
        view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wxcircle).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_no).setOnClickListener(this);
        dialog.setContentView(view);
        dialog.show();
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public void setShareCallBack(UmengShareHelpler.ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the sheet first, including the cancel button.
        dialog.dismiss();
        UmengShareHelpler.ShareType type = null;
        int id = v.getId();
        if (id == R.id.tv_share_wx) {
            type = UmengShareHelpler.ShareType.WX;
        } else if (id == R.id.tv_share_wxcircle) {
            type = UmengShareHelpler.ShareType.WXCIRCLE;
        } else if (id == R.id.tv_share_qq) {
            type = UmengShareHelpler.ShareType.QQ;
        } else if (id == R.id.tv_share_copy) {
            type = UmengShareHelpler.ShareType.COPY;
        }
        // Cancel (tv_no) or any other id leaves type null, so nothing is shared.
        if (type != null) {
            UmengShareHelpler.getInstance().share(activity, type, shareCallBack, shareParams);
        }
    }
}
