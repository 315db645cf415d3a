package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Looks up the caller's schedule entry at one date node, passed as a String.
 */
public class TSearchTeacherScheduleInfoByDateNodeReq extends ReqCommon {

    /**
     * Kept as the caller's text. No date format is checked here.
     */
    private String scheduleNodeDate;

    public void setScheduleNodeDate(String scheduleNodeDate) {
        this.scheduleNodeDate = scheduleNodeDate;
    }
}
