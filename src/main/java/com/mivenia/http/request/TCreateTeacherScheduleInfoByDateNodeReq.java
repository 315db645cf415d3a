/*
 * Carries a schedule date node and its description for creating a teacher schedule entry, on top
 * of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TCreateTeacherScheduleInfoByDateNodeReq extends ReqCommon {

    /**
     * The date is a String that is neither parsed nor validated here.
     */
    private String scheduleNodeDate;
    private String scheduleDesc;

    public String getScheduleNodeDate() {
        return scheduleNodeDate;
    }

    public void setScheduleNodeDate(String scheduleNodeDate) {
        this.scheduleNodeDate = scheduleNodeDate;
    }

    public String getScheduleDesc() {
        return scheduleDesc;
    }

    public void setScheduleDesc(String scheduleDesc) {
        this.scheduleDesc = scheduleDesc;
    }
}
