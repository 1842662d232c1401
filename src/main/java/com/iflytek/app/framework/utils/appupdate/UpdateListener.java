/*
 * Callbacks through which UpdateChecker reports the check result and forwards the user's dialog
 * choice.
 */
package com.iflytek.app.framework.utils.appupdate;

/**
 * 应用更新回调
 * 
 */
public interface UpdateListener {
    // 没有新版本
    public void onAlreadyNew();

    // 找到新版本
    public void onHasNew(UpdateInfo updateInfo);

    // 请求失败
    public void onFailed(String error);

    public void onPostChoiced(boolean isForce);

    public void onCancelChoiced();
}
