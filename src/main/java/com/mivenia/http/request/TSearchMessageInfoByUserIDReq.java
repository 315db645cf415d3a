/*
 * Carries only the paging values for a message search, on top of ReqCommon. Both are ints that
 * default to 0 when never set.
 */
package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

public class TSearchMessageInfoByUserIDReq extends ReqCommon {

    private int pageID;
    private int pageSize;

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
