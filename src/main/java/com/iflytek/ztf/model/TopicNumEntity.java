/*
 * Per-topic counters and flags passed between Android components as a Parcelable. writeToParcel
 * writes four ints, then pushStragegyKey, then the studyResourceType string. CREATOR must read
 * them back in exactly that order, so adding a field means changing both places together.
 */
package com.iflytek.ztf.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class TopicNumEntity implements Parcelable {

    private int topicNum; // 总挂靠数
    private int adopted; // 是否被采纳，1 采纳
    private int isSelectedTopic; //是否是精选题
    private int from;//来源，4 为搜索
    private int pushStragegyKey;  //推送策略key
    private String studyResourceType;  //题型

    /**
     * The parameter order matches the write order, which lets CREATOR pass four consecutive
     * readInt() calls straight in. Java evaluates the arguments left to right.
     */
    public TopicNumEntity( int topicNum, int adopted, int isSelectedTopic,int from) {
        this.adopted = adopted;
        this.topicNum = topicNum;
        this.isSelectedTopic=isSelectedTopic;
        this.from=from;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(topicNum);
        dest.writeInt(adopted);
        dest.writeInt(isSelectedTopic);
        dest.writeInt(from);
        dest.writeInt(pushStragegyKey);
        dest.writeString(studyResourceType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Only the value 1 counts as adopted, so 0, 2 or any other value returns false.
     */
    public boolean isAdopted() {
        return this.adopted == 1;
    }

    public int getTopicNum() {
        return topicNum;
    }

    /**
     * Returns the raw int despite the "is" prefix, so callers compare the result themselves.
     */
    public int isSelectedTopic() {
        return isSelectedTopic;
    }

    /**
     * Only from == 4 returns true, and every other source value returns false.
     */
    public boolean isSearch(){
        return from==4;
    }

    public static final Creator<TopicNumEntity> CREATOR = new Creator<TopicNumEntity>() {

        public TopicNumEntity[] newArray(int size) {
            return new TopicNumEntity[size];
        }

        public TopicNumEntity createFromParcel(Parcel source) {
            TopicNumEntity result = new TopicNumEntity(source.readInt(),
                    source.readInt(), source.readInt(), source.readInt());
            // These two fields are not constructor parameters, so they are read after
            // construction, in the same order writeToParcel wrote them.
            result.setPushStragegyKey(source.readInt());
            result.setStudyResourceType(source.readString());
            return result;
        }
    };

    public int getPushStragegyKey() {
        return pushStragegyKey;
    }

    public void setPushStragegyKey(int pushStragegyKey) {
        this.pushStragegyKey = pushStragegyKey;
    }

    public String getStudyResourceType() {
        return studyResourceType;
    }

    public void setStudyResourceType(String studyResourceType) {
        this.studyResourceType = studyResourceType;
    }
}
