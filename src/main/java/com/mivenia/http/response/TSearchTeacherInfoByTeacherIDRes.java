/*
 * Holds a teacher's profile as a ResCommon subclass: account fields such as phone, email,
 * nickname, names, identity, location IDs, status and check flags, then teacher details and
 * totals, and three lists of available courses, areas and order comments. Every accessor except
 * one stores or returns its value unchanged. getUserSecondName is the exception: it reads the
 * second name, the first name and, through getUserID, the ID, so its result depends on all three
 * fields when it is read. The lists are held by reference, not copied.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.http.utils.StringUtil;
import com.mivenia.myproject.ui.datastructure.CourseOrderComment;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableArea;
import com.mivenia.myproject.ui.datastructure.TeacherAvailableCourse;

import java.util.List;

public class TSearchTeacherInfoByTeacherIDRes extends ResCommon{
	private String											userID;
	private String											userPhone;
	private String											userEmail;
	private String											userNickname;
	/**
	 * userGender, userIdentityType, phoneAuth, realNameAuth, userStatus, and later teacherGrade
	 * and teacherAuth, are int codes that read 0 until set; this class gives no meaning to any
	 * value.
	 */
	private int												userGender;
	private String											userFirstName;
	/**
	 * Stored as given; getUserSecondName may return the user ID instead of this value.
	 */
	private String											userSecondName;
	private int												userIdentityType;
	private String											userIdentityNum;
	/**
	 * Location is held as three separate ID Strings plus free text, and nothing here checks that
	 * the city belongs to the province or the district to the city.
	 */
	private String											userProvinceID;
	private String											userCityID;
	private String											userDistrictID;
	private String											userAddress;
	private String											userIntro;
	private String											userHeadImage;
	private int												phoneAuth;
	private int												realNameAuth;
	private int												userStatus;
	private String											createDate;
	private String											updateDate;
	private int												teacherGrade;
	private String											teacherPhone;
	private String											teacherUniversity;
	private String											teacherMajor;
	private String											teacherIntro;
	private int												teacherAuth;
	/**
	 * Both totals are longs, so they hold values past the int range; each reads 0 until set.
	 */
	private long											durationTotal;
	private long											studentTotal;
	/**
	 * Both ratios are Strings that are never parsed here, so their format is whatever the setter
	 * received.
	 */
	private String											praiseRatio;
	private String											courseRatio;
	/**
	 * These are three independent lists, each null until its setter runs, and nothing here ties
	 * their entries to userID.
	 */
	private List<TeacherAvailableCourse>							teacherAvailableCourseList;
	private List<TeacherAvailableArea>								teacherAvailableAreaList;
	private List<CourseOrderComment>								courseOrderCommentList;
	
	
	
	
	
	
	
	/**
	 * This is also the fallback result of getUserSecondName, which calls this getter rather than
	 * reading the field, so an override here changes both.
	 */
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	public String getUserNickname() {
		return userNickname;
	}
	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
	public int getUserGender() {
		return userGender;
	}
	public void setUserGender(int userGender) {
		this.userGender = userGender;
	}
	public String getUserFirstName() {
		return userFirstName;
	}
	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}
	/**
	 * Checks StringUtil.isNotEmpty on the second name and then on the first name, stopping at the
	 * first that passes. If either passes, it returns the stored second name; only if neither
	 * passes does it fall back to getUserID. A first name alone takes the first branch: with the
	 * second name never set and a first name "Ann" that isNotEmpty accepts, the result is null,
	 * not the ID. A second name "Lee" returns "Lee".
	 */
	public String getUserSecondName() {
		// Falls back to the user ID when no name is set
		if(StringUtil.isNotEmpty(this.userSecondName) || StringUtil.isNotEmpty(this.userFirstName)){
			// This branch returns the second name as stored, even when only the first name passed
			// the check.
			return this.userSecondName;
		}else{
			// When both names are null or empty, the result is the user ID. That ID can itself be null.
			return this.getUserID();
		}
		
	}
	/**
	 * Stores the raw value, so an empty or null second name is kept, and only the getter applies
	 * the fallback.
	 */
	public void setUserSecondName(String userSecondName) {
		this.userSecondName = userSecondName;
	}
	public int getUserIdentityType() {
		return userIdentityType;
	}
	public void setUserIdentityType(int userIdentityType) {
		this.userIdentityType = userIdentityType;
	}
	public String getUserIdentityNum() {
		return userIdentityNum;
	}
	public void setUserIdentityNum(String userIdentityNum) {
		this.userIdentityNum = userIdentityNum;
	}
	public String getUserProvinceID() {
		return userProvinceID;
	}
	public void setUserProvinceID(String userProvinceID) {
		this.userProvinceID = userProvinceID;
	}
	public String getUserCityID() {
		return userCityID;
	}
	public void setUserCityID(String userCityID) {
		this.userCityID = userCityID;
	}
	public String getUserDistrictID() {
		return userDistrictID;
	}
	public void setUserDistrictID(String userDistrictID) {
		this.userDistrictID = userDistrictID;
	}
	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	public String getUserIntro() {
		return userIntro;
	}
	public void setUserIntro(String userIntro) {
		this.userIntro = userIntro;
	}
	public String getUserHeadImage() {
		return userHeadImage;
	}
	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}
	public int getPhoneAuth() {
		return phoneAuth;
	}
	public void setPhoneAuth(int phoneAuth) {
		this.phoneAuth = phoneAuth;
	}
	public int getRealNameAuth() {
		return realNameAuth;
	}
	public void setRealNameAuth(int realNameAuth) {
		this.realNameAuth = realNameAuth;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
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
	public int getTeacherGrade() {
		return teacherGrade;
	}
	public void setTeacherGrade(int teacherGrade) {
		this.teacherGrade = teacherGrade;
	}
	public String getTeacherPhone() {
		return teacherPhone;
	}
	public void setTeacherPhone(String teacherPhone) {
		this.teacherPhone = teacherPhone;
	}
	public String getTeacherUniversity() {
		return teacherUniversity;
	}
	public void setTeacherUniversity(String teacherUniversity) {
		this.teacherUniversity = teacherUniversity;
	}
	public String getTeacherMajor() {
		return teacherMajor;
	}
	public void setTeacherMajor(String teacherMajor) {
		this.teacherMajor = teacherMajor;
	}
	public String getTeacherIntro() {
		return teacherIntro;
	}
	public void setTeacherIntro(String teacherIntro) {
		this.teacherIntro = teacherIntro;
	}
	public int getTeacherAuth() {
		return teacherAuth;
	}
	public void setTeacherAuth(int teacherAuth) {
		this.teacherAuth = teacherAuth;
	}
	public long getDurationTotal() {
		return durationTotal;
	}
	public void setDurationTotal(long durationTotal) {
		this.durationTotal = durationTotal;
	}
	public long getStudentTotal() {
		return studentTotal;
	}
	public void setStudentTotal(long studentTotal) {
		this.studentTotal = studentTotal;
	}
	public String getPraiseRatio() {
		return praiseRatio;
	}
	public void setPraiseRatio(String praiseRatio) {
		this.praiseRatio = praiseRatio;
	}
	public String getCourseRatio() {
		return courseRatio;
	}
	public void setCourseRatio(String courseRatio) {
		this.courseRatio = courseRatio;
	}
	public List<TeacherAvailableCourse> getTeacherAvailableCourseList() {
		return teacherAvailableCourseList;
	}
	public void setTeacherAvailableCourseList(
			List<TeacherAvailableCourse> teacherAvailableCourseList) {
		this.teacherAvailableCourseList = teacherAvailableCourseList;
	}
	public List<TeacherAvailableArea> getTeacherAvailableAreaList() {
		return teacherAvailableAreaList;
	}
	public void setTeacherAvailableAreaList(
			List<TeacherAvailableArea> teacherAvailableAreaList) {
		this.teacherAvailableAreaList = teacherAvailableAreaList;
	}
	public List<CourseOrderComment> getCourseOrderCommentList() {
		return courseOrderCommentList;
	}
	/**
	 * Stores the list itself, so later changes by the caller show through
	 * getCourseOrderCommentList.
	 */
	public void setCourseOrderCommentList(
			List<CourseOrderComment> courseOrderCommentList) {
		this.courseOrderCommentList = courseOrderCommentList;
	}
	
}
