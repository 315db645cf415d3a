/*
 * Describes one teacher course entry on top of ResCommon: ID strings for the entry, teacher,
 * grade, group and category, a price, an address, a description and timestamps, plus display names
 * for grade, group and category and a list of AvailableCourseMode items. All fields are private,
 * with pass-through getters and setters. The ID fields and their name fields are set
 * independently, so nothing keeps a name in step with its ID.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.AvailableCourseMode;

import java.util.List;

/**
 * 更新教师可选课程
 */
public class TUpdateTeacherAvailableCourseByCourseIDRes extends ResCommon {

    private String availableCourseID;
    private String teacherID;
    private String courseGradeID;
    private String courseGroupID;
    private String courseCategoryID;
    /**
     * The price is a String; nothing here parses it or checks that it is numeric.
     */
    private String coursePrice;
    private String availableCourseAddress;
    private String availableCourseDesc;
    private String createDate;
    private String updateDate;

    /**
     * These name fields sit beside the matching ID fields but are stored separately: changing
     * courseGradeID does not update courseGradeName, and the same holds for group and category.
     */
    private String courseGradeName;
    private String courseGroupName;
    private String courseCategoryName;

    /**
     * This getter and setter appear before the field they use; Java allows members in any order,
     * so they access the field declared further down.
     */
    public List<AvailableCourseMode> getAvailableCourseModeList() {
        return availableCourseModeList;
    }

    /**
     * Keeps the passed list reference, so the caller and this object share the list afterwards.
     */
    public void setAvailableCourseModeList(List<AvailableCourseMode> availableCourseModeList) {
        this.availableCourseModeList = availableCourseModeList;
    }

    /**
     * Null until setAvailableCourseModeList is called.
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
}
