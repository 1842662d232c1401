/*
 * Packs one correction into the form data the check-save call sends. getSaveParams serializes the
 * whole CorrectParamsBean tree with Gson into one JSON string, stored under the key correctParams.
 * The beans are plain field holders whose field names become the JSON keys.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.upload.model.HwResourceModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CheckSaveRequest extends BaseRequest {

    private CorrectParamsBean correctParams;

    public CheckSaveRequest(CorrectParamsBean correctParamsBeans) {
        this.correctParams = correctParamsBeans;
    }

    public HashMap<String, String> getSaveParams() {
        HashMap<String, String> map = new HashMap<>();
        // Gson reads fields directly, including private ones, so getters and setters play no part
        // in the output, and renaming a field changes the key the server receives.
        // disableHtmlEscaping keeps characters such as < > & = and ' literal instead of turning
        // them into unicode escapes. Gson leaves out fields whose value is null, so an unset
        // comment or list is simply absent.
        String saveParams = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(correctParams);
        // Pretty printing indents with two spaces and breaks lines; removing only the newlines
        // keeps the spaces. Example: a bean with only hwId "a" set prints as {, newline, two
        // spaces, "hwId": "a", newline, }. It becomes {  "hwId": "a"}, still valid JSON on one
        // line.
        saveParams = saveParams.replaceAll("\n", "");
        // Logs the full request JSON, including comments and ids, at debug level under the tag
        // Http.
        Log.d("Http", saveParams);
        map.put("correctParams", saveParams);
        return map;
    }

    /**
     * Top-level correction record holding the correcting user, the homework and student homework
     * ids, and a list of per-question entries; the presenter reads the three ids to build its tag.
     */
    public static class CorrectParamsBean implements Serializable {

        private String correctUserId;
        private String hwId;
        private String stuHwId;
        private List<StuQuesCorrectModelListBean> stuQuesCorrectModelList;

        public String getCorrectUserId() {
            return correctUserId;
        }

        public void setCorrectUserId(String correctUserId) {
            this.correctUserId = correctUserId;
        }

        public String getHwId() {
            return hwId;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public void setStuHwId(String stuHwId) {
            this.stuHwId = stuHwId;
        }

        public List<StuQuesCorrectModelListBean> getStuQuesCorrectModelList() {
            return stuQuesCorrectModelList;
        }

        public void setStuQuesCorrectModelList(List<StuQuesCorrectModelListBean> stuQuesCorrectModelList) {
            this.stuQuesCorrectModelList = stuQuesCorrectModelList;
        }

        public static class StuQuesCorrectModelListBean implements Serializable {

            private int answerFlag;
            private String comment;
            private String commentAudio;
            private int commentAudioTime;
            private String hwId;
            private boolean needRevise;
            private int resultType;
            private int reviseCount;
            private int reviseStatus;
            private String stuHwId;
            private String stuParentQuesId;
            private String stuQuesId;
            private double stuScore;
            /**
             * Public fields are serialized the same way as the private ones, and a null list is
             * left out of the JSON.
             */
            public List<HwResourceModel> resourceModelList;
            public List<String> delResList;
            /**
             * Starts at 0 and, being an int, is always written to the JSON, as are the other
             * primitive fields, even when never set.
             */
            public int isAdopt = 0;

            public int getAnswerFlag() {
                return answerFlag;
            }

            public void setAnswerFlag(int answerFlag) {
                this.answerFlag = answerFlag;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getCommentAudio() {
                return commentAudio;
            }

            public void setCommentAudio(String commentAudio) {
                this.commentAudio = commentAudio;
            }

            public int getCommentAudioTime() {
                return commentAudioTime;
            }

            public void setCommentAudioTime(int commentAudioTime) {
                this.commentAudioTime = commentAudioTime;
            }

            public String getHwId() {
                return hwId;
            }

            public void setHwId(String hwId) {
                this.hwId = hwId;
            }

            public boolean isNeedRevise() {
                return needRevise;
            }

            public void setNeedRevise(boolean needRevise) {
                this.needRevise = needRevise;
            }

            public int getResultType() {
                return resultType;
            }

            public void setResultType(int resultType) {
                this.resultType = resultType;
            }

            public int getReviseCount() {
                return reviseCount;
            }

            public void setReviseCount(int reviseCount) {
                this.reviseCount = reviseCount;
            }

            public int getReviseStatus() {
                return reviseStatus;
            }

            public void setReviseStatus(int reviseStatus) {
                this.reviseStatus = reviseStatus;
            }

            public String getStuHwId() {
                return stuHwId;
            }

            public void setStuHwId(String stuHwId) {
                this.stuHwId = stuHwId;
            }

            public String getStuParentQuesId() {
                return stuParentQuesId;
            }

            public void setStuParentQuesId(String stuParentQuesId) {
                this.stuParentQuesId = stuParentQuesId;
            }

            public String getStuQuesId() {
                return stuQuesId;
            }

            public void setStuQuesId(String stuQuesId) {
                this.stuQuesId = stuQuesId;
            }

            public double getStuScore() {
                return stuScore;
            }

            public void setStuScore(double stuScore) {
                this.stuScore = stuScore;
            }
        }

    }
}
