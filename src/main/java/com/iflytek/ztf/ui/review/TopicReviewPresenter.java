/*
 * Drives one topic-review screen. It asks TopicReviewModel for a topic bag and tracks which
 * similar and anchor topics the reviewer adopts, along with topics flagged with corrections. It
 * turns those lists into a save request that is either pushed or marked not-to-push with a reason.
 * The model reports back through the on... callbacks, which update the attached view, add to
 * locally stored review and coin counters, and ask the view to load the next bag. Each adopt-state
 * change rebuilds a shared ReviewTopicUIStatus and dispatches message 1035 to
 * TopicSearchResultPresenter. requestTopicBag has to succeed first: the adopt, unadopt, error and
 * like actions return early while topicBag is null, and the submit paths read it directly.
 */
package com.iflytek.ztf.ui.review;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.app.framework.mvp.PresenterManager;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.model.StudyResTypeDesc;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.model.TopicBag;
import com.iflytek.ztf.model.TopicType;
import com.iflytek.ztf.model.reqparams.SaveReviewInfoParamDto;
import com.iflytek.ztf.ui.home.PaperListActivity;
import com.iflytek.ztf.ui.search.TopicSearchActivity;
import com.iflytek.ztf.ui.search.TopicSearchResultPresenter;
import com.iflytek.ztf.utils.DataCacheHandler;
import com.iflytek.ztf.utils.ZtfLogReporter;

import java.util.ArrayList;
import java.util.List;

// Topic types: 1 = original topic, 2 and 4 = similar topics (4 is removed from the bag on unadopt), 3 = anchor topics
public class TopicReviewPresenter extends MvpBasePresenter<TopicReviewContract.ITopicReviewView> implements TopicReviewContract.ITopicReviewPresenter, TopicReviewModel.TopicReviewModelListener {

    /**
     * Created in the constructor with this presenter as its listener, so every request result
     * comes back through the on... callbacks below.
     */
    protected TopicReviewModel model;
    /**
     * Holds adopted similar topics in adoption order. It is handed to uiStatus and to save
     * requests, and resetUIStatus clears it in place rather than replacing it.
     */
    protected List<Topic> acceptedSimilarTopics = new ArrayList<>();
    /**
     * Holds adopted anchor topics. Entries are added only for topics already in the bag's anchor
     * list.
     */
    protected List<Topic> acceptedAnchorTopics = new ArrayList<>();
    /**
     * Gets a topic each time foundError receives correction codes, so a topic flagged twice
     * appears twice. Only entries not accepted go out as unreceived error info.
     */
    protected List<Topic> errorTopics = new ArrayList<>();
    /**
     * Stays null until the first successful bag request. Null versus non-null is how the success
     * and failure callbacks tell a first load from a reload.
     */
    protected TopicBag topicBag;
    protected String paperId;
    /**
     * Set by requestTopicBag and copied into every save request and log report.
     */
    protected int pushStrategyKey;
    /**
     * Delay in milliseconds before the static handler fires its notifications. It is used when the
     * screen closes after running out of topics or after a failed reload.
     */
    private static int delayMillis = 500;
    /**
     * Static, so it outlives any one presenter. It is built with the no-argument Handler
     * constructor, so it runs on the Looper of the thread that loads this class. It ignores the
     * incoming message's content: any message sends code 1028 to PaperListActivity and code 1012
     * to the current plug.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message inMessage){

            //通知任务列表刷新
            Message sendMessage = Message.obtain();
            sendMessage.what = 1028;
            AppEngine2.getInstance().getActivityStack().dispatchMessageToClass(PaperListActivity.class, sendMessage);

            //通知插件主界面
            sendMessage = Message.obtain();
            sendMessage.what = 1012;
            AppEngine2.getInstance().dispatchMessageByClassName(PlugActivator.getInstance().getCurrentPlug().getName(), sendMessage);
        }
    };

    /**
     * Created lazily and reused across buildUIStatus, resetUIStatus and the commit callbacks.
     */
    protected ReviewTopicUIStatus uiStatus;

    public TopicReviewPresenter() {
        model = new TopicReviewModel(this);
    }

    /**
     * Answers a 1035 query by returning the current allowCommit flag as arg1 (1 or 0) to
     * TopicSearchResultPresenter. It reads uiStatus directly, so buildUIStatus or a callback must
     * have created it before such a query arrives.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1035://更新回调
                Message newMessage = Message.obtain();
                newMessage.what = 1035;
                newMessage.arg1 = uiStatus.isAllowCommit() ? 1 : 0;
                PresenterManager.getInstance().dispatchMessage(newMessage, TopicSearchResultPresenter.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestTopicBag(@NonNull String paperId, int pushStrategyKey, @NonNull String taskId) {
        this.pushStrategyKey = pushStrategyKey;
        this.paperId = paperId;
        // When a bag is already shown, a dialog overlays it; on the first load the full loading
        // state is shown instead. onReqTopicBagSuccess dismisses both.
        if (isViewAttached()) {
            if (topicBag != null) {
                getView().showLoadingDialog();
            } else {
                getView().showLoading();
            }
        }
        model.requestTopicBag(paperId, taskId);
    }

    @Override
    public void submit() {
        if (isViewAttached()) {
            // Only over-adoption blocks submitting; fewer picks than required pass straight
            // through. Example: similar acceptable count 3 with 5 accepted warns to cancel 2. When
            // both kinds are over, a single combined warning names both.
            if (acceptedSimilarTopics.size() > topicBag.getSimilarTopicAcceptableCount()
                    && acceptedAnchorTopics.size() > topicBag.getAnchorTopicAcceptableCount()) {
                getView().showWarnInfo("变式题审核已选" + acceptedSimilarTopics.size() + "题，请取消" + (acceptedSimilarTopics.size() - topicBag.getSimilarTopicAcceptableCount()) + "题。\n"
                        + "典型题审核已选" + acceptedAnchorTopics.size() + "题，请取消" + (acceptedAnchorTopics.size() - topicBag.getAnchorTopicAcceptableCount()) + "题。");
            } else if (acceptedSimilarTopics.size() > topicBag.getSimilarTopicAcceptableCount()) {
                getView().showWarnInfo("变式题审核已选" + acceptedSimilarTopics.size() + "题，请取消" + (acceptedSimilarTopics.size() - topicBag.getSimilarTopicAcceptableCount()) + "题。");
            } else if (acceptedAnchorTopics.size() > topicBag.getAnchorTopicAcceptableCount()) {
                getView().showWarnInfo("典型题审核已选" + acceptedAnchorTopics.size() + "题，请取消" + (acceptedAnchorTopics.size() - topicBag.getAnchorTopicAcceptableCount()) + "题。");
            } else {

                getView().showLoadingDialog();

                // Logs the selected positions before the request is built, so they are reported
                // even if the commit later fails.
                reportSelectedIndexes();
                // 提交答案
                SaveReviewInfoParamDto param = new SaveReviewInfoParamDto();
                param.setPushStrategyKey(pushStrategyKey);
                param.setPaperId(paperId);
                param.setPush(true);
                param.setTopicId(topicBag.getOriginalTopic().getTopicId());
                param.setTaskId(topicBag.getTaskId());
                param.setOriginalTopic(topicBag.getOriginalTopic());
                param.setAnchorTopics(acceptedAnchorTopics);
                // Similar topics go out twice: wrapped as one TopicType group here, and as the
                // plain list set further down.
                if (!CollectionUtils.isEmpty(acceptedSimilarTopics)) {
                    List<TopicType> typeList = new ArrayList<>();
                    TopicType typeDTO = new TopicType();
                    List<Topic> rList = new ArrayList<>();
                    for (Topic topic : acceptedSimilarTopics) {
                        rList.add(topic);
                    }
                    typeDTO.setTopicNewDtoes(rList);
                    typeList.add(typeDTO);
                    param.setTopicTypeDTOes(typeList);
                }
                // Flagged topics the reviewer also adopted are left out of the unreceived error
                // list.
                if (!CollectionUtils.isEmpty(errorTopics)) {
                    List<Topic> list = new ArrayList<>();
                    for (Topic topic : errorTopics) {
                        if (!topic.isAccept()) {
                            list.add(topic);
                        }
                    }
                    param.setUnreceivedErrorInfoList(list);
                }

                param.setSimilarTopics(acceptedSimilarTopics);
                // Re-sets paperId and topicId to the same values set above.
                param.setPaperId(this.paperId);
                param.setTopicId(topicBag.getOriginalTopic().getTopicId());
                model.commit(param);
            }
        }
    }

    @Override
    public void notPushCommit(String reason) {
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
        ZtfLogReporter.reportOriginReason(paperId, topicBag.getTaskId(), topicBag.getOriginalTopic().getTopicId(), reason, pushStrategyKey);
        SaveReviewInfoParamDto param = new SaveReviewInfoParamDto();
        param.setTaskId(topicBag.getTaskId());
        param.setNotPushReason(reason);
        param.setPush(false);
        param.setOriginalTopic(topicBag.getOriginalTopic());
        param.setPaperId(paperId);
        param.setTopicId(topicBag.getOriginalTopic().getTopicId());
        if (!CollectionUtils.isEmpty(acceptedSimilarTopics)) {
            List<TopicType> typeList = new ArrayList<>();
            TopicType typeDTO = new TopicType();
            List<Topic> rList = new ArrayList<>();
            for (Topic topic : acceptedSimilarTopics) {
                rList.add(topic);
            }
            typeDTO.setTopicNewDtoes(rList);
            typeList.add(typeDTO);
            param.setTopicTypeDTOes(typeList);
        }
        if (!CollectionUtils.isEmpty(errorTopics)) {
            List<Topic> list = new ArrayList<>();
            for (Topic topic : errorTopics) {
                if (!topic.isAccept()) {
                    list.add(topic);
                }
            }
            param.setUnreceivedErrorInfoList(list);
        }
        model.notPushCommit(param);
    }

    /**
     * 组合上报所选的选项
     */
    protected void reportSelectedIndexes() {
        // Turns each accepted topic into its 1-based position in the bag's list and serializes
        // both lists as JSON arrays. Example: accepted similar topics at indexes 0 and 2 give
        // ["1","3"]. Topics not found by indexOf, which relies on Topic equality, are skipped.
        Gson gson = new Gson();
        List<String> similarList = new ArrayList<>();
        List<String> anchorList = new ArrayList<>();
        for (Topic topic : acceptedSimilarTopics) {
            int indexOf = topicBag.getSimilarTopics().indexOf(topic);
            if (indexOf != -1) {
                similarList.add(String.valueOf(indexOf + 1));
            }
        }
        for (Topic topic : acceptedAnchorTopics) {
            int indexOf = topicBag.getAnchorTopics().indexOf(topic);
            if (indexOf != -1) {
                anchorList.add(String.valueOf(indexOf + 1));
            }
        }
        ZtfLogReporter.reportSimilarAnchor(paperId, topicBag.getTaskId(), topicBag.getOriginalTopic().getTopicId(), gson.toJson(similarList), gson.toJson(anchorList), pushStrategyKey);
    }

    @Override
    public void adoptTopic(Topic topic, int topicType, int position) {
        if (topicBag == null) {
            return;
        }
        // Stays 0 for topic types other than 2, 3 and 4, so such topics get position 1 and log
        // position "1".
        int index = 0;
        if (topicType == 2 || topicType == 4) {
            // Refuses only when the list already holds exactly the acceptable count plus 7.
            // Example: with acceptable count 3, a topic is refused when 10 are already accepted.
            if (CollectionUtils.isEmpty(acceptedSimilarTopics)
                    || acceptedSimilarTopics.size() != topicBag.getSimilarTopicAcceptableCount() + 7) {
                topic.setAccept(true);
                // A topic not yet in the bag's similar list is appended so it gets a position, and
                // the view is refreshed to show it.
                if (!topicBag.getSimilarTopics().contains(topic)) {
                    topicBag.getSimilarTopics().add(topic);
                    if (isViewAttached()) {
                        getView().updateTopicView();
                    }
                }
                index = topicBag.getSimilarTopics().indexOf(topic);
                // No duplicate check is made here before adding.
                acceptedSimilarTopics.add(topic);
                getCurrentTopicUIInfo(topic, topicType);
            } else {
                if (isViewAttached()) {
                    getView().showWarnInfo("此题仅需采纳" + topicBag.getSimilarTopicAcceptableCount() + "道变式题, 你已采纳" + (topicBag.getSimilarTopicAcceptableCount() + 7) + "道, 请取消其他采纳题目再继续采纳");
                }
                return;
            }

            // Once the similar quota is met exactly and no anchor is chosen yet, the view suggests
            // moving to anchors, but only if anchors are required. These dialog calls skip the
            // attach check.
            if (acceptedSimilarTopics.size() == topicBag.getSimilarTopicAcceptableCount()
                    && CollectionUtils.isEmpty(acceptedAnchorTopics)) {
                if (topicBag.getAnchorTopicAcceptableCount() > 0) {
                    getView().showGoAnchorDialog();
                }
            }

            if (acceptedSimilarTopics.size() == topicBag.getSimilarTopicAcceptableCount()
                    && acceptedAnchorTopics.size() == topicBag.getAnchorTopicAcceptableCount()) {
                getView().showCommitDialog("变式题已审核完成，您可以提交，或者继续浏览进行修改。 提交后自动进入下一题。");
            }
            // The warning starts at acceptable count plus 2, so one extra adoption stays silent.
            // Example: acceptable 3 warns from the 5th adoption on.
            if (acceptedSimilarTopics.size() >= topicBag.getSimilarTopicAcceptableCount() + 2
                    && isViewAttached()) {
                getView().showWarnInfo("此题仅需采纳 " + topicBag.getSimilarTopicAcceptableCount() + " 道变式题，采纳过多，提交时还需要再取消部分试题哦~");
            }
        } else if (topicType == 3) {
            // An anchor topic is adopted only if it is already in the bag's anchor list. Otherwise
            // index stays -1, so its stored position becomes 0.
            index = topicBag.getAnchorTopics().indexOf(topic);
            if (index != -1) {
                topic.setAccept(true);
                acceptedAnchorTopics.add(topic);
                getCurrentTopicUIInfo(topic, topicType);

                if (acceptedSimilarTopics.size() == topicBag.getSimilarTopicAcceptableCount()
                        && acceptedAnchorTopics.size() == topicBag.getAnchorTopicAcceptableCount()) {
                    getView().showCommitDialog("典型题已审核完成，您可以提交，或者继续浏览进行修改。 提交后自动进入下一题。");
                }
                // Anchor over-adoption warns from the first extra topic, unlike the similar
                // branch.
                if (acceptedAnchorTopics.size() >= topicBag.getAnchorTopicAcceptableCount() + 1) {
                    if (isViewAttached()) {
                        getView().showWarnInfo("此题仅需采纳 " + topicBag.getAnchorTopicAcceptableCount() + " 道典型题，采纳过多，提交时还需要再取消部分试题哦~");
                    }
                }
            }
        }

        // Stores the 1-based list position on the topic. For logging, a caller-supplied position
        // greater than 0 takes precedence.
        topic.setPosition(index + 1);
        ZtfLogReporter.reportTopicSelect(paperId, topicBag.getTaskId(), topicType + "", topicBag.getOriginalTopic().getTopicId(),
                position > 0 ? String.valueOf(position) : String.valueOf(index + 1), topic.getTopicId(), "", pushStrategyKey);
    }

    @Override
    public void adoptLayeredTopic(Topic topic, StudyResTypeDesc typeDesc, int topicType, int position) {

    }

    @Override
    public void unadoptTopic(Topic topic, int topicType, int position) {
        if (topicBag == null) {
            return;
        }
        int index = 0;
        // Type 4 topics are also removed from the bag's list, which shifts the positions of later
        // topics, so the view is refreshed.
        if (topicType == 2 || topicType == 4) {
            index = topicBag.getSimilarTopics().indexOf(topic);
            if (index != -1) {
                topic.setAccept(false);
                acceptedSimilarTopics.remove(topic);
                if (topicType == 4) {
                    topicBag.getSimilarTopics().remove(topic);
                    if (isViewAttached()) {
                        getView().updateTopicView();
                    }
                }
                getCurrentTopicUIInfo(topic, topicType);
            }
        } else if (topicType == 3) {
            index = topicBag.getAnchorTopics().indexOf(topic);
            if (index != -1) {
                topic.setAccept(false);
                acceptedAnchorTopics.remove(topic);
                getCurrentTopicUIInfo(topic, topicType);
            }
        }

        // Logs position 0 when the topic was not found and the caller gave none, plus the topic's
        // study resource type code or an empty string.
        ZtfLogReporter.reportTopicCancel(paperId, topicBag.getTaskId(), topicType + "", topicBag.getOriginalTopic().getTopicId(),
                position > 0 ? String.valueOf(position) : String.valueOf(index + 1), topic.getTopicId(), topic.getStudyResTypeDesc() == null ? "" : topic.getStudyResTypeDesc().getStudyResourceTypeCode(), pushStrategyKey);
    }

    @Override
    public void foundError(Topic topic, int topicType, Topic newData) {
        if (topicBag == null) {
            return;
        }
        // The correct flag is set even when the topic is in neither list. Correction data is
        // copied only when the topic is found in the list matching its type.
        topic.setCorrect(true);
        if (topicType == 2 || topicType == 4) {
            if (topicBag.getSimilarTopics().contains(topic)) {
                topic.setTopicCorrectionDetails(newData.getTopicCorrectionDetails());
                topic.setTopicCorrectionCode(newData.getTopicCorrectionCode());
            }
        } else if (topicType == 3) {
            if (topicBag.getAnchorTopics().contains(topic)) {
                topic.setTopicCorrectionDetails(newData.getTopicCorrectionDetails());
                topic.setTopicCorrectionCode(newData.getTopicCorrectionCode());
            }
        } else if (topicType == 1) {
            if (topicBag != null) {
                topicBag.getOriginalTopic().setTopicCorrectionDetails(newData.getTopicCorrectionDetails());
                topicBag.getOriginalTopic().setTopicCorrectionCode(newData.getTopicCorrectionCode());
            }
        }

        // 组合选项
        StringBuffer buffer = new StringBuffer("");
        // This reads the passed topic's own codes, which the branches above set only for types 2,
        // 3 and 4 when the topic is in the bag. Example: codes [2,5] build "2,5,", and the
        // trailing comma is cut before logging "2,5".
        if (!CollectionUtils.isEmpty(topic.getTopicCorrectionCode())) {
            errorTopics.add(topic);
            for (Integer code : topic.getTopicCorrectionCode()) {
                buffer.append(code + ",");
            }
            String detail = topic.getTopicCorrectionDetails();
            ZtfLogReporter.reportWrongText(paperId, topicBag.getTaskId(), topic.getTopicId(), topicType + "", detail, buffer.substring(0, buffer.length() - 1), pushStrategyKey);
        }
    }

    @Override
    public void good(Topic topic, int topicType) {
        if (topicBag == null) {
            return;
        }
        // Type 2 similar topics and type 3 anchor topics go through model.collectTopic and are
        // logged in onCollectSuccess. Other types on a similar-list topic are logged at once with
        // the current isGood value and make no request.
        if (topicBag.getSimilarTopics().contains(topic)) {
            if (topicType == 2) {
                getView().showLoadingDialog();
                model.collectTopic(topic, topicType);
            } else {
                ZtfLogReporter.reportTopicLike(paperId, topicBag.getTaskId(), topic.getTopicId(), topicType + "", topic.isGood() ? 1 : 0);
                getCurrentTopicUIInfo(topic, topicType);
            }
        } else if (topicType == 3 && topicBag.getAnchorTopics().contains(topic)) {
            getView().showLoadingDialog();
            model.collectTopic(topic, topicType);
        }
    }

    @Override
    public void getCurrentTopicUIInfo(Topic topic, int topicType) {
        // buildUIStatus, and so its 1035 dispatch, runs only while a view is attached.
        if (isViewAttached()) {
            getView().setCurrentUIStatus(buildUIStatus(topic, topicType), topicType);
        }
    }

    @Override
    public TopicBag getCurTopicBag() {
        return topicBag;
    }

    @Override
    public void callBackTopicBag(int topicType, String reason) {
        // Logs the anchor count for type 3 and the similar count otherwise, then returns the bag
        // with the reason. A successful return later adds 10 coins in onCallBackSuccess.
        if (topicBag != null) {
            ZtfLogReporter.reportReason(paperId, topicBag.getTaskId(), topicBag.getOriginalTopic().getTopicId(),
                    topicType == 3 ? topicBag.getAnchorTopics().size() + "" : topicBag.getSimilarTopics().size() + "",
                    topicType + "", reason, pushStrategyKey);
            if (isViewAttached()) {
                getView().showLoadingDialog();
            }
            model.callBackTopicBack(paperId, topicBag.getTaskId(), reason);
        }

    }

    @Override
    public void goToSearchTopic(PaperTask paperTask) {
        // Acts only when the view is an Activity. Search needs the original topic's section code;
        // without it the view shows a toast instead.
        if (getView() instanceof Activity) {
            if (topicBag == null || topicBag.getOriginalTopic().getcQuestion() == null ||
                    topicBag.getOriginalTopic().getcQuestion().getSection() == null) {
                if (isViewAttached()) {
                    getView().showToast("搜题功能暂不能使用");
                }
            } else {
                TopicSearchActivity.start((Activity) getView(), paperTask, topicBag.getOriginalTopic().getcQuestion().getSection().getCode());
            }
        }
    }

    /**
     * 构建当前题目爱心和accept状态
     */
    private ReviewTopicUIStatus buildUIStatus(Topic currentTopic, int topicType) {

        // The verify and coin counts are zeroed on every rebuild, so they are non-zero only in the
        // status set by the commit and return callbacks.
        if (uiStatus == null) {
            uiStatus = new ReviewTopicUIStatus();
        }
        uiStatus.setAddVerifyCount(0);
        uiStatus.setAddIconCount(0);
        if (isViewAttached() || topicBag != null) {
            List<Topic> topics = new ArrayList<>();

            uiStatus.setReviewedSimilarTopicList(acceptedSimilarTopics);
            uiStatus.setReviewedAnchorTopoicList(acceptedAnchorTopics);

            //统计题目序号
            List<String> nums = new ArrayList<>();
            if (topicType == 2 || topicType == 4) {
                topics = topicBag.getSimilarTopics();
                for (Topic topic : acceptedSimilarTopics) {
                    int index = topics.indexOf(topic);
                    nums.add("" + (index + 1));
                }
            } else if (topicType == 3) {
                topics = topicBag.getAnchorTopics();
                for (Topic topic : acceptedAnchorTopics) {
                    int index = topics.indexOf(topic);
                    nums.add("" + (index + 1));
                }
            }

            //是否显示经过审核按钮
            int index = topics.indexOf(currentTopic);
            // Uses >=, so the commit button is enabled even when too many topics are adopted;
            // submit then warns and asks for cancellations.
            boolean allowCommit = (acceptedSimilarTopics.size() >= topicBag.getSimilarTopicAcceptableCount()
                    && acceptedAnchorTopics.size() >= topicBag.getAnchorTopicAcceptableCount());

            uiStatus.setAllowCommit(allowCommit);
            uiStatus.setTopicNums(nums);
            if (index != -1) {
                uiStatus.setHasAdopt(topics.get(index).isAccept());
                uiStatus.setGood(topics.get(index).isGood());
            }

            // Tells the search screen the current topic id (obj), whether commit is allowed
            // (arg1), and whether that topic is adopted (arg2).
            Message msg = Message.obtain();
            msg.what = 1035;
            msg.obj = currentTopic == null ? null : currentTopic.getTopicId();
            msg.arg1 = uiStatus.isAllowCommit() ? 1 : 0;
            msg.arg2 = (index == -1 || !uiStatus.isHasAdopt()) ? 0 : 1;
            PresenterManager.getInstance().dispatchMessage(msg, TopicSearchResultPresenter.class);

        }
        return uiStatus;
    }

    @Override
    public void onReqTopicBagSuccess(TopicBag typedTopicBag) {
        if (isViewAttached()) {
            getView().dismissLoading();
            getView().dismissLoadingDialog();
            // A bag with no original topic or no similar topics ends the session, and the
            // per-paper counters are cleared. On a reload the screen closes and the delayed
            // notifications fire; on a first load an error state is shown instead.
            if (typedTopicBag == null
                    || typedTopicBag.getOriginalTopic() == null
                    || CollectionUtils.isEmpty(typedTopicBag.getSimilarTopics())) {
                clearReviewCounters();
                if (topicBag != null) {
                    handler.sendEmptyMessageDelayed(0, delayMillis);
                    getView().showToast("本次考试已无试题可抢，请关注新的任务通知。");
                    getView().close();
                } else {
                    getView().showError(0, "本次考试已无试题可抢，请关注新的任务通知。");
                }
            } else {
                // Clears all adoption lists before the new bag is stored.
                resetUIStatus();
                // Only the first load rebuilds the adopted lists from the server's isAccept flags;
                // later bags start with empty lists.
                if (topicBag == null) {
                    topicBag = typedTopicBag;
                    //设置已选题目状态
                    if (!CollectionUtils.isEmpty(topicBag.getSimilarTopics())) {
                        for (Topic topic : topicBag.getSimilarTopics()) {
                            if (topic.isAccept()) {
                                acceptedSimilarTopics.add(topic);
                            }
                        }
                    }
                    if (!CollectionUtils.isEmpty(topicBag.getAnchorTopics())) {
                        for (Topic topic : topicBag.getAnchorTopics()) {
                            if (topic.isAccept()) {
                                acceptedAnchorTopics.add(topic);
                            }
                        }
                    }

                } else {
                    topicBag = typedTopicBag;
                }

                getView().showContent();
                ZtfLogReporter.reportOriginalVersion(paperId, topicBag.getTaskId(), topicBag.getOriginalTopic().getTopicId(), pushStrategyKey);
            }
        }
    }

    @Override
    public void onRequestDataFailure(int errorCode, String errorMsg) {
        if (isViewAttached()) {
            // Keeps the screen open on a later failure and shows a toast, filling in a default
            // message when it is empty.
            if (topicBag != null) {//非第一次请求， 出错
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "服务数据异常";
                }
                getView().dismissLoadingDialog();
                getView().showToast(errorMsg);
            } else {
                getView().showError(errorCode, errorMsg);
            }
        }
    }

    @Override
    public void onReqTopicBagFail(int errorCode, String errorMsg) {
        if (isViewAttached()) {
            // Unlike onRequestDataFailure, a failed reload also closes the screen and schedules
            // the handler notifications.
            if (topicBag != null) {//非第一次请求， 出错
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "服务数据异常";
                }
                getView().dismissLoadingDialog();
                getView().showToast(errorMsg);
                handler.sendEmptyMessageDelayed(0, delayMillis);
                getView().close();
            } else {
                getView().showError(errorCode, errorMsg);
            }
        }
    }

    @Override
    public void onCommitSuccess(boolean isGetScore, String errorMsg) {

        if (isViewAttached()) {
            if (uiStatus == null) {
                uiStatus = new ReviewTopicUIStatus();
            }
            //清除缓存的数据
            DataCacheHandler.getInstance().clearCache(topicBag.getTaskId());
            if (isGetScore) {
                if (TextUtils.isEmpty(errorMsg)) {
                    // Gives 5 coins per accepted topic of either kind. Example: 3 similar plus 1
                    // anchor gives 20. The coins are awarded only when the commit scored and
                    // carried no error message.
                    int count = computeCoinCount();
                    addReviewCoins(count);
                    uiStatus.setAddVerifyCount(1);
                    uiStatus.setAddIconCount(count);
                } else {
                    getView().showToast(errorMsg);
                }
                getView().setCurrentUIStatus(uiStatus, 1);
            } else {
                getView().setCurrentUIStatus(uiStatus, 1);
            }

            // Loads the next bag whether or not the commit scored.
            getView().loadNext();
        }
    }

    /**
     * 统计金币数量
     */
    private int computeCoinCount() {
        int count = 0;
        if (!CollectionUtils.isEmpty(acceptedSimilarTopics)) {
            count += acceptedSimilarTopics.size() * 5;
        }
        if (!CollectionUtils.isEmpty(acceptedAnchorTopics)) {
            count += acceptedAnchorTopics.size() * 5;
        }
        return count;
    }

    /**
     * 重置UI状态
     */
    private void resetUIStatus() {
        // Clears the lists in place so the references held elsewhere stay the same objects.
        if (uiStatus == null) {
            uiStatus = new ReviewTopicUIStatus();
        }
        acceptedAnchorTopics.clear();
        acceptedSimilarTopics.clear();
        errorTopics.clear();
        uiStatus.setTopicNums(null);
        uiStatus.setGood(false);
        uiStatus.setReviewedAnchorTopoicList(acceptedAnchorTopics);
        uiStatus.setReviewedSimilarTopicList(acceptedSimilarTopics);
        uiStatus.setAllowCommit(false);
        uiStatus.setHasAdopt(false);
    }

    @Override
    public void onCommitFail(int errorCode, String errorMsg) {
        if (isViewAttached()) {
            // A missing error message is replaced with a default text before the toast.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "服务数据异常";
            }
            getView().dismissLoadingDialog();
            getView().showToast(errorMsg);
        }
    }

    @Override
    public void onCallBackSuccess() {

        if (isViewAttached()) {
            if (uiStatus == null) {
                uiStatus = new ReviewTopicUIStatus();
            }
            //清除缓存的数据
            DataCacheHandler.getInstance().clearCache(topicBag.getTaskId());
            // A returned bag is worth a fixed 10 coins and one review.
            addReviewCoins(10);
            uiStatus.setAddVerifyCount(1);
            uiStatus.setAddIconCount(10);
            getView().setCurrentUIStatus(uiStatus, 1);
            getView().loadNext();
        }
    }

    @Override
    public void onCollectSuccess(Topic topic, int topicType, String errorMsg) {
        if (isViewAttached()) {
            getView().showSystemToast(errorMsg);
            getView().dismissLoadingDialog();
            // Reads isGood after the model call completes, so the logged like state is the topic's
            // state at that point.
            ZtfLogReporter.reportTopicLike(paperId, topicBag.getTaskId(), topic.getTopicId(), topicType + "", topic.isGood() ? 1 : 0);
            getCurrentTopicUIInfo(topic, topicType);
        }
    }

    @Override
    public void onCollectFail(String errorMsg) {

        if (isViewAttached()) {
            getView().showSystemToast(errorMsg);
            getView().dismissLoadingDialog();
        }
    }

    private void addReviewCoins(int count) {
        // Keys include the user id and paper id, so counters are kept per user and paper. Each
        // call adds one review and the given coins. Example: 2 reviews and 30 coins, with count
        // 20, become 3 and 50.
        int currentCount = SharedPrefsUtils.getInt2("key_review_count" + GlobalVariables.getUserId() + paperId, 0) + 1;
        SharedPrefsUtils.putInt2("key_review_count" + GlobalVariables.getUserId() + paperId, currentCount);
        int currentCoinsCount = SharedPrefsUtils.getInt2("key_coin_count" + GlobalVariables.getUserId() + paperId, 0) + count;
        SharedPrefsUtils.putInt2("key_coin_count" + GlobalVariables.getUserId() + paperId, currentCoinsCount);
    }

    private void clearReviewCounters() {
        // Removes both per-paper counters. It is called when the server has no more topics to hand
        // out.
        SharedPrefsUtils.remove2("key_review_count" + GlobalVariables.getUserId() + paperId);
        SharedPrefsUtils.remove2("key_coin_count" + GlobalVariables.getUserId() + paperId);
    }
}
