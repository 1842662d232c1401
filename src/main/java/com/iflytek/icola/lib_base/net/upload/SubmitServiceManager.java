/*
 * Static holder that lazily builds one SubmitService from the shared Retrofit instance and wraps
 * the homework submit call. submitContent posts the request's params as form fields to the fixed
 * submit URL. The Observable it returns sends nothing until someone subscribes.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class SubmitServiceManager {
    private static SubmitService mESubmitService = null;

    /**
     * This throws, so even reflective construction fails, and only the static members can be used.
     */
    private SubmitServiceManager() {
        throw new RuntimeException("you cannot new SubmitServiceManager!");
    }

    public static SubmitService getEnglishSpeechSubmitService() {
        if (null == mESubmitService) {
            mESubmitService = RetrofitUtils.getRetrofit().create(SubmitService.class);
        }
        return mESubmitService;
    }

    public static Observable<Result<SubmitResponse>> submitContent(SubmitRequest request) {
        return getEnglishSpeechSubmitService().getSubmitHomeWorkInfo(NetConfigs.SUBMIT_HOMEWORK, request.getParams());
    }
}
