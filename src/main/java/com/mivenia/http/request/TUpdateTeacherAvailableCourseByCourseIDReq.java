/*
 * Carries the fields for updating a teacher's available course. It holds the same grade, group and
 * category IDs, price, mode, address and description as the create request, plus the
 * availableCourseID of the entry to change. Every field is a String with a plain getter and
 * setter, so unset fields stay null.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateTeacherAvailableCourseByCourseIDReq extends ReqCommon {

    /**
     * This is the only field that the create request lacks; it names the existing entry that the
     * other fields apply to.
     */
    private String availableCourseID;

    /**
     * The classification IDs are plain strings, and nothing here checks their format.
     */
    private String courseGradeID;
    private String courseGroupID;
    private String courseCategoryID;

    /**
     * The price is a String, so any numeric parsing or validation happens wherever the value is
     * read.
     */
    private String coursePrice;
    private String availableCourseMode;
    private String availableCourseAddress;
    private String availableCourseDesc;

    public String getAvailableCourseID() {
        return availableCourseID;
    }

    public void setAvailableCourseID(String availableCourseID) {
        this.availableCourseID = availableCourseID;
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
