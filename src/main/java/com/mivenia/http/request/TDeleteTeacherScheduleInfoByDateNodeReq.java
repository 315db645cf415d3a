/*
 * Carries the single schedule date string used to delete a teacher schedule entry, on top of
 * ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TDeleteTeacherScheduleInfoByDateNodeReq extends ReqCommon {

    private String scheduleNodeDate;

    public String getScheduleNodeDate() {
        return scheduleNodeDate;
    }

    public void setScheduleNodeDate(String scheduleNodeDate) {
        this.scheduleNodeDate = scheduleNodeDate;
    }
}
