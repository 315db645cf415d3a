/*
 * Holds only the teacher ID, a string stored as given with no check for null or empty.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Lists the courses one teacher offers.
 */
public class TSearchTeacherAvailableCourseByTeacherIDReq extends ReqCommon {

    private String teacherID;

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }
}
