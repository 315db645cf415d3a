/*
 * Carries a university and a major for updating a teacher's record, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateTeacherInfoByUniversityReq extends ReqCommon {

    /**
     * The two values are independent strings; either one can be left null, since nothing here
     * links them.
     */
    private String teacherUniversity;
    private String teacherMajor;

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
}
