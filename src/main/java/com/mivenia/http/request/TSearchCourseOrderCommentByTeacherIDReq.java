/*
 * Carries the parameters for searching course order comments by teacher: a teacherID, a
 * gradeHead/gradeTail pair and paging values. These are plain accessors on top of ReqCommon, with
 * no checks on any value.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchCourseOrderCommentByTeacherIDReq extends ReqCommon {

    private String teacherID;
    /**
     * Both grade bounds are primitive ints that default to 0, and nothing here requires gradeHead
     * to be at most gradeTail.
     */
    private int gradeHead;
    private int gradeTail;

    /**
     * The paging fields also default to 0 when unset, and this class applies no range check to
     * them.
     */
    private int pageID;
    private int pageSize;

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public int getGradeHead() {
        return gradeHead;
    }

    public void setGradeHead(int gradeHead) {
        this.gradeHead = gradeHead;
    }

    public int getGradeTail() {
        return gradeTail;
    }

    public void setGradeTail(int gradeTail) {
        this.gradeTail = gradeTail;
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
