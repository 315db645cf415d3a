/*
 * Holds a teacher ID and an intro string on top of ResCommon, each with a getter and setter that
 * store and return the value unchanged.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * 修改教师简述
 */
public class TUpdateTeacherInfoByTeacherIntroRes extends ResCommon {

    private String teacherID;
    private String teacherIntro;

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }
}
