/*
 * A row of HOMEWORK_LIST_CACHE: a String key that the caller supplies, a Long creation time,
 * content text and a description.
 */
package com.iflytek.homework.cache.cachedao;

public class HomeworkListCache {

    /**
     * Must be set before insert, since the column is NOT NULL and the DAO never generates it.
     */
    private String id;
    private Long createTime;
    private String content;
    private String description;

    public HomeworkListCache() {
    }

    /**
     * Argument order matches column order 0 to 3, as readEntity passes values by position.
     */
    public HomeworkListCache(String id, Long createTime, String content, String description) {
        this.id = id;
        this.createTime = createTime;
        this.content = content;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
