/*
 * Carries the single teacherIntro text for updating a teacher's introduction, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TUpdateTeacherInfoByTeacherIntroReq extends ReqCommon {

    private String teacherIntro;

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }
}
