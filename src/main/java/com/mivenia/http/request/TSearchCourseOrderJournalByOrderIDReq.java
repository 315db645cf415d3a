package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Lists the journal entries of one order, filtered by journal type.
 */
public class TSearchCourseOrderJournalByOrderIDReq extends ReqCommon {

    private String orderID;
    /**
     * Stays 0 unless set, and orderID stays null unless set.
     */
    private int journalType;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setJournalType(int journalType) {
        this.journalType = journalType;
    }
}
