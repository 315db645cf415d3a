/*
 * Holds one schedule entry on top of ResCommon: a teacher ID, three date strings, an int status,
 * and order, description and timestamp strings. Each field is private, with a plain getter and
 * setter that store and return the value unchanged, with no validation, parsing or cross-field
 * checks.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

public class TSearchTeacherScheduleInfoByDateNodeRes extends ResCommon{

    private String teacherID;
    /**
     * The node, head and tail dates are plain Strings, and nothing here parses them, so a
     * malformed value is stored and returned as is.
     */
    private String scheduleNodeDate;
    private String scheduleHeadDate;
    private String scheduleTailDate;
    /**
     * An int, so an unset status reads as 0 rather than null, and callers cannot tell an unset
     * value from an explicit 0.
     */
    private int scheduleStatus;
    private String scheduleOrder;
    private String scheduleDesc;
    /**
     * createDate and updateDate are also unvalidated Strings, and they read null when never set.
     */
    private String createDate;
    private String updateDate;

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getScheduleNodeDate() {
        return scheduleNodeDate;
    }

    public void setScheduleNodeDate(String scheduleNodeDate) {
        this.scheduleNodeDate = scheduleNodeDate;
    }

    public String getScheduleHeadDate() {
        return scheduleHeadDate;
    }

    public void setScheduleHeadDate(String scheduleHeadDate) {
        this.scheduleHeadDate = scheduleHeadDate;
    }

    public String getScheduleTailDate() {
        return scheduleTailDate;
    }

    public void setScheduleTailDate(String scheduleTailDate) {
        this.scheduleTailDate = scheduleTailDate;
    }

    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(int scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getScheduleOrder() {
        return scheduleOrder;
    }

    public void setScheduleOrder(String scheduleOrder) {
        this.scheduleOrder = scheduleOrder;
    }

    public String getScheduleDesc() {
        return scheduleDesc;
    }

    public void setScheduleDesc(String scheduleDesc) {
        this.scheduleDesc = scheduleDesc;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
