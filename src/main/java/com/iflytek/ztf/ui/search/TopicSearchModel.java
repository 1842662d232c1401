/*
 * Fetches the knowledge tree through the app's paper module and hands the outcome to the listener
 * given at construction. A String payload is passed on unparsed as success, so the listener does
 * the parsing. Any other payload, or a failed request, goes to onRequestDataFailure.
 */
package com.iflytek.ztf.ui.search;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.ztf.module.AppModule;

public class TopicSearchModel implements TopicSearchContract.ITopicSearchModel
{

    public TopicSearchModel(TopicSearchModelListener listener)
    {
        this.mOnMvpModelListener = listener;
    }

    TopicSearchModelListener mOnMvpModelListener;


    @Override
    public void getKnowledgePoint(String subjectCode, String gradeCode)
    {
        AppModule.getInstance().getPaperModule()
                .requestKnowledgePoint(subjectCode, gradeCode, new BaseResponseHandler.CommonHandler()
                {
                    @Override
                    public void onSuccess(Object data)
                    {
                        // Anything that is not a String, null included, is reported as a failure
                        // with code -1.
                        if (data instanceof String)
                        {
                            mOnMvpModelListener.onReqKnowledgeSuccess((String) data);
                        }
                        else
                        {
                            mOnMvpModelListener.onRequestDataFailure(-1, "数据异常");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message)
                    {
                        mOnMvpModelListener.onRequestDataFailure(errorCode, message);
                    }
                });
    }


    public interface TopicSearchModelListener
    {
        void onRequestDataFailure(int errorCode, String message);

        void onReqKnowledgeSuccess(String comment);

    }
}
