/*
 * Parcelable holder for one display line: four strings plus a nested list of SmartLineResultModel
 * items. The Parcel constructor and writeToParcel handle the fields in the same fixed order, so a
 * field added to one must be added to the other at the same position.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartDisplayResultModel implements Parcelable {

    public static final Creator<SmartDisplayResultModel> CREATOR = new SmartDisplayResultModelCreator();
    private String lineName;
    private String lineStr;
    private String paraType;
    /**
     * Kept as a String rather than a number, so code that needs a position must parse it first.
     */
    private String startCharPos;
    private List<SmartLineResultModel> lineResult;

    /**
     * Reads the four strings, then the list via SmartLineResultModel.CREATOR; a list that was
     * written as null comes back as null, not as an empty list.
     */
    protected SmartDisplayResultModel(Parcel in) {
        lineName = in.readString();
        lineStr = in.readString();
        paraType = in.readString();
        startCharPos = in.readString();
        lineResult = in.createTypedArrayList(SmartLineResultModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineName);
        dest.writeString(lineStr);
        dest.writeString(paraType);
        dest.writeString(startCharPos);
        // The list is written last so that it matches the read order in the Parcel constructor.
        dest.writeTypedList(lineResult);
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineStr() {
        return lineStr;
    }

    public void setLineStr(String lineStr) {
        this.lineStr = lineStr;
    }

    public String getParaType() {
        return paraType;
    }

    public void setParaType(String paraType) {
        this.paraType = paraType;
    }

    public String getStartCharPos() {
        return startCharPos;
    }

    public void setStartCharPos(String startCharPos) {
        this.startCharPos = startCharPos;
    }

    public List<SmartLineResultModel> getLineResult() {
        return lineResult;
    }

    public void setLineResult(List<SmartLineResultModel> lineResult) {
        this.lineResult = lineResult;
    }
}
