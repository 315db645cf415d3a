/*
 * Carries the single availableCourseID used to look up a teacher's available course, on top of
 * ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchTeacherAvailableCourseByCourseIDReq extends ReqCommon {

    private String availableCourseID;

    public String getAvailableCourseID() {
        return availableCourseID;
    }

    public void setAvailableCourseID(String availableCourseID) {
        this.availableCourseID = availableCourseID;
    }
}
