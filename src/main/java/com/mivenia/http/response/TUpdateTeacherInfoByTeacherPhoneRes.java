/*
 * Pairs a teacher ID with a phone string on top of ResCommon; the phone is kept as free text with
 * no format check.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * 修改老师联系方式
 */
public class TUpdateTeacherInfoByTeacherPhoneRes extends ResCommon {

    private String teacherID;
    private String teacherPhone;

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public void setTeacherPhone(String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }
}
