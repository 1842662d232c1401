package com.iflytek.share;

/**
 * 用户分享执行时的回调
 */

public interface OnChoiceListener {
    /**
     * 点击分享按钮后
     *
     * @param type
     */
    void beforeChoice(UmengShareHelpler.ShareType type, ShareParams params);

    /**
     * 分享结束
     *
     * @param type
     */
    void afterChoice(UmengShareHelpler.ShareType type, ShareParams params);
}
