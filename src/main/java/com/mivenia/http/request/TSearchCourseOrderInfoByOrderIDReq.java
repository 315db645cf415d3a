package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Looks up one course order by its ID.
 */
public class TSearchCourseOrderInfoByOrderIDReq extends ReqCommon {

    /**
     * Stays null until setOrderID is called.
     */
    private String orderID;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
