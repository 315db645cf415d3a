package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Looks up the comment left on one order.
 */
public class TSearchCourseOrderCommentByOrderIDReq extends ReqCommon {

    /**
     * Stays null until setOrderID is called.
     */
    private String orderID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
