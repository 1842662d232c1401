/*
 * A Serializable lesson of a course with twenty plain fields and accessors: identity and course
 * link, title and subtitle, live status and time span, teacher details, counters, a sort value, a
 * download switch, and the room with its attachments and progress. Serializing a lesson also
 * serializes its RoomInfo, each RoomAttachment and its LessionProgress, so each of those types
 * must be Serializable, or Java serialization throws NotSerializableException when they are set.
 */
package com.iflytek.zkk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson of a live course: its time, live status (0 not started, 1 live, 2 finished with playback, 3 about to start), teacher, Gensee room and playbacks.
 */
public class Lession implements Serializable {
    private String id;
    private String title;
    private String subTitle;
    /**
     * Kept as an id only; nothing here links it back to a CourseInfo object.
     */
    private String courseId;
    /**
     * Stored beside roomInfo; nothing here keeps the two in step.
     */
    private String roomInfoId;
    /**
     * Takes any int, with no range check. An unset field reads 0, which the class comment lists as
     * not started.
     */
    private int liveStatus;
    /**
     * Begin and end are longs stored as given, with no check that begin comes first.
     */
    private long beginTime;
    private long endTime;
    private String teacherId;
    private String teacherName;
    private String teacherAvater;
    private String genseeRootUrl;
    private int countBuyer;
    private int countOnline;
    private int workRate;
    private int sort;
    /**
     * A primitive, so false when never set.
     */
    private boolean openDownloadSchool;
    private RoomInfo roomInfo;
    /**
     * Null until set; no empty list is created here, and the setter keeps the caller's list
     * itself, so later changes to it show through.
     */
    private List<RoomAttachment> roomAttachments;
    /**
     * Null until set, like roomInfo.
     */
    private LessionProgress lessionProgress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getRoomInfoId() {
        return roomInfoId;
    }

    public void setRoomInfoId(String roomInfoId) {
        this.roomInfoId = roomInfoId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        // Stores the value unchanged; the meaning of each code is as given in the class comment.
        this.liveStatus = liveStatus;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAvater() {
        return teacherAvater;
    }

    public void setTeacherAvater(String teacherAvater) {
        this.teacherAvater = teacherAvater;
    }

    public String getGenseeRootUrl() {
        return genseeRootUrl;
    }

    public void setGenseeRootUrl(String genseeRootUrl) {
        this.genseeRootUrl = genseeRootUrl;
    }

    public int getCountBuyer() {
        return countBuyer;
    }

    public void setCountBuyer(int countBuyer) {
        this.countBuyer = countBuyer;
    }

    public int getCountOnline() {
        return countOnline;
    }

    public void setCountOnline(int countOnline) {
        this.countOnline = countOnline;
    }

    public int getWorkRate() {
        return workRate;
    }

    public void setWorkRate(int workRate) {
        this.workRate = workRate;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isOpenDownloadSchool() {
        return openDownloadSchool;
    }

    public void setOpenDownloadSchool(boolean openDownloadSchool) {
        this.openDownloadSchool = openDownloadSchool;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public List<RoomAttachment> getRoomAttachments() {
        return roomAttachments;
    }

    public void setRoomAttachments(List<RoomAttachment> roomAttachments) {
        // Replaces the whole list; passing null clears it to null, not to an empty list.
        this.roomAttachments = roomAttachments;
    }

    public LessionProgress getLessionProgress() {
        return lessionProgress;
    }

    public void setLessionProgress(LessionProgress lessionProgress) {
        this.lessionProgress = lessionProgress;
    }
}
