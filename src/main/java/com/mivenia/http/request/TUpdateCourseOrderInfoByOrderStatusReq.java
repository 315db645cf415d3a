/*
 * Pairs the order ID string with the new status as an int; the status stays 0 until its setter
 * runs.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Moves one order to a new status code.
 */
public class TUpdateCourseOrderInfoByOrderStatusReq extends ReqCommon {

    private String orderID;
    private int orderStatus;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
