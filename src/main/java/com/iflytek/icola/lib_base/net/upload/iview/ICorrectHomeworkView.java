/*
 * Two callbacks, one for success and one for failure, each receiving the businessId and the
 * CorrectTag it concerns.
 */
package com.iflytek.icola.lib_base.net.upload.iview;

import com.iflytek.icola.lib_base.net.upload.tag.CorrectTag;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ICorrectHomeworkView extends IAddPresenterView {

    void onCorrectSuccess(String businessId, CorrectTag correctTag);

    void onCorrectFail(String businessId, CorrectTag correctTag);
}
