/*
 * Callbacks for a submit flow: onSubmitStart receives only a businessId, while the result and
 * error callbacks receive a SubmitResponse or an ApiException together with the HomeworkSubmitTag.
 */
package com.iflytek.icola.lib_base.net.upload.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.tag.HomeworkSubmitTag;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ISubmitView extends IAddPresenterView {

    void onSubmitStart(String businessId);

    void onSubmitReturned(SubmitResponse response, HomeworkSubmitTag tag);

    void onSubmitError(ApiException error, HomeworkSubmitTag tag);
}
