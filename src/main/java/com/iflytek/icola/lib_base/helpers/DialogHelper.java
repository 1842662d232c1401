/*
 * Builds CommonDialog instances with fixed button setups. The one-key variants pass an empty left
 * label and true as the last argument. The two-key variants pass a left label and false. The
 * labels default to 确定 and 取消.
 */
package com.iflytek.icola.lib_base.helpers;

import com.iflytek.icola.lib_base.views.CommonDialog;

public class DialogHelper {

    public static CommonDialog newInstanceOneKey(String title, String content){
        return CommonDialog.newInstance(title, content, "", "确定", true);
    }

    public static CommonDialog newInstanceTwoKey(String title, String content){
        return CommonDialog.newInstance(title, content, "取消", "确定", false);
    }

    /**
     * Same as the first one-key variant, but valueButton replaces the default 确定 label.
     */
    public static CommonDialog newInstanceOneKey(String title, String content, String valueButton){
        return CommonDialog.newInstance(title, content, "", valueButton, true);
    }

    public static CommonDialog newInstanceTwoKey(String title, String content, String leftButton,String rightButton){
        return CommonDialog.newInstance(title, content, leftButton, rightButton, false);
    }
}
