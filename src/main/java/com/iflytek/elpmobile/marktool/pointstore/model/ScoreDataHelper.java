/*
 * Gets the user's score detail from the cache in GlobalVariables, or from the user-account request
 * when it must. A lazily created single instance serves all callers. Both getMyScoreDetail
 * variants reply through IQueryMyScoreDetailListener. requestMySocreDetail parses the reply,
 * stores it in the cache, and then reports success. Parse failures and request failures both go to
 * the failure callback.
 */
package com.iflytek.elpmobile.marktool.pointstore.model;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.MySocreDetail;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;

/**
 * 积分详情
 */

public class ScoreDataHelper {
    private static ScoreDataHelper mSelf;

    public interface IQueryMyScoreDetailListener {
        public void onQueryMyScoreDetailSuc(MySocreDetail myScoreDetail);

        public void onQueryMyScoreDetailFailed(int errCode, String errorMsg);
    }

    public static ScoreDataHelper getInstance() {
        if (mSelf == null) {
            mSelf = new ScoreDataHelper();
        }

        return mSelf;
    }

    /**
     * refreshData true always sends a request. With cached data and a null listener, nothing
     * happens at all.
     */
    public void getMyScoreDetail(IQueryMyScoreDetailListener listener, boolean refreshData) {
        MySocreDetail myScoreDetail = GlobalVariables.getMySocreDetail();
        if (refreshData || myScoreDetail == null) {
            requestMySocreDetail(listener);
        } else if (listener != null) {
            listener.onQueryMyScoreDetailSuc(myScoreDetail);
        }
    }

    /**
     * Unlike the other variant, a null listener still starts a request even when data is cached,
     * which refreshes the cache.
     */
    public void getMyScoreDetail(IQueryMyScoreDetailListener listener) {
        //获取缓存
        MySocreDetail myScoreDetail = GlobalVariables.getMySocreDetail();
        if (myScoreDetail != null && listener != null) {
            listener.onQueryMyScoreDetailSuc(myScoreDetail);
        } else {
            requestMySocreDetail(listener);
        }
    }

    private void requestMySocreDetail(final IQueryMyScoreDetailListener listener) {
        String token = GlobalVariables.getToken();

        ComponentFactory.getInstance().getUserManager().getUserAccount(token, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                // A success object that is not a String produces no callback at all.
                if (object instanceof String) {
                    String data = (String) object;
                    MySocreDetail myScoreDetail = MySocreDetail.parserMyScoreDetailFromJson(data);
                    if (myScoreDetail != null) { //请求数据成功，并且解析数据成功
                        // The cache is updated before the listener runs, so the listener and later
                        // cache reads see the same object.
                        GlobalVariables.setMySocreDetail(myScoreDetail);
                        if (listener != null) {
                            listener.onQueryMyScoreDetailSuc(myScoreDetail);
                        }
                    } else {//解析数据失败
                        // An unparsable reply reports code -1 with an empty message through the
                        // same path as a network failure.
                        onFailed(-1, "");
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                if (listener != null) {
                    listener.onQueryMyScoreDetailFailed(statusCode, errorMsg);
                }
            }
        });
    }
}
