/*
 * Fetches per-question answering progress and average scores for one exam subject and delivers
 * them to a listener as one merged list. loadScoreDetail sends the request through the module's
 * network manager. On success the same response is parsed twice, once for progress rows and once
 * for average rows, and mergeAvgScores writes the averages onto the matching progress rows. On
 * failure the status code and message pass straight through.
 */
package com.iflytek.mark.ui.mark.widget.scoredetail;

import android.content.Context;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.mark.manager.ModuleManager;
import com.iflytek.mark.ui.mark.model.ScoreDetailItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreDetailHttpHelper {

    public interface ScoreDetailHttpListener {
        void onSuccess(List<ScoreDetailItem> list);
        void onError(int code, String err);
    }

    /**
     * May be null; then responses are neither parsed nor delivered.
     */
    ScoreDetailHttpListener listener;
    public ScoreDetailHttpHelper(ScoreDetailHttpListener listener) {
        this.listener = listener;
    }

    public void loadScoreDetail(Context context, String examId, String subjectId, String jLabels) {
        ModuleManager.getInstance().getNetworkManager().getProgressAndAvgScore(context, examId, subjectId, jLabels, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                if (listener != null) {
                    List<ScoreDetailItem> list = parsePageList(o);//作答进度
                    List<ScoreDetailItem> listAvg = parseAvgPageList(o);//平均分

                    List<ScoreDetailItem> listFinal = mergeAvgScores(list, listAvg);//合并
                    listener.onSuccess(listFinal);
                }
            }
            @Override
            public void onFailed(int statusCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(statusCode, errorMessage);
                }
            }
        });
    }

    /**
     * Builds one item per element of "pageList". A missing array or an unparsable response is
     * caught, and the method returns the items parsed so far, often none. Missing fields take the
     * org.json defaults: 0 for numbers, an empty title and NaN for the rate.
     */
    final List<ScoreDetailItem> parsePageList(Object o) {
        List<ScoreDetailItem> items = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(o.toString());
            JSONArray pageList = jsonObj.optJSONArray("pageList");
            for (int i = 0; i < pageList.length(); i++) {
                JSONObject item = pageList.getJSONObject(i);

                ScoreDetailItem newItem = new ScoreDetailItem();
                newItem.setSubTopicNum(item.optInt("subTopicNum"));
                newItem.setTopicNumber(item.optInt("topicNumber"));
                newItem.setDispTitle(item.optString("dispTitle"));
                newItem.setComleteRate((float) item.optDouble("comleteRate"));
                items.add(newItem);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads "avgPageList", whose topic number key is "topicNum" rather than the progress array's
     * "topicNumber". Failures are handled as in parsePageList.
     */
    final List<ScoreDetailItem> parseAvgPageList(Object o) {
        List<ScoreDetailItem> itemsAvg = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(o.toString());
            JSONArray avgPageList = jsonObj.optJSONArray("avgPageList");

            for (int i = 0; i < avgPageList.length(); i++) {
                JSONObject item = avgPageList.getJSONObject(i);

                ScoreDetailItem newItem = new ScoreDetailItem();
                newItem.setSubTopicNum(item.optInt("subTopicNum"));
                newItem.setTopicNumber(item.optInt("topicNum"));
                newItem.setAvgScore((float) item.optDouble("avgScore"));
                newItem.setAvgScoreTeacher((float) item.optDouble("avgScoreTeacher"));
                itemsAvg.add(newItem);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return itemsAvg;
    }
    /**
     * Writes averages into the progress items in place and returns that same list, so the progress
     * rows decide what is shown. A row matches on topic and sub-topic number, first at the same
     * index; otherwise every average row is scanned, and the last match wins. Example: progress
     * [(1,1),(1,2)] with averages [(1,2)]: row 0 finds no match and keeps its built values; row 1
     * is past the end of the average list, so the scan copies from (1,2).
     */
    final List<ScoreDetailItem> mergeAvgScores(List<ScoreDetailItem> items, List<ScoreDetailItem> itemsAvg) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ScoreDetailItem item = items.get(i);
            if (i < itemsAvg.size()) {
                ScoreDetailItem avgScoreItem = itemsAvg.get(i);
                if (item.getTopicNumber() == avgScoreItem.getTopicNumber()
                        && item.getSubTopicNum() == avgScoreItem.getSubTopicNum()) {

                    //赋值成功跳出当前循环
                    item.setAvgScore(avgScoreItem.getAvgScore());
                    item.setAvgScoreTeacher(avgScoreItem.getAvgScoreTeacher());
                    continue;
                }
            }
            //循环一遍
            for (ScoreDetailItem avgScoreItem : itemsAvg) {
                if (item.getTopicNumber() == avgScoreItem.getTopicNumber()
                        && item.getSubTopicNum() == avgScoreItem.getSubTopicNum()) {

                    item.setAvgScore(avgScoreItem.getAvgScore());
                    item.setAvgScoreTeacher(avgScoreItem.getAvgScoreTeacher());
                }
            }
        }
        return items;
    }

}
