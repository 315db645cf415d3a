/*
 * Holds one schedule entry as a ResCommon subclass: a teacher ID, a node date, head and tail
 * dates, an int status, an order, a description, and create and update dates. Every accessor
 * stores or returns its value unchanged.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

public class TCreateTeacherScheduleInfoByDateNodeRes extends ResCommon{
	private String												teacherID;
	/**
	 * All dates are Strings, and nothing checks that the head date comes before the tail date or
	 * that the node date lies between them.
	 */
	private String												scheduleNodeDate;
	private String												scheduleHeadDate;
	private String												scheduleTailDate;
	/**
	 * The only numeric field; it reads 0 until set, which looks the same as a status set to 0.
	 */
	private int													scheduleStatus;
	/**
	 * Order is text, not a number; compared as Strings, "10" sorts before "9".
	 */
	private String												scheduleOrder;
	private String												scheduleDesc;
	private String												createDate;
	private String												updateDate;
	
	
	
	
	
	public String getTeacherID() {
		return teacherID;
	}
	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}
	public String getScheduleNodeDate() {
		return scheduleNodeDate;
	}
	public void setScheduleNodeDate(String scheduleNodeDate) {
		this.scheduleNodeDate = scheduleNodeDate;
	}
	public String getScheduleHeadDate() {
		return scheduleHeadDate;
	}
	public void setScheduleHeadDate(String scheduleHeadDate) {
		this.scheduleHeadDate = scheduleHeadDate;
	}
	public String getScheduleTailDate() {
		return scheduleTailDate;
	}
	public void setScheduleTailDate(String scheduleTailDate) {
		this.scheduleTailDate = scheduleTailDate;
	}
	public int getScheduleStatus() {
		return scheduleStatus;
	}
	public void setScheduleStatus(int scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}
	public String getScheduleOrder() {
		return scheduleOrder;
	}
	public void setScheduleOrder(String scheduleOrder) {
		this.scheduleOrder = scheduleOrder;
	}
	public String getScheduleDesc() {
		return scheduleDesc;
	}
	public void setScheduleDesc(String scheduleDesc) {
		this.scheduleDesc = scheduleDesc;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	
}
