package com.iflytek.elpmobile.marktool.ui.personal;

import android.util.Log;

import com.iflytek.app.framework.utils.appupdate.UpdateInfo;
import com.iflytek.app.framework.utils.appupdate.UpdateListener;
import com.iflytek.app.framework.widget.CustomToast;

class PCenterFragment$4 implements UpdateListener {

    final PCenterFragment this$0;

    PCenterFragment$4(PCenterFragment pcenterfragment) {
        this$0 = pcenterfragment;
    }

    /**
     * Apart from onAlreadyNew, these callbacks only log.
     */
    public void onHasNew(UpdateInfo updateinfo) {
        Log.e("onHasNew", "onHasNew");
    }

    public void onCancelChoiced() {
    }

    public void onFailed(String s) {
        Log.e("onFailed", "失败 " + s);
    }

    public void onAlreadyNew() {
        Log.e("onAlreadyNew", "onAlreadyNew");
        // Needs the fragment's rootView to be non-null when the callback runs; the toast lasts
        // 2000 ms.
        CustomToast.showWithDuration(this$0.rootView.getContext(), "当前已是最新版本", 2000);
    }

    public void onPostChoiced(boolean flag) {
        Log.e("onPostChoiced", "onPostChoiced");
    }
}
