/*
 * Holds one knowledge item as an id, a name and an int type, and is Parcelable so it can be passed
 * between Android components.
 */
package com.iflytek.report.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已选知识点
 */
public class KnowledgeEntity implements Parcelable {
    /**
     * Values for type; a fresh instance has type 0, equal to CONTENT_TYPE, until setType changes
     * it.
     */
    public static final int CONTENT_TYPE = 0;
    public static final int OTHER_TYPE = 1;

    private String knowledgeId;
    private String knowledgeName;
    private int type;

    public KnowledgeEntity() {
    }

    /**
     * Reads id, name, then type, the same order writeToParcel uses; changing one method without
     * the other misreads every later field.
     */
    protected KnowledgeEntity(Parcel in) {
        knowledgeId = in.readString();
        knowledgeName = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(knowledgeId);
        dest.writeString(knowledgeName);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR; createFromParcel calls the Parcel constructor.
     */
    public static final Creator<KnowledgeEntity> CREATOR = new Creator<KnowledgeEntity>() {
        @Override
        public KnowledgeEntity createFromParcel(Parcel in) {
            return new KnowledgeEntity(in);
        }

        @Override
        public KnowledgeEntity[] newArray(int size) {
            return new KnowledgeEntity[size];
        }
    };

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
