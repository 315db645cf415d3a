/*
 * Holds a teacher ID plus university and major strings on top of ResCommon, through plain
 * pass-through getters and setters.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * 修改老师学习信息
 */
public class TUpdateTeacherInfoByUniversityRes extends ResCommon {

    private String teacherID;
    /**
     * University and major are independent fields: setting one leaves the other untouched, and
     * either reads null until set.
     */
    private String teacherUniversity;
    private String teacherMajor;

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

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
