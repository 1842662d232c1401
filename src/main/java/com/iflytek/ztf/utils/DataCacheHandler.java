/*
 * A single lazily created instance keeps per-task topic JSON in ACache and merges it back into
 * freshly loaded TopicBags. assembleTopicBag first runs fillTopicBag and then mergeCachedTopics,
 * each on a worker thread. The caller blocks until each finishes, then gets onFinish or onFail on
 * its own thread. saveTopicBag and clearCache write and remove the same two task keys in the
 * background without waiting. setContext must run before any cache work, because every ACache.get
 * call uses the stored context.
 */
package com.iflytek.ztf.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.model.StudyResTypeDesc;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.model.TopicBag;
import com.iflytek.ztf.model.TopicType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DataCacheHandler {
    /**
     * The suffixes are appended to the task id with no separator, so task "T1" uses the keys
     * "T1similar_tag" and "T1anchor_tag".
     */
    private static final String SIMILAR_TAG_SUFFIX = "similar_tag";
    private static final String ANCHOR_TAG_SUFFIX = "anchor_tag";
    private static DataCacheHandler instance;
    /**
     * The lock guards only the creation of the instance.
     */
    private static Object lock = new Object();
    Context context;

    private DataCacheHandler() {
    }

    public void setContext(Context context) {
        // The application context is kept rather than the one passed in, so the long-lived
        // instance does not hold on to the calling component.
        this.context = context.getApplicationContext();
    }

    public static DataCacheHandler getInstance() {
        // Synchronizing the null check makes concurrent first calls share one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new DataCacheHandler();
            }
        }
        return instance;
    }

    /*
     * 保存题目相关到缓存中
     */
    public void saveTopicBag(final TopicBag bag) {
        // A null bag is ignored and nothing is written.
        if (bag != null) {
            ExecutorService executor = Executors.newCachedThreadPool();

            // Anchor topics are serialized with only @Expose-annotated fields, while similar
            // topics keep every field.
            Gson anchorGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Gson similarGson = new GsonBuilder().create();
            // Serialization happens on the calling thread, so the stored JSON reflects the bag as
            // it was at the call, even if the bag changes before the background write.
            final String similarJson = similarGson.toJson(bag.getSimilarTopics());
            // A null or empty anchor list produces null JSON. The write below then skips the
            // anchor key, so any anchor entry stored earlier for the task stays in place.
            final String anchorJson = CollectionUtils.isEmpty(bag.getAnchorTopics()) ? null : anchorGson.toJson(bag.getAnchorTopics());

            // The write runs on a pool thread and this method returns at once. A read issued right
            // afterwards may still see the previous data.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ACache.get(context).put(bag.getTaskId() + SIMILAR_TAG_SUFFIX, similarJson);
                    if (!TextUtils.isEmpty(anchorJson)) {
                        ACache.get(context).put(bag.getTaskId() + ANCHOR_TAG_SUFFIX, anchorJson);
                    }
                }
            });
        }
    }

    /*
     * 清除缓存内容
     */
    public void clearCache(final String taskId) {
        // Both keys are removed in the background, and nothing signals when the removal is done.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ACache.get(context).remove(taskId + SIMILAR_TAG_SUFFIX);
                ACache.get(context).remove(taskId + ANCHOR_TAG_SUFFIX);
            }
        });
    }

    /*
     * 组装题目结果数据
     */
    public void assembleTopicBag(final TopicBag bag, final OnDataHandleListener listener) {
        // Blocks the calling thread until fillTopicBag returns. An exception inside it arrives as
        // ExecutionException and leads to onFail, and the merge step is then skipped. The finally
        // block shuts the executor down on every path.
        ExecutorService executor = Executors.newCachedThreadPool();
        Future<String> future = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fillTopicBag(bag);
                return "asssembleTopicBag";
            }
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            listener.onFail();
            return;
        } catch (ExecutionException e) {
            listener.onFail();
            return;
        } finally {
            executor.shutdown();
        }
        // The merge runs only after fill has completed, because it matches cached topics against
        // the similar list that fill just extended.
        cacheTopicBag(bag, listener);
    }

    /*
     * 组装缓存数据
     */
    private void cacheTopicBag(final TopicBag bag, final OnDataHandleListener listener) {
        // Uses the same blocking pattern as assembleTopicBag, so onFinish is called only after the
        // merge completes without error.
        ExecutorService executor = Executors.newCachedThreadPool();
        Future<String> future = executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                mergeCachedTopics(bag);
                return "asssembleCacheData";
            }
        });

        try {
            future.get();
        } catch (InterruptedException e) {
            listener.onFail();
            return;
        } catch (ExecutionException e) {
            listener.onFail();
            return;
        } finally {
            executor.shutdown();
        }
        listener.onFinish();
    }

    /*
     * 合并缓存的题目
     */
    final void mergeCachedTopics(TopicBag bag) {
        String similarJson = ACache.get(context).getAsString(bag.getTaskId() + SIMILAR_TAG_SUFFIX);
        String anchorJson = ACache.get(context).getAsString(bag.getTaskId() + ANCHOR_TAG_SUFFIX);

        // Both cached lists are checked for emptiness below, so a task with nothing cached leaves
        // the bag unchanged.
        List<Topic> cachedSimilarList = Topic.getTopicListFormJson(similarJson);
        List<Topic> cacheAnchorList = Topic.getTopicListFormJson(anchorJson);
        if (!CollectionUtils.isEmpty(cachedSimilarList)) {
            for (Topic topic : cachedSimilarList) {
                // Matching relies on Topic.equals through contains and indexOf. When a cached
                // topic matches, the listed fields are copied onto the bag's own instance, so
                // locally kept state survives a reload. A cached topic with no match is appended
                // only when its from value is 4; any other unmatched topic is dropped.
                if (bag.getSimilarTopics().contains(topic)) {
                    /*
                     * 从缓存中取以下字段覆盖到当前题目：
                     * from
                     * accept
                     * position
                     * StudyResTypeDesc
                     * TopicCorrectionCode
                     * topicCorrectionDetails
                     */
                    Topic cachedTopic = bag.getSimilarTopics().get(bag.getSimilarTopics().indexOf(topic));
                    cachedTopic.setFrom(topic.getFrom());
                    cachedTopic.setAccept(topic.isAccept());
                    cachedTopic.setPosition(topic.getPosition());
                    cachedTopic.setStudyResTypeDesc(topic.getStudyResTypeDesc());
                    cachedTopic.setTopicCorrectionCode(topic.getTopicCorrectionCode());
                    cachedTopic.setTopicCorrectionDetails(topic.getTopicCorrectionDetails());
                } else if (topic.getFrom() == 4) {
                    // 缓存中来源为 4 的题目添加到返回结果中去
                    bag.getSimilarTopics().add(topic);
                }
            }
        }

        if (!CollectionUtils.isEmpty(cacheAnchorList)) {
            for (Topic topic : cacheAnchorList) {
                // Anchor merging copies the listed fields, without StudyResTypeDesc, and never
                // appends unmatched cached topics.
                if (bag.getAnchorTopics().contains(topic)) {
                    /*
                     * 从缓存中取以下字段覆盖到当前题目：
                     * from
                     * accept
                     * position
                     * TopicCorrectionCode
                     * topicCorrectionDetails
                     */
                    Topic cachedTopic = bag.getAnchorTopics().get(bag.getAnchorTopics().indexOf(topic));
                    cachedTopic.setFrom(topic.getFrom());
                    cachedTopic.setAccept(topic.isAccept());
                    cachedTopic.setPosition(topic.getPosition());
                    cachedTopic.setTopicCorrectionCode(topic.getTopicCorrectionCode());
                    cachedTopic.setTopicCorrectionDetails(topic.getTopicCorrectionDetails());
                }
            }
        }
    }

    /*
     * 组装所有题型的题目为相似题
     */
    static TopicBag fillTopicBag(TopicBag bag) {
        // Topics are interleaved round-robin across the types. For type A with [a1, a2, a3] and
        // type B with [b1], topicCount becomes 3 and the appended order is a1, b1, a2, a3. Each
        // topic also gets a StudyResTypeDesc for its type.
        if (!CollectionUtils.isEmpty(bag.getTopicTypeDTOes())) {
            List<StudyResTypeDesc> studyResTypeDescList = new ArrayList<StudyResTypeDesc>();
            Map<String, TopicType> topicTypeCodeMap = new HashMap<String, TopicType>();
            int topicTypeCount = bag.getTopicTypeDTOes().size();
            int topicCount = 0;
            for (int j = 0; j < bag.getTopicTypeDTOes().size(); j++) {
                // 统计题型中最多的题目数量
                TopicType tt = bag.getTopicTypeDTOes().get(j);

                String studyResTypeCode = tt.getStudyResourceTypeCode();
                String studyResTypeName = tt.getStudyResourceType();
                // If two types share a resource-type code, the later one replaces the earlier one
                // in the map.
                topicTypeCodeMap.put(studyResTypeCode, tt);

                StudyResTypeDesc studyResTypeDesc = new StudyResTypeDesc();
                studyResTypeDesc.setStudyResourceType(studyResTypeName);
                studyResTypeDesc.setStudyResourceTypeCode(studyResTypeCode);
                studyResTypeDescList.add(studyResTypeDesc);

                if (!CollectionUtils.isEmpty(tt.getTopicNewDtoes())) {
                    if (topicCount < bag.getTopicTypeDTOes().get(j).getTopicNewDtoes().size()) {
                        topicCount = bag.getTopicTypeDTOes().get(j).getTopicNewDtoes().size();
                    }
                    for (Topic topic : tt.getTopicNewDtoes()) {
                        topic.setStudyResTypeDesc(studyResTypeDesc);
                    }
                }
                // The same list and map instances are set on each pass, so after the loop the bag
                // holds entries for every type.
                bag.setStudyResTypeDescList(studyResTypeDescList);
                bag.setTopicTypeCodeMap(topicTypeCodeMap);
            }
            List<Topic> topicList = new ArrayList<>();
            for (int i = 0; i < topicCount; i++) {
                for (int j = 0; j < topicTypeCount; j++) {
                    if (bag.getTopicTypeDTOes().get(j) == null) continue;
                    List<Topic> topics = bag.getTopicTypeDTOes().get(j).getTopicNewDtoes();
                    if (!CollectionUtils.isEmpty(topics) && i < topics.size()) {
                        topicList.add(topics.get(i));
                    }
                }
            }
            // The interleaved topics are added after whatever the similar list already holds; the
            // list is not replaced.
            bag.getSimilarTopics().addAll(topicList);
        }
        return bag;
    }

    /**
     * Both callbacks run on the thread that called assembleTopicBag, not on a worker thread.
     */
    public interface OnDataHandleListener {
        public void onFinish();

        public void onFail();
    }
}
