package com.mivenia.http.request;

import com.mivenia.http.request.base.ReqCommon;

/**
 * Deletes one withdraw account, chosen only by its ID.
 */
public class TDeleteWithdrawAccountInfoByAccountIDReq extends ReqCommon {

    /**
     * Stays null until setAccountID is called.
     */
    private String accountID;

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
