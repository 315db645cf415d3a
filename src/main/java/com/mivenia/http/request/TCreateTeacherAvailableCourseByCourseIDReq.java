/*
 * Carries the fields for creating a teacher's available course: grade, group and category IDs,
 * plus price, mode, address and description. Every field is a String with a plain getter and
 * setter, so a field that is never set stays null. It extends ReqCommon, so whatever that base
 * class holds travels with these fields.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * There is no availableCourseID field, unlike the update request; the new entry is described only
 * by the fields below.
 */
public class TCreateTeacherAvailableCourseByCourseIDReq extends ReqCommon {

    /**
     * The classification IDs are plain strings, and nothing here checks their format.
     */
    private String courseGradeID;
    private String courseGroupID;
    private String courseCategoryID;

    /**
     * The price is a String rather than a number; any parsing or range check happens wherever the
     * value is read.
     */
    private String coursePrice;
    private String availableCourseMode;
    private String availableCourseAddress;
    private String availableCourseDesc;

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

    public String getAvailableCourseMode() {
        return availableCourseMode;
    }

    public void setAvailableCourseMode(String availableCourseMode) {
        this.availableCourseMode = availableCourseMode;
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
}
