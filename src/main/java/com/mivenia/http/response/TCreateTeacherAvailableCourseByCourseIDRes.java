/*
 * Holds an available-course record as a ResCommon subclass: IDs for the course, teacher, grade,
 * group and category, a price, address, description, create and update dates, display names for
 * grade, group and category, and a list of AvailableCourseMode entries. Each setter stores its
 * argument unchanged and each getter returns it. Nothing is validated or parsed, and reference
 * fields read null until set.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.AvailableCourseMode;

import java.util.List;

/**
 * Declares the same fields, types and accessors as TSearchTeacherAvailableCourseByCourseIDRes, but
 * the two share no type below ResCommon. One cannot be passed where the other is expected, and a
 * field added to one is absent from the other.
 */
public class TCreateTeacherAvailableCourseByCourseIDRes extends ResCommon{
	private String											availableCourseID;
	private String											teacherID;
	private String											courseGradeID;
	private String											courseGroupID;
	private String											courseCategoryID;
	/**
	 * The price is kept as a String and never parsed here, so any number format passes through
	 * exactly as received.
	 */
	private String											coursePrice;
	private String											availableCourseAddress;
	private String											availableCourseDesc;
	/**
	 * Both dates are plain Strings; nothing here parses, orders or compares them.
	 */
	private String											createDate;
	private String											updateDate;
	private String											courseGradeName;
	private String											courseGroupName;
	private String											courseCategoryName;
	/**
	 * Null until the setter runs, which differs from an empty list, so code iterating it needs a
	 * null check.
	 */
	private List<AvailableCourseMode>						availableCourseModeList;
	
	
	
	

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
	 * Stores the caller's list itself, not a copy, so a later change through either reference
	 * shows up in the other.
	 */
	public void setAvailableCourseModeList(
			List<AvailableCourseMode> availableCourseModeList) {
		this.availableCourseModeList = availableCourseModeList;
	}
	
	
}
