/*
 * Wraps an integer course status code and turns it into a Chinese display label. Fourteen named
 * codes run from 1 to 14, covering awaiting payment, paid, class in progress, completed and
 * commented, then the cancelled, refund-pending and refunded paths for student, teacher and
 * system. INVALID is -1. The constructor stores any int unchecked, status() returns it, and
 * toString maps it to text.
 */
package com.mivenia.myproject.ui.datastructure;

/**
 * 课程状态
 * */
public class CourseStatus {
    public static final int INVALID = -1;
    public static final int PRE_PAYMENT = 1;
    public static final int PAIED = 2;
    public static final int TUTORIAL = 3;
    public static final int COMPLETED = 4;
    public static final int COMMENTED = 5;
    public static final int STU_CANCELLED = 6;
    public static final int TEA_CANCELLED = 7;
    public static final int SYS_CANCELLED = 8;
    public static final int STU_REFUNDING = 9;
    public static final int TEA_REFUNDING = 10;
    public static final int SYS_REFUNDING = 11;
    public static final int STU_REFUND = 12;
    public static final int TEA_REFUND = 13;
    public static final int SYS_REFUNDED = 14;
    
    
    /**
     * Starts as INVALID, but the only constructor overwrites it, so it holds -1 only when that
     * code is passed in.
     */
    private int mStatus = INVALID;
    public CourseStatus(int code) {
        mStatus = code;
    }
    
    public int status() {
        return mStatus;
    }
    
    @Override
    public String toString() {
        // Codes no case handles, including INVALID, 0 and anything above 14, return the empty
        // string. For example, new CourseStatus(15).toString() gives "".
        String ret = "";
        switch (mStatus) {
        case PRE_PAYMENT:
            ret = "待支付";
            break;
        case PAIED:
            ret = "已支付，待上课";
            break;
        case TUTORIAL:
            ret = "上课中";
            break;
        case COMPLETED:
            ret = "已完成";
            break;
        case COMMENTED:
            ret = "已评价";
            break;
        case STU_CANCELLED:
            ret = "学生取消";
            break;
        case TEA_CANCELLED:
            ret = "老师取消";
            break;
        case SYS_CANCELLED:
            ret = "系统取消";
            break;
        case STU_REFUNDING:
            ret = "学生取消,待退款";
            break;
        case TEA_REFUNDING:
        	ret = "老师取消,待退款";
        	break;
        case SYS_REFUNDING:
        	ret = "系统取消,待退款";
        	break;
        case STU_REFUND:
        	ret = "学生取消,已退款";
        	break;
        case TEA_REFUND:
        	ret = "老师取消,已退款";
        	break;
        case SYS_REFUNDED:
        	ret = "系统取消,已退款";
        	break;
        }
        return ret;
    }
}
