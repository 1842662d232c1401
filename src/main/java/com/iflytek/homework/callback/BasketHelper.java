/*
 * Keeps three kinds of basket in the shared CacheManager: one for LeLeVideo items, one for
 * MicroVideo items and one for Topic items, each under its own CacheType and keyed by a tag made
 * from subject, stage and catalog joined with "&". Each change reads the stored list, edits it and
 * writes the whole list back with saveForTag. Add, remove and membership choose the basket by the
 * item's runtime class, while size, item listing and clearing choose it by subjectCode, where
 * "video" and "microVideo" pick the video baskets and any other value picks the topic basket. A
 * video added under some other subject is therefore stored where the subject-based methods will
 * not look.
 */
package com.iflytek.homework.callback;

import android.app.Activity;
import android.content.Context;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.BasketTopic;
import com.iflytek.homework.model.LeLeVideo;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.activities.TopicBasketActivity;
import com.iflytek.homework.ui.activities.VideoBasketActivity;

import java.util.ArrayList;
import java.util.List;

public class BasketHelper {

    private static ArrayList<BasketTopic> basketTopics;
    /**
     * Fetched lazily at the top of every method, so no setup call is needed first.
     */
    private static CacheManager basketCache;


    /**
     * Video baskets hold a single item, so adding a video replaces what was there and returns 1;
     * topics are appended and the new count is returned.
     */
    public static int addToBasket(Context context, String subjectCode, String stageCode,String catalogId,Object object) {
        // Example: subject "math", stage "03", catalog "c1" give tag "math&03&c1"; a null part
        // becomes the text "null".
        String bid = subjectCode+"&"+stageCode+"&"+catalogId;
        if(basketCache == null){
            basketCache = CacheManager.getInstance();
        }
        // Anything that is neither kind of video falls through to the topic branch and is cast to
        // Topic, so other types throw ClassCastException and a null object is appended as null.
        if(object instanceof LeLeVideo){
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.leLeVideoType,"VideoBasket");
            List<LeLeVideo> basketVideos = basketCache.getListForTag(cacheType, bid);
            if(basketVideos == null){
                basketVideos = new ArrayList<LeLeVideo>();
            }
            // Emptying before the add is what keeps this basket to one video.
            basketVideos.clear();
            basketVideos.add((LeLeVideo)object);
            basketCache.saveForTag(basketVideos,cacheType,bid);
            return basketVideos.size();
        }else if(object instanceof MicroVideo){
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.microVideoType2,"MicroVideoBasket");
            List<MicroVideo> basketVideos = basketCache.getListForTag(cacheType, bid);
            if(basketVideos == null){
                basketVideos = new ArrayList<MicroVideo>();
            }
            basketVideos.clear();// 篮子里只保留一个视频
            basketVideos.add((MicroVideo)object);
            basketCache.saveForTag(basketVideos, cacheType, bid);
            return basketVideos.size();
        }
        CacheType cacheType = CacheTypeFactory.create(HomeCacheType.topicType2, "TopicBasket");
        List<Topic> topicBaskets = basketCache.getListForTag(cacheType, bid);
        if (topicBaskets == null) {
            topicBaskets = new ArrayList<Topic>();
        }
        // Nothing checks for an existing copy first, so adding the same topic twice stores it
        // twice.
        topicBaskets.add((Topic) object);
        basketCache.saveForTag(topicBaskets, cacheType, bid);
        return topicBaskets.size();
    }

    /**
     * Returns the basket size after removal, or 0 when no list was stored for this tag.
     */
    public static int removeFromBasket(Context context, String subjectCode, String stageCode,String catalogId,Object object) {
        String bid = subjectCode+"&"+stageCode+"&"+catalogId;
        if(basketCache == null){
            basketCache = CacheManager.getInstance();
        }
        if(object instanceof LeLeVideo){
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.leLeVideoType,"VideoBasket");
            List<LeLeVideo> basketVideos = basketCache.getListForTag(cacheType, bid);
            if (basketVideos != null) {
                // List.remove(Object) matches by equals, so removal depends on how the model class
                // defines equality.
                basketVideos.remove((LeLeVideo)object);
                basketCache.saveForTag(basketVideos, cacheType, bid);
                return basketVideos.size();
            }
        }else if(object instanceof MicroVideo){
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.microVideoType2,"MicroVideoBasket");
            List<MicroVideo> basketVideos = basketCache.getListForTag(cacheType, bid);
            if(basketVideos != null){
                basketVideos.remove((MicroVideo)object);
                basketCache.saveForTag(basketVideos, cacheType, bid);
                return basketVideos.size();
            }
        }else{
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.topicType2,"TopicBasket");
            List<Topic> baskets = basketCache.getListForTag(cacheType,bid);
            if(baskets != null){
                baskets.remove((Topic)object);
                basketCache.saveForTag(baskets,cacheType,bid);
                return baskets.size();
            }
        }
        return 0;
    }

    /**
     * Picks the basket by subjectCode, not by an item, and drops the whole stored list for the
     * tag.
     */
    public static void clearBasket(Context context,String subjectCode,String stageCode,String catalogId) {
        String bid = subjectCode+"&"+stageCode+"&"+catalogId;
        if(basketCache == null){
            basketCache = CacheManager.getInstance();
        }
        if("video".equals(subjectCode)){
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.leLeVideoType,"VideoBasket");
            basketCache.removeForTag(cacheType, bid);
        }else if("microVideo".equals(subjectCode)){
            CacheType microVideo = CacheTypeFactory.create(HomeCacheType.microVideoType2,"MicroVideoBasket");
            // This tag ignores stageCode and catalogId: with subject "microVideo" it is always
            // "microVideo&null&null", so it only clears a micro-video basket saved under that
            // exact tag.
            basketCache.removeForTag(microVideo, subjectCode+"&"+null+"&"+null);
        }else{
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.topicType2,"TopicBasket");
            basketCache.removeForTag(cacheType, bid);
        }


    }

    /**
     * Membership uses contains, so it too relies on the model's equals; a missing basket counts as
     * not present.
     */
    public static boolean isInBasket(Context context, String subjectCode, String stageCode,String catalogId,Object object) {
        String bid = subjectCode+"&"+stageCode+"&"+catalogId;
        if(basketCache == null){
            basketCache = CacheManager.getInstance();
        }
        if(object instanceof LeLeVideo) {
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.leLeVideoType, "VideoBasket");
            List<LeLeVideo> basketVideos = basketCache.getListForTag(cacheType, bid);
            if (basketVideos != null) {
                return basketVideos.contains((LeLeVideo) object);
            } else {
                return false;
            }
        }else if(object instanceof MicroVideo){
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.microVideoType2,"MicroVideoBasket");
            List<MicroVideo> basketVideos = basketCache.getListForTag(cacheType, bid);
            if(basketVideos != null){
                return basketVideos.contains((MicroVideo)object);
            }else{
                return false;
            }
        }
        CacheType cacheType = CacheTypeFactory.create(HomeCacheType.topicType2, "TopicBasket");
        List<Topic> dataList = basketCache.getListForTag(cacheType, bid);
        if (dataList != null) {
            return dataList.contains((Topic) object);
        }
        return false;
    }


    /**
     * Returns 0 when no list is stored; to read a video basket the caller must pass "video" or
     * "microVideo" as subjectCode, matching the subject used when the item was added.
     */
    public static int getBasketSize(Context context, String subjectCode, String stageCode,String catalogId) {
        String bid = subjectCode+"&"+stageCode+"&"+catalogId;
        if(basketCache == null){
            basketCache = CacheManager.getInstance();
        }
        if("microVideo".equals(subjectCode)){
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.microVideoType2,"MicroVideoBasket");
            List<MicroVideo> dataList = basketCache.getListForTag(cacheType, bid);
            if(dataList != null){
                return dataList.size();
            }
        }else if("video".equals(subjectCode)){
            //视频篮子
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.leLeVideoType,"VideoBasket");
            List<LeLeVideo> dataList = basketCache.getListForTag(cacheType, bid);
            if(dataList != null){
                return dataList.size();
            }
        }else{
            //题目篮子
            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.topicType2, "TopicBasket");
            List<Topic> topics = basketCache.getListForTag(cacheType, bid);
            if (topics != null) {
                return topics.size();
            }
        }
        return 0;
    }

    public static List getBasketItems(Context context,String subjectCode,String stageCode,String catalogId){
        String bid = subjectCode+"&"+stageCode+"&"+catalogId;
        if(basketCache == null){
            basketCache = CacheManager.getInstance();
        }
        CacheType cacheType;
        if("microVideo".equals(subjectCode)){
            cacheType = CacheTypeFactory.create(HomeCacheType.microVideoType2, "MicroVideoBasket");
        }else if("video".equals(subjectCode)){
            cacheType = CacheTypeFactory.create(HomeCacheType.leLeVideoType, "VideoBasket");
        }else{
            cacheType = CacheTypeFactory.create(HomeCacheType.topicType2, "TopicBasket");
        }
        // Left as a raw List because the element type depends on which basket was chosen above.
        List dataList = basketCache.getListForTag(cacheType, bid);
        // Callers always get a list; an absent basket yields a new empty one.
        if (dataList == null) {
            dataList = new ArrayList();
        }
        return dataList;
    }

    /**
     * Overwrites the whole topic basket with the given list; a null list fails at size() after the
     * save call.
     */
    public static int saveTopicBasket(Context context,String subjectCode,String stageCode,String cataLogId, List<Topic> topics){
        String bid = subjectCode+"&"+stageCode+"&"+cataLogId;
        if(basketCache == null){
            basketCache = CacheManager.getInstance();
        }
        CacheType cacheType = CacheTypeFactory.create(HomeCacheType.topicType2, "TopicBasket");
        basketCache.saveForTag(topics, cacheType, bid);
        return topics.size();
    }

    /**
     * Video subjects open VideoBasketActivity without a result, and isHost and catalog are not
     * passed on; every other subject launches TopicBasketActivity for a result, so context must be
     * an Activity or the cast throws ClassCastException.
     */
    public static void openBasketActivity(Context context, boolean isHost,String subject, String stage,String catalogName,String catalog) {
        if("video".equals(subject) || "microVideo".equals(subject)){
            VideoBasketActivity.start(context, subject, stage,catalogName);
            return;
        }
        TopicBasketActivity.launchForResult((Activity) context,isHost, subject, stage,catalogName,catalog);
    }

    /**
     * Same routing as openBasketActivity, but the topic screen is opened without waiting for a
     * result, so any Context will do.
     */
    public static void openBasketWithContext(Context context, boolean isHost,String subject, String stage,String catalogName,String catalog) {
        if("video".equals(subject) || "microVideo".equals(subject)){
            VideoBasketActivity.start(context, subject, stage,catalogName);
            return;
        }
        TopicBasketActivity.launch(context,isHost, subject, stage,catalogName,catalog);
    }

}
