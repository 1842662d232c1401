/*
 * A row of the CUSTOM_DATA table as CustomDataDao reads and writes it: a Long key, a custom id, a
 * type, content text, a Long creation time and three description strings. Every field is a
 * nullable object type, matching columns that carry no NOT NULL constraint.
 */
package com.iflytek.homework.cache.cachedao;

public class CustomData {

    /**
     * Null until the row is inserted; the DAO then sets it to the row id SQLite assigned.
     */
    private Long id;
    private String customId;
    private String type;
    private String content;
    /**
     * Stored in an INTEGER column; its unit is left to callers.
     */
    private Long createTime;
    private String description1;
    private String description2;
    private String description3;

    public CustomData() {
    }

    /**
     * The argument order matches column order 0 to 7, which readEntity relies on when it passes
     * cursor values by position.
     */
    public CustomData(Long id, String customId, String type, String content, Long createTime, String description1, String description2, String description3) {
        this.id = id;
        this.customId = customId;
        this.type = type;
        this.content = content;
        this.createTime = createTime;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }
}
