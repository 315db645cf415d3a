/*
 * Carries a teacherID and a head and tail date for searching a teacher's schedule over a date
 * interval, on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchTeacherScheduleInfoByDateIntervalReq extends ReqCommon {

    private String teacherID;
    /**
     * Both dates are strings that are not parsed here, and nothing in this class checks that the
     * head date comes before the tail date.
     */
    private String intervalHeadDate;
    private String intervalTailDate;

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getIntervalHeadDate() {
        return intervalHeadDate;
    }

    public void setIntervalHeadDate(String intervalHeadDate) {
        this.intervalHeadDate = intervalHeadDate;
    }

    public String getIntervalTailDate() {
        return intervalTailDate;
    }

    public void setIntervalTailDate(String intervalTailDate) {
        this.intervalTailDate = intervalTailDate;
    }
}
