package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Looks up one withdraw account by its ID.
 */
public class TSearchWithdrawAccountInfoByAccountIDReq extends ReqCommon {

    /**
     * Stays null until setAccountID is called.
     */
    private String accountID;

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
