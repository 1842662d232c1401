/*
 * Holds one student's marking state: user id and name, a server-supplied checked flag, and a list
 * of per-item details. DeatilsBean carries the answer, comment, result type and score for one
 * item. TopicBean identifies that item's topic, its sequence number and whether it is subjective.
 * Whenever a details list is present, isChecked works out completion from the result types instead
 * of using the stored flag.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.ArrayList;

public class CheckSubjectInfo extends BaseBean {
    private String userId;
    private String userName;
    /**
     * Returned by isChecked only while deatils is null. Once a list is set, this flag is ignored,
     * and it has no setter.
     */
    private boolean checked;
    private ArrayList<DeatilsBean> deatils;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** Whether every item of the student is judged (none left UNKNOWN); the server's flag until details are known. */
    public boolean isChecked() {
        // With no details list, fall back to the stored flag; calling setDeatils(null) returns to
        // this fallback.
        if (deatils == null) {
            return checked;
        }
        // A single UNKNOWN result is enough to report unchecked. For result types RIGHT then
        // UNKNOWN, the loop returns false at the second entry.
        for (DeatilsBean deatil : deatils) {
            // The constant is compared first, so a null resultType does not throw and counts as
            // judged.
            if ("UNKNOWN".equals(deatil.getResultType())) {
                return false;
            }
        }
        // Reached when no entry is UNKNOWN, including an empty list, so an empty details list
        // counts as fully checked.
        return true;
    }

    public ArrayList<DeatilsBean> getDeatils() {
        return deatils;
    }

    public void setDeatils(ArrayList<DeatilsBean> deatils) {
        this.deatils = deatils;
    }

    public static class DeatilsBean extends BaseBean {
        private TopicBean topic;
        private String answer;
        private String comment;
        private String resultType;
        private float markScore;

        public TopicBean getTopic() {
            return topic;
        }

        public String getAnswer() {
            return answer;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getResultType() {
            return resultType;
        }

        /**
         * isChecked rereads these values on each call, so changing a result type away from UNKNOWN
         * can flip the enclosing object's isChecked.
         */
        public void setResultType(String resultType) {
            this.resultType = resultType;
        }

        public float getMarkScore() {
            return markScore;
        }

        public void setMarkScore(float markScore) {
            this.markScore = markScore;
        }

        public static class TopicBean extends BaseBean {
            private String id;
            private int seqNO;
            private boolean isSubjective;

            public String getId() {
                return id;
            }

            public int getSeqNO() {
                return seqNO;
            }

            public boolean isIsSubjective() {
                return isSubjective;
            }
        }
    }
}
