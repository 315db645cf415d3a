/*
 * Holds one schedule entry of a teacher. ScheduleDatabaseHelper reads it to write rows and fills
 * it when reading them back. Nothing here validates or converts its values.
 */
package com.mivenia.myproject.ui.datastructure;

public class TeacherScheduleInfo {
	private String			teacherID;
	/**
	 * ScheduleDatabaseHelper parses this with the ymd_hms format to derive year, month and day,
	 * and uses it as part of the upsert key.
	 */
	private String			scheduleNodeDate;
	private String			scheduleHeadDate;
	private String			scheduleTailDate;
	/**
	 * Stays 0 until it is set, because it is a primitive int.
	 */
	private int				scheduleStatus;
	/**
	 * Together with the user and the node date, this forms the key under which
	 * ScheduleDatabaseHelper inserts or updates a row.
	 */
	private String			scheduleOrder;
	private String			scheduleDesc;
	private String			createDate;
	private String			updateDate;
	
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
