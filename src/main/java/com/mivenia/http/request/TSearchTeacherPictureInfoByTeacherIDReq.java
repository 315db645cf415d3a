/*
 * Carries the parameters for listing a teacher's pictures: a teacherID, a picture type and paging
 * values, all as plain accessors on top of ReqCommon.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchTeacherPictureInfoByTeacherIDReq extends ReqCommon {

    private String teacherID;
    /**
     * This is a primitive int, so an unset type reads as 0, not null.
     */
    private int pictureType;

    /**
     * Both paging values default to 0 and are not range-checked here.
     */
    private int pageID;
    private int pageSize;

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public int getPageID() {
        return pageID;
    }

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
