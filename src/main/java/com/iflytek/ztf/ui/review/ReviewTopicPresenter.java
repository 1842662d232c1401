/*
 * A presenter for reviewing the similar topics of one original topic, which tracks the topics a
 * reviewer adopts under typed resource categories. adoptTopic asks the view to open a layered
 * dialog. adoptLayeredTopic records an adoption in the shared acceptedSimilarTopics list and then
 * refreshes the UI through getCurrentTopicUIInfo and buildUIStatus. buildUIStatus also tells
 * TopicSearchResultPresenter about the new state. submit checks that no resource type holds more
 * adopted topics than its upper count. It then groups the adopted topics per type into a
 * SaveReviewInfoParamDto for model.commit, or else shows a warning that lists each type's limit.
 */
package com.iflytek.ztf.ui.review;

import android.os.Message;

import com.iflytek.app.framework.mvp.PresenterManager;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.model.StudyResTypeDesc;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.model.TopicType;
import com.iflytek.ztf.model.reqparams.SaveReviewInfoParamDto;
import com.iflytek.ztf.ui.search.TopicSearchResultPresenter;
import com.iflytek.ztf.utils.ZtfLogReporter;

import java.util.ArrayList;
import java.util.List;

public class ReviewTopicPresenter extends TopicReviewPresenter
{
    /**
     * Returns early with nothing changed if the bag has no type map, or if the resource code has
     * no TopicType. A topic that is not yet in the similar list is appended to it, and the view is
     * refreshed, before the topic is marked as accepted.
     */
    @Override
    public void adoptLayeredTopic(Topic topic, StudyResTypeDesc res, int index, int position)
    {
        if (getCurTopicBag().getTopicTypeCodeMap() == null)
            return;

        TopicType topicType = getCurTopicBag().getTopicTypeCodeMap().get(res.getStudyResourceTypeCode());

        if (topicType == null)
            return;
        if (!topicBag.getSimilarTopics().contains(topic))
        {
            topicBag.getSimilarTopics().add(topic);
            if (isViewAttached())
            {
                getView().updateTopicView();
            }
        }

        int topicCount = topicType.getUpperCount();
        topic.setAccept(true);
        topic.setStudyResTypeDesc(res);
        acceptedSimilarTopics.add(topic);

        // The toast fires only when the count equals the limit exactly. With an upper count of 2,
        // the second adoption shows it and a third does not, because 3 is not equal to 2.
        if (getReviewedTopicsByType(topicType.getStudyResourceTypeCode()).size() == topicCount)
        {
            if (isViewAttached())
            {
                getView().showToast(topicType.getStudyResourceType() + "已采纳完成");
            }
        }
        getCurrentTopicUIInfo(topic,index);
        // The topic is in the similar list at this point, because it was added above if it was
        // missing, so indexOf is at least 0. A topic at index 0 gets position 1.
        int i = topicBag.getSimilarTopics().indexOf(topic);
        topic.setPosition(i+1);
        // The reported position is the caller's position when it is positive, and otherwise the
        // topic's 1-based place in the similar list.
        ZtfLogReporter.reportTopicSelect(paperId, topicBag.getTaskId(), "" + index,
                topicBag.getOriginalTopic().getTopicId(), position > 0 ? String.valueOf(position) : String.valueOf(i+1),
                topic.getTopicId(), topicType.getStudyResourceTypeCode(), pushStrategyKey);
    }

    /**
     * Scans the accepted topics in adoption order and returns a new list. Entries with no type
     * description or no type code are skipped.
     */
    private List<Topic> getReviewedTopicsByType(String code)
    {
        List<Topic> topics = new ArrayList<>();

        for (Topic t : acceptedSimilarTopics)
        {

            if (t.getStudyResTypeDesc() != null &&
                    t.getStudyResTypeDesc().getStudyResourceTypeCode() != null
                    && t.getStudyResTypeDesc().getStudyResourceTypeCode().equals(code))
            {
                topics.add(t);
            }
        }
        return topics;
    }

    // Whether every resource type has reached its upper count
    private boolean computeCoinCount()
    {
        boolean ret = true;
        for (StudyResTypeDesc res : getCurTopicBag().getStudyResTypeDescList())
        {
            TopicType topicType = getCurTopicBag().getTopicTypeCodeMap().get(res.getStudyResourceTypeCode());
            if (getReviewedTopicsByType(res.getStudyResourceTypeCode()).size() < topicType.getUpperCount())
            {
                ret = false;
                break;
            }
        }
        return ret;
    }

    // Whether no resource type exceeds its upper count
    private boolean resetUIStatus()
    {
        boolean ret = true;
        for (StudyResTypeDesc res : getCurTopicBag().getStudyResTypeDescList())
        {
            TopicType topicType = getCurTopicBag().getTopicTypeCodeMap().get(res.getStudyResourceTypeCode());
            if (getReviewedTopicsByType(res.getStudyResourceTypeCode()).size() > topicType.getUpperCount())
            {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * buildUIStatus runs only while the view is attached, so no status is built and no message is
     * dispatched otherwise.
     */
    @Override
    public void getCurrentTopicUIInfo(Topic t, int currentIndex)
    {
        if(isViewAttached()){
            getView().setCurrentUIStatus(buildUIStatus(t),currentIndex);
        }
    }

    /**
     * A single uiStatus instance is reused, and both add counts are reset to 0 on every call.
     */
    private ReviewTopicUIStatus buildUIStatus(Topic t)
    {

        if (uiStatus == null)
        {
            uiStatus = new ReviewTopicUIStatus();
        }
        uiStatus.setAddVerifyCount(0);
        uiStatus.setAddIconCount(0);

        if (isViewAttached() || topicBag != null){
            uiStatus.setReviewedSimilarTopicList(acceptedSimilarTopics);
            List<String> topicNums = new ArrayList<>();

            List<Topic> similarTopicList = topicBag.getSimilarTopics();
            // topicNums holds the 1-based position of each adopted topic in the similar list, in
            // adoption order. For example, adopted topics at indexes 3 and 0 give "4" and "1". A
            // topic missing from the list gives "0".
            for (Topic object : acceptedSimilarTopics)
            {
                int position = similarTopicList.indexOf(object);
                topicNums.add("" + (position + 1));
            }
            int position = similarTopicList.indexOf(t);

            uiStatus.setAllowCommit(computeCoinCount());

            uiStatus.setTopicNums(topicNums);
            // hasAdopt and good are updated only when t is in the list. Otherwise the values from
            // the previous call remain on the reused uiStatus.
            if (position != -1)
            {
                uiStatus.setHasAdopt(similarTopicList.get(position).isAccept());
                uiStatus.setGood(similarTopicList.get(position).isGood());

            }

            // Tell the search result presenter about the current adoption state
            Message msg = Message.obtain();
            // The message carries the topic id (null when t is null). arg1 is 1 when commit is
            // allowed. arg2 is 1 only when t is in the list and adopted, so a stale hasAdopt is
            // never reported.
            msg.what=1035;
            msg.obj=t!=null?t.getTopicId():null;
            msg.arg1=uiStatus.isAllowCommit()?1:0;
            msg.arg2=(position != -1&&uiStatus.isHasAdopt())?1:0;

            PresenterManager.getInstance().dispatchMessage(msg, TopicSearchResultPresenter.class);
        }
        return uiStatus;
    }

    /**
     * Changes no state. It only passes the bag's resource type list to the view's layered dialog,
     * and it does nothing while the view is detached.
     */
    @Override
    public void adoptTopic(Topic t, int position, int from)
    {
        if (isViewAttached())
        {
            ((TopicReviewContract.ITopicReviewView) getView()).showLayeredDialog(t, getCurTopicBag().getStudyResTypeDescList(), position, from);
        }
    }

    @Override
    public void submit()
    {
        if (resetUIStatus())
        {
            getView().showLoadingDialog();

            reportSelectedIndexes();



            SaveReviewInfoParamDto params = new SaveReviewInfoParamDto();
            params.setTaskId(topicBag.getTaskId());
            params.setPushStrategyKey(pushStrategyKey);
            params.setPush(true);
            params.setPaperId(paperId);
            params.setTopicId(topicBag.getOriginalTopic().getTopicId());
            params.setOriginalTopic(topicBag.getOriginalTopic());
            // Topic types are built only when both lists are non-empty. There is one TopicType per
            // description, in description order, including types with no adopted topics.
            if (!CollectionUtils.isEmpty(acceptedSimilarTopics)
                    && !com.iflytek.app.zxcorelib.utils.CollectionUtils.isEmpty(topicBag.getStudyResTypeDescList()))
            {
                List<TopicType> topicTypes = new ArrayList<>();

                for (StudyResTypeDesc res : topicBag.getStudyResTypeDescList())
                {
                    TopicType topicType = new TopicType();

                    List<Topic> topics = new ArrayList<>();
                    for (Topic t : acceptedSimilarTopics)
                    {
                        if (t.getStudyResTypeDesc().getStudyResourceTypeCode().equals(res.getStudyResourceTypeCode()))
                        {
                            topics.add(t);
                        }
                    }

                    topicType.setTopicNewDtoes(topics);
                    topicType.setStudyResourceType(res.getStudyResourceType());
                    topicType.setStudyResourceTypeCode(res.getStudyResourceTypeCode());
                    topicTypes.add(topicType);
                }

                params.setTopicTypeDTOes(topicTypes);
            }

            // Only the error topics that are not accepted are sent, as the unreceived list.
            if (!CollectionUtils.isEmpty(errorTopics))
            {
                List<Topic> unreceiveTopics = new ArrayList<>();
                for (Topic topic : errorTopics)
                {
                    if (!topic.isAccept())
                    {
                        unreceiveTopics.add(topic);
                    }
                }
                params.setUnreceivedErrorInfoList(unreceiveTopics);
            }


            model.commit(params);
        }
        else
        {
            if (isViewAttached())
            {
                // The warning is built from the bag's TopicTypeDTOes. For types A (limit 2) and B
                // (limit 1) it reads "A2道、B1道即可，请取消采纳多余的题目". No warning is shown when that list is
                // empty.
                List<TopicType> topicTypes = getCurTopicBag().getTopicTypeDTOes();

                StringBuilder content = new StringBuilder();
                if (!CollectionUtils.isEmpty(topicTypes))
                {
                    for (int i = 0; i < topicTypes.size(); i++)
                    {
                        TopicType type = topicTypes.get(i);
                        content.append(type.getStudyResourceType() + type.getUpperCount() + "道");
                        if (i != topicTypes.size() - 1)
                        {
                            content.append("、");
                        }
                    }

                    content.append("即可，请取消采纳多余的题目");
                    getView().showWarnInfo(content.toString());
                }
            }
        }
    }
}
