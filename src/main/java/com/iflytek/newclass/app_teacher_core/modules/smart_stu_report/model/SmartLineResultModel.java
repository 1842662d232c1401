/*
 * Parcelable record for one result item within a display line: text fields, two ints, a level
 * string, and two lists of start/end position beans. Its only constructor reads from a Parcel, and
 * the setters change fields in place afterwards. writeToParcel and that constructor must keep the
 * same field order, and each nested list is restored through its own bean's CREATOR.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartLineResultModel implements Parcelable {

    /**
     * Four level strings; the level field is a plain String, and nothing in this class checks it
     * against them.
     */
    public static final String LEVEL_GOOD = "Good";
    public static final String LEVEL_INFO = "Info";
    public static final String LEVEL_WARN = "Warn";
    public static final String LEVEL_ERROR = "Error";
    public static final Creator<SmartLineResultModel> CREATOR = new SmartLineResultModelCreator();
    private String comment;
    /**
     * Stored as an int, unlike the string positions in the nested beans.
     */
    private int cur_pos;
    private String level;
    private String obj3_content;
    /**
     * Passed through readInt/writeInt with no range check, so any int survives a round trip.
     */
    private int prob;
    private String raterCategory;
    private String rule_id;
    private String str;
    private String token_word;
    private String type;
    private List<MutiPositionBean> muti_position;
    private List<PositionBean> position;

    /**
     * Order is comment, cur_pos, level, obj3_content, prob, raterCategory, rule_id, str,
     * token_word, type, then the two lists; any reordering or new field must be mirrored in
     * writeToParcel, or later values are read from the wrong bytes.
     */
    protected SmartLineResultModel(Parcel in) {
        comment = in.readString();
        cur_pos = in.readInt();
        level = in.readString();
        obj3_content = in.readString();
        prob = in.readInt();
        raterCategory = in.readString();
        rule_id = in.readString();
        str = in.readString();
        token_word = in.readString();
        type = in.readString();
        // Each list is read with its own bean's CREATOR; a list written as null is restored as
        // null, so check it before iterating.
        muti_position = in.createTypedArrayList(MutiPositionBean.CREATOR);
        position = in.createTypedArrayList(PositionBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment);
        dest.writeInt(cur_pos);
        dest.writeString(level);
        dest.writeString(obj3_content);
        dest.writeInt(prob);
        dest.writeString(raterCategory);
        dest.writeString(rule_id);
        dest.writeString(str);
        dest.writeString(token_word);
        dest.writeString(type);
        // muti_position is written before position, which matches the constructor's read order.
        dest.writeTypedList(muti_position);
        dest.writeTypedList(position);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCur_pos() {
        return cur_pos;
    }

    public void setCur_pos(int cur_pos) {
        this.cur_pos = cur_pos;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getObj3_content() {
        return obj3_content;
    }

    public void setObj3_content(String obj3_content) {
        this.obj3_content = obj3_content;
    }

    public int getProb() {
        return prob;
    }

    public void setProb(int prob) {
        this.prob = prob;
    }

    public String getRaterCategory() {
        return raterCategory;
    }

    public void setRaterCategory(String raterCategory) {
        this.raterCategory = raterCategory;
    }

    public String getRule_id() {
        return rule_id;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getToken_word() {
        return token_word;
    }

    public void setToken_word(String token_word) {
        this.token_word = token_word;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter this object.
     */
    public List<MutiPositionBean> getMuti_position() {
        return muti_position;
    }

    public void setMuti_position(List<MutiPositionBean> muti_position) {
        this.muti_position = muti_position;
    }

    public List<PositionBean> getPosition() {
        return position;
    }

    public void setPosition(List<PositionBean> position) {
        this.position = position;
    }

    /**
     * Start and end positions are kept as strings; any numeric use requires parsing.
     */
    public static class PositionBean implements Parcelable {

        public static final Creator<PositionBean> CREATOR = new PositionBeanCreator();
        private String endPos;
        private String startPos;

        /**
         * Reads endPos before startPos, the same order in which writeToParcel writes them.
         */
        protected PositionBean(Parcel in) {
            endPos = in.readString();
            startPos = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(endPos);
            dest.writeString(startPos);
        }

        public String getEndPos() {
            return endPos;
        }

        public void setEndPos(String endPos) {
            this.endPos = endPos;
        }

        public String getStartPos() {
            return startPos;
        }

        public void setStartPos(String startPos) {
            this.startPos = startPos;
        }
    }

    /**
     * Has the same fields and Parcel layout as PositionBean but is a distinct type, so the two
     * lists cannot be mixed; each type has its own creator.
     */
    public static class MutiPositionBean  implements Parcelable{

        public static final Creator<MutiPositionBean> CREATOR = new MutiPositionBeanCreator();
        private String endPos;
        private String startPos;

        /**
         * endPos, then startPos, mirroring writeToParcel below.
         */
        protected MutiPositionBean(Parcel in) {
            endPos = in.readString();
            startPos = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(endPos);
            dest.writeString(startPos);
        }

        public String getEndPos() {
            return endPos;
        }

        public void setEndPos(String endPos) {
            this.endPos = endPos;
        }

        public String getStartPos() {
            return startPos;
        }

        public void setStartPos(String startPos) {
            this.startPos = startPos;
        }
    }
}
