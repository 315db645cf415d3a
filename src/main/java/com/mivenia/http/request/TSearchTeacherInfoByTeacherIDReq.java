/*
 * The single field is the teacher ID; the setter stores it as given, null included.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Looks up one teacher's profile.
 */
public class TSearchTeacherInfoByTeacherIDReq extends ReqCommon {

    private String teacherID;

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }
}
