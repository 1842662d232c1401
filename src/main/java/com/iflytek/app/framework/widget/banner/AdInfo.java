/*
 * Holds one banner ad record and builds lists of them from a JSON array string; it implements
 * Parcelable so a record can be written to and read from a Parcel. parserListFormJson turns each
 * array element into an AdInfo through parserInfoFromJson, and returns null rather than an empty
 * list when there is nothing to return. writeToParcel and the Parcel constructor mirror each other
 * field by field, and CREATOR hands reconstruction to AdInfoCreator.
 */
package com.iflytek.app.framework.widget.banner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 */
public class AdInfo implements Parcelable{


    /**
     * Each constant carries the code string that getType returns; that string may differ from the
     * constant name, as with VOUCHER.
     */
    public enum AdInfoType {

        TeacherDay("TeacherDay"),

        TEA("TEA"),

        TEACHERDAY("TEACHERDAY"),

        VOUCHER("VOUC"),

        BKReport("BKReport");
        private String type;

        private AdInfoType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }


    private String Id;
    private String ImgUri;
    private String ExternalLinkUri;
    private String InnerLinkUri;
    private String creator;
    private long creatTime;
    private long endTime;
    private long startTime;
    private String title;
    /**
     * This is stored as the raw string from JSON, not as an AdInfoType.
     */
    private String type;
    private long updateTime;
    /**
     * This is free text copied from the JSON key otherInfo and written last to the Parcel.
     */
    private String otherInfo;

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }


    public AdInfo() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with startTime after
     * updateTime and otherInfo last. Changing one order without the other shifts every later field.
     */
    public AdInfo(Parcel in) {
        super();
        this.Id = in.readString();
        this.ImgUri = in.readString();
        this.ExternalLinkUri = in.readString();
        this.InnerLinkUri = in.readString();
        this.creator = in.readString();
        this.creatTime = in.readLong();
        this.endTime = in.readLong();
        this.title = in.readString();
        this.type = in.readString();
        this.updateTime = in.readLong();
        this.startTime = in.readLong();
        this.otherInfo = in.readString();
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImgUri() {
        return ImgUri;
    }

    public void setImgUri(String imgUri) {
        ImgUri = imgUri;
    }

    public String getExternalLinkUri() {
        return ExternalLinkUri;
    }

    public void setExternalLinkUri(String externalLinkUri) {
        ExternalLinkUri = externalLinkUri;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getInnerLinkUri() {
        return InnerLinkUri;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setInnerLinkUri(String innerLinkUri) {
        InnerLinkUri = innerLinkUri;
    }

    /**
     * Returns null for a null object. Only optString and optLong are used, so missing keys become
     * empty strings or 0, and a partial object still yields an AdInfo.
     */
    private static AdInfo parserInfoFromJson(JSONObject json) {
        AdInfo info = null;
        if (json != null) {

            info = new AdInfo();
            try {
                String id = json.optString("id");
                String image = json.optString("image");
                String externalLinkUri = json.optString("externalLink");
                String internalLinkUri = json.optString("internalLink");
                long creatTime = json.optLong("creatTime");
                String creator = json.optString("creator");
                long endTime = json.optLong("endTime");
                long startTime = json.optLong("startTime");
                String title = json.optString("title");
                String type = json.optString("type");
                long updateTime = json.optLong("updateTime");
                String otherInfo = json.optString("otherInfo");

                info.setId(id);
                info.setImgUri(image);
                info.setCreator(creator);
                info.setCreatTime(creatTime);
                info.setEndTime(endTime);
                info.setStartTime(startTime);
                info.setTitle(title);
                info.setType(type);
                info.setUpdateTime(updateTime);
                info.setOtherInfo(otherInfo);

                // 外链优先，其次内链
                if (!TextUtils.isEmpty(externalLinkUri)) {
                    info.setExternalLinkUri(externalLinkUri);
                } else if (!TextUtils.isEmpty(internalLinkUri)) {
                    info.setInnerLinkUri(internalLinkUri);
                }
            } catch (Exception e) {
                // Any failure while filling fields discards the partly built object, and the list
                // builder then skips it.
                info = null;
            }
        }
        return info;
    }

    /**
     * Returns null for null or empty input, an empty array, or malformed JSON; otherwise it
     * returns the parsed entries, so a two-object array gives a two-item list.
     */
    public static List<AdInfo> parserListFormJson(String data) {
        List<AdInfo> list = null;
        if (!TextUtils.isEmpty(data)) {
            list = new ArrayList<AdInfo>();
            try {
                JSONArray json = new JSONArray(data);
                if (json == null || json.length() == 0) {
                    return null;
                }
                for (int i = 0; i < json.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // makes the whole result null rather than skipping that element.
                    JSONObject subJson = json.getJSONObject(i);
                    AdInfo info = parserInfoFromJson(subJson);
                    if (info != null) {
                        list.add(info);
                    }
                }
            } catch (JSONException e) {
                list = null;
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset string fields
        // survive the round trip.
        dest.writeString(this.Id);
        dest.writeString(this.ImgUri);
        dest.writeString(this.ExternalLinkUri);
        dest.writeString(this.InnerLinkUri);
        dest.writeString(this.creator);
        dest.writeLong(this.creatTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.startTime);
        dest.writeString(this.otherInfo);
    }


    /**
     * Android finds this public static field by the name CREATOR when unmarshalling; the work is
     * delegated to AdInfoCreator.
     */
    public static final Creator<AdInfo> CREATOR = new AdInfoCreator();


}
