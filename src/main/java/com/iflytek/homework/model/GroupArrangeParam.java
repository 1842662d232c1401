/*
 * Collects homework settings, such as class, book, lesson, time window, limit count, student ids
 * and anchor-point ids, and turns them into JSON with Gson through toJsonString. The JSON shows
 * whatever has been set at the moment toJsonString is called.
 */
package com.iflytek.homework.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GroupArrangeParam implements Serializable {
	private boolean allowMakeUp;
	private String bookCode;
	private String bookVersion;
	private String clazzId;
	private String endTime;
	private String homeworkName;
	private boolean isKdkt;
	private boolean isNeedReview;
	private String lessionId;
	private int limitCount;
	private String startTime;
	private String subjectCode;
	private String layerType;
	private List<String> anchorPointIds;
	private List<String> studentIds;
	
	
	/**
	 * Gson writes fields under their declared names, not getter names, so the keys include
	 * "isKdkt" and "lessionId". Null fields are left out by default, while the booleans and
	 * limitCount always appear.
	 */
	public String toJsonString(){
		// A new Gson is built on every call, and no state is kept between calls.
		Gson g = new Gson();
		
		// Example: with only clazzId set to "c1", the output holds "clazzId":"c1" plus
		// allowMakeUp, isKdkt and isNeedReview as false and limitCount as 0.
		return g.toJson(this);
	}
	
	
	public boolean isAllowMakeUp() {
		return allowMakeUp;
	}

	public void setAllowMakeUp(boolean allowMakeUp) {
		this.allowMakeUp = allowMakeUp;
	}

	public String getBookCode() {
		return bookCode;
	}

	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}

	public String getBookVersion() {
		return bookVersion;
	}

	public void setBookVersion(String bookVersion) {
		this.bookVersion = bookVersion;
	}

	public String getClazzId() {
		return clazzId;
	}

	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	/**
	 * The getter's name does not affect the JSON; renaming the field itself would change the
	 * "isKdkt" key.
	 */
	public boolean isIsKdkt() {
		return isKdkt;
	}

	public void setIsKdkt(boolean isKdkt) {
		this.isKdkt = isKdkt;
	}

	public boolean isIsNeedReview() {
		return isNeedReview;
	}

	public void setIsNeedReview(boolean isNeedReview) {
		this.isNeedReview = isNeedReview;
	}

	public String getLessionId() {
		return lessionId;
	}

	public void setLessionId(String lessionId) {
		this.lessionId = lessionId;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getLayerType() {
		return layerType;
	}

	public void setLayerType(String layerType) {
		this.layerType = layerType;
	}

	public List<String> getAnchorPointIds() {
		return anchorPointIds;
	}

	public void setAnchorPointIds(List<String> anchorPointIds) {
		this.anchorPointIds = anchorPointIds;
	}

	public List<String> getStudentIds() {
		return studentIds;
	}

	public void setStudentIds(List<String> studentIds) {
		this.studentIds = studentIds;
	}
}
