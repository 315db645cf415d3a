/*
 * Carries the single teacherPhone string for updating a teacher's phone, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateTeacherInfoByTeacherPhoneReq extends ReqCommon {

    private String teacherPhone;

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public void setTeacherPhone(String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }
}
