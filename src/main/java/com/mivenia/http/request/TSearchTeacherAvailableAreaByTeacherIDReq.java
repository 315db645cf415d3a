package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Lists the teaching areas of one teacher.
 */
public class TSearchTeacherAvailableAreaByTeacherIDReq extends ReqCommon {

    /**
     * Stays null until setTeacherID is called.
     */
    private String teacherID;

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }
}
