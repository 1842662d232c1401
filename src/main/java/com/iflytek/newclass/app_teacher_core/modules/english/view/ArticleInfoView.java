/*
 * Callback interface for a view that receives article info: showArticleInfo gets a successful
 * response, and onApiError gets the failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetArticleInfoResponse;

/**
 * 文章信息交互接口
 */
public interface ArticleInfoView extends IAddPresenterView {

    void showArticleInfo(GetArticleInfoResponse response);
    void onApiError(ApiException error);
}
