/*
 * Reply to an order lookup, filled by Gson from JSON keys named like the fields, with the course
 * product as a nested object parsed into CourseProductInfo. Getters return the parsed values
 * unchanged.
 */
package com.mivenia.http.response;

import com.mivenia.http.response.base.ResCommon;
import com.mivenia.myproject.ui.datastructure.CourseProductInfo;

/**
 * One course order joined with its student, teacher and course product. Status and auth codes are
 * ints that read 0 when absent.
 */
public class TSearchCourseOrderInfoByOrderIDRes extends ResCommon {

    private String orderID;
    private String productName;
    /**
     * Kept as text, exactly as the server sends it; nothing here turns it into a number.
     */
    private String paymentAmount;
    /**
     * A server order-status code. OrderUtil.transferIntegerToOrderStatus maps 1 to 14 onto states,
     * so a missing value (0) or any other code shows as index_invalid, with an empty short label
     * and grey.
     */
    private int orderStatus;
    private String studentID;
    private String studentNickname;
    private int studentGender;
    private String studentHeadImage;
    private String studentPhone;
    /**
     * Phone and real-name verification each come as their own int code and read 0 when absent.
     */
    private int studentPhoneAuth;
    private int studentRealNameAuth;
    private String teacherID;
    /**
     * The teacher's name arrives in two parts, matching the first and second name of the real-name
     * update request.
     */
    private String teacherFirstName;
    private String teacherSecondName;
    private String teacherHeadImage;
    private String teacherPhone;
    /**
     * Null when the reply has no courseProductInfo object.
     */
    private CourseProductInfo courseProductInfo;

    public String getOrderID() {
        return orderID;
    }

    public String getProductName() {
        return productName;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getStudentID() {
        return studentID;
    }

    public String getStudentNickname() {
        return studentNickname;
    }

    public int getStudentGender() {
        return studentGender;
    }

    public String getStudentHeadImage() {
        return studentHeadImage;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public int getStudentPhoneAuth() {
        return studentPhoneAuth;
    }

    public int getStudentRealNameAuth() {
        return studentRealNameAuth;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getTeacherFirstName() {
        return teacherFirstName;
    }

    public String getTeacherSecondName() {
        return teacherSecondName;
    }

    public String getTeacherHeadImage() {
        return teacherHeadImage;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public CourseProductInfo getCourseProductInfo() {
        return courseProductInfo;
    }
}
