/*
 * Holds a generated paper as a tree. The paper has an id, a name and a list of PaperBodyBean
 * sections, and each section has a title, a category code and name, and a list of TopicContentBean
 * items. Every field starts null and is filled only through the setters, and the list setters keep
 * the caller's list itself rather than a copy.
 */
package com.iflytek.report.model;

import java.util.List;

/**
 * 生成的练习试卷：试卷id、名称和各大题
 */
public class PaperBean {
    private String paperId;
    private String paperName;
    /**
     * Null until setPaperBody is called, so code that walks the sections checks it first.
     */
    private List<PaperBodyBean> paperBody;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public List<PaperBodyBean> getPaperBody() {
        return paperBody;
    }

    public void setPaperBody(List<PaperBodyBean> paperBody) {
        this.paperBody = paperBody;
    }

    /**
     * 试卷中的一个大题及其小题
     */
    public static class PaperBodyBean {
        private String title;
        private String categoryCode;
        private String categoryName;
        /**
         * This is the same list that was passed to setTopicContent, so edits through either
         * reference show in both.
         */
        private List<TopicContentBean> topicContent;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<TopicContentBean> getTopicContent() {
            return topicContent;
        }

        public void setTopicContent(List<TopicContentBean> topicContent) {
            this.topicContent = topicContent;
        }
    }
}
