/*
 * Holds one course a teacher offers, as a plain data record. It carries grade, group and category
 * IDs with their display names, a price and an address kept as strings, description and date
 * strings, and a list of AvailableCourseMode entries. Nothing is validated or derived, and every
 * field stays null until it is set.
 */
package com.mivenia.myproject.ui.datastructure;

import java.util.List;

public class TeacherAvailableCourse {
	/**
	 * ID of this offered course, separate from the teacher's ID.
	 */
	private String			availableCourseID;
	private String			teacherID;
	private String			courseGradeID;
	private String			courseGroupID;
	private String			courseCategoryID;
	/**
	 * Kept as a string, so any parsing into a number happens wherever the price is used.
	 */
	private String			coursePrice;
	private String			availableCourseAddress;
	private String			availableCourseDesc;
	/**
	 * Create and update dates are held as plain strings, with no format checked here.
	 */
	private String			createDate;
	private String			updateDate;
	/**
	 * The display names sit next to their IDs, so a screen can show them without another lookup.
	 */
	private String			courseGradeName;
	private String			courseGroupName;
	private String			courseCategoryName;
	/**
	 * Modes under which this course is offered; null until the setter is called.
	 */
	private List<AvailableCourseMode> availableCourseModeList;
	
	public String getAvailableCourseID() {
		return availableCourseID;
	}
	public void setAvailableCourseID(String availableCourseID) {
		this.availableCourseID = availableCourseID;
	}
	public String getTeacherID() {
		return teacherID;
	}
	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}
	public String getCourseGradeID() {
		return courseGradeID;
	}
	public void setCourseGradeID(String courseGradeID) {
		this.courseGradeID = courseGradeID;
	}
	public String getCourseGroupID() {
		return courseGroupID;
	}
	public void setCourseGroupID(String courseGroupID) {
		this.courseGroupID = courseGroupID;
	}
	public String getCourseCategoryID() {
		return courseCategoryID;
	}
	public void setCourseCategoryID(String courseCategoryID) {
		this.courseCategoryID = courseCategoryID;
	}
	public String getCoursePrice() {
		return coursePrice;
	}
	public void setCoursePrice(String coursePrice) {
		this.coursePrice = coursePrice;
	}
	public String getAvailableCourseAddress() {
		return availableCourseAddress;
	}
	public void setAvailableCourseAddress(String availableCourseAddress) {
		this.availableCourseAddress = availableCourseAddress;
	}
	public String getAvailableCourseDesc() {
		return availableCourseDesc;
	}
	public void setAvailableCourseDesc(String availableCourseDesc) {
		this.availableCourseDesc = availableCourseDesc;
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
	public String getCourseGradeName() {
		return courseGradeName;
	}
	public void setCourseGradeName(String courseGradeName) {
		this.courseGradeName = courseGradeName;
	}
	public String getCourseGroupName() {
		return courseGroupName;
	}
	public void setCourseGroupName(String courseGroupName) {
		this.courseGroupName = courseGroupName;
	}
	public String getCourseCategoryName() {
		return courseCategoryName;
	}
	public void setCourseCategoryName(String courseCategoryName) {
		this.courseCategoryName = courseCategoryName;
	}
	/**
	 * Returns the list object this record holds, so changes made through it alter this record.
	 */
	public List<AvailableCourseMode> getAvailableCourseModeList() {
		return availableCourseModeList;
	}
	/**
	 * Stores the caller's list reference as given, so the caller and this record share it.
	 */
	public void setAvailableCourseModeList(
			List<AvailableCourseMode> availableCourseModeList) {
		this.availableCourseModeList = availableCourseModeList;
	}
	
}
