/*
 * Data holders for a reviewed-topic detail list. Each outer instance pairs one original topic with
 * two lists of related topics (similar and anchor), plus user name and type, a push flag and a
 * list of explanation entries. The nested types cover the rest of the exchange. ReqDetailBean
 * carries the request fields and ResultBean wraps a page of outer instances with a separate total
 * count. ExamDetailBean flattens one displayable row whose kind is picked from the ExamType
 * constants, and ExplainDetail maps an int key to a label and explanation text. None of these
 * classes has any logic beyond plain getters and setters.
 */
package com.iflytek.ztf.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the result list. originalTopic is a single topic, while similarTopics and
 * anchorTopics are lists of the nested TopicBean type. All references stay null until set, so
 * readers must check them before iterating.
 */
public class TopicCheckedDetailListBean implements Serializable{

    private boolean isPush;
    private TopicBean originalTopic;
    private List<TopicBean> similarTopics;
    private List<TopicBean> anchorTopics;
    private int userType;
    private String userName;
    /**
     * Entries are ExplainDetail objects that pair an int key with a text value and an explanation.
     */
    private List<ExplainDetail> studyResourceTypeExplainations;

    public List<ExplainDetail> getStudyResourceTypeExplainations() {
        return studyResourceTypeExplainations;
    }

    public void setStudyResourceTypeExplainations(List<ExplainDetail> studyResourceTypeExplainations) {
        this.studyResourceTypeExplainations = studyResourceTypeExplainations;
    }

    public boolean isPush() {
        return isPush;
    }

    /**
     * The setter is named setIsPush, while ExamDetailBean's setter for the same kind of flag is
     * setPush. Code that copies between the two classes must call each by its own name.
     */
    public void setIsPush(boolean push) {
        isPush = push;
    }

    public TopicBean getOriginalTopic() {
        return originalTopic;
    }

    public void setOriginalTopic(TopicBean originalTopic) {
        this.originalTopic = originalTopic;
    }

    public List<TopicBean> getSimilarTopics() {
        return similarTopics;
    }

    public void setSimilarTopics(List<TopicBean> similarTopics) {
        this.similarTopics = similarTopics;
    }

    public List<TopicBean> getAnchorTopics() {
        return anchorTopics;
    }

    public void setAnchorTopics(List<TopicBean> anchorTopics) {
        this.anchorTopics = anchorTopics;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Request parameters for fetching detail pages. Every field, including curPage and pageSize,
     * is a String, so callers pass page numbers as text, for example "1" and "20". Unlike the
     * outer class, it does not implement Serializable.
     */
    public static class ReqDetailBean{
        private String paperId;
        private String subjectCode;
        private String token;
        private String curPage;
        private String pageSize;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public String getCurPage() {
            return curPage;
        }

        public void setCurPage(String curPage) {
            this.curPage = curPage;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }
    }

    /**
     * One page of results. totalCount is set on its own and never derived from list.size(), so it
     * can hold a count larger than the list it travels with.
     */
    public static class ResultBean implements Serializable{
        private int totalCount;
        private List<TopicCheckedDetailListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<TopicCheckedDetailListBean> getList() {
            return list;
        }

        public void setList(List<TopicCheckedDetailListBean> list) {
            this.list = list;
        }
    }

    /**
     * Adds only a topic index to Topic. The index is stored as a String, not as a number.
     */
    public static class TopicBean extends Topic implements Serializable{

        private String mTopicIndex;
        public String getmTopicIndex() {
            return mTopicIndex;
        }

        public void setmTopicIndex(String topicIndex) {
            mTopicIndex = topicIndex;
        }

    }

    /**
     * A flattened row that copies the user, push and explanation fields from the outer class and
     * adds a title, description and type string. examType tells which kind of row it is, and its
     * value comes from ExamType. Unlike the outer class, this class does not implement
     * Serializable.
     */
    public static class ExamDetailBean{

        private TopicBean topicBean;
        private String titleName;
        private String titleDesc;
        private String userName;
        private int userType;
        private boolean isPush;
        private String studyResourceType;
        private List<ExplainDetail> studyResourceTypeExplainations;

        public List<ExplainDetail> getStudyResourceTypeExplainations() {
            return studyResourceTypeExplainations;
        }

        public void setStudyResourceTypeExplainations(List<ExplainDetail> studyResourceTypeExplainations) {
            this.studyResourceTypeExplainations = studyResourceTypeExplainations;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isPush() {
            return isPush;
        }

        public void setPush(boolean push) {
            isPush = push;
        }

        public String getStudyResourceType() {
            return studyResourceType;
        }

        public void setStudyResourceType(String studyResourceType) {
            this.studyResourceType = studyResourceType;
        }

        /**
         * Defaults to 0 when never set, which equals ExamType.OLD. A row built without calling
         * setExamType is therefore treated as OLD.
         */
        private int examType;

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public TopicBean getTopicBean() {
            return topicBean;
        }

        public void setTopicBean(TopicBean topicBean) {
            this.topicBean = topicBean;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getTitleDesc() {
            return titleDesc;
        }

        public void setTitleDesc(String titleDesc) {
            this.titleDesc = titleDesc;
        }

        /**
         * Seven distinct int codes, from 0 through 6, for the kinds of row an ExamDetailBean can
         * represent. Compare against these constants rather than against bare numbers.
         */
        public interface ExamType{
            int OLD = 0;
            int CHANGE = 1;
            int CLASS = 2;
            int TITLE = 3;
            int TOPDESC = 4;
            int FOOTER = 5;
            int EMPTY_SIMILAR_TOPIC=6;
        }

    }

    /**
     * Serializable entry that pairs an int studyResourceTypeKey with its String value and
     * explanation.
     */
    public static class ExplainDetail implements Serializable {
        private String explaination;
        private String studyResourceTypeValue;
        private int studyResourceTypeKey;

        /**
         * Explicit no-argument constructor, so the class can be created empty and then filled
         * through its setters.
         */
        public ExplainDetail() {
        }

        public String getExplaination() {
            return explaination;
        }

        public void setExplaination(String explaination) {
            this.explaination = explaination;
        }

        public String getStudyResourceTypeValue() {
            return studyResourceTypeValue;
        }

        public void setStudyResourceTypeValue(String studyResourceTypeValue) {
            this.studyResourceTypeValue = studyResourceTypeValue;
        }

        public int getStudyResourceTypeKey() {
            return studyResourceTypeKey;
        }

        public void setStudyResourceTypeKey(int studyResourceTypeKey) {
            this.studyResourceTypeKey = studyResourceTypeKey;
        }
    }

}
