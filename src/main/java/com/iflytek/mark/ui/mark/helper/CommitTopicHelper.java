/*
 * Builds the POST request that submits a marked topic. Callers fill in the paper, topic, scores,
 * paint marks and trace through setParams, and may set a picture path; the base HTTP helper then
 * asks this class for the URL and parameters. Whether a readable picture file exists decides both
 * the endpoint and whether the file or the text mark content is sent.
 */
package com.iflytek.mark.ui.mark.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.mark.ui.mark.model.PaintMark;
import com.iflytek.mark.ui.mark.model.TraceScript;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class CommitTopicHelper extends HttpHelperEx {

    private String paperId = null;
    private File picture = null;
    private String markContent = "";
    private String topicId = "";
    private String markingScores = "";
    private boolean isArbitration = false;
    private String superiority = "normal0";
    private boolean isBack = false;
    public List<PaintMark> paintMarks = null;
    private TraceScript traceScript;

    public CommitTopicHelper(Activity activity) {
        super(activity);

        setSimpleResult(true);
        setMothedType(MethodType.POST);
    }

    /**
     * An empty or null path clears the picture, which later sends the request to the no-file
     * endpoint.
     */
    public void setPicture(String picturePath) {
        if (TextUtils.isEmpty(picturePath)) {
            picture = null;
        } else {
            picture = new File(picturePath);
        }
    }

    public void setMarkContent(String markContent) {
        this.markContent = markContent;
    }

    public void setParams(String paperId, String topicId, String markingScores,
            String superiority, boolean isBack,
            boolean isArbitration,
            List<PaintMark> paints,
            TraceScript scripts) {
        // Null ids become empty strings, so the id parameters that are always sent are never null;
        // scores and superiority are stored as given.
        this.paperId = paperId == null ? "" : paperId;
        this.topicId = topicId == null ? "" : topicId;
        this.markingScores = markingScores;
        this.superiority = superiority;
        this.isBack = isBack;
        this.isArbitration = isArbitration;
        this.paintMarks = paints;
        this.traceScript = scripts;
    }

    public void setBack(boolean isBack) {
        this.isBack = isBack;
    }

    @Override
    protected boolean isJSONArray() {
        return false;
    }

    private boolean hasPicture() {
        // The path must name a readable regular file; anything else is treated as no picture.
        return picture != null && picture.isFile() && picture.canRead();
    }

    @Override
    protected String getRequestUrl() {
        String url = "https://app.marking.example/markingapp/";
        if (hasPicture()) {
            url += "marking/commitTopic";
        } else {
            url += "marking/commitTopicNoFile";
        }
        return url;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        if (GlobalVariables.isTokenNotEmpty()) {
            params.put("token", GlobalVariables.getToken());
        }
        // Scores, paint marks and trace are left out when they are empty or null; marks and trace
        // are sent as Gson JSON.
        if (!TextUtils.isEmpty(markingScores)) {
            params.put("markingScores", markingScores);
        }

        if (paintMarks != null) {
            params.put("scriptContent", new Gson().toJson(paintMarks));
        }

        if (traceScript != null) {
            params.put("traceScript", new Gson().toJson(traceScript));
        }

        params.put("markingPaperId", paperId);
        params.put("id", topicId);
        params.put("isArbitration", isArbitration);
        params.put("isBack", isBack);
        params.put("superiority", superiority);

        // The picture is attached as pic1, and markContent is sent only when there is no picture
        // and isBack is set. A FileNotFoundException only prints its stack trace, and the request
        // goes out without the file.
        if (hasPicture()) {
            try {
                params.put("pic1", picture);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (isBack) {
            params.put("markContent", markContent);
        }
        return params;
    }
}
