/*
 * Holds a list of knowledge entries; each entry has public fields with no accessors.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.model;

import java.util.List;

/**
 * 知识点掌握情况
 */
public class KonwledgeModel {
    private List<KnowledgeBean> knowledge;

    public List<KnowledgeBean> getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(List<KnowledgeBean> knowledge) {
        this.knowledge = knowledge;
    }

    public static class KnowledgeBean {
        /**
         * Public fields, read and written directly.
         */
        public String knowledgePoint;
        /**
         * Doubles default to 0.0 when absent.
         */
        public double score;
        public double scoreRate;
    }
}
