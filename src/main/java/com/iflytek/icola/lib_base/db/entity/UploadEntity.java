/*
 * Holds one upload row and carries it between Android components as a Parcelable. UploadEntityDao
 * reads and writes the public fields. writeToParcel and the Parcel constructor copy all eighteen
 * fields in one fixed order, so that CREATOR can rebuild an equal object on the other side.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file to upload: where it is, what it belongs to (business_id, question_id, sortOrder), its upload state (upload_status) and result.
 */
public class UploadEntity implements Parcelable {

    /**
     * Null until the entity is inserted; UploadEntityDao then sets it to the generated row id.
     */
    public Long id;
    public String local_path;
    public int sortOrder;
    public int resourceType;
    public String token;
    public String schoolId;
    public String userId;
    public String business_id;
    public String question_id;
    public String totalTime;
    public long create_time;
    public String serverInfo;
    public String resourceId;
    public String resourcePath;
    /**
     * Stored as a NOT NULL integer column, so a new entity starts with status 0.
     */
    public int upload_status;
    /**
     * The DAO stores this as 1 or 0, and the Parcel code stores it as a single byte.
     */
    public boolean needConvert;
    public String convert_info;
    public String convertStatus;

    public UploadEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public int getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }

    public boolean isNeedConvert() {
        return needConvert;
    }

    public void setNeedConvert(boolean needConvert) {
        this.needConvert = needConvert;
    }

    public String getConvert_info() {
        return convert_info;
    }

    public void setConvert_info(String convert_info) {
        this.convert_info = convert_info;
    }

    public String getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(String convertStatus) {
        this.convertStatus = convertStatus;
    }


    /**
     * Fields must be read in exactly the order writeToParcel wrote them. A Parcel has no field
     * names, so reading token before resourceType, for instance, would shift every later value.
     */
    protected UploadEntity(Parcel in) {
        // readValue pairs with writeValue, which writes a type tag before the value, so a null id
        // comes back as null instead of failing the way readLong would.
        id = (Long) in.readValue(Long.class.getClassLoader());
        local_path = in.readString();
        sortOrder = in.readInt();
        resourceType = in.readInt();
        token = in.readString();
        schoolId = in.readString();
        userId = in.readString();
        business_id = in.readString();
        question_id = in.readString();
        totalTime = in.readString();
        create_time = in.readLong();
        serverInfo = in.readString();
        resourceId = in.readString();
        resourcePath = in.readString();
        upload_status = in.readInt();
        // Any nonzero byte means true; writeToParcel writes 1 or 0.
        needConvert = in.readByte() != 0;
        convert_info = in.readString();
        convertStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeValue rather than writeLong because id is a nullable Long.
        dest.writeValue(id);
        dest.writeString(local_path);
        dest.writeInt(sortOrder);
        dest.writeInt(resourceType);
        dest.writeString(token);
        dest.writeString(schoolId);
        dest.writeString(userId);
        dest.writeString(business_id);
        dest.writeString(question_id);
        dest.writeString(totalTime);
        dest.writeLong(create_time);
        dest.writeString(serverInfo);
        dest.writeString(resourceId);
        dest.writeString(resourcePath);
        dest.writeInt(upload_status);
        // The flag travels as byte 1 for true and 0 for false, matching readByte() != 0 in the
        // constructor.
        dest.writeByte((byte) (needConvert ? 1 : 0));
        dest.writeString(convert_info);
        dest.writeString(convertStatus);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static field named CREATOR; createFromParcel
     * delegates to the Parcel constructor, and newArray builds typed arrays for bulk unparceling.
     */
    public static final Creator<UploadEntity> CREATOR = new Creator<UploadEntity>() {
        @Override
        public UploadEntity createFromParcel(Parcel in) {
            return new UploadEntity(in);
        }

        @Override
        public UploadEntity[] newArray(int size) {
            return new UploadEntity[size];
        }
    };

}
