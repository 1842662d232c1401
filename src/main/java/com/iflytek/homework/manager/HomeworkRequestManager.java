/*
 * Sends the teacher side of the homework app's requests to its web API. Apart from getStackType,
 * each public method turns its arguments into a RequestParams and passes it, with the caller's
 * CommonHandler, to the inherited postRequest at most once. The result or failure comes back
 * through that handler, which may receive a wrapped handler. Calls share no state, so they can be
 * made in any order. Some methods send nothing when the token is empty. Others use an uncheck flag
 * to choose between two endpoints, and the later methods use the postRequest overload that also
 * takes a Context.
 */
package com.iflytek.homework.manager;

import android.content.Context;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.utils.JsonToInfo;
import com.iflytek.app.framework.utils.StringUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONObject;

/**
 * The class has no instance fields, only the static TAG, so one instance can issue any mix of
 * these requests. It meets ActivityStackType only through getStackType.
 */
public class HomeworkRequestManager extends BaseNetworkOperation implements ActivityStackType {

    private static final String TAG = "NetworkManager";

    @Override
    public byte getStackType() {
        // Returns the fixed value 1 that ActivityStackType asks for; nothing else in this class
        // reads it.
        return 1;
    }

    // 换一批微课。
    public void getTeaMicroVideos(String phaseCode, String subjectCode,
                                  int pageIndex, int pageSize, String token, CommonHandler handler) {
        // When StringUtils2.isEmpty reports the token empty, the method returns without posting,
        // and the handler is never called. A caller waiting on the handler must allow for getting
        // no callback.
        if (!StringUtils2.isEmpty(token)) {
            RequestParams params = new RequestParams();
            // Paging values are turned into strings by concatenation, so pageIndex 2 and pageSize
            // 10 go out as "2" and "10".
            params.add("pageIndex", "" + pageIndex);
            params.add("pageSize", "" + pageSize);
            params.add("token", token);
            // Phase and subject are sent only as a pair. If either is null, neither is added, so
            // phaseCode "P" with subjectCode null sends just paging and token.
            if (phaseCode != null && subjectCode != null) {
                params.add("phaseCode", phaseCode);
                params.add("subjectCode", subjectCode);
            }
            postRequest("http://app.homework.example/apphomework/teaapp/showTeaMicroVideos?", params, handler);
        }
    }

    /**
     * 根据视频ID获取专题下所有微课
     *
     * @param verId
     * @param token
     * @param handler
     */
    public void getMicroVideosByTopic(String verId, String token,
                                      CommonHandler handler) {
        // Same empty-token guard as getTeaMicroVideos. The verId argument is sent under the key
        // topicId.
        if (!StringUtils2.isEmpty(token)) {
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("topicId", verId);
            postRequest("http://app.homework.example/apphomework/teaapp/getMicroVideos?", params, handler);
        }
    }

    /**
     * 获取老师作业列表
     *
     * @param pageIndex
     * @param pageSize
     * @param hasEnded  是否已经结束
     * @param handler
     */
    public void getHomeworkList(String pageIndex, String pageSize,
                                boolean hasEnded, int type,
                                String homeworkType, String subjectCode, CommonHandler handler) {

        // There is no token parameter or empty-token guard here. Values go through put, including
        // the boolean hasEnded and the int type, and isSearchKinds is always sent as true.
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("hasEnded", hasEnded);
        params.put("isSearchKinds", true);
        params.put("homeworkType", homeworkType);
        params.put("subjectCode", subjectCode);
        params.put("type", type);
        postRequest("http://app.homework.example/apphomework/teaapp/getHomeworkList?", params,
                handler);
    }

    /**
     * 获取章节
     *
     * @param phaseCode
     * @param subjectCode
     * @param handler
     */
    public void getSections(String phaseCode, String subjectCode, boolean uncheck, CommonHandler handler) {

        RequestParams params = new RequestParams();
        params.add("phaseCode", phaseCode);
        params.add("subjectCode", subjectCode);
        // The uncheck flag chooses the teaUncheck getSections endpoint, otherwise the teaapp one.
        // Both get the same two parameters.
        if (uncheck) {
            postRequest("http://www.homework.example/apphomework/teaUncheck/getSections?", params, handler);
        } else {
            postRequest("http://app.homework.example/apphomework/teaapp/getSections?", params, handler);
        }
    }

    /**
     * 作业包题目搜索
     *
     * @param phaseCode
     * @param subjectCode
     * @param pressCode
     * @param bookCode
     * @param sectionCode
     * @param difficulty  null的话为全部
     * @param pageIndex
     * @param pageSize
     * @param handler
     */
    public void getTopics(String phaseCode, String subjectCode,
                          String pressCode, String bookCode,
                          String sectionCode, String difficulty, String year,
                          String keyWord, int pageIndex, int pageSize, boolean uncheck, CommonHandler handler) {

        // Paging, phase, subject, press and book are always added. Section, difficulty, year and
        // keyword are added only when non-null, so null means no filter on that field, for example
        // difficulty null asks for all difficulties.
        RequestParams params = new RequestParams();
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        params.add("phaseCode", phaseCode);
        params.add("subjectCode", subjectCode);
        params.add("pressCode", pressCode);
        params.add("bookCode", bookCode);
        if (sectionCode != null) {
            params.add("sectionCode", sectionCode);
        }
        if (difficulty != null) {
            params.add("difficulty", difficulty);
        }
        if (year != null) {
            params.add("year", year);
        }
        if (keyWord != null) {
            params.add("keyWord", keyWord);
        }
        // This wrapper forwards to the caller's handler only when that handler is non-null, so a
        // null handler is allowed and the outcome is then dropped. It captures the handler
        // parameter, which therefore has to stay effectively final.
        CommonHandler cHandler = new CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                if (handler != null) {
                    handler.onSuccess(o);
                }
            }

            @Override
            public void onFailed(int rspCode, String strMsg) {
                if (handler != null) {
                    handler.onFailed(rspCode, strMsg);
                }
            }
        };
        // Same uncheck choice as getSections, here between the two getTopics endpoints, which get
        // the same parameters and the same wrapper.
        if (uncheck) {
            postRequest("http://www.homework.example/apphomework/teaUncheck/getTopics?", params, cHandler);
        } else {
            postRequest("http://app.homework.example/apphomework/teaapp/getTopics?", params, cHandler);
        }

    }


    public void getTopicsBySource(String phaseCode, String subjectCode,
                                  String pressCode, String bookCode,
                                  String sectionCode, String difficulty,
                                  String sourceType,
                                  int pageIndex, int pageSize, CommonHandler handler) {

        // Uses the same filter scheme as getTopics, but sourceType takes the place of year and
        // keyWord. There is a single endpoint and no uncheck switch.
        RequestParams params = new RequestParams();
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        params.add("phaseCode", phaseCode);
        params.add("subjectCode", subjectCode);
        params.add("pressCode", pressCode);
        params.add("bookCode", bookCode);
        if (sectionCode != null) {
            params.add("sectionCode", sectionCode);
        }
        if (difficulty != null) {
            params.add("difficulty", difficulty);
        }
        if (sourceType != null) {
            params.add("sourceType", sourceType);
        }
        // Null-tolerant forwarding wrapper, built the same way as in getTopics.
        CommonHandler cHandler = new CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                if (handler != null) {
                    handler.onSuccess(o);
                }
            }

            @Override
            public void onFailed(int rspCode, String strMsg) {
                if (handler != null) {
                    handler.onFailed(rspCode, strMsg);
                }
            }
        };
        postRequest("http://app.homework.example/apphomework/teaapp/getTopicsBySource",
                params, cHandler);

    }


    public void getKnowledgeTopicsBySource(String phaseCode, String subjectCode,
                                           String knowledgeCode, String sectionCode,
                                           String difficulty,
                                           String sourceType,
                                           int pageIndex, int pageSize, CommonHandler handler) {

        // Filters by knowledgeCode instead of press and book. knowledgeCode is always added, while
        // sectionCode, difficulty and sourceType are added only when non-null.
        RequestParams params = new RequestParams();
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        params.add("phaseCode", phaseCode);
        params.add("subjectCode", subjectCode);
        params.add("knowledgeCode", knowledgeCode);
        if (sectionCode != null) {
            params.add("sectionCode", sectionCode);
        }
        if (difficulty != null) {
            params.add("difficulty", difficulty);
        }
        if (sourceType != null) {
            params.add("sourceType", sourceType);
        }
        // Forwards success and failure only if the caller passed a handler.
        CommonHandler cHandler = new CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                if (handler != null) {
                    handler.onSuccess(o);
                }
            }

            @Override
            public void onFailed(int rspCode, String strMsg) {
                if (handler != null) {
                    handler.onFailed(rspCode, strMsg);
                }
            }
        };
        postRequest("http://app.homework.example/apphomework/teaapp/knowledge/getTopicsBySource?",
                params, cHandler);

    }

    /**
     * 通过知识点查询该知识点下的所有试题
     *
     * @param phaseCode
     * @param subjectCode
     * @param knowledgeCode
     * @param sectionCode
     * @param difficulty
     * @param year
     * @param keyWord
     * @param pageIndex
     * @param pageSize
     * @param uncheck
     * @param handler
     */
    public void getKnowledgeTopics(String phaseCode, String subjectCode,
                                   String knowledgeCode, String sectionCode,
                                   String difficulty, String year,
                                   String keyWord, int pageIndex, int pageSize, boolean uncheck, CommonHandler handler) {
        // Knowledge-point version of getTopics: knowledgeCode replaces press and book, and the
        // optional year and keyWord filters work the same way.
        RequestParams params = new RequestParams();
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        params.add("phaseCode", phaseCode);
        params.add("subjectCode", subjectCode);
        params.add("knowledgeCode", knowledgeCode);
        if (sectionCode != null) {
            params.add("sectionCode", sectionCode);
        }
        if (difficulty != null) {
            params.add("difficulty", difficulty);
        }
        if (year != null) {
            params.add("year", year);
        }
        if (keyWord != null) {
            params.add("keyWord", keyWord);
        }
        // The wrapper lets callers pass a null handler without a NullPointerException when the
        // response arrives.
        CommonHandler cHandler = new CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                if (handler != null) {
                    handler.onSuccess(o);
                }
            }

            @Override
            public void onFailed(int rspCode, String strMsg) {
                if (handler != null) {
                    handler.onFailed(rspCode, strMsg);
                }
            }
        };

        // uncheck chooses the teaUncheck knowledge/getTopics endpoint, otherwise the teaapp one.
        if (uncheck) {
            postRequest("http://www.homework.example/apphomework/teaUncheck/knowledge/getTopics?", params, cHandler);
        } else {
            postRequest("http://app.homework.example/apphomework/teaapp/knowledge/getTopics?", params, cHandler);
        }
    }

    /**
     * 获取作业详情
     *
     * @param homeworkId
     * @param classId
     * @param token
     * @param handler
     */
    public void getHomeworkStat(String homeworkId, String classId, String token, CommonHandler handler) {

        // Token, homework id and class id are added with no empty-token guard, so an empty token
        // is still posted.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("homeworkId", homeworkId);
        params.add("classId", classId);
        postRequest("http://app.homework.example/apphomework/teaapp/getHomeworkStat?", params, handler);
    }

    /**
     * 提醒作业
     *
     * @param homeworkId
     * @param classId
     * @param token
     * @param handler
     */
    public void pushHomework(String homeworkId, String classId, String token, CommonHandler handler) {
        // Takes the same three values as getHomeworkStat but posts them to the push endpoint
        // instead of the stat one.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("homeworkId", homeworkId);
        params.add("classId", classId);
        postRequest("http://app.homework.example/apphomework/teaapp/pushHomework?", params, handler);
    }

    /**
     * 布置作业
     *
     * @param homeworkName
     * @param phaseCode
     * @param subjectCode
     * @param homeworkType
     * @param beginDate
     * @param endDate
     * @param classIds
     * @param topicId
     * @param token
     * @param handler
     */
    public void addHomework(String phaseCode, String subjectCode, String homeworkName, String homeworkType,
                            String beginDate, String endDate, List<String> classIds,
                            String[] topicId, String token, String scoreStandard, boolean allowMakeUp, String openAnswerWay, CommonHandler handler) {

        // Single-valued fields go through put. allowMakeUp is passed as a boolean, not converted
        // to a string.
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("phaseCode", phaseCode);
        params.put("subjectCode", subjectCode);
        params.put("homeworkName", homeworkName);
        params.put("homeworkType", homeworkType);
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("openAnswerWay", openAnswerWay);
        params.put("allowMakeUp", allowMakeUp);

        // scoreStandard is optional, and null leaves the key out of the request.
        if (scoreStandard != null) {
            params.put("scoreStandard", scoreStandard);
        }

        // Each class id is added under the same key classIds, one entry per id, so ["c1", "c2"]
        // sends two classIds values. A null list sends none.
        if (classIds != null) {
            int size = classIds.size();
            for (int i = 0; i < size; i++) {
                params.add("classIds", classIds.get(i));
            }
        }

        // Topic ids go under the plural key topicIds, one entry per array element. A null array is
        // skipped, and an empty one adds nothing.
        if (topicId != null) {
            for (String aTopicId : topicId) {
                params.add("topicIds", aTopicId);
            }
        }
        postRequest("http://app.homework.example/apphomework/teaapp/addHomework?", params, handler);
    }


    /**
     * 删除布置的作业
     *
     * @param homeworkId
     * @param token
     * @param handler
     */
    public void delHomework(String homeworkId, String token, CommonHandler handler) {
        // Identifies the homework by homeworkId alone, plus the token, with no class id.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("homeworkId", homeworkId);
        postRequest("http://app.homework.example/apphomework/teaapp/delHomework?", params, handler);
    }

    /**
     * 获取乐乐课堂分类信息
     *
     * @param gradeCode
     * @param subjectCode
     * @param token
     * @param handler
     */
    public void getLeLeCategories(String gradeCode, String subjectCode, String token, CommonHandler handler) {
        // Same empty-token guard as getTeaMicroVideos: with an empty token nothing is sent and the
        // handler gets no callback.
        if (!StringUtils2.isEmpty(token)) {
            RequestParams params = new RequestParams();
            params.add("token", token);
            params.add("gradeCode", gradeCode);
            params.add("subjectCode", subjectCode);
            postRequest("http://app.homework.example/apphomework/teaapp/getLeLeCategories?", params, handler);
        }
    }

    /**
     * 获取乐乐课堂视频
     *
     * @param category
     * @param pageIndex
     * @param pageSize
     * @param token
     * @param handler
     */
    public void getLeLeVideos(String category, int pageIndex, int pageSize, String token, CommonHandler handler) {
        // Unlike getLeLeCategories, this method has no token guard, so the request is posted even
        // with an empty token.
        RequestParams params = new RequestParams();
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        params.add("token", token);
        params.add("category", category);
        postRequest("http://app.homework.example/apphomework/teaapp/getLeLeVideos?", params, handler);
    }

    /**
     * 校对作业、作业包是否有效
     *
     * @param homeworkId
     * @param classId
     * @param topicPackId
     * @param token
     * @param handler
     */
    public void checkHomeworkSubject(String homeworkId, String classId, String topicPackId, String token, CommonHandler handler) {
        // All four identifiers are added unconditionally and sent together in one request.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("homeworkId", homeworkId);
        params.add("classId", classId);
        params.add("topicPackId", topicPackId);
        postRequest("http://app.homework.example/apphomework/teaapp/checkHomeworkSubject?", params, handler);
    }

    /**
     * 保存客观题批改结果
     *
     * @param userId
     * @param homeworkId
     * @param topicPackId
     * @param topicId
     * @param seqNo
     * @param resultType
     * @param markScore
     * @param token
     * @param handler
     */
    public void saveCorrectResult(String userId, String homeworkId, String topicPackId, String topicId, String seqNo,
                                  String resultType, float markScore, String token, CommonHandler handler) {
        // markScore goes through put as a float, the only non-string value in this request. The
        // rest identify one answer by user, homework, pack, topic and seqNo.
        RequestParams params = new RequestParams();

        params.put("userId", userId);
        params.put("token", token);
        params.put("homeworkId", homeworkId);
        params.put("topicPackId", topicPackId);
        params.put("topicId", topicId);
        params.put("seqNo", seqNo);
        params.put("resultType", resultType);
        params.put("markScore", markScore);

        postRequest("http://app.homework.example/apphomework/teaapp/correct/saveCorrectResult/?", params, handler);
    }

    /**
     * 提交批改作业结果
     *
     * @param stdIds
     * @param homeworkId
     * @param topicPackId
     * @param token
     * @param handler
     */
    public void submitCorrectResult(String stdIds, String homeworkId, String topicPackId, String token, CommonHandler handler) {
        // stdIds is sent as a single value, unlike the repeated classIds entries in addHomework.
        RequestParams params = new RequestParams();
        params.add("stdIds", stdIds);
        params.add("token", token);
        params.add("homeworkId", homeworkId);
        params.add("topicPackId", topicPackId);
        postRequest("http://app.homework.example/apphomework/teaapp/correct/submitCorrectResult/?", params, handler);
    }

    /**
     * 获取教师信息
     *
     * @param mHandler
     */
    public void getTeacherInitInfo(boolean isSubjectLeader, CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // The subject-leader flag is the only parameter and is sent as a boolean.
        params.put("isSubjectLeader", isSubjectLeader);
        postRequest("http://app.homework.example/apphomework/teaapp/getTeacherInitInfo/?", params, mHandler);
    }

    /**
     * 获取作业宝库题目
     *
     * @param subjectCode
     * @param mHandler
     */
    public void getHomeworkBoxTopics(String subjectCode, CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // Lists the box topics for one subject. The entries returned are what
        // deleteHomeworkBoxTopic later removes by id.
        params.put("subjectCode", subjectCode);
        postRequest("http://app.homework.example/apphomework/teaapp/getHomeworkBoxTopics/?", params, mHandler);
    }

    /**
     * 添加题目到作业宝库
     *
     * @param subjectCode
     * @param topicId
     * @param mHandler
     */
    public void addTopicToHomeworkBox(String subjectCode, String topicId, CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // Adds one topic per call to the given subject's box.
        params.put("subjectCode", subjectCode);
        params.put("topicId", topicId);
        postRequest("http://app.homework.example/apphomework/teaapp/addTopicToHomeworkBox/?", params, mHandler);
    }

    /**
     * 删除作业宝库中的题目
     *
     * @param id
     * @param mHandler
     */
    public void deleteHomeworkBoxTopic(String id, CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // Removal uses the box entry's id, not the topicId passed to addTopicToHomeworkBox.
        params.put("id", id);
        postRequest("http://app.homework.example/apphomework/teaapp/deleteHomeworkBoxTopic/?", params, mHandler);
    }


    /**
     * 批改完成之后，保存学生拍照的图片
     *
     * @param files
     * @param mHandler
     */
    public void saveStuAnswerPictures(String userId, String homeworkId, String topicPackId, String topicId, String seqNo, File[] files, CommonHandler mHandler) {
        RequestParams params = new RequestParams();

        // The answer identifiers match those of saveCorrectResult, so the pictures attach to the
        // same user, homework, pack, topic and seqNo.
        params.put("userId", userId);
        params.put("homeworkId", homeworkId);
        params.put("topicPackId", topicPackId);
        params.put("topicId", topicId);
        params.put("seqNo", seqNo);
        // Each picture is added under the repeated key file. If one throws FileNotFoundException,
        // the loop stops there, the trace is printed and the request is still posted with only the
        // earlier files. With three files and the second missing, just the first is sent.
        try {
            for (int i = 0; i < files.length; i++) {
                params.add("file", files[i]);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        postRequest("http://app.homework.example/apphomework/teaapp/correct/saveStuAnswerPicture", params, mHandler);
    }


    /**
     * 获取知识点
     *
     * @param phaseCode
     * @param subjectCode
     * @param uncheck
     * @param handler
     */
    public void getKnowledges(String phaseCode, String subjectCode, boolean uncheck, CommonHandler handler) {

        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        params.add("phaseCode", phaseCode);
        // uncheck chooses the teaUncheck knowledge/getKnowledges endpoint, otherwise the teaapp
        // one. The same subject and phase codes go to both.
        if (uncheck) {
            postRequest("http://www.homework.example/apphomework/teaUncheck/knowledge/getKnowledges?", params, handler);
        } else {
            postRequest("http://app.homework.example/apphomework/teaapp/knowledge/getKnowledges?", params, handler);
        }
    }

    /**
     * 主观题详情
     *
     * @param homeworkId
     * @param classId
     * @param topicPackId
     * @param topicId
     * @param subjectCode
     * @param handler
     */
    public void getSubjectivePage(String homeworkId, String classId, String topicPackId, String topicId, String subjectCode, CommonHandler handler) {

        RequestParams params = new RequestParams();
        params.add("token", subjectCode);
        params.add("homeworkId", homeworkId);
        params.add("classId", classId);
        params.add("topicPackId", topicPackId);
        params.add("topicId", topicId);
        postRequest("http://app.homework.example/apphomework/teaapp/subjectivePage?", params, handler);
    }

    public void checkHomework(String homeworkId, String classId, CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        params.put("classId", classId);
        // versionType is the app's version name turned into a string. Concatenation with "" would
        // turn a null into the text "null".
        params.put("versionType", "" + AppInfo.APP_VERSION_NAME);
        postRequest("http://app.homework.example/apphomework/teaapp/checkHomework", params, handler);

    }

    public void getTeaHomeworkInfo(CommonHandler handler) {
        // Sends an empty RequestParams, unlike getTeachingAnchorInfo, which passes null.
        RequestParams params = new RequestParams();
        postRequest("http://app.homework.example/apphomework/teaapp/getTeaHomeworkInfo", params, handler);
    }

    public void getPointStudentsTopicsInfo(Context context, String clazzId, String subjectCode, String anchorTopicId, String layerType, String bookCode, String queryType, String queryCode, final int stage, final CommonHandler mHandler) {
        // The methods from here on use the postRequest overload that also takes a Context.
        RequestParams params = new RequestParams();
        params.put("clazzId", clazzId);
        params.put("subjectCode", subjectCode);
        params.put("anchorTopicId", anchorTopicId);
        params.put("layerType", layerType);
        params.put("bookCode", bookCode);
        params.put("queryType", queryType);
        params.put("queryCode", queryCode);
        // stage is optional. Values of 0 or below leave it out, and stage 2 is sent as "2".
        if (stage > 0) {
            params.put("stage", stage + "");
        }
        postRequest(context, "http://app.homework.example/apphomework/teaapp/singlePoint/pointStudentsTopicsInfo", params, mHandler);

    }

    public void getStudentsInfo(Context context, String clazzId, String subjectCode, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("clazzId", clazzId);
        params.put("subjectCode", subjectCode);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getStudentsInfo", params, mHandler);
    }

    public void getTeachingAnchorInfo(Context context, final CommonHandler mHandler) {

        // The cast gives the null argument the static type RequestParams for overload resolution.
        // No parameters object is built for this request.
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getTeachingAnchorInfo", (RequestParams) null, mHandler);
    }

    public void getBookVersionInfo(Context context, String schoolId, String phaseCode, String gradeCode, String subjectCode, String clazzId, String pressCode, final CommonHandler mHandler) {
        // All six codes are added unconditionally with put.
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("phaseCode", phaseCode);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("clazzId", clazzId);
        params.put("pressCode", pressCode);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getBookVersionInfo", params, mHandler);
    }

    public void getMappingInfo(Context context, String schoolId, String gradeCode, String clazzId, String subjectCode, String studentId, String bookCode, String graphType, String queryType, String queryCode, boolean isGroup, final int stage, final String nullCode, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("gradeCode", gradeCode);
        params.put("clazzId", clazzId);
        params.put("subjectCode", subjectCode);
        // studentId is sent only when isGroup is true; otherwise it is left out even if given.
        if (isGroup)
            params.put("studentId", studentId);
        params.put("bookCode", bookCode);
        params.put("graphType", graphType);
        params.put("queryType", queryType);
        params.put("queryCode", queryCode);
        // The value sent as pressCode comes from the nullCode argument.
        params.put("pressCode", nullCode);
        // Same positive-only stage rule: stage 0 leaves it out.
        if (stage > 0) {
            params.put("stage", stage + "");
        }
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getMappingInfo", params, mHandler);
    }

    public void getStuChaptersMastery(Context context, String schoolId, String gradeCode, String clazzId, String subjectCode, String studentId, final int stage, String pressCode, final CommonHandler mHandler) {
        // Class, subject, school, grade, student and press are always sent. stage is added only
        // when it is positive.
        RequestParams params = new RequestParams();
        params.put("clazzId", clazzId);
        params.put("subjectCode", subjectCode);
        params.put("schoolId", schoolId);
        params.put("gradeCode", gradeCode);
        params.put("studentId", studentId);
        params.put("pressCode", pressCode);
        if (stage > 0) {
            params.put("stage", stage + "");
        }
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getStuChaptersMastery", params, mHandler);
    }

    public void putIntoTopicBox(Context context, String subjectCode, String topicId, final CommonHandler mHandler) {
        // putIn, getTopics, removeTopic and clear use the topicBox endpoints, separate from the
        // HomeworkBox methods above. Entries are added by topic id, removed by entry id and
        // cleared by subject.
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("topicId", topicId);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/topicBox/putIn", params, mHandler);
    }

    public void getTopicBoxTopics(Context context, String subjectCode, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/topicBox/getTopics", params, mHandler);
    }

    public void removeTopicFromBox(Context context, String id, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/topicBox/removeTopic", params, mHandler);
    }

    public void collectTopic(Context context, String topicId, final CommonHandler mHandler) {

        RequestParams params = new RequestParams();
        // Collects one topic by its id; no subject is sent.
        params.put("topicId", topicId);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/collectTopic", params, mHandler);
    }

    public void clearTopicBox(Context context, String subjectCode, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/topicBox/clear", params, mHandler);
    }

    public void arrangeTopicBoxHomework(Context context, String catalogs, final CommonHandler mHandler) {

        RequestParams params = new RequestParams();
        // The catalogs string is the whole payload, sent as the single topicBoxParams value; the
        // caller builds its content.
        params.put("topicBoxParams", catalogs);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/topicBoxHomework/arrange", params, mHandler);
    }

    public void getClazzProgress(Context context, String clazzId, String subjectCode, final int stage, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("clazzId", clazzId);
        params.put("subjectCode", subjectCode);
        // stage 0 or below is left out, so class progress is queried without a stage.
        if (stage > 0) {
            params.put("stage", stage + "");
        }
        postRequest(context, "http://app.homework.example/apphomework/teaapp/clazzProgress", params, mHandler);
    }

    public void getMasteryLowStudents(Context context, String topicIds, String subjectCode, String clazzId, final int stage, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();

        // The topicIds argument is sent under the key anchorTopicIds.
        params.put("anchorTopicIds", topicIds);
        params.put("subjectCode", subjectCode);
        params.put("clazzId", clazzId);
        if (stage > 0) {
            params.put("stage", stage + "");
        }
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getMasteryLowStus", params, mHandler);
    }

    public void getTeachingSubjectClazzs(Context context, String subjectCode, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // Lists classes for one subject code; the key is subjectCode.
        params.put("subjectCode", subjectCode);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getTeachingTheSubjectClazzs", params, mHandler);
    }

    public void getPointList(Context context, String layerType, String anchorTopicIds, String subjectCode, final CommonHandler mHandler) {
        // layerType and anchorTopicIds are each sent as a single string value.
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("layerType", layerType);
        params.put("anchorTopicIds", anchorTopicIds);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getPointList", params, mHandler);

    }

    public void getStuProgress(Context context, String schoolId, String gradeCode, String subjectCode, String clazzId, String studentId, final int stage, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("clazzId", clazzId);
        params.put("studentId", studentId);
        // Same positive-only stage rule as getStuChaptersMastery, here for one student's progress.
        if (stage > 0) {
            params.put("stage", stage + "");
        }
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getStuProgress", params, mHandler);
    }

    public void getPointTopicList(Context context, String layerType, String anchorTopicIds, String subjectCode, String clazzId,
                                  String bookCode, String queryType, String queryCode, String from, int stage, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("layerType", layerType);
        params.put("anchorTopicIds", anchorTopicIds);
        params.put("clazzId", clazzId);
        params.put("bookCode", bookCode);
        params.put("queryType", queryType);
        params.put("queryCode", queryCode);
        // The from argument is sent under the key fromType.
        params.put("fromType", from);
        // stage is a plain int here rather than final, but the same rule applies: only positive
        // values are sent.
        if (stage > 0) {
            params.put("stage", stage + "");
        }
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getPointTopicList", params, mHandler);
    }

    public void arrangeAnchorGroup(Context context, String request, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // The caller's request string is the whole payload, under the singular key
        // groupArrangeParam.
        params.put("groupArrangeParam", request);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/anchorGroup/arrange", params, mHandler);
    }

    public void delSourceTopic(Context context, String subjectCode, String clazzId, String anchorTopicId, String topicId, String categoryCode, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("clazzId", clazzId);
        params.put("anchorTopicId", anchorTopicId);
        params.put("topicId", topicId);
        // categoryCode is sent under the key from, not categoryCode.
        params.put("from", categoryCode);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/delSourceTopic", params, mHandler);

    }

    public void arrangeOnLineHomeworkGroup(Context context, String request, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // The request string is sent as trainParams, with no other fields.
        params.put("trainParams", request);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/onLineHomeworkGroup/arrange", params, mHandler);
    }

    public void getStuSinglePointTopicsInfo(Context context, String subjectCode, String studentId, String clazzId, String code, String
            categoryCode, String layerType, final CommonHandler mHandler) {

        RequestParams params = new RequestParams();
        params.put("subjectCode", subjectCode);
        params.put("studentId", studentId);
        params.put("clazzId", clazzId);
        // The code argument goes out as anchorTopicId, while categoryCode and layerType keep their
        // own names.
        params.put("anchorTopicId", code);
        params.put("categoryCode", categoryCode);
        params.put("layerType", layerType);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/stuSinglePoint/topicsInfo", params, mHandler);


    }

    public void getCorrectTopicInfo(Context context, final CommonHandler mHandler) {

        RequestParams params = new RequestParams();
        // Posts an empty RequestParams with the Context overload.
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getCorrectTopicInfo", params, mHandler);
    }

    public void correctTopic(Context context, String schoolId, String gradeCode, String subjectCode, String topicId, String errorTopicId, String codes, String content, final CommonHandler mHandler) {

        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("gradeCode", gradeCode);
        params.put("subjectCode", subjectCode);
        params.put("topicId", topicId);
        // Keys are renamed on the way out: errorTopicId becomes sourceTopicId, codes becomes
        // commentCodes and content becomes commentContent.
        params.put("sourceTopicId", errorTopicId);
        params.put("commentCodes", codes);
        params.put("commentContent", content);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/correctTopic", params, mHandler);
    }

    public void isDemo(Context context, String clazzId, final CommonHandler mHandler) {

        RequestParams params = new RequestParams();
        // Queried per class by clazzId alone.
        params.put("clazzId", clazzId);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/isDemo", params, mHandler);
    }

    public void addScore(Context context, String actionType, final CommonHandler mHandler) {

        RequestParams params = new RequestParams();
        // "ZY_VIDEO" is reported as "ZY_ASSIGNMENT", and any other value, null included, is sent
        // unchanged. Calling equals on the constant makes a null actionType safe here.
        params.put("actionType", "ZY_VIDEO".equals(actionType) ? "ZY_ASSIGNMENT" : actionType);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/addScore", params, mHandler);
    }

    public void updateAnswerState(Context context, String homeworkId, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("homeworkId", homeworkId);
        // isOpen is always true, so this method can only open answers, never close them.
        params.put("isOpen", true);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/updateAnswerState", params, mHandler);
    }

    public void addOrUpdateGroupInfo(Context context, String id, String name, String clazzId, String stuId, String subjectCode, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // The arguments are renamed on the way out: id becomes groupId, name becomes groupName and
        // stuId becomes studentIds (one string).
        params.put("groupId", id);
        params.put("groupName", name);
        params.put("clazzId", clazzId);
        params.put("studentIds", stuId);
        params.put("subjectCode", subjectCode);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/addOrUpdateGroupInfo", params, mHandler);
    }

    public void getClazzsAndGroupsInfo(Context context, String clazzIds, String subjectCode, boolean modify, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        params.put("clazzIds", clazzIds);
        params.put("subjectCode", subjectCode);
        // The modify flag is sent as isGetStuInfo.
        params.put("isGetStuInfo", modify);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getClazzsAndGroupsInfo", params, mHandler);
    }

    public void getStudentInfoByGroupId(Context context, String groupId, String clazzId, String subjectCode, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // Group, class and subject are all sent to identify the group whose students are listed.
        params.put("groupId", groupId);
        params.put("clazzId", clazzId);
        params.put("subjectCode", subjectCode);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/getStudentInfoByGroupId", params, mHandler);
    }

    public void delGroup(Context context, String groupId, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // Deletes by groupId alone.
        params.put("groupId", groupId);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/delGroup", params, mHandler);
    }

    public void arrangeGroupHomework(Context context, String request, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // The key is the plural groupArrangeParams, unlike groupArrangeParam in
        // arrangeAnchorGroup; the two must not be swapped.
        params.put("groupArrangeParams", request);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/arrangeGroupHomework", params, mHandler);
    }

    public void refreshIntellectCorrect(Context context, String homeworkId, final CommonHandler mHandler) {
        RequestParams params = new RequestParams();
        // Sends only the homework id, with the Context overload.
        params.put("homeworkId", homeworkId);
        postRequest(context, "http://app.homework.example/apphomework/teaapp/refresh/intellectCorrect", params, mHandler);
    }

    /**
     * Wraps a CommonHandler so that a successful response is reduced to its topics text before it
     * is passed on. Failures pass through unchanged. Both fields are set once in the constructor.
     */
    private static class TopicsResultHandler implements BaseResponseHandler.CommonHandler {
        /**
         * Manager passed in at construction; it is stored but onSuccess and onFailed do not use
         * it.
         */
        final HomeworkRequestManager manager;
        /**
         * Handler that receives the result. Neither callback checks it for null, so it must be
         * non-null.
         */
        final BaseResponseHandler.CommonHandler handler;

        TopicsResultHandler(HomeworkRequestManager manager, BaseResponseHandler.CommonHandler handler) {
            this.manager = manager;
            this.handler = handler;
        }

        @Override
        public void onSuccess(Object result) {
            // A parsed body passes on its "topics" text, or "0" when that key is absent; a body that
            // does not parse passes on an empty string.
            JSONObject data = JsonToInfo.toJson(result.toString());
            if(data != null) {
                // optString returns the topics value as text, so a JSON array arrives in
                // serialized form: {"topics":[1,2]} forwards "[1,2]" and {} forwards "0".
                String topics = data.optString("topics", "0");
                handler.onSuccess(topics);
            }
            else {
                // The fallback still calls onSuccess rather than onFailed, so downstream code sees
                // a success with empty text.
                handler.onSuccess("");
            }
        }

        @Override
        public void onFailed(int code, String message) {
            // Failures go to the wrapped handler with code and message unchanged.
            handler.onFailed(code, message);
        }
    }
}
