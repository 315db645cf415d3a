/*
 * Holds one available-course record as a ResCommon subclass: IDs for the course, teacher, grade,
 * group and category, their display names, a price, address, description, create and update dates,
 * and a list of AvailableCourseMode entries. Values go in and out of the accessors unchanged, and
 * references start null.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.AvailableCourseMode;

import java.util.List;

/**
 * Its fields and accessors match TCreateTeacherAvailableCourseByCourseIDRes one for one, yet
 * neither class extends the other. Code filling one from the other has to copy each field, and a
 * field added to one is not added to the other.
 */
public class TSearchTeacherAvailableCourseByCourseIDRes extends ResCommon{
	private String											availableCourseID;
	private String											teacherID;
	/**
	 * The ID fields and the name fields further down are set separately, so nothing ensures that a
	 * name agrees with its ID.
	 */
	private String											courseGradeID;
	private String											courseGroupID;
	private String											courseCategoryID;
	/**
	 * Kept as text, so any arithmetic needs the caller to parse it first.
	 */
	private String											coursePrice;
	private String											availableCourseAddress;
	private String											availableCourseDesc;
	private String											createDate;
	private String											updateDate;
	private String											courseGradeName;
	private String											courseGroupName;
	private String											courseCategoryName;
	/**
	 * Null until set, which differs from an empty list, so callers iterating it need a null check.
	 */
	private List<AvailableCourseMode>								availableCourseModeList;
	
	
	
	
	
	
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
	public List<AvailableCourseMode> getAvailableCourseModeList() {
		return availableCourseModeList;
	}
	/**
	 * Keeps the list that is passed in, not a copy.
	 */
	public void setAvailableCourseModeList(
			List<AvailableCourseMode> availableCourseModeList) {
		this.availableCourseModeList = availableCourseModeList;
	}
	
	
	
	
	
	
}
