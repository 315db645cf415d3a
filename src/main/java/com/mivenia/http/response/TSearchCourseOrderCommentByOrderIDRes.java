/*
 * Reply shape for an order comment lookup: Gson sets the private fields from the matching JSON
 * keys, and callers read them back through the getters.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;

/**
 * The comment a student left on one order, with the student's name and head image.
 */
public class TSearchCourseOrderCommentByOrderIDRes extends ResCommon {

    private String studentNickname;
    private String studentHeadImage;
    private String createDate;
    /**
     * The grade is an int, so a reply without it reads 0 rather than null; every other field is
     * text and reads null instead.
     */
    private int commentGrade;
    private String productName;
    private String commentContent;

    public String getStudentNickname() {
        return studentNickname;
    }

    public String getStudentHeadImage() {
        return studentHeadImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCommentGrade() {
        return commentGrade;
    }

    public String getProductName() {
        return productName;
    }

    public String getCommentContent() {
        return commentContent;
    }
}
