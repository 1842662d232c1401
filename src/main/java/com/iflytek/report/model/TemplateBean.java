/*
 * Holds template data as two lists. One holds history entries, each with an id and a list of
 * TemplateDetailBean rows (code, name and count); the other holds CategoryTemplateBean rows with
 * only a code and a name. Every class in the tree implements Serializable, which Java
 * serialization needs for each object reached from the root, and the lists themselves must also be
 * serializable implementations such as ArrayList.
 */
package com.iflytek.report.model;

import java.io.Serializable;
import java.util.List;

/**
 * 导学模板：历史模板和可选题型类别
 */
public class TemplateBean implements Serializable {
    /**
     * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from
     * each class's shape. Adding or removing a field changes that value, and an earlier serialized
     * form no longer reads.
     */
    private List<HistoryDetailBean> historyDetail;
    private List<CategoryTemplateBean> categoryTemplate;

    public List<HistoryDetailBean> getHistoryDetail() {
        return historyDetail;
    }

    public void setHistoryDetail(List<HistoryDetailBean> historyDetail) {
        this.historyDetail = historyDetail;
    }

    public List<CategoryTemplateBean> getCategoryTemplate() {
        return categoryTemplate;
    }

    public void setCategoryTemplate(List<CategoryTemplateBean> categoryTemplate) {
        this.categoryTemplate = categoryTemplate;
    }

    /**
     * 一个历史模板
     */
    public static class HistoryDetailBean implements Serializable {
        private String templateId;
        private List<TemplateDetailBean> templateDetail;

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public List<TemplateDetailBean> getTemplateDetail() {
            return templateDetail;
        }

        public void setTemplateDetail(List<TemplateDetailBean> templateDetail) {
            this.templateDetail = templateDetail;
        }
    

        /**
         * 模板中的一个题型类别及题量
         */
        public static class TemplateDetailBean implements Serializable {
            private String categoryCode;
            private String categoryName;
            /**
             * Plain int with no bounds check; it defaults to 0 and accepts any value, negative
             * included.
             */
            private int categoryCount;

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

            public int getCategoryCount() {
                return categoryCount;
            }

            public void setCategoryCount(int categoryCount) {
                this.categoryCount = categoryCount;
            }
        }
    }
    /**
     * 题型类别
     */
    public static class CategoryTemplateBean implements Serializable {
        /**
         * Shares categoryCode and categoryName with TemplateDetailBean but has no count. The two
         * types are separate, so converting between them is left to callers.
         */
        private String categoryCode;
        private String categoryName;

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
    }
}
