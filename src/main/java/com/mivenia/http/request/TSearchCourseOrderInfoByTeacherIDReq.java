/*
 * Carries an order status filter and paging values for searching course orders, on top of
 * ReqCommon. It has no teacherID field of its own.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchCourseOrderInfoByTeacherIDReq extends ReqCommon {

    /**
     * This is a primitive int, so an unset status reads as 0.
     */
    private int orderStatus;

    private int pageID;
    private int pageSize;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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
