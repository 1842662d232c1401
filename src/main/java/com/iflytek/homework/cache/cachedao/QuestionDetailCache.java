/*
 * A row of QUESTION_DETAIL_CACHE keyed by topicId, holding a Long creation time plus version,
 * detail and description text.
 */
package com.iflytek.homework.cache.cachedao;

public class QuestionDetailCache {

    /**
     * The primary key. It must be non-null and set by the caller before insert, since nothing
     * generates it.
     */
    private String topicId;
    private Long createTime;
    private String version;
    private String detail;
    private String description;

    public QuestionDetailCache() {
    }

    /**
     * Argument order matches column order 0 to 4, which readEntity relies on when it passes cursor
     * values by position.
     */
    public QuestionDetailCache(String topicId, Long createTime, String version, String detail, String description) {
        this.topicId = topicId;
        this.createTime = createTime;
        this.version = version;
        this.detail = detail;
        this.description = description;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
